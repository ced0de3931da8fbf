/*
 * Lets the user choose a store location on a Baidu map and returns province, city, district,
 * detailed street text and coordinates to the caller. The start point comes from "lat"/"lng"
 * extras when both are positive; otherwise the device location client supplies the first usable
 * fix. initMark centers the map, places a single marker and asks for a reverse geocode. Dragging
 * the map keeps the marker at the center, and each finished drag triggers another reverse geocode.
 * Each successful reverse geocode refreshes the stored address parts and coordinates and the two
 * text fields, which the save button packs into the result bundle.
 */
package com.miviren.chejia.ui.personal.aftermarket.store;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.map.LocationAgentClient;
import com.miviren.chejia.utils.LogUtil;
import com.miviren.chejia.view.TopView;

public class StoreDetialAddrActivity extends BaseActivity implements View.OnClickListener, LocationAgentClient.LocationListener, OnGetGeoCoderResultListener, BaiduMap.OnMapStatusChangeListener {

    /**
     * These keys are used for the result bundle; KEY_LAT and KEY_LNG are also read from the
     * incoming extras.
     */
    public static final String KEY_PROVINCE = "province";
    public static final String KEY_CITY = "city";
    public static final String KEY_AREA = "area";

    public static final String KEY_STREET = "street";
    public static final String KEY_LAT = "lat";
    public static final String KEY_LNG = "lng";

    private MapView mMapView;

    private EditText editLocation;
    private EditText editDetialAddr;

    private GeoCoder mGeoCoder;
    private Marker mMarker;

    private LocationAgentClient mLocationAgentClient;

    /**
     * Stays true until a fix with positive coordinates has placed the marker; onLocation ignores
     * fixes after that.
     */
    boolean isFirstLoc = true;

    //返回的数据
    private String mProvince;
    private String mCity;
    private String mDistrict;
    /**
     * Only used to prefill editDetialAddr; the saved street is read from that field, so any user
     * edits take precedence.
     */
    private String mStreet;

    /**
     * Overwritten by the first location fix and by every successful reverse geocode, so they hold
     * the latest resolved position.
     */
    private double mLat;
    private double mLng;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_detial_addr;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTapViewBgRes(R.color.white);
            mTopView.setOnRightListener(getResources().getString(R.string.btn_save), this);
            mTopView.setTitle(R.string.title_store_detial_addr);
        }
        editLocation = (EditText) findViewById(R.id.editLocation);
        editDetialAddr = (EditText) findViewById(R.id.editDetialAddr);

        mMapView = (MapView) findViewById(R.id.bmapView);
        BaiduMap mBaiduMap = mMapView.getMap();
        //开启定位图层
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, null));
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setOnMapStatusChangeListener(this);

        mLocationAgentClient = new LocationAgentClient(this);
        mLocationAgentClient.setLocationListener(this);

        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(this);


        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String address = bundle.getString("address", "");
            if (!TextUtils.isEmpty(address)) {
                editLocation.setText(address);
            }
            // Missing keys default to 0, and coordinates are accepted only when both are above 0.
            // For example, lat 31.2 and lng 121.5 go straight to initMark, while lat 0 falls back
            // to the location client.
            mLat = bundle.getDouble(KEY_LAT, 0);
            mLng = bundle.getDouble(KEY_LNG, 0);
            if (mLat > 0 && mLng > 0) {
                LatLng cenpt = new LatLng(mLat, mLng);
                initMark(cenpt);
            } else {
                mLocationAgentClient.start();
            }
        } else {
            mLocationAgentClient.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mGeoCoder != null) {
            mGeoCoder.destroy();
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (mLocationAgentClient != null) {
            mLocationAgentClient.stop();
            mLocationAgentClient = null;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The same listener is registered on the title bar's right button, so only that id saves.
        if (id == R.id.btnRight) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString(KEY_PROVINCE, mProvince);
            bundle.putString(KEY_CITY, mCity);
            bundle.putString(KEY_AREA, mDistrict);
            bundle.putString(KEY_STREET, editDetialAddr.getText().toString());
            // The coordinates saved are whatever the last fix or reverse geocode stored, not read
            // from the marker directly.
            bundle.putDouble(KEY_LAT, mLat);
            bundle.putDouble(KEY_LNG, mLng);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onLocation(BDLocation bdLocation) {
        // Fixes after the first usable one are ignored. A later reverse geocode overwrites
        // mLat/mLng again.
        if (!isFirstLoc) {
            return;
        }
        mLat = bdLocation.getLatitude();
        mLng = bdLocation.getLongitude();
        LogUtil.e("test0", "StoreDetailAddr >> " + mLat + "++" + mLng);
        // A fix with a non-positive latitude or longitude leaves isFirstLoc true, so the next fix
        // is tried again.
        if (mLat > 0 && mLng > 0 && isFirstLoc) {
            LatLng cenpt = new LatLng(mLat, mLng);
            initMark(cenpt);
            isFirstLoc = false;
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
        if (mMarker != null) {
            // Moves the marker with the map center during a drag, so it always marks the point
            // that will be reverse geocoded.
            mMarker.setPosition(mapStatus.target);
        }
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Resolves the address once the drag settles, not on every intermediate frame.
        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
    }

    private void initMark(LatLng cenpt) {
        // Zoom 14 is applied each time a point is marked, resetting any zoom the user set.
        MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(14).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mMapView.getMap().setMapStatus(mMapStatusUpdate);
        //定义Maker坐标点
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_loc_red_marka);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(cenpt)
                .icon(bitmap);
        // Clearing before adding keeps a single marker on the map, replacing the one from any
        // earlier initMark.
        mMapView.getMap().clear();
        //在地图上添加Marker，并显示
        mMarker = (Marker) mMapView.getMap().addOverlay(option);
        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(cenpt));
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        // On failure it shows a toast and restarts the location client if it is stopped. On
        // success it re-marks the map at the geocoded point.
        if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            showToast("抱歉，未能找到结果");
            if(!mLocationAgentClient.isStart())
            {
                mLocationAgentClient.start();
            }
            return;
        } else {
            initMark(geoCodeResult.getLocation());
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            showToast("抱歉，未能找到结果");
            return;
        } else {
            ReverseGeoCodeResult.AddressComponent mAddressComponent = reverseGeoCodeResult.getAddressDetail();
            if (mAddressComponent != null) {
                // The coordinates are updated only when the result carries a point; the address
                // parts are still taken from the detail.
                LatLng point = reverseGeoCodeResult.getLocation();
                if (point != null) {
                    mLat = point.latitude;
                    mLng = point.longitude;
                }
                mProvince = mAddressComponent.province;
                mCity = mAddressComponent.city;
                mDistrict = mAddressComponent.district;
                mStreet = mAddressComponent.street;
                // The parts are joined with no separator. The text field is left unchanged only
                // when the joined string is empty.
                String addr = mProvince + mCity + mDistrict;
                if (!TextUtils.isEmpty(addr)) {
                    editLocation.setText(addr);
                    // Places the cursor after the inserted text.
                    editLocation.setSelection(addr.length());
                }
                // An empty street leaves whatever the user or an earlier result put in the detail
                // field.
                if (!TextUtils.isEmpty(mStreet)) {
                    editDetialAddr.setText(mStreet);
                }
            }
        }
    }
}
