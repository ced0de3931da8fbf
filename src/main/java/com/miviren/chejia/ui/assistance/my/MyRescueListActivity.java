/*
 * Shows the user's rescue orders as five swipeable tabs, one MyRescueStatusFragment per tab. Each
 * fragment gets its tab index as its "status" argument, and the tab titles are read from a string
 * array resource.
 */
package com.miviren.chejia.ui.assistance.my;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.miviren.chejia.R;
import com.miviren.chejia.adapter.FragmentAdapter;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.view.TopView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyRescueListActivity extends BaseActivity {
    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rescue_management;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // getTopView may return null, so the title setup is guarded.
        TopView topView = getTopView(true);
        if (topView != null) {
            topView.setTapViewBgRes(R.color.white);
            topView.setTitle(R.string.txt_my_rescue);
        }

        TabLayout tabTabLayout =  findViewById(R.id.tabTabLayout);
        ViewPager  viewPager  =  findViewById(R.id.viewPager);

        // Tab i gets status i, so the five fragments ask the server for statuses 0 to 4.
        final int len = 5;
        List<Fragment> fragmentList = new ArrayList<Fragment>(len);

        MyRescueStatusFragment myRescueStatusFragment;
        Bundle bundle;

        for (int i = 0; i < len; i++) {
            myRescueStatusFragment = new MyRescueStatusFragment();
            bundle =new Bundle();
            bundle.putInt("status",i);
            myRescueStatusFragment.setArguments(bundle);
            fragmentList.add(myRescueStatusFragment);
        }
        // The titles come from resources and are handed to the adapter together with the fragment
        // list.
        String [] statusArray = getResources().getStringArray(R.array.my_rescue_status_array);
        List<String> tabList = Arrays.asList(statusArray);
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(),fragmentList,tabList));
        // Links the tab strip to the pager, so tapping a tab switches page and swiping moves the
        // selected tab.
        tabTabLayout.setupWithViewPager(viewPager);
    }
}
