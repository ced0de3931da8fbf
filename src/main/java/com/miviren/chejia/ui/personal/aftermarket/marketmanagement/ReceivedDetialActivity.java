/*
 * Shows the receipt and usage details of one coupon as two tabs. initView reads the id extra,
 * creates a ReceivedDetialPrestener with this activity as both context and view, and calls
 * offersUse. The tabs and pager are filled only when getOfferUse comes back with the result. Both
 * pages are ReceivedDetialFragment instances given the same data and told apart by an index
 * argument of 1 or 2, and FragmentAdapter adds each fragment to the FragmentManager itself before
 * placing its root view in the pager.
 */
package com.miviren.chejia.ui.personal.aftermarket.marketmanagement;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.view.TopView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能做描述 : 领用详情
 */

public class ReceivedDetialActivity extends BaseActivity implements ReceivedDetialConstact.View {

    private TabLayout tabReceived;
    private ViewPager vpagerReceived;
    /**
     * Both fragments are created fresh on each getOfferUse call.
     */
    private ReceivedDetialFragment mReceiveFragment, mUseFragment;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_received_detial;
    }

    @Override
    public void initView(Bundle bundle) {
        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTapViewBgRes(R.color.white);
            mTopView.setTitle(getString(R.string.title_received_detial));
        }

        tabReceived = findViewById(R.id.tabReceived);
        vpagerReceived = findViewById(R.id.vpagerReceived);

        // Without extras no request is made and the tabs stay empty. An extras Bundle that lacks
        // id sends id 0.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            int id = extras.getInt("id", 0);
            // The presenter is held only in this local variable and keeps this activity as the
            // view for its callbacks.
            ReceivedDetialPrestener mReceivedDetialPrestener = new ReceivedDetialPrestener(this,this);
            mReceivedDetialPrestener.offersUse(id);
        }
    }

    /**
     * The loading and error callbacks are empty, so a failed request leaves the screen without
     * tabs and without a message.
     */
    @Override
    public void showLoading(boolean b) {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void setPresenter(ReceivedDetialConstact.Prestener presenter) {

    }

    @Override
    public void getOfferUse(ReceivedDetialInfo receivedDetialInfo) {
        List<Fragment> fragmentList = new ArrayList<>(2);
        mReceiveFragment = new ReceivedDetialFragment();
        Bundle receiveBundle = new Bundle();
        // Index 1 selects the receipt table in the fragment and index 2 selects the usage table.
        receiveBundle.putInt("index", 1);
        receiveBundle.putSerializable("receivedDetialInfo",receivedDetialInfo);
        mReceiveFragment.setArguments(receiveBundle);
        fragmentList.add(mReceiveFragment);

        mUseFragment = new ReceivedDetialFragment();
        Bundle useBundle = new Bundle();
        useBundle.putInt("index", 2);
        useBundle.putSerializable("receivedDetialInfo",receivedDetialInfo);
        mUseFragment.setArguments(useBundle);
        fragmentList.add(mUseFragment);

        // A limit of 2 keeps both pages attached, so neither is expected to be destroyed while
        // swiping.
        vpagerReceived.setOffscreenPageLimit(2);
        vpagerReceived.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragmentList));
        tabReceived.setupWithViewPager(vpagerReceived);
    }

    /**
     * The page object is the fragment's root view rather than the fragment, which is why
     * isViewFromObject compares the two by identity.
     */
    public class FragmentAdapter extends PagerAdapter {
        private FragmentManager fragmentManager;
        private List<Fragment> fragmentArray;
        private String[] tabs = new String[]{"领用详情", "使用详情"};

        public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
            super();
            fragmentManager = fm;
            fragmentArray = fragments;
        }

        @Override
        public int getCount() {
            return fragmentArray != null ? fragmentArray.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(fragmentArray.get(position).getView());
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = fragmentArray.get(position);
            // executePendingTransactions runs the add now rather than later, so the fragment's
            // view is created before getView is read below.
            if (!fragment.isAdded()) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                // The tag is the class's simple name, so both pages share the same tag.
                ft.add(fragment, fragment.getClass().getSimpleName());
                ft.commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
            // The parent check stops the view from being added twice when the pager asks again for
            // a page it already holds.
            if (fragment.getView().getParent() == null) {
                container.addView(fragment.getView());
            }
            return fragment.getView();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are fixed by position and must stay in the same order as the fragment list.
            return tabs[position];
        }
    }
}
