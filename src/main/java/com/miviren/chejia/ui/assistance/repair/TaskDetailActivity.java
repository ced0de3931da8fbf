package com.miviren.chejia.ui.assistance.repair;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.bean.MessageInfo;
import com.miviren.chejia.dialog.CenterTipsDialog;
import com.miviren.chejia.ui.assistance.bean.RepairRoadOrderInfo;
import com.miviren.chejia.utils.LogUtil;

/**
 * 任务订单详情
 */
public class TaskDetailActivity extends BaseActivity implements View.OnClickListener, TaskDetailContact.View {
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private ImageView ivToTaskList, ivOrderInfoBack;
    private LinearLayout orderInfoLayout, llOptView;
    private TextView tvDistanceMine, tvCloseOrderInfo, tvCarOwnerAddress,
            tvCarOwnerPhone, tvCountDownTime, tvRecueTime,
            tvRemark, tvOrderLessTime, tvOrderType,
            tvRefuseOrder, tvAcceptOrder, tvAssistanceStatus,
            tvDelete;
    private CountTimer mCountTimer;
    private boolean isFirstLoc = true; // 是否首次定位
    private LocationClient mLocationClient;
    public BDLocationListener myListener = new MyLocationListener();
    private Marker mCurrentMarker;

    /**
     * 救援订单id
     */
    private int roadside_id;

    private double mRescueLatitude;
    private double mRescueLongitude;

    private String mobile;

    private RepairRoadOrderInfo mRepairRoadOrderInfo;

    private double storeLat;
    private double storeLng;

    private TaskDetailPresenter presenter;
    private boolean isFresh;

    @Override
    protected boolean isHideTitleView() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_assistance_task_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mMapView = (MapView) findViewById(R.id.taskDetailMapView);

        ivToTaskList = (ImageView) findViewById(R.id.ivToTaskList);
        ivToTaskList.setOnClickListener(this);
        ivOrderInfoBack = (ImageView) findViewById(R.id.ivOrderInfoBack);
        ivOrderInfoBack.setOnClickListener(this);

        orderInfoLayout = (LinearLayout) findViewById(R.id.orderInfoLayout);
        tvDistanceMine = (TextView) findViewById(R.id.tvDistanceMine);
        tvCloseOrderInfo = (TextView) findViewById(R.id.tvCloseOrderInfo);
        tvCloseOrderInfo.setOnClickListener(this);
        tvCarOwnerAddress = (TextView) findViewById(R.id.tvCarOwnerAddress);
        tvCarOwnerPhone = (TextView) findViewById(R.id.tvCarOwnerPhone);
        tvCarOwnerPhone.setOnClickListener(this);
        tvCountDownTime = (TextView) findViewById(R.id.tvCountDownTime);
        tvRecueTime = (TextView) findViewById(R.id.tvRecueTime);
        tvRemark = (TextView) findViewById(R.id.tvRemark);
        tvOrderLessTime = (TextView) findViewById(R.id.tvOrderLessTime);
        tvOrderType = (TextView) findViewById(R.id.tvOrderType);
        tvRefuseOrder = (TextView) findViewById(R.id.tvRefuseOrder);
        tvRefuseOrder.setOnClickListener(this);
        tvAcceptOrder = (TextView) findViewById(R.id.tvAcceptOrder);
        tvAcceptOrder.setOnClickListener(this);
        tvAssistanceStatus = (TextView) findViewById(R.id.tvAssistanceStatus);
        tvDelete = (TextView) findViewById(R.id.tvDelete);
        tvDelete.setOnClickListener(this);

        llOptView = (LinearLayout) findViewById(R.id.llOptView);

        mRepairRoadOrderInfo = new RepairRoadOrderInfo();

        mMapView.showScaleControl(true); //显示比例尺

