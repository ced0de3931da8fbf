/*
 * A map screen where the user picks a location and returns its address parts and coordinates. If
 * the caller passes a point with positive coordinates, that point is reverse-geocoded. Otherwise
 * the first valid location fix centres the map and places the marker. While the map is dragged,
 * the marker follows the camera target. When the drag ends, the target is reverse-geocoded into
 * province, city, district and street, and those also fill the search box. Pressing search on the
 * keyboard runs a nearby POI search around the latest fix. Tapping a result moves the marker and
 * reverse-geocodes that point. Save returns the collected fields with RESULT_OK.
 */
package com.miviren.chejia.ui.assistance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.map.LocationAgentClient;
import com.miviren.chejia.utils.LogUtil;
import com.miviren.chejia.view.CustomToast;
import com.miviren.chejia.view.TopView;

import java.util.ArrayList;
import java.util.List;

public class MyCurLocationActivity extends BaseActivity implements LocationAgentClient.LocationListener, OnGetPoiSearchResultListener,
        TextWatcher, OnGetGeoCoderResultListener, View.OnClickListener, OnMapStatusChangeListener, TextView.OnEditorActionListener{
    private static final String TAG = MyCurLocationActivity.class.getName();
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private double mLat;
    private double mLng;
    private String mProvince;
    private String mCity;
    private String mArea;
    private String mStrees;
    private String mAddress;
    private double mCurLat;
    private double mCurLng;
    /**
     * Only the first fix with positive coordinates moves the map and sets mLat/mLng, and only when
     * no point was passed in. Later fixes update only mCurLat/mCurLng, the nearby search centre.
     */
    private boolean isFirstLoc = true;// 是否首次定位

    private PoiNearbySearchOption poiNearbySearchOption;

    private PoiSearch mPoiSearch = null;

    /**
     * 定位类
     */
    private LocationAgentClient mLocationAgentClient;
    private GeoCoder mGeoCoder;
    private EditText etSearch;
    private ImageView ivClean;
    private TextView tvCancel;
    private ListView lvAroundAdrr;
    private AroudAddrAdapter mAroudAddrAdapter;
    /**
     * 移动更新 标记
     */
    private Marker updateMarker;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_cur_location;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TopView topView = getTopView(true);

        if (topView != null) {
            topView.setTapViewBgRes(R.color.white);
            topView.setTitle(R.string.tittle_my_location);
            // Save returns mLat/mLng as last set by the first fix, a reverse-geocode result or a
            // list tap. The address it returns is whatever the search box holds, not mAddress.
            topView.setOnRightListener("保存", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    data.putExtra("province", mProvince);
                    data.putExtra("city", mCity);
                    data.putExtra("area", mArea);
                    data.putExtra("strees", mStrees);
                    data.putExtra("lat", mLat);
                    data.putExtra("lng", mLng);
                    data.putExtra("address", etSearch.getText().toString());
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
        }
        etSearch = (EditText) findViewById(R.id.etSearch);
        ivClean = (ImageView) findViewById(R.id.ivClean);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        lvAroundAdrr = (ListView) findViewById(R.id.lvAroundAdrr);
        mAroudAddrAdapter = new AroudAddrAdapter();
        lvAroundAdrr.setAdapter(mAroudAddrAdapter);

        etSearch.addTextChangedListener(this);
        ivClean.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        etSearch.setOnEditorActionListener(this);
        // This must run before the extras are read, because it creates mGeoCoder and
        // mLocationAgentClient, which the code below uses.
        initLocation();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            mProvince = bundle.getString("province");
            mCity = bundle.getString("city", "");
            mArea = bundle.getString("area", "");
            mStrees = bundle.getString("strees", "");
            mAddress = bundle.getString("address", "");
            mCurLat = bundle.getDouble("lat", 0);
            mCurLng = bundle.getDouble("lng", 0);
            etSearch.setText(mAddress);
            // The "address" lookup passes a default, so mAddress is non-null here even when the
            // key is absent or mapped to null.
            etSearch.setSelection(mAddress.length());
            //逆地理编码
            if (mCurLat > 0 && mCurLng > 0){
                isFirstLoc = false;
                LatLng cenpt = new LatLng(mCurLat, mCurLng);
                mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(cenpt));
            }else{
                mLocationAgentClient.start();
            }
        }else{
            mLocationAgentClient.start();
        }
    }

    private void initLocation() {

        mMapView = (MapView) findViewById(R.id.bmapView);


        mBaiduMap = mMapView.getMap();
        // 设置定位图标
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(LocationMode.FOLLOWING, true, null));

        mBaiduMap.setMyLocationEnabled(true);
        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(this);

        // 定位初始化
        mLocationAgentClient = new LocationAgentClient(this);
        mLocationAgentClient.setLocationListener(this);
        mBaiduMap.setOnMapStatusChangeListener(this);

        mLocationAgentClient.start();

        initNeayBy();
    }

    @Override
    public void onLocation(BDLocation location) {
        // Every fix updates the search centre, even after the first one.
        mCurLat = location.getLatitude();
        mCurLng = location.getLongitude();
        // The first fix with both coordinates positive becomes the picked point: it sets mLat/mLng
        // and the province, and it places the marker.
        if (mCurLat > 0 && mCurLng > 0 && isFirstLoc) {
            mProvince = location.getProvince();
            mLat = mCurLat;
            mLng = mCurLng;
            MyLocationData locData = new MyLocationData.Builder().accuracy(0).direction(100).latitude(mCurLat).longitude(mCurLng).build();
            mBaiduMap.setMyLocationData(locData);
            LatLng cenpt = new LatLng(mCurLat, mCurLng);
            initUpdateMark(cenpt);
            isFirstLoc = false;
        }
    }

    private void initNeayBy() {

        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        poiNearbySearchOption = new PoiNearbySearchOption();
        // The search radius is 1000 and one page holds up to 20 results. The keyword and centre
        // are filled in on each search.
        poiNearbySearchOption.radius(1000);
        poiNearbySearchOption.pageCapacity(20);
    }

    private void searchNeayBy() {
        // Both objects are null until initNeayBy has run.
        if(mPoiSearch != null && poiNearbySearchOption != null){
            //设置关键词
            poiNearbySearchOption.keyword(etSearch.getText().toString());
            //设置范围
            poiNearbySearchOption.location(new LatLng(mCurLat, mCurLng));
            mPoiSearch.searchNearby(poiNearbySearchOption);
        }

    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // A null or not-found result shows a toast and leaves the previous list on screen.
        if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            CustomToast.makeText(this, "未找到结果", Toast.LENGTH_LONG).show();
            LogUtil.e(TAG, "未找到结果");
            return;
        }
        // Error codes other than NO_ERROR and RESULT_NOT_FOUND fall through with no feedback.
        if (poiResult.error == SearchResult.ERRORNO.NO_ERROR && poiResult != null) {
            if(poiResult.getAllPoi() != null && !poiResult.getAllPoi().isEmpty()){
                List<PoiInfo> poiInfoList = poiResult.getAllPoi();
                // addItem replaces the adapter's contents rather than appending to them.
                mAroudAddrAdapter.addItem(poiInfoList);
                lvAroundAdrr.setVisibility(View.VISIBLE);
            }else{
                lvAroundAdrr.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // 开启地图定位图层
        if (mLocationAgentClient != null && !mLocationAgentClient.isStart()) {
            mLocationAgentClient.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 停止地图定位图层
        if (mLocationAgentClient != null && mLocationAgentClient.isStart()) {
            mLocationAgentClient.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the location client, location layer, map view, POI search and geocoder. The
        // null checks cover a destroy that happens before initLocation created them.
        super.onDestroy();
        // 退出时销毁定位
        if (mLocationAgentClient != null) {
            mLocationAgentClient.stop();
        }
        // 关闭定位图层
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }

        if(mMapView != null){
            mMapView.onDestroy();
        }

        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }

        if (mGeoCoder != null) {
            mGeoCoder.destroy();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int len = s.length();
        // The clear icon is shown exactly when the box has text. The cancel button is shown here
        // once text appears, but only a cancel click hides it again.
        ivClean.setVisibility(len > 0 ? View.VISIBLE : View.GONE);
        if (len > 0){
            tvCancel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvCancel:
                // Cancel hides the list and the marker, then restores the address passed in. When
                // no extras were given, mAddress is null and the caret goes to 0.
                tvCancel.setVisibility(View.GONE);
                lvAroundAdrr.setVisibility(View.GONE);
                if (updateMarker != null){
                    updateMarker.remove();
                }
                etSearch.setText(mAddress);
                etSearch.setSelection(mAddress == null ? 0 : mAddress.length());
                break;
            case R.id.ivClean:
                // Clearing the text triggers afterTextChanged, which hides the clear icon.
                etSearch.setText("");
                break;
        }
    }

    /**
     * Replaces any previous marker with one at the point as given. The camera moves to the same
     * point, zoomed to level 17.
     */
    private void initUpdateMark(LatLng latLng) {
        if (latLng != null) {
            // Only one marker exists at a time; a previous marker is removed before the new one is
            // added.
            if (updateMarker != null){
                updateMarker.remove();
            }
            CoordinateConverter converter  = new CoordinateConverter();
            converter.coord(latLng);
            converter.from(CoordinateConverter.CoordType.COMMON);
            LatLng convertLatLng = converter.convert();
            OverlayOptions ooA = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_loc_red_marka));
            updateMarker = (Marker) mBaiduMap.addOverlay(ooA);
            // The camera animates to the marker point at zoom level 17.
            MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng,17);
            mBaiduMap.animateMapStatus(statusUpdate);
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        if (geoCodeResult != null && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            initUpdateMark(geoCodeResult.getLocation());
        } else {
            // On a failed geocode, location updates are started if they are not already running,
            // so a fix can still place the marker.
            showToast("抱歉，未能找到结果");
            if (!mLocationAgentClient.isStart()) {
                mLocationAgentClient.start();
            }
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // A null result or any error only shows a toast; the current fields stay as they are.
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            showToast("抱歉，未能找到结果");
        } else {
            ReverseGeoCodeResult.AddressComponent mAddressComponent = reverseGeoCodeResult.getAddressDetail();
            LatLng latLng = reverseGeoCodeResult.getLocation();
            // The coordinates update even when the address detail is missing.
            mLat = latLng.latitude;
            mLng = latLng.longitude;
            // 返回的省
            if (mAddressComponent != null) {
                mProvince = mAddressComponent.province;
                // 返回的城市
                mCity = mAddressComponent.city;
                // 返回的行政区
                mArea = mAddressComponent.district;
                // 返回的街道
                mStrees = mAddressComponent.street;

                // The parts are joined without separators. For example, a province "A", city "B",
                // district "C" and street "D" give "ABCD".
                String addr = mProvince + mCity + mArea + mStrees;
                etSearch.setText(addr);
                etSearch.setSelection(addr.length());
            }

        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
        if (updateMarker != null){
            // Keeping the marker on the camera target during a drag pins it to the map centre.
            updateMarker.setPosition(mapStatus.target);
        }
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        LogUtil.e("test", "onMapStatusChangeFinish ... ");
        // Each finished camera move reverse-geocodes the new centre, which refreshes the address
        // fields, mLat/mLng and the search box.
        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Go, Done and Search all hide the keyboard and run the nearby search. Returning true
        // consumes the action, and any other action returns false so it gets default handling.
        if (actionId == EditorInfo.IME_ACTION_GO||
                actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            searchNeayBy();
            return true;
        }
        return false;
    }
    /**
     * Lists nearby POIs by address and marks one row as selected. The selection is kept in the
     * activity's mSelected field as a position.
     */
    class AroudAddrAdapter extends BaseAdapter {
        List<PoiInfo> mPoiInfoList = new ArrayList<>();
        @Override
        public int getCount() {
            return mPoiInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return mPoiInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        public void addItem(List<PoiInfo> poiInfoList){
            mPoiInfoList.clear();
            mPoiInfoList.addAll(poiInfoList);
            notifyDataSetChanged();
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Row views are inflated once and then reused through their tag-held holder.
            if (convertView == null){
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_around_addr_list_item, parent, false);

                holder.tvAddr = (TextView) convertView.findViewById(R.id.tvAddr);

                holder.ivSelected = (ImageView) convertView.findViewById(R.id.ivSelected);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            final PoiInfo poiInfo = mPoiInfoList.get(position);

            holder.tvAddr.setText(poiInfo.address);

            holder.ivSelected.setVisibility(mSelected == position ? View.VISIBLE: View.GONE);
            // The listener is rebound on every call because a recycled row may now show a
            // different position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelected = position;
                    notifyDataSetChanged();
                    initUpdateMark(poiInfo.location);
                    String addr = poiInfo.address;
                    // A POI with an empty address only moves the highlight and the marker. It does
                    // not change the text, coordinates or list visibility.
                    if (!TextUtils.isEmpty(addr)){
                        etSearch.setText(addr);
                        etSearch.setSelection(addr.length());
                        lvAroundAdrr.setVisibility(View.GONE);
                        mLat = poiInfo.location.latitude;
                        mLng = poiInfo.location.longitude;
                        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(poiInfo.location));
                    }
                }
            });
            return convertView;
        }
        class ViewHolder{
            TextView tvAddr;
            ImageView ivSelected;
        }
    }

    /**
     * -1 means no row is highlighted. It holds a row position, shared with the adapter above.
     */
    private int mSelected = -1;
}
