/*
 * Navigation screen with a title bar and a map view, registered in a shared list for as long as it
 * is open.
 */
package com.miviren.chejia.map;

import android.os.Bundle;

import com.baidu.mapapi.map.MapView;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.view.TopView;

/**
 * 导航页：由 StoreLocationActivity 在算路成功后打开（起点在 ROUTE_PLAN_NODE 中）。
 * 打开期间登记在 StoreLocationActivity.activityList 中，以免重复打开。
 */
public class NavigationGuideActivity extends BaseActivity {

    private MapView mvGuideMap;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_navigation_guide;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Added here and removed in onDestroy, so the list holds only open navigation screens.
        StoreLocationActivity.activityList.add(this);
        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTitle(R.string.navigation_guide_tittle);
            mTopView.setTapViewBgRes(R.color.white);
        }
        mvGuideMap = (MapView) findViewById(R.id.mvGuideMap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StoreLocationActivity.activityList.remove(this);
        // The map view is told of the destroy so that it ends together with the screen.
        mvGuideMap.onDestroy();
    }
}
