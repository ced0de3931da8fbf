/*
 * Hosts the used-car management screen: four list fragments, one per status tab, shown in a
 * ViewPager tied to a fixed TabLayout. Each fragment gets its 1-based index and the
 * isFromAftermarket flag copied from this activity's intent. The inner adapter attaches fragments
 * to the FragmentManager without a container and moves their views into the pager itself.
 */
package com.miviren.chejia.ui.personal.aftermarket.usedcar;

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

public class UsedCarManageActivity extends BaseActivity {
    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_used_car_manage;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTapViewBgRes(R.color.white);
            mTopView.setTitle(getString(R.string.title_used_car_manage));
        }

        TabLayout tabUsedCarList = (TabLayout) findViewById(R.id.tabUsedCarList);
        tabUsedCarList.setTabMode(TabLayout.MODE_FIXED);

        List<Fragment> fragmentList = new ArrayList<>(4);
        // The loop count, the list capacity and the four tab titles must stay equal; a fifth
        // fragment would make getPageTitle index past the tabs array.
        for (int i = 0; i < 4; i++) {
            UsedCarListFragment usedCarListFragment = new UsedCarListFragment();
            Bundle data = new Bundle();
            data.putInt("index", (i + 1)); //1全部  2审核中 3已发布 4交易完成
            // When the intent has no extras the flag is not put, and the fragment falls back to
            // false.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                boolean isFromAftermarket = bundle.getBoolean("isFromAftermarket", false);
                data.putBoolean("isFromAftermarket", isFromAftermarket);
            }
            usedCarListFragment.setArguments(data);
            fragmentList.add(usedCarListFragment);
        }

        ViewPager vpagerUsedCarList = (ViewPager) findViewById(R.id.vpagerUsedCarList);
        vpagerUsedCarList.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragmentList));
        tabUsedCarList.setupWithViewPager(vpagerUsedCarList);
    }

    public class FragmentAdapter extends PagerAdapter {
        private FragmentManager fragmentManager;
        private List<Fragment> fragmentArray;
        private String[] tabs = {"全部", "审核中", "已发布", "交易完成"};

        public FragmentAdapter(FragmentManager fragmentManager, List<Fragment> list) {
            this.fragmentManager = fragmentManager;
            this.fragmentArray = list;
        }

        @Override
        public int getCount() {
            return null != fragmentArray ? fragmentArray.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the fragment's root view, so the page key is the view
            // itself.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is detached; the fragment stays added, so its loaded list survives
            // paging away and back.
            container.removeView(fragmentArray.get(position).getView());
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final Fragment fragment = fragmentArray.get(position);
            if (!fragment.isAdded()) {
                final FragmentTransaction ft = fragmentManager.beginTransaction();
                // All four fragments are added under the same tag, the simple class name, so
                // lookups by tag cannot tell them apart.
                ft.add(fragment, fragment.getClass().getSimpleName());
                ft.commitAllowingStateLoss();
                // Runs the add at once so onCreateView has produced the view before getView is
                // used below.
                fragmentManager.executePendingTransactions();
            }

            // A view that already has a parent is not added again, since adding it would throw.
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
