/*
 * Shows one roadside rescue order. The order id arrives as the "id" intent extra, the presenter
 * fetches its detail, and initData fills the info panel and stores the order and store
 * coordinates. Meanwhile a Baidu location client reports fixes every 5000 ms. The first fix after
 * the detail arrives (or fails) drops a blue marker at the order position, or at the device
 * position when the order has none, and a red marker at the store. Cancel and delete requests go
 * through the presenter, reload the detail on success and set the isFresh flag that is handed back
 * to the caller on exit.
 */
package com.miviren.chejia.ui.assistance.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.bumptech.glide.Glide;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.dialog.CenterTipsDialog;
import com.miviren.chejia.dialog.TipsDialog;
import com.miviren.chejia.ui.assistance.bean.CallHelpOrderInfo;
import com.miviren.chejia.ui.assistance.bean.MyRescueInfo;
import com.miviren.chejia.ui.assistance.insurance.InsuranceReportListActivity;
import com.miviren.chejia.ui.personal.aftermarket.store.StoreInfo;
import com.miviren.chejia.utils.LogUtil;
import com.miviren.chejia.view.TopView;

public class MyAssistanceActivity extends BaseActivity implements MyAssistanceContact.View, View.OnClickListener {

    /**
     * Created in initView with this activity as both context and view; its results come back
     * through the View callbacks below.
     */
    private MyAssistancePresenter prsenter;

