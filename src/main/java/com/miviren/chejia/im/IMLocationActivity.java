/*
 * Shows a map pinned at an address passed in through the intent. initView creates the map view and
 * the geocoder, then reads the "eara" and "street" extras, and geocodes them when both are
 * present. The result arrives asynchronously in onGetGeoCodeResult. That method hands the
 * coordinate to initMark, which centres the map, draws one marker and requests a reverse geocode
 * of the same point. onDestroy releases the geocoder and the map view.
 */
package com.miviren.chejia.im;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.utils.LogUtil;
import com.miviren.chejia.view.TopView;

public class IMLocationActivity extends BaseActivity implements OnGetGeoCoderResultListener {

    private static final String TAG = IMLocationActivity.class.getName();

    private MapView mMapView;
    private GeoCoder mGeoCoder;

    @Override
    protected boolean isHideTitleView() {
        // Returning false keeps the base activity's title view, which initView then fetches and
        // styles.
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_im_location;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTapViewBgRes(R.color.white);
            mTopView.setTitle("地理位置");
        }
        mMapView = (MapView) findViewById(R.id.bmapView);
        mMapView.getMap();
        mGeoCoder = GeoCoder.newInstance();
        // The activity itself receives both forward and reverse geocode results, so the listener
        // is set before the geocode request below is sent.
        mGeoCoder.setOnGetGeoCodeResultListener(this);
        String eara = getIntent().getStringExtra("eara");
        String street = getIntent().getStringExtra("street");
        LogUtil.e(TAG, "eara : "+eara+" street : "+street);
        // Both extras must be non-empty. If either is missing, no request is made and the map
        // stays at its default view with no marker.
        if (!TextUtils.isEmpty(eara) && !TextUtils.isEmpty(street)) {
            GeoCodeOption geoCodeOption = new GeoCodeOption();
            geoCodeOption.city(eara);
            geoCodeOption.address(street);
            mGeoCoder.geocode(geoCodeOption);
        }
    }

    /**
     * Centres the map on latlng at zoom level 14, replaces all existing overlays with a single
     * marker, and then requests a reverse geocode of the same point.
     */
    private void initMark(LatLng latlng) {
        MapStatus mapStatus = new MapStatus.Builder()
                .target(latlng)
                .zoom(14)
                .build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        mMapView.getMap().setMapStatus(mapStatusUpdate);
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_gcoding);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(latlng)
                .icon(bitmap);
        // Clearing before adding means only one marker is shown, even if a second geocode result
        // arrives.
        mMapView.getMap().clear();
        //在地图上添加Marker，并显示
        mMapView.getMap().addOverlay(option);

        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latlng));
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        // A null result, or any error code other than NO_ERROR, is logged and leaves the map
        // untouched.
        if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            LogUtil.e(TAG, "抱歉，未能找到结果");
            return;
        }
        initMark(geoCodeResult.getLocation());
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            LogUtil.e(TAG, "抱歉，未能找到结果");
            return;
        }
    }

    @Override
    protected void onDestroy() {
        // The geocoder and map view are released before the superclass teardown. The null checks
        // cover a destroy that happens before initView assigned them.
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
    }
}
