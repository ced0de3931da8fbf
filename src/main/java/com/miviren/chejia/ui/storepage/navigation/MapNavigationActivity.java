package com.miviren.chejia.ui.storepage.navigation;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.bean.MapInfo;
import com.miviren.chejia.view.TopView;

/**
 * 门店位置：在地图上标出 "MapInfo" 中门店的位置，并显示门店名称和地址
 */
public class MapNavigationActivity extends BaseActivity {

    private MapView mvNavigationMap;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_map_navigation;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTitle(R.string.map_navigation_tittle);
            mTopView.setTapViewBgRes(R.color.white);
        }
        mvNavigationMap = (MapView) findViewById(R.id.mvNavigationMap);
        TextView tvStoreName = (TextView) findViewById(R.id.tvNavigationStoreName);
        TextView tvStoreAddress = (TextView) findViewById(R.id.tvNavigationStoreAddress);

        MapInfo mapInfo = (MapInfo) getIntent().getSerializableExtra("MapInfo");
        if (mapInfo != null) {
            if (!TextUtils.isEmpty(mapInfo.getStore_name())) {
                tvStoreName.setText(mapInfo.getStore_name());
            }
            if (!TextUtils.isEmpty(mapInfo.getCata_address())) {
                tvStoreAddress.setText(mapInfo.getCata_address());
            }
            LatLng target = new LatLng(mapInfo.getLat(), mapInfo.getLng());
            BaiduMap baiduMap = mvNavigationMap.getMap();
            baiduMap.addOverlay(new MarkerOptions().position(target)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_loc_red_marka)));
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(target, 16f));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mvNavigationMap.onDestroy();
    }
}
