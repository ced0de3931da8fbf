/*
 * Runs the road-assistance screen. On start it asks the presenter for the roadside record, which
 * supplies the ad image, the service types and a phone number, and it starts location tracking
 * that fills the shared mCallHelpInfo and the locationInfo address text. Tapping call-help dials
 * the phone number if one is known. Otherwise a logged-in user gets a bottom order dialog, and a
 * user who is not logged in is sent to login. The dialog closes and reopens around the
 * service-type popup (via selectStore) and the location picker (via onActivityResult). It submits
 * through presenter.roadsideCallHelp, and sendHelp closes it once an order comes back.
 */
package com.miviren.chejia.ui.assistance;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.db.UserInfoDb;
import com.miviren.chejia.dialog.CenterTipsDialog;
import com.miviren.chejia.map.LocationAddressClient;
import com.miviren.chejia.ui.assistance.bean.AdvertisementInfo;
import com.miviren.chejia.ui.assistance.bean.CallHelpInfo;
import com.miviren.chejia.ui.assistance.bean.CallHelpOrderInfo;
import com.miviren.chejia.ui.assistance.bean.RoadAssistanceRecord;
import com.miviren.chejia.ui.assistance.insurance.InsuranceReportListActivity;
import com.miviren.chejia.ui.assistance.my.MyAssistanceActivity;
import com.miviren.chejia.ui.assistance.repair.MyLocationActivity;
import com.miviren.chejia.ui.login.LoginActivity;
import com.miviren.chejia.utils.LogUtil;
import com.miviren.chejia.view.TopView;

public class RoadAssistanceActivity extends BaseActivity  implements RoadAssistanceContract.View,View.OnClickListener,AssistanceProjectPopWindow.OnSelectedStoreListener{

    private static final String TAG = RoadAssistanceActivity.class.getSimpleName();

    private Button btnInsuranceReport,btnMyAssistance,btnRoadAssistanceCallHelp;

    private ImageView ivRoadAssistanceAd;

    /**
     * Set only from a non-empty tel in the loaded record; while it is non-empty the call-help
     * button dials this number instead of opening the order dialog.
     */
    private String tellNumber;

    private RoadAssistancePresenter presenter;

    private AssistanceProjectPopWindow popWindow;

    private RoadAssistanceRecord record;

    /**
     * 呼叫救援
     */
    private CallHelpInfo mCallHelpInfo;

    /**
     * Chosen service type id; 0 means none yet, in which case showOrderDialog falls back to the
     * first type and submission is blocked.
     */
    private int projectId = 0;

    /**
     * Title of the type picked in the popup; once set it takes precedence over the default first
     * type in the order dialog.
     */
    private String projectName;

    /**
     * Address shown and submitted with the order, either joined from reverse-geocoded parts or as
     * returned by MyLocationActivity.
     */
    private String locationInfo;

    /**
     * Replaced by a new Dialog on every showOrderDialog call, so dismiss calls reach only the most
     * recent one.
     */
    private Dialog myDialog;

    private LocationAddressClient locationClient;

    /**
     * Request code that ties the MyLocationActivity result to onActivityResult.
     */
    private static final int RETURN_LOC_INFO = 100;

    private int roadSideId;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_road_assistance;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TopView mTopView = getTopView(true);
        if(mTopView != null){
            mTopView.setTitle(R.string.road_assistance_tittle);
            mTopView.setTapViewBgRes(R.color.white);
        }

        btnInsuranceReport = (Button)findViewById(R.id.btnInsuranceReport);
        btnInsuranceReport.setOnClickListener(this);

        btnMyAssistance = (Button) findViewById(R.id.btnMyAssistance);
        btnMyAssistance.setOnClickListener(this);

        ivRoadAssistanceAd = (ImageView)findViewById(R.id.ivRoadAssistanceAd);

        btnRoadAssistanceCallHelp = (Button)findViewById(R.id.btnRoadAssistanceCallHelp);
        btnRoadAssistanceCallHelp.setOnClickListener(this);

        // Requesting the record here fills the phone number and service types before the first
        // tap; mCallHelpInfo must exist before laodData or a location callback writes into it.
        presenter = new RoadAssistancePresenter(this,this);
        presenter.showRoadside();

        locationClient = new LocationAddressClient(this);
        locationClient.registerLocationListener(addressLocationListener);
        locationClient.start();

