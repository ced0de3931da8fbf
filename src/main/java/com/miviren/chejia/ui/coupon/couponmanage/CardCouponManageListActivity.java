/*
 * Sets up the coupon management screen. It has a title bar whose right icon opens
 * SearchCardCouponActivity, an add button that opens EditCouponActivity, and a TabLayout bound to
 * a ViewPager of three list fragments. initView builds the fragment list, whose order fixes each
 * page's index, and hands it to the inner FragmentAdapter. The adapter adds a fragment to the
 * support FragmentManager the first time its page is needed and uses the fragment's root view as
 * the page object. Page views are detached and reattached, but the fragments stay added.
 */
package com.miviren.chejia.ui.coupon.couponmanage;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.ui.coupon.edit.EditCouponActivity;
import com.miviren.chejia.ui.coupon.search.SearchCardCouponActivity;
import com.miviren.chejia.view.TopView;

import java.util.ArrayList;
import java.util.List;

public class CardCouponManageListActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Page indexes follow the order in which initView adds fragments; getTabView compares against
     * THIRD_FRAGMENT to find the last tab.
     */
    private final int FIRST_FRAGMENT=0;
    private final int SECOND_FRAGMENT=1;
    private final int THIRD_FRAGMENT=2;
    private LinearLayout llAddPackage;
    /**
     * The add-item popup has two actions: createPackage passes an empty Bundle and
     * EditCouponActivity to launchActivity, and searchPackage does the same with
     * SearchCardCouponActivity.
     */
    private SearchServicePackagePopWindow.OnSelectedAddItemListener onSelectedAddItemListener = new SearchServicePackagePopWindow.OnSelectedAddItemListener() {
        @Override
        public void createPackage() {
            //新建卡券套餐
            Bundle bundle = new Bundle();
            launchActivity(bundle, EditCouponActivity.class);
        }

        @Override
        public void searchPackage() {
            Bundle bundle = new Bundle();
            launchActivity(bundle, SearchCardCouponActivity.class);
        }
    };

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_coupon_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // getTopView may return null, so every title-bar call sits inside the null check.
        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTitle(R.string.card_coupon_manage_tittle);
            mTopView.setTapViewBgRes(R.color.white);
            mTopView.setRigthIcon(R.drawable.ic_product_search);
            mTopView.setOnRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    launchActivity(bundle, SearchCardCouponActivity.class);
                }
            });

        }

        llAddPackage = (LinearLayout) findViewById(R.id.llAddPackage);
        llAddPackage.setOnClickListener(this);


        TabLayout tabStoreList = (TabLayout) findViewById(R.id.tabStoreList);
        tabStoreList.setTabMode(TabLayout.MODE_FIXED);
        ViewPager vpagerStoreList = (ViewPager) findViewById(R.id.vpagerStoreList);
        List<Fragment> fragmentList = new ArrayList<>();
        // With a limit of 1 the pager keeps one page on each side of the current one. On page 0 it
        // holds pages 0 and 1, so page 2 goes through destroyItem; on page 1 all three stay
        // attached.
        vpagerStoreList.setOffscreenPageLimit(1);
        // The add order sets page positions: OnSaleCardCouponListFragment at 0,
        // OnStoreCardCouponListFragment at 1 and RecycleBinCardCouponManageListFragment at 2,
        // matching the adapter's tabs and tabIcons arrays.
        OnSaleCardCouponListFragment mOnSaleCardCouponListFragment =new OnSaleCardCouponListFragment();
        fragmentList.add(mOnSaleCardCouponListFragment);
        OnStoreCardCouponListFragment mOnStoreCardCouponListFragment =new OnStoreCardCouponListFragment();
        fragmentList.add(mOnStoreCardCouponListFragment);
        RecycleBinCardCouponManageListFragment mRecycleBinCardCouponManageListFragment =new RecycleBinCardCouponManageListFragment();
        fragmentList.add(mRecycleBinCardCouponManageListFragment);

        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        vpagerStoreList.setAdapter(adapter);
        // setupWithViewPager builds one tab per page and takes each tab's text from getPageTitle,
        // so the labels come from the adapter's tabs array.
        tabStoreList.setupWithViewPager(vpagerStoreList);
        vpagerStoreList.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        Bundle bundle = new Bundle();
        switch (id) {
            case R.id.llAddPackage:
                //新建卡券套餐
                launchActivity(bundle, EditCouponActivity.class);
                break;
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Pages are the fragments' root views, not the fragments themselves: instantiateItem adds a
     * fragment once and attaches its view, and destroyItem only detaches the view.
     */
    class FragmentAdapter extends PagerAdapter {

        private List<Fragment> fragmentArray;
        private FragmentManager fragmentManager;
        private int[] tabIcons = {R.drawable.recommend_store_tab_arrow_direction, R.drawable.recommend_store_tab_arrow_direction, R.drawable.recommend_store_tab_arrow_direction};
        private String[] tabs = {"出售中的套餐", "仓库中的套餐", "回收站的套餐"};
        private TextView tvRecommendTab;
        private ImageView ivRecommendTab;

        public FragmentAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
            this.fragmentManager = fragmentManager;
            fragmentArray = fragments;
        }

        /**
         * Inflates a tab layout without a parent, fills in the text and icon for the position and
         * leaves the icon unselected. The divider line shows on positions 0 and 1 and is GONE on
         * position 2.
         */
        public View getTabView(int position) {
            View view = LayoutInflater.from(CardCouponManageListActivity.this).inflate(R.layout.action_recommend_store_top_tab, null);
            tvRecommendTab = (TextView) view.findViewById(R.id.tvRecommendTab);
            ivRecommendTab = (ImageView) view.findViewById(R.id.ivRecommendTab);
            View lineRecommendTab = view.findViewById(R.id.lineRecommendTab);
            tvRecommendTab.setText(tabs[position]);
            ivRecommendTab.setImageResource(tabIcons[position]);
            ivRecommendTab.setSelected(false);
            if (position==THIRD_FRAGMENT){
                lineRecommendTab.setVisibility(View.GONE);
            }else {
                lineRecommendTab.setVisibility(View.VISIBLE);
            }
            return view;
        }

        @Override
        public int getCount() {
            return fragmentArray != null ? fragmentArray.size() : 0;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is removed, and the fragment stays in the FragmentManager. A later
            // instantiateItem for this position therefore skips the add and reattaches the same
            // view.
            container.removeView(fragmentArray.get(position).getView());
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = fragmentArray.get(position);
            if (!fragment.isAdded()) { // 如果fragment还没有added
                // The fragment is added without a container id and tagged with its simple class
                // name, so the adapter places its view in the pager itself.
                // commitAllowingStateLoss avoids the exception a plain commit throws after the
                // activity state is saved.
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.add(fragment, fragment.getClass().getSimpleName());
                ft.commitAllowingStateLoss();
                /**
                 * 在用FragmentTransaction.commit()方法提交FragmentTransaction对象后
                 * 会在进程的主线程中，用异步的方式来执行。
                 * 如果想要立即执行这个等待中的操作，就要调用这个方法（只能在主线程中调用）。
                 * 要注意的是，所有的回调和相关的行为都会在这个调用中被执行完成，因此要仔细确认这个方法的调用位置。
                 */
                fragmentManager.executePendingTransactions();
            }

            // ViewGroup.addView throws IllegalStateException for a child that already has a
            // parent, so a page view that is still attached is not added again.
            if (fragment.getView().getParent() == null) {
                container.addView(fragment.getView()); // 为viewpager增加布局
            }

            return fragment.getView();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs[position];
        }

    }
    /**
     * 卡券类型
     * 出售中的卡券
     * 仓库中的卡券
     * 回收站的卡券
     */
    public enum CouponType {
        ON_SALE, ON_STORE, ON_RECYCLE
    }
}