        //初始化定位
        initLocation();
        //初始化presenter
        presenter = new TaskDetailPresenter(this,this);

        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null){
            roadside_id = mBundle.getInt("intent_key_id",0);
            presenter.roadsideOrderInfo(roadside_id);
        }
    }

    private void initData() {
        mRescueLatitude = mRepairRoadOrderInfo.getLat();
        mRescueLongitude = mRepairRoadOrderInfo.getLng();

        RepairRoadOrderInfo.StoreInfo mStoreInfo = mRepairRoadOrderInfo.getStore_info();
        if (mStoreInfo != null){
            storeLat = mStoreInfo.getLat();
            storeLng = mStoreInfo.getLng();
        }
        // 订单位置更新后重新绘制地图标记
        isFirstLoc = true;
        mBaiduMap.clear();
        mLocationClient.requestLocation();

        String geo = mRepairRoadOrderInfo.getGeo();
        if (!TextUtils.isEmpty(geo)){
            tvDistanceMine.setText(getString(R.string.distance_you_label) + geo +  getString(R.string.kilometre_label));
        }

        String addr = mRepairRoadOrderInfo.getRescuesites();
        if (!TextUtils.isEmpty(addr)){
            tvCarOwnerAddress.setText(addr);
        }

        long downTime = mRepairRoadOrderInfo.getCountdown() * 1000;
        if(mCountTimer != null){
            mCountTimer.cancel();
            mCountTimer.onFinish();
        }
        mCountTimer = new CountTimer(downTime,1000);
        mCountTimer.start();

        mobile = mRepairRoadOrderInfo.getMobile();
        if (!TextUtils.isEmpty(mobile)){
            tvCarOwnerPhone.setText("联系电话：" + mobile);
            Drawable phoneDrawable = getResources().getDrawable(R.drawable.icon_store_detail_phone);
            phoneDrawable.setBounds(0,0,phoneDrawable.getMinimumWidth(),phoneDrawable.getMinimumHeight());
            tvCarOwnerPhone.setCompoundDrawables(null,null,phoneDrawable,null);
        }

        String orderType = mRepairRoadOrderInfo.getRoadside_type_title();
        if (!TextUtils.isEmpty(orderType)){
            String content = "救援项目：" + orderType;

            SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(content);
            ForegroundColorSpan redColorSpan = new ForegroundColorSpan(Color.RED);
            int endIndex = content.length();
            int startIndex = endIndex - orderType.length();
            mSpannableStringBuilder.setSpan(redColorSpan,startIndex,endIndex,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvOrderType.setText(mSpannableStringBuilder);
        }

        String createTip = mRepairRoadOrderInfo.getCreated_tip();
        if (!TextUtils.isEmpty(createTip)){
            tvOrderLessTime.setText("发起时间：" + createTip);
        }

        int status = mRepairRoadOrderInfo.getStatus();
        tvOrderLessTime.setVisibility(status == RepairRoadOrderInfo.TASK_DETAIL_STATUS_WAIT_HANDLE ? View.GONE : View.VISIBLE);
        if (status == RepairRoadOrderInfo.TASK_DETAIL_STATUS_WAIT_HANDLE){
            tvRefuseOrder.setTag(1);
            tvAcceptOrder.setTag(3);
            tvDelete.setVisibility(View.GONE);
            tvCountDownTime.setVisibility(View.VISIBLE);
            llOptView.setVisibility(View.VISIBLE);
        }else if (status == RepairRoadOrderInfo.TASK_DETAIL_STATUS_IN_HANDLE){
            llOptView.setVisibility(View.GONE);
            if(status == RepairRoadOrderInfo.TASK_DETAIL_STATUS_IN_HANDLE){
                tvRefuseOrder.setTag(2);
                tvAcceptOrder.setTag(4);
            }
            tvCountDownTime.setVisibility(View.GONE);
            tvRecueTime.setVisibility(View.GONE);
        }else if (status == RepairRoadOrderInfo.TASK_DETAIL_STATUS_FINISH){
            tvDelete.setVisibility(View.GONE);
            llOptView.setVisibility(View.GONE);
            tvRecueTime.setVisibility(View.VISIBLE);
            String receive_time_tip = mRepairRoadOrderInfo.getReceive_time_tip();
            if (!TextUtils.isEmpty(receive_time_tip)) {
                tvRecueTime.setText("救援时间：" + receive_time_tip);
            }
        } else if (status == RepairRoadOrderInfo.TASK_DETAIL_STATUS_REFUSE || status == RepairRoadOrderInfo.TASK_DETAIL_STATUS_OUT_TIME
                || status == RepairRoadOrderInfo.TASK_DETAIL_STATUS_CANCEL || status == 7) {
            tvDelete.setVisibility(View.VISIBLE);
            llOptView.setVisibility(View.GONE);
            String close_tip = mRepairRoadOrderInfo.getClose_tip();
            tvRecueTime.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(close_tip)) {
                tvRecueTime.setText("取消时间：" + close_tip);
            }
        }else {
            tvDelete.setVisibility(View.GONE);
            llOptView.setVisibility(View.GONE);
        }

        String remark = mRepairRoadOrderInfo.getRemark();
        if (!TextUtils.isEmpty(remark)){
            tvRemark.setVisibility(View.VISIBLE);
            tvRemark.setText("备注信息：" + remark);
        }else {
            tvRemark.setVisibility(View.GONE);
        }

        String statusTip = mRepairRoadOrderInfo.getStatus_tip();
        if (!TextUtils.isEmpty(statusTip)){
            tvAssistanceStatus.setText(statusTip);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ivToTaskList:
                ivToTaskList.setVisibility(View.GONE);
                orderInfoLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.ivOrderInfoBack://返回
                setFinish();
                break;
            case R.id.tvCloseOrderInfo://关闭
                ivToTaskList.setVisibility(View.VISIBLE);
                orderInfoLayout.setVisibility(View.GONE);
                break;
            case R.id.tvCarOwnerPhone://拨打车主电话
                if (!TextUtils.isEmpty(mobile)) {
                    final CenterTipsDialog tipsDialog = new CenterTipsDialog(this);
                    tipsDialog.show();
                    tipsDialog.setDialogTitle(getString(R.string.is_call_label));
                    tipsDialog.setDialogContent(mobile);
                    tipsDialog.setOnRightBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + mobile);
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
                } else {
                    showToast("暂无联系手机号码");
                }
                break;
            case R.id.tvDelete://删除订单
                presenter.delStoreRescueOrder(roadside_id);
                break;
            case R.id.tvRefuseOrder://拒绝/取消
                int refuseTag = (int) tvRefuseOrder.getTag();
                LogUtil.e("test","refuseTag : " + refuseTag);
                if (refuseTag == 1){//拒绝
                    presenter.getTheRoadsideOrder(roadside_id,2);
                }else if (refuseTag == 2){//取消
                    presenter.cancelStoreRescueOrder(roadside_id);
                }
                break;
            case R.id.tvAcceptOrder://接单/救援完成
                int acceptTag = (int) tvAcceptOrder.getTag();
                LogUtil.e("test","acceptTag : " + acceptTag);
                if (acceptTag == 3){//接单
                    presenter.getTheRoadsideOrder(roadside_id,1);
                }else if (acceptTag == 4){//救援完成
                    presenter.roadsideConfirmOver(roadside_id);
                }
                break;
        }
    }

    @Override
    public void returnTaskDetail(RepairRoadOrderInfo repairRoadOrderInfo) {
        if(repairRoadOrderInfo != null){
            mRepairRoadOrderInfo = repairRoadOrderInfo;
            //初始化数据
            initData();
        }
    }

    @Override
    public void handleOrder(MessageInfo messageInfo) {
        isFresh = true;
        if (messageInfo != null && !TextUtils.isEmpty(messageInfo.getMessage())){
            showToast(messageInfo.getMessage());
        }

        presenter.roadsideOrderInfo(roadside_id);
    }

    @Override
    public void delStoreRescueOrderSuc() {
        isFresh = true;
        showToast("删除成功");

        presenter.roadsideOrderInfo(roadside_id);
    }

    @Override
    public void cancelStoreRescueOrderSuc() {
        isFresh = true;
        showToast("取消救援成功");
        presenter.roadsideOrderInfo(roadside_id);
    }

    @Override
    public void showLoading(boolean isloading) {

    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void setPresenter(TaskDetailContact.Presenter presenter) {

    }

    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null || mMapView == null) {
                return;
            }
            // 构造定位数据，有救援位置时优先使用救援位置
            double latitude = 0;
            double longitude = 0;

            if (mRescueLongitude > 0 && mRescueLatitude > 0){
                longitude = mRescueLongitude;
                latitude = mRescueLatitude;
            }else {
                longitude = location.getLongitude();
                latitude = location.getLatitude();
            }

            // 第一次定位时，将地图位置移动到该位置
            if (isFirstLoc) {
                isFirstLoc = false;
                MyLocationData locData = new MyLocationData.Builder().accuracy(0).direction(100).latitude(latitude).longitude(longitude).build();
                mBaiduMap.setMyLocationData(locData);
                LatLng p1 = new LatLng(latitude, longitude);

                CoordinateConverter converter  = new CoordinateConverter();
                converter.coord(p1);
                converter.from(CoordinateConverter.CoordType.COMMON);
                LatLng desLatLng = converter.convert();

                OverlayOptions ooA = new MarkerOptions().position(p1).icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_loc_blue_marka));
                mCurrentMarker = (Marker) (mBaiduMap.addOverlay(ooA));
                MapStatusUpdate zoomUpdate = MapStatusUpdateFactory.newLatLngZoom(desLatLng,17);
                mBaiduMap.animateMapStatus(zoomUpdate);
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(p1);
                mBaiduMap.animateMapStatus(u);

                if (storeLat > 0 && storeLng > 0){
                    LatLng p2 = new LatLng(storeLat, storeLng);

                    MyLocationData locData1 = new MyLocationData.Builder().accuracy(0).direction(100).latitude(storeLat).longitude(storeLng).build();
                    mBaiduMap.setMyLocationData(locData1);

                    CoordinateConverter converter1  = new CoordinateConverter();
                    converter1.coord(p2);
                    converter1.from(CoordinateConverter.CoordType.COMMON);
                    LatLng desLatLng1 = converter1.convert();

                    OverlayOptions ooA1 = new MarkerOptions().position(p2).icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.icon_loc_red_marka));
                    mCurrentMarker = (Marker) (mBaiduMap.addOverlay(ooA1));
                    MapStatusUpdate zoomUpdate1 = MapStatusUpdateFactory.newLatLngZoom(desLatLng1,17);
                    mBaiduMap.animateMapStatus(zoomUpdate1);

                    MapStatusUpdate u1 = MapStatusUpdateFactory.newLatLng(p2);
                    mBaiduMap.animateMapStatus(u1);

                    // 开启定位图层
                    mBaiduMap.setMyLocationEnabled(true);
                }

                mMapView.showZoomControls(false);
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {

        }

    }

    private void initLocation() {
        // 地图初始化
        mBaiduMap = mMapView.getMap();
        mBaiduMap.clear();
        mBaiduMap.setMyLocationEnabled(false);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .zoom(17.0F)
                .build()));
        // 定位初始化
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(myListener); // 注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度
        option.setNeedDeviceDirect(true); // 方向
        option.setOpenGps(true); // 打开gps

        option.setAddrType("all");// 返回的定位结果包含地址信息
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        mLocationClient.setLocOption(option);
        // 启动位置服务
        mLocationClient.start();
    }

    private void setFinish() {
        Intent mIntent = new Intent();
        mIntent.putExtra("isFresh", isFresh);
        setResult(RESULT_OK,mIntent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean state = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setFinish();
            state = true;
        }
        return state;
    }

    class CountTimer extends CountDownTimer {

        public CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            initCountDownTime(l);
        }

        @Override
        public void onFinish() {
            LogUtil.e("test", "倒计时结束 onFinish 。。。");
        }
    }

    /**
     * 初始化倒计时
     *
     * @param millisLeft 剩余毫秒数
     */
    private void initCountDownTime(long millisLeft) {
        //计算天
        long day = millisLeft / (24 * 60 * 60 * 1000);
        //计算小时
        long hour = (millisLeft - (day * 24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
        //计算分钟
        long min = ((millisLeft - (day * 24 * 60 * 60 * 1000)) - (hour * 60 * 60 * 1000)) / (60 * 1000);
        //计算秒
        long second = (((millisLeft - (day * 24 * 60 * 60 * 1000)) - (hour * 60 * 60 * 1000)) - (min * 60 * 1000)) / 1000;
        Log.e("test", "day : " + day + " hour : " + hour + " min : " + min + " second : " + second);

        String overTime = "倒  计  时：";
        String day_str = "";
        if (day >= 10) {
            day_str = day + "天";
        } else if (day > 0) {
            day_str = "0" + day + "天";
        }
        String hour_str = "";
        if (hour >= 10) {
            hour_str = hour + "时";
        } else if (hour > 0) {
            hour_str = "0" + hour + "时";
        }
        String min_str = "";
        if (min >= 10) {
            min_str = min + "分";
        } else if (min > 0) {
            min_str = "0" + min + "分";
        }

        final String time = overTime + day_str + hour_str + min_str + second + "秒";
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvCountDownTime.setText(time);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCountTimer != null) {
            mCountTimer.cancel();
            mCountTimer.onFinish();
        }
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
        mMapView.onDestroy();
    }
}
