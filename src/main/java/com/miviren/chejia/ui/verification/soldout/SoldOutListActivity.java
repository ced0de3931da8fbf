/*
 * Hosts the four cancel-status tabs of the sold-out package list in a ViewPager linked to a
 * TabLayout. It also builds a pay-type popup and a store popup, and keeps their choices in payType
 * and storeName. The right icon of the title bar opens KeyWordSearchActivity. FragmentAdapter is a
 * plain PagerAdapter that adds each fragment to the FragmentManager itself the first time it is
 * shown and uses the fragment's root view as the page object. CancelType names the four statuses,
 * and SoldOutFinishFragment passes FINISH to its list adapter.
 */
package com.miviren.chejia.ui.verification.soldout;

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
import com.miviren.chejia.ui.verification.search.KeyWordSearchActivity;
import com.miviren.chejia.view.TopView;

import java.util.ArrayList;
import java.util.List;

/**
 * 套餐售罄列表
 */

public class SoldOutListActivity extends BaseActivity
        implements SoldOutPayTypePopWindow.OnSelectedTypeListener, SoldOutAllStorePopWindow.OnSelectedStoreListener {

    private SoldOutAllStorePopWindow allStorePopWindow;
    private SoldOutPayTypePopWindow payTypePopWindow;

    private String storeName;
    private int payType;

    private List<String> nameList;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sold_out_package_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        TopView mTopView = getTopView(true);
        if(mTopView != null){
            mTopView.setTitle(R.string.sold_out_package_tittle);

            mTopView.setTapViewBgRes(R.color.white);

            mTopView.setRigthIcon(R.drawable.ic_ver_gray_search);
            mTopView.setOnRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    launchActivity(bundle,KeyWordSearchActivity.class);
                }
            });
        }

        payTypePopWindow = new SoldOutPayTypePopWindow(this);
        payTypePopWindow.setOnSelectedTypeListener(this);

        // Fills the store popup with three made-up names, 好修养0 to 好修养2.
        nameList = new ArrayList<>();
        for (int i = 0; i < 3; i++){
            nameList.add("好修养"+i);
        }
        allStorePopWindow = new SoldOutAllStorePopWindow(this, nameList);
        allStorePopWindow.setOnSelectedStoreListener(this);

        TabLayout tabSoldOutList = (TabLayout) findViewById(R.id.tabSoldOutList);
        tabSoldOutList.setTabMode(TabLayout.MODE_FIXED);

        ViewPager vpagerSoldOutList = (ViewPager) findViewById(R.id.vpagerSoldOutList);
        List<Fragment> fragmentList = new ArrayList<>();
        // Keeps one page on each side of the current one created, so nearby tabs keep their views
        // when the user swipes.
        vpagerSoldOutList.setOffscreenPageLimit(1);

        // The order these fragments are added must match the tabs array in FragmentAdapter,
        // because page titles are looked up by the same position.
        NotVerificationListFragment mNotVerificationListFragment = new NotVerificationListFragment();
        fragmentList.add(mNotVerificationListFragment);

        CanVerificationFragment mCanVerificationFragment = new CanVerificationFragment();
        fragmentList.add(mCanVerificationFragment);

        SoldOutFinishFragment mSoldOutFinishFragment = new SoldOutFinishFragment();
        fragmentList.add(mSoldOutFinishFragment);

        OutOfDataFragment mOutOfDataFragment = new OutOfDataFragment();
        fragmentList.add(mOutOfDataFragment);

        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        vpagerSoldOutList.setAdapter(adapter);
        tabSoldOutList.setupWithViewPager(vpagerSoldOutList);
    }

    @Override
    public void change(int selectedPayType) {
        this.payType = selectedPayType;
    }

    @Override
    public void selectStore(String selectedStoreName) {
        this.storeName = selectedStoreName;
    }

    /**
     * Does not use a FragmentPagerAdapter. It handles fragment adding and view attaching itself,
     * and each page's key object is the fragment's root view.
     */
    public class FragmentAdapter extends PagerAdapter {

        private FragmentManager fragmentManager;
        private List<Fragment> fragmentArray;
        private String[] tabs = {"未核销", "核销中", "已完成", "已过期"};

        public FragmentAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
            this.fragmentManager = fragmentManager;
            this.fragmentArray = fragments;
        }

        @Override
        public int getCount() {
            return fragmentArray != null ? fragmentArray.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the fragment's view, so a page matches when it is that same
            // view.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is taken out of the pager. The fragment stays added, so coming back to
            // it just attaches the view again without a new transaction.
            container.removeView(fragmentArray.get(position).getView());
        }

        // 添加Fragment(用到FragmentManager),返回它的View
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // 在这里做了延迟加载,当我们滑动到时候再去加载对应的fragment
            Fragment fragment = fragmentArray.get(position);
            // The fragment is added with a tag and no container. executePendingTransactions runs
            // the add at once, so the fragment has its view by the time the next check reads it.
            if (!fragment.isAdded()) {//没有被添加
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.add(fragment, fragment.getClass().getSimpleName());
                ft.commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
            // A view that already has a parent is not added again, because ViewGroup.addView
            // throws when the child already belongs to another parent.
            if (fragment.getView().getParent() == null) {
                // 将fragment的view添加到ViewGroup container上
                container.addView(fragment.getView());
            }
            return fragment.getView();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions 0 to 3 give 未核销, 核销中, 已完成 and 已过期 in the same order as the fragment list.
            return tabs[position];
        }
    }


    public enum CancelType{
        NOT_VER,CAN_VER,FINISH,OUT_OF_DATA
    }
}
