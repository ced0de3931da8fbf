/*
 * Hosts the store-management screen: a title bar, a fixed TabLayout tied to a ViewPager of three
 * store lists (all, operating, stopped, in that order) and an add-store button. Each list fragment
 * gets this activity as its OperationStoreStatus, and status() refreshes the other tabs after a
 * store is opened or closed. Add, edit and display screens return through STORE_CODE, and
 * onActivityResult refreshes only the visible tab when the result reports an add or an edit.
 * FragmentAdapter adds the fragments to the FragmentManager without a container and moves their
 * root views into the pager itself.
 */
package com.miviren.chejia.ui.personal.aftermarket.store.storelist;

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
import android.widget.Button;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.ui.personal.aftermarket.store.addstore.AddStoreActivity;
import com.miviren.chejia.view.TopView;

import java.util.ArrayList;
import java.util.List;

public class StoreManageListActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, OperationStoreStatus {
    /**
     * Request code shared with StoreManageAdapter, so that results from the add, edit and display
     * screens all reach onActivityResult here.
     */
    public static final int STORE_CODE = 100;

    private ViewPager vpagerStoreList;

    private AllStoreListFragment mAllStoreListFragment;
    private OperationStoreListFragment mOperationStoreListFragment;
    private StopOperationStoreListFragment mStopOperationStoreListFragment;

    /**
     * One value per tab, which StoreManageAdapter uses to decide which status codes it applies.
     */
    public enum StoreType {
        ALL, OPERATION, STOP_OPERATION
    }

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_manage_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TopView mTopView = getTopView(true);

        if (mTopView != null) {
            mTopView.setTitle("门店管理");
            mTopView.setTapViewBgRes(R.color.white);
        }

        TabLayout tabStoreList = (TabLayout) findViewById(R.id.tabStoreList);
        tabStoreList.setTabMode(TabLayout.MODE_FIXED);

        vpagerStoreList = (ViewPager) findViewById(R.id.vpagerStoreList);

        // List order fixes the page indices used by status(), onActivityResult and the tabs
        // titles: 0 all, 1 operating, 2 stopped.
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        // With three pages and a limit of one, every page stays alive while the middle tab is
        // shown.
        vpagerStoreList.setOffscreenPageLimit(1);

        mAllStoreListFragment = new AllStoreListFragment();
        mAllStoreListFragment.setOperationStoreStatus(this);
        fragmentList.add(mAllStoreListFragment);

        mOperationStoreListFragment = new OperationStoreListFragment();
        mOperationStoreListFragment.setOperationStoreStatus(this);
        fragmentList.add(mOperationStoreListFragment);

        mStopOperationStoreListFragment = new StopOperationStoreListFragment();
        mStopOperationStoreListFragment.setOperationStoreStatus(this);
        fragmentList.add(mStopOperationStoreListFragment);

        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        vpagerStoreList.setAdapter(adapter);

        // Tab labels come from FragmentAdapter.getPageTitle.
        tabStoreList.setupWithViewPager(vpagerStoreList);

        vpagerStoreList.setOnPageChangeListener(this);

        Button btnAadStore = (Button) findViewById(R.id.btnAadStore);
        btnAadStore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAadStore:
                // Launches AddStoreActivity with request code STORE_CODE; onActivityResult checks
                // its result for isAddSuc.
                launchActivityForResult(null, AddStoreActivity.class, STORE_CODE);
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

    @Override
    public void status(boolean isOpen, int curIndex) {
        if (isOpen) {
            if (mOperationStoreListFragment != null) {
                mOperationStoreListFragment.onRefresh();
            }
            if (curIndex == 0) {
                if (mStopOperationStoreListFragment != null) {
                    mStopOperationStoreListFragment.onRefresh();
                }
            }
        } else {
            if (mStopOperationStoreListFragment != null) {
                mStopOperationStoreListFragment.onRefresh();
            }
            if (curIndex == 0) {
                if (mOperationStoreListFragment != null) {
                    mOperationStoreListFragment.onRefresh();
                }
            }
        }

        if (vpagerStoreList.getCurrentItem() != 0) {
            if (mAllStoreListFragment != null) {
                mAllStoreListFragment.onRefresh();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results, other request codes and results without an Intent are ignored.
        if (resultCode == RESULT_OK && requestCode == STORE_CODE) {
            if (data != null) {
                boolean isAddSuc = data.getBooleanExtra("isAddSuc", false);
                boolean isEdited = data.getBooleanExtra("isEdited", false);
                if (isAddSuc || isEdited) {
                    // Only the tab on screen is refreshed; the others keep their current data.
                    switch (vpagerStoreList.getCurrentItem()) {
                        case 0:
                            if (mAllStoreListFragment != null) {
                                mAllStoreListFragment.onRefresh();
                            }
                            break;
                        case 1:
                            if (mOperationStoreListFragment != null) {
                                mOperationStoreListFragment.onRefresh();
                            }
                            break;
                        case 2:
                            if (mStopOperationStoreListFragment != null) {
                                mStopOperationStoreListFragment.onRefresh();
                            }
                            break;
                    }
                }
            }
        }
    }

    public class FragmentAdapter extends PagerAdapter {

        private FragmentManager fragmentManager;
        private List<Fragment> fragmentArray;

        /**
         * Titles are indexed by position and must stay in the same order as the fragment list.
         */
        private String[] tabs = {"全部", "营业中", "已停业"};

        public FragmentAdapter(FragmentManager manager, List<Fragment> list) {
            fragmentManager = manager;
            fragmentArray = list;
        }

        @Override
        public int getCount() {
            return fragmentArray != null ? fragmentArray.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by its fragment's root view, which is the object instantiateItem
            // returns.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is detached; the fragment stays added, so instantiateItem can put the
            // same view back.
            Fragment fragment = fragmentArray.get(position);
            container.removeView(fragment.getView());
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = fragmentArray.get(position);
            // The fragment is added without a container id, so the manager never places its view.
            // executePendingTransactions runs the add at once, so the fragment's view exists
            // before getView is used below.
            if (!fragment.isAdded()) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.add(fragment, fragment.getClass().getSimpleName());
                ft.commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }

            // The view is attached only when it has no parent, since adding a child that already
            // has a parent throws.
            if (fragment.getView().getParent() == null) {
                container.addView(fragment.getView());
            }

            return fragment.getView();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs[position];
        }
    }
}