    private MapView mMapView;
    private RelativeLayout myAssistanceInfo;
    private TextView tvOrderStatus;
    private ImageView ivStoreLogo;
    private TextView tvStoreName;
    private RatingBar rbStoreStarGrade;
    private ImageView ivCallStore;
    private TextView tvStoreAddress;
    private TextView tvAssistanceProject;
    private TextView tvConnectPhone;
    private TextView tvAssistanceRemark;
    private LinearLayout llAssistanceRemark;
    private TextView tvAssistanceTimeValue;
    private LinearLayout arriveTimeLayout;
    private LinearLayout connectCompanyLayout;
    private TextView tvDeleteOrder;
    private TextView tvConnectCompany;
    private TextView tvCancelOrder;
    /**
     * Order id from the "id" extra, 0 when the extra or the bundle is absent; every detail, cancel
     * and delete request sends it.
     */
    private int roadSideId;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_assistance;
    }

    /**
     * 定位SDK客户端
     */
    private LocationClient mLocationClient = null;
    /**
     * 定位回调
     */
    public BDLocationListener myListener = new MyLocationListener();

    BaiduMap mBaiduMap;
    Marker mCurrentMarker;
    /**
     * Cleared after the first drawing, so later fixes of the 5000 ms cycle add no more markers and
     * do not move the map again.
     */
    boolean isFirstLoc = true; // 是否首次定位
    /**
     * Set by a detail response or by an error; until then the listener ignores fixes, because the
     * order and store coordinates it draws from are still unset.
     */
    private boolean isDetailLoaded;
    /**
     * Last location result type from the SDK; it is only logged.
     */
    int locType;

    @Override
    public void initView(Bundle savedInstanceState) {
        TopView mTopView = getTopView(false);
        if (mTopView != null) {
            mTopView.setTapViewBgRes(R.color.white);
            mTopView.setTitle(R.string.txt_my_assistance);
            mTopView.setOnLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFinish();
                }
            });
        }
        Bundle bundle = getIntent().getExtras();
        // Without extras roadSideId keeps its default 0 and the detail request is still sent.
        if (bundle != null) {
            roadSideId = bundle.getInt("id", 0);
        }

        prsenter = new MyAssistancePresenter(this, this);

        mMapView = (MapView) findViewById(R.id.myAssistanceMapView);
        myAssistanceInfo = (RelativeLayout) findViewById(R.id.myAssistanceInfo);
        tvOrderStatus = (TextView) findViewById(R.id.tvOrderStatus);
        ivStoreLogo = (ImageView) findViewById(R.id.ivStoreLogo);
        tvStoreName = (TextView) findViewById(R.id.tvStoreName);
        rbStoreStarGrade = (RatingBar) findViewById(R.id.rbStoreStarGrade);
        ivCallStore = (ImageView) findViewById(R.id.ivCallStore);
        ivCallStore.setOnClickListener(this);
        tvStoreAddress = (TextView) findViewById(R.id.tvStoreAddress);
        tvAssistanceProject = (TextView) findViewById(R.id.tvAssistanceProject);
        tvConnectPhone = (TextView) findViewById(R.id.tvConnectPhone);
        tvAssistanceRemark = (TextView) findViewById(R.id.tvAssistanceRemark);
        llAssistanceRemark = (LinearLayout) findViewById(R.id.llAssistanceRemark);
        tvAssistanceTimeValue = (TextView) findViewById(R.id.tvAssistanceTimeValue);
        arriveTimeLayout = (LinearLayout) findViewById(R.id.arriveTimeLayout);
        connectCompanyLayout = (LinearLayout) findViewById(R.id.connectCompanyLayout);
        tvDeleteOrder = (TextView) findViewById(R.id.tvDeleteOrder);
        tvDeleteOrder.setOnClickListener(this);
        tvConnectCompany = (TextView) findViewById(R.id.tvConnectCompany);
        tvConnectCompany.setOnClickListener(this);
        tvCancelOrder = (TextView) findViewById(R.id.tvCancelOrder);
        tvCancelOrder.setOnClickListener(this);

        mMapView.showScaleControl(true);
        // The location client starts before the detail request, so the first fix can arrive before
        // initData. The listener places markers only after the detail response has arrived.
        initLocation();
        prsenter.rescueOrderDetail(roadSideId);
    }

    @Override
    public void getRescueOrderDetail(CallHelpOrderInfo info) {
        // initData runs first so the coordinates are in place by the time the listener sees the
        // flag.
        initData(info);
        isDetailLoaded = true;
    }

    @Override
    public void getMemberRoadRescueListView(MyRescueInfo info) {

    }

    @Override
    public void cancelRoadsideOrderSuc() {
        // Marks that the order changed; setFinish hands this to the caller as the "isFresh" extra.
        isFresh = true;
        showToast("取消救援成功");
        // Reloading refreshes only the panel and buttons: isFirstLoc is already false, so the map
        // is not redrawn.
        prsenter.rescueOrderDetail(roadSideId);
    }

    @Override
    public void delRoadsideOrderHistorySuc() {
        // Same flow as a cancel: flag the change for the caller and reload the detail.
        isFresh = true;
        showToast("删除成功");
        prsenter.rescueOrderDetail(roadSideId);
    }

    @Override
    public void onDataEmpty() {
        // With no order to show, both the map and the info panel are hidden; nothing in this class
        // makes them visible again.
        mMapView.setVisibility(View.GONE);
        myAssistanceInfo.setVisibility(View.GONE);
    }

    /**
     * Order position from the detail; the listener uses it only when both values are above zero
     * and otherwise falls back to the device fix.
     */
    private double mLatitude;
    private double mLongitude;

    private void initData(CallHelpOrderInfo info) {
        // A null detail changes nothing on screen and leaves the stored coordinates as they were.
        if (info != null) {
            String statusTip = info.getStatus_tip();
            // Here and below a text is set only when the new value is non-empty, so after a reload
            // an empty field keeps the text of the previous response.
            if (!TextUtils.isEmpty(statusTip)) {
                tvOrderStatus.setText(statusTip);
            }

            StoreInfo storeInfo = info.getStore_info();
            if (storeInfo != null) {
                // Glide loads the store logo asynchronously and shows the refreshing drawable if
                // the load fails.
                Glide.with(this).load(storeInfo.getLogo_url()).error(R.drawable.ic_refreshing).into(ivStoreLogo);
                String storeName = storeInfo.getStore_name();
                if (!TextUtils.isEmpty(storeName)) {
                    tvStoreName.setText(storeName);
                }
                // The grade is halved before it reaches the rating bar, e.g. a grade of 8 gives a
                // rating of 4.
                float score = storeInfo.getGrade_score() / 2;
                rbStoreStarGrade.setRating(score);
                // These three values are overwritten only when store_info is present, so a
                // response without it keeps the previous store's phone and position.
                mStoreTel = storeInfo.getTel();
                storeLat = storeInfo.getLat();
                storeLng = storeInfo.getLng();
            }
            String addr = info.getRescuesites();
            if (!TextUtils.isEmpty(addr)) {
                tvStoreAddress.setText(addr);
            }

            String project = info.getRoadside_type_title();
            if (!TextUtils.isEmpty(project)) {
                tvAssistanceProject.setText(project);
            }

            String mobile = info.getMobile();
            if (!TextUtils.isEmpty(mobile)) {
                tvConnectPhone.setText(mobile);
            }

            String remark = info.getRemark();
            if (!TextUtils.isEmpty(remark)) {
                llAssistanceRemark.setVisibility(View.VISIBLE);
                tvAssistanceRemark.setText(remark);
            } else {
                llAssistanceRemark.setVisibility(View.GONE);
            }
            int status = info.getStatus();
            // Status 3 shows the receive time text and the arrive time row; every other status
            // hides both.
            tvAssistanceTimeValue.setVisibility(status == 3 ? View.VISIBLE : View.GONE);

            String receiveTime = info.getReceive_time_tip();
            if (!TextUtils.isEmpty(receiveTime)) {
                tvAssistanceTimeValue.setText(receiveTime);
            }

            arriveTimeLayout.setVisibility(status == 3 ? View.VISIBLE : View.GONE);
            // Only status 6 offers the link to the insurance report list.
            connectCompanyLayout.setVisibility(status == 6 ? View.VISIBLE : View.GONE);
            // This setting is overridden by the branch below, which also shows the button for
            // statuses 4 and 5.
            tvCancelOrder.setVisibility((status == 1 || status == 2) ? View.VISIBLE : View.GONE);

            if (status == 1 || status == 2) {
                tvCancelOrder.setText("取消救援");
                // The tag is set on every branch that shows the button, so onClick can read a
                // status from a visible button; it chooses cancel for 1 or 2 and delete for 4 or
                // 5.
                tvCancelOrder.setTag(status);
                tvCancelOrder.setVisibility(View.VISIBLE);
            } else if (status == 4 || status == 5) {
                tvCancelOrder.setText("删除订单");
                tvCancelOrder.setTag(status);
                tvCancelOrder.setVisibility(View.VISIBLE);
            } else {
                tvCancelOrder.setVisibility(View.GONE);
            }

            // Stored without a check; a zero or negative value makes the listener use the device
            // fix instead.
            mLatitude = info.getLat();
            mLongitude = info.getLng();

        }
    }


    @Override
    public void showLoading(boolean isloading) {

    }

    @Override
    public void showError(String msg) {
        // Marking the detail as loaded lets the listener still draw once, using the device fix
        // when no order position was stored.
        isDetailLoaded = true;
        showToast(msg);
    }

    @Override
    public void setPresenter(MyAssistanceContact.Presenter presenter) {

    }

    /**
     * Set in initData from the store info; an empty or null value makes the call button do
     * nothing.
     */
    private String mStoreTel;
    private double storeLat;
    private double storeLng;

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.ivCallStore:
                if (!TextUtils.isEmpty(mStoreTel)) {
                    final CenterTipsDialog tipsDialog = new CenterTipsDialog(this);
                    tipsDialog.show();
                    tipsDialog.setDialogTitle(getString(R.string.is_call_label));
                    tipsDialog.setDialogContent(mStoreTel);
                    tipsDialog.setOnRightBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // ACTION_DIAL opens the dialer with the number filled in; the user
                            // still has to place the call.
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + mStoreTel);
                            intent.setData(data);
                            startActivity(intent);
                            tipsDialog.dismiss();
                        }
                    });
                    tipsDialog.setOnLeftBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            tipsDialog.dismiss();
                        }
                    });
                }
                break;
            case R.id.tvDeleteOrder:
                // Unlike the cancel path this button deletes at once, with no confirmation dialog;
                // success reloads the detail.
                prsenter.delRoadsideOrderHistory(roadSideId);
                break;
            case R.id.tvConnectCompany:
                // The bundle is empty, so the report list opens with no arguments from this
                // screen.
                launchActivity(bundle, InsuranceReportListActivity.class);
                break;
            case R.id.tvCancelOrder:
                // Unboxes the status tagged in initData; any other status falls through both
                // branches and nothing happens.
                int status = (int) tvCancelOrder.getTag();
                if (status == 1 || status == 2) {
                    showCancelDialog(status);
                } else if (status == 4 || status == 5) {
                    prsenter.delRoadsideOrderHistory(roadSideId);
                }
                break;
        }
    }

    /**
     * Asks for confirmation with a text chosen by status: 1 means the rescue vehicle is about to
     * leave, 2 that it is on the way; other statuses leave the content unset.
     */
    private void showCancelDialog(final int status) {
        final TipsDialog dialog = new TipsDialog(this);
        dialog.show();
        if (status == 1) {
            dialog.setDialogContent("救援车即将发出，确定要取消吗？");
        } else if (status == 2) {
            dialog.setDialogContent("救援车已经在途中了，确定要取消吗？");
        }
        dialog.setLeftBtnTxtListener("我再想想", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightBtnTxtListener("确定取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog closes first, then the cancel request goes out;
                // cancelRoadsideOrderSuc reloads the detail on success.
                prsenter.cancelRoadsideOrder(roadSideId);
            }
        });
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListener implements BDLocationListener {

        /**
         * Runs for each fix of the 5000 ms cycle; after the one-time drawing it only records and
         * logs the location type.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                return;
            }

            locType = location.getLocType();

            Log.i("mybaidumap","当前定位的返回值是："+locType);
            double lat = 0;
            double lng = 0;
            // Order coordinates win when both are positive; e.g. with lat 0 because no order
            // position was stored, the device fix from this callback is used.
            if (mLatitude > 0 && mLongitude > 0) {
                lng = mLongitude;
                lat = mLatitude;
            } else {
                lng = location.getLongitude();
                lat = location.getLatitude();
            }

            // Draws once: on the first fix that arrives after the detail response or an error.
            if (isFirstLoc && isDetailLoaded) {
                // gcj02 -> bd09ll
                LatLng  mLatLng1 = new LatLng(lat, lng);
                CoordinateConverter converter  = new CoordinateConverter();
                converter.coord(mLatLng1);
                converter.from(CoordinateConverter.CoordType.COMMON);
                // The converted point serves only as the zoom target; the marker and the following
                // recentering use the unconverted point.
                LatLng convertLatLng = converter.convert();

                // 定义Maker坐标点
                LatLng point = new LatLng(lat, lng);
                //构建Marker图标
                BitmapDescriptor bitmap = BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_loc_blue_marka);
                //构建MarkerOption，用于在地图上添加Marker
                OverlayOptions option = new MarkerOptions()
                        .position(point)
                        .icon(bitmap);
                //在地图上添加Marker，并显示
                mCurrentMarker = (Marker) mBaiduMap.addOverlay(option);

                // 地图默认17缩放等级
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(convertLatLng, 17);
                // The zoom update is sent first and the recentering update right after it, both as
                // animations.
                mBaiduMap.animateMapStatus(mapStatusUpdate);

                // 将地图移动至某点为中心的地图
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point);
                mBaiduMap.animateMapStatus(u);

                // The store marker is drawn only when both store coordinates are positive;
                // otherwise only the blue marker appears.
                if (storeLat > 0 && storeLng > 0) {
                    // 定义Maker坐标点
                    LatLng point1 = new LatLng(storeLat, storeLng);
                    // 构造定位数据
                    MyLocationData locData = new MyLocationData.Builder().accuracy(0)
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                            .direction(100).latitude(storeLat)
                            .longitude(storeLng).build();
                    // 设置定位数据
                    mBaiduMap.setMyLocationData(locData);
                    // gcj02 -> bd09ll
                    CoordinateConverter converter1  = new CoordinateConverter();
                    // Converts the store point the same way; again only the zoom target uses the
                    // result.
                    converter1.coord(point1);
                    converter1.from(CoordinateConverter.CoordType.COMMON);
                    LatLng convertLatLng1 = converter1.convert();
                    //构建Marker图标
                    BitmapDescriptor bitmap1 = BitmapDescriptorFactory
                            .fromResource(R.drawable.icon_loc_red_marka);
                    //构建MarkerOption，用于在地图上添加Marker
                    OverlayOptions option1 = new MarkerOptions()
                            .position(point1)
                            .icon(bitmap1);
                    //在地图上添加Marker，并显示
                    mCurrentMarker = (Marker) mBaiduMap.addOverlay(option1);

                    // 地图默认17缩放等级
                    MapStatusUpdate mapStatusUpdate1 = MapStatusUpdateFactory.newLatLngZoom(convertLatLng1, 17);
                    // The map ends focused on the store, since these updates are sent after the
                    // ones for the order point.
                    mBaiduMap.animateMapStatus(mapStatusUpdate1);

                    // 将地图移动至某点为中心的地图
                    MapStatusUpdate u1 = MapStatusUpdateFactory.newLatLng(point1);
                    mBaiduMap.animateMapStatus(u1);

                    // 开启定位图层
                    mBaiduMap.setMyLocationEnabled(true);
                }
                // Set even when the store marker is skipped, so a later fix never retries it.
                isFirstLoc = false;
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    private void initLocation() {
        // mMapView must already be bound, so initView calls this only after its findViewById
        // calls.
        mBaiduMap = mMapView.getMap();
        // Clears any overlays and turns the location layer off; the listener turns it on again
        // only after it sets the store as location data.
        mBaiduMap.clear();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        /**
         * 定位SDK初始化
         */
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(myListener);// 注册事件监听
        mMapView.showZoomControls(false);

        // 配置定位SDK参数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        // Fixes repeat every 5000 ms while the client runs, which is why the listener needs
        // isFirstLoc.
        option.setScanSpan(5000);// 设置发起定位请求的间隔
        option.setNeedDeviceDirect(true);// 返回设备朝向角度
        option.setOpenGps(true);
        option.setAddrType("all"); // 返回全部地址信息
        // Asks the SDK to report device fixes as bd09ll coordinates.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);

        mLocationClient.setLocOption(option);
        // Started after the listener is registered, so the first fix already reaches it.
        mLocationClient.start();
    }

    private void setFinish(){
        Intent intent = new Intent();
        // The caller reads "isFresh" to learn whether a cancel or delete succeeded here; the
        // result code is RESULT_OK either way.
        intent.putExtra("isFresh", isFresh);
        setResult(RESULT_OK, intent);
        finish();
    }

    private boolean isFresh;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key and the title bar's left button both end in setFinish, so the result is set
        // on either exit; any other key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setFinish();
            return true;
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e("handler test ....", "handler.onDestroy ... ");
        // Stops the client only if it is running, then unregisters the listener so no more fixes
        // reach it.
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(myListener);
        }
        if (mMapView != null) {
            mMapView.onDestroy();
            // Nulling the map view makes the listener ignore any fix delivered after destruction.
            mMapView = null;
        }
    }
}
