/*
 * Screen that shows rescue orders in five tabs, one per status index. initView creates a
 * RescueStatusFragment for each index from 0 to 4 and passes the index as the status argument. It
 * pairs the fragments with titles from rescue_status_array in a ViewPager that the TabLayout is
 * bound to.
 */
package com.miviren.chejia.ui.assistance;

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

/**
 * Describtion: 救援管理
 */
public class RescueManagementActivity extends BaseActivity {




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
        TopView topView = getTopView(true);
        if (topView != null) {
            topView.setTapViewBgRes(R.color.white);
            topView.setTitle(R.string.title_rescue_management);
        }
        TabLayout tabTabLayout = (TabLayout) findViewById(R.id.tabTabLayout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);

        // FragmentAdapter gets both lists, so the title at position i labels the fragment with
        // status i, and the array order must follow the status indices.
        List<Fragment> fragmentList = new ArrayList<>(5);
        for (int i = 0;i < 5;i++) {
            RescueStatusFragment rescueStatusFragment = new RescueStatusFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("status",i);
            rescueStatusFragment.setArguments(bundle);
            fragmentList.add(rescueStatusFragment);
        }
        String[] statusArray = getResources().getStringArray(R.array.rescue_status_array);
        List<String> tabList = Arrays.asList(statusArray);
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(),fragmentList,tabList));
        tabTabLayout.setupWithViewPager(viewPager);




    }


}