        mCallHelpInfo = new CallHelpInfo();
    }

    @Override
    public void showLoading(boolean isloading) {

    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void setPresenter(RoadAssistanceContract.Presenter presenter) {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.btnInsuranceReport:
                launchActivity(null, InsuranceReportListActivity.class);
                break;
            case R.id.btnMyAssistance:
                Bundle bundle = new Bundle();
                if(roadSideId > 0){
                    bundle.putInt("intent_key_id", roadSideId);
                }
                launchActivity(bundle, MyAssistanceActivity.class);
                break;
            case R.id.btnRoadAssistanceCallHelp:
                // A known phone number takes precedence: the user confirms in a tips dialog, and
                // ACTION_DIAL only opens the dialer with the number filled in.
                if(!TextUtils.isEmpty(tellNumber)){
                    final CenterTipsDialog tipsDialog = new CenterTipsDialog(this);
                    tipsDialog.show();
                    tipsDialog.setDialogTitle(getString(R.string.is_call_label));
                    tipsDialog.setDialogContent(tellNumber);
                    tipsDialog.setOnRightBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + tellNumber);
                            intent.setData(data);
                            startActivity(intent);
                            tipsDialog.dismiss();

                        }
                    });
                    tipsDialog.setOnLeftBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tipsDialog.dismiss();
                        }
                    });
                }else{
                    if(UserInfoDb.isLogin(this.getApplicationContext())){
                        //开始下单
                        if(!TextUtils.isEmpty(locationInfo) && mCallHelpInfo.getRoadside_type() != null && mCallHelpInfo.getRoadside_type().size() > 0){
                            showOrderDialog();
                        }else{
                            presenter.showRoadside();
                            locationClient.start();
                        }
                    }else{
                        Intent intent = new Intent(this, LoginActivity.class);
                        startActivity(intent);
                    }

                }
                break;
        }
    }

    /**
     * 加载数据
     * @param record
     */
    @Override
    public void laodData(RoadAssistanceRecord record) {
        // Each field is overwritten only with a non-empty value, so a later sparse response keeps
        // earlier data; only the first ad is displayed.
        if(record != null){
            if(record.getAd() != null && record.getAd().size() > 0){
                AdvertisementInfo mAdvertisementInfo = record.getAd().get(0);
                if(!TextUtils.isEmpty(mAdvertisementInfo.getImges_url())){
                    Glide.with(this).load(mAdvertisementInfo.getImges_url()).centerCrop().error(R.drawable.ic_refreshing).into(ivRoadAssistanceAd);
                }
            }
            if(record.getRoadside_type() != null && record.getRoadside_type().size() > 0){
                mCallHelpInfo.setRoadside_type(record.getRoadside_type());
            }
            if(!TextUtils.isEmpty(record.getTel())){
                tellNumber = record.getTel();
            }
        }
    }

    /**
     * 救援请求成功后关闭下单对话框
     * @param helpOrderInfo
     */
    @Override
    public void sendHelp(CallHelpOrderInfo helpOrderInfo) {
        // The order dialog is closed only when the server returned an order object; failures
        // arrive through showError and leave it open.
        if(helpOrderInfo != null){
            myDialog.dismiss();
        }
    }


    private void showOrderDialog(){

        myDialog = new Dialog(this,R.style.my_dialog);
        RelativeLayout root  = (RelativeLayout)(LayoutInflater.from(this).inflate(R.layout.pop_window_road_confirm_order, null));
        Window dialogWindow = myDialog.getWindow();
        dialogWindow.setContentView(root);
        // Bottom-anchored, full screen width, and raised by 20 pixels; measure(0,0) uses
        // unspecified specs, so the height is the layout's natural content height.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        lp.x = 0;
        lp.y = -20;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        root.measure(0,0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 9.0f;
        dialogWindow.setAttributes(lp);

        myDialog.show();
        myDialog.setCanceledOnTouchOutside(true);

        TextView tvRoadServiceType = (TextView)myDialog.findViewById(R.id.tvRoadServiceType);
        // Example: with no popup choice yet and types [Tow, Tyre], the label shows Tow and
        // projectId becomes Tow's type id.
        if(!TextUtils.isEmpty(projectName)){
            tvRoadServiceType.setText(projectName);
        }else{
            if(mCallHelpInfo.getRoadside_type() != null && mCallHelpInfo.getRoadside_type().size() > 0){
                tvRoadServiceType.setText(mCallHelpInfo.getRoadside_type().get(0).getTitle());
                projectId = mCallHelpInfo.getRoadside_type().get(0).getType_id();
            }
        }
        tvRoadServiceType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the popup opens; the choice returns through
                // selectStore, which builds a fresh dialog.
                if(mCallHelpInfo.getRoadside_type().size() > 0){
                    myDialog.dismiss();
                    popWindow = new AssistanceProjectPopWindow(RoadAssistanceActivity.this,mCallHelpInfo.getRoadside_type(),projectId);
                    LogUtil.e(TAG,"send projectId ..." + projectId);
                    popWindow.setOnSelectedStoreListener(RoadAssistanceActivity.this);
                    popWindow.showAtLocation((View) findViewById(R.id.bottom_view), Gravity.BOTTOM, 0, 0);
                }
            }
        });



        TextView tvRoadServiceLocation = (TextView)myDialog.findViewById(R.id.tvRoadServiceLocation);
        if(!TextUtils.isEmpty(locationInfo)){
            tvRoadServiceLocation.setText(locationInfo);
        }
        tvRoadServiceLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only after positive coordinates have arrived; it receives the
                // current address under intent_key_id, and the edited text comes back through
                // onActivityResult.
                if(mCallHelpInfo.getLat() > 0 && mCallHelpInfo.getLng() > 0){
                    Intent intent = new Intent(RoadAssistanceActivity.this, MyLocationActivity.class);
                    intent.putExtra("intent_key_id",locationInfo);
                    intent.putExtra("latitude",mCallHelpInfo.getLat());
                    intent.putExtra("longitude",mCallHelpInfo.getLng());
                    startActivityForResult(intent,RETURN_LOC_INFO);
                    myDialog.dismiss();
                }
            }
        });

        Button btnSendHelp = (Button) myDialog.findViewById(R.id.btnSendHelp);
        btnSendHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提交救援的申请信息
                if(mCallHelpInfo != null){
                    // Submission needs a positive projectId and a non-empty address; with
                    // projectId 0 the tap does nothing, and a missing address only shows a toast.
                    if(projectId > 0){
                        mCallHelpInfo.setRoadside_type_id(projectId);
                        if(!TextUtils.isEmpty(locationInfo)){
                            mCallHelpInfo.setRoadside_address(locationInfo);
                            presenter.roadsideCallHelp(mCallHelpInfo);
                        }else{
                            showToast("请先确定我的位置");
                        }
                    }
                }

            }
        });



    }

    @Override
    public void selectStore(String name, int projectCode) {
        // Empty names or non-positive codes are ignored; otherwise the choice is stored and the
        // order dialog reopened so it shows the new type.
        if(!TextUtils.isEmpty(name) && projectCode > 0){
            projectName = name;
            LogUtil.e(TAG,"return projectId..." + projectCode);
            projectId = projectCode;
            mCallHelpInfo.setRoadside_type_id(projectId);
            showOrderDialog();
        }
    }

    LocationAddressClient.LocationListener addressLocationListener = new LocationAddressClient.LocationListener() {
        @Override
        public void onLocation(double lat, double lng) {
            // Coordinates are stored only when both are positive; otherwise the previous values
            // stay in mCallHelpInfo.
            if(lat > 0 && lng > 0) {
                mCallHelpInfo.setLat(lat);
                mCallHelpInfo.setLng(lng);
            }
        }

        @Override
        public void onReceiveLocation(String province, String city, String district, String street, String sNumber) {
                // The address is accepted only when province, city and district are all present.
                // Parts are joined without separators, and the number is appended only after a
                // street, e.g. A, B, C, street D and no number give ABCD.
                if(TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(district)){
                }else{
                    mCallHelpInfo.setRoadside_province(province);
                    mCallHelpInfo.setRoadside_city(city);
                    mCallHelpInfo.setRoadside_area(district);
                    if(!TextUtils.isEmpty(street)){
                        if(!TextUtils.isEmpty(sNumber)){
                            locationInfo = province+city+district+street+sNumber;
                        }else{
                            locationInfo = province+city+district+street;
                        }
                    }else{
                        locationInfo = province+city+district;
                    }
                }
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onFail() {

        }

        @Override
        public void onStop() {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result with data counts; the returned address replaces locationInfo and
        // the order dialog is rebuilt to show it.
        if(resultCode == RESULT_OK && data != null){
            if(requestCode == RETURN_LOC_INFO){
                locationInfo = data.getStringExtra("intent_key_id");
                showOrderDialog();
            }
        }
    }
}
