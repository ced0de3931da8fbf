/*
 * Hosts three CouponFragment tabs in a ViewPager, along with an add button and a help dialog.
 * FragmentAdapter adds each fragment to the fragment manager without a container the first time it
 * is shown, gives it index position + 1 and places the fragment's own view in the pager. Add and
 * edit screens are started with CODE; on RESULT_OK the visible tab reloads, while the other tabs
 * keep their rows.
 */
package com.miviren.chejia.ui.personal.aftermarket.marketmanagement;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.view.TopView;

import java.util.ArrayList;
import java.util.List;

public class CouponManageListActivity extends BaseActivity {
    /**
     * The same fragments the adapter shows, in tab order, so the pager's current item finds the
     * matching fragment.
     */
    private List<Fragment> fragmentList;
    private ViewPager vpagerCouponList;
    /**
     * Request code shared by the add button here and the edit button in CouponFragment, which
     * starts its screen through this activity.
     */
    public final static int CODE = 1001;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_manage_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTapViewBgRes(R.color.white);
            mTopView.setTitle(R.string.title_coupon_manage);
            mTopView.setOnRightListener("帮助", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new CouponTipsDialog(CouponManageListActivity.this).show();
                }
            });
        }

        TabLayout tabCouponList = findViewById(R.id.tabCouponList);
        vpagerCouponList = findViewById(R.id.vpagerCouponList);
        fragmentList = new ArrayList<>();
        // Keeps one page on each side of the current one attached.
        vpagerCouponList.setOffscreenPageLimit(1);
        fragmentList.add(new CouponFragment());
        fragmentList.add(new CouponFragment());
        fragmentList.add(new CouponFragment());
        vpagerCouponList.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragmentList));
        tabCouponList.setupWithViewPager(vpagerCouponList);
        FrameLayout flAddCoupon = (FrameLayout) findViewById(R.id.flAddCoupon);
        flAddCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isFromAdd", true);
                launchActivityForResult(bundle, AddEditCouponActivity.class, CODE);
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the tab on screen reloads after an add or edit; the cast holds because every entry
        // is a CouponFragment.
        if (resultCode == RESULT_OK) {
            if (requestCode == CODE) {
                if (fragmentList != null) {
                    CouponFragment mCouponFragment = (CouponFragment) fragmentList.get(vpagerCouponList.getCurrentItem());
                    if (mCouponFragment != null) {
                        mCouponFragment.refreshCouponListView();
                    }
                }
            }
        }
    }

    /**
     * Pager adapter whose page objects are the fragments' views, not the fragments themselves.
     */
    public class FragmentAdapter extends PagerAdapter {
        private List<Fragment> fragmentArray;//fragment集合
        private FragmentManager fragmentManager;
        private String[] tabs = {"进行中", "已结束", "未开始"};

        public FragmentAdapter(FragmentManager fragmentManager, List<Fragment> fragmentArray) {
            this.fragmentManager = fragmentManager;
            this.fragmentArray = fragmentArray;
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
            // Only the view leaves the pager; the fragment stays added, so its loaded rows survive
            // and its view is put back when the page returns.
            container.removeView(fragmentArray.get(position).getView());
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = fragmentArray.get(position);
            // isAdded gates the setup so arguments are set and the fragment is added just once;
            // executePendingTransactions runs the add now so getView is ready on the next lines.
            if (!fragment.isAdded()) {
                //将position传递给fragment
                Bundle bundle = new Bundle();
                // Positions 0, 1 and 2 become index 1, 2 and 3, matching the tab titles in order.
                bundle.putInt("index", position + 1);
                fragment.setArguments(bundle);
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.add(fragment, fragment.getClass().getSimpleName());
                ft.commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }

            // A view that is still in the pager is not added a second time.
            if (fragment.getView().getParent() == null) {
                container.addView(fragment.getView());
            }

            return fragment.getView();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // One title per position; the array has exactly three entries, one for each fragment.
            return tabs[position];
        }
    }
}
