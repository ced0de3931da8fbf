/*
 * Screen for posting a roadside rescue request. On start it wires the views, starts location
 * updates, and asks the presenter for the rescue types and a default phone number for the given
 * store; getCallRoadInfo then builds the type picker and fills the phone. The first positive
 * location fix fills the address and the coordinates to send, and the map screen reached through
 * onActivityResult can replace both. The help button checks that location, rescue type and phone
 * are filled, then submits them through callRoadRescue.
 */
package com.miviren.chejia.ui.assistance;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.map.LocationAgentClient;
import com.miviren.chejia.ui.assistance.bean.RescueInfo;
import com.miviren.chejia.ui.assistance.bean.RoadAssistAllProject;
import com.miviren.chejia.ui.assistance.insurance.InsuranceReportListActivity;
import com.miviren.chejia.utils.LogUtil;
import com.miviren.chejia.view.TopView;

import java.util.ArrayList;
import java.util.List;

/**
* @description 发布救援
*/
public class ReleaseRescueActivity extends BaseActivity implements View.OnClickListener,LocationAgentClient.LocationListener,TextWatcher,RescueProjectPopup.ISelectedListener,ReleaseRescueConstact.View{
	private EditText etCurLocation;
	private TextView tvRescueProject;
	private EditText etPhone;
	private EditText etRemarksInfo;
	private TextView tvCount;
	
	private LocationAgentClient mLocationAgentClient;
	private RescueProjectPopup mRescueProjectPopup;
	private List<RoadAssistAllProject> mRescueTypeList;
	private ReleaseRescuePrestener mReleaseRescuePrestener;
	/**
	 * Request code for the map screen; onActivityResult only reads a result carrying this code.
	 */
	private final int LOCATION_CODE = 1000;
	/**
	 * Used only as the limit shown in the counter, e.g. 12 characters typed shows "12/50".
	 */
	private final int MAX_REMARK_WORD = 50;
	
	//定位的经纬度
	private double mCurLat;
	private double mCurLng;
	/**
	 * Coordinates actually submitted: first taken from the intent extras, then replaced by the
	 * first location fix or by the map screen's result, whereas mCurLat and mCurLng follow every
	 * fix and seed the map screen.
	 */
	private double mLat;
	private double mLng;
	
	/**
	 * Address parts sent with the request and passed to the map screen; they stay null until a fix
	 * or a map result sets them.
	 */
	private String mProvince;
	private String mCity;
	private String mArea;
	private String mStrees;
	
	/**
	 * Id of the chosen rescue type; it stays 0 until onSelected runs, but aKeyCallHelp checks the
	 * visible title rather than this value.
	 */
	private int mRoadsideTypeId;
	
	/**
	 * Lets only the first accepted fix overwrite the address, so later fixes don't replace what
	 * the user typed or picked.
	 */
	private boolean isFirstLoc = true;
	
	private int mStoreId = 0;

	@Override
	protected boolean isHideTitleView() {
		return false;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_release_rescue;
	}
	
	@Override
	public void initView(Bundle savedInstanceState) {
		TopView mTopView = getTopView(true);
		if(mTopView!=null){
			mTopView.setTapViewBgRes(R.color.white);
			mTopView.setTitle(R.string.title_release_rescue);
			// The title bar's right button opens the insurance report list.
			mTopView.setOnRightListener(getResources().getString(R.string.txt_insurance_report), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					launchActivity(null, InsuranceReportListActivity.class);
				}
			});
		}
		etCurLocation = (EditText) findViewById(R.id.etCurLocation);
		ImageView ivCurLocation = (ImageView) findViewById(R.id.ivCurLocation);
		tvRescueProject = (TextView) findViewById(R.id.tvRescueProject);
		etPhone = (EditText) findViewById(R.id.etPhone);
		etRemarksInfo = (EditText) findViewById(R.id.etRemarksInfo);
		tvCount = (TextView) findViewById(R.id.tvCount);
		final Button btnCallHelp = (Button) findViewById(R.id.btnCallHelp);
		
		ivCurLocation.setOnClickListener(this);
		tvRescueProject.setOnClickListener(this);
		btnCallHelp.setOnClickListener(this);
		etRemarksInfo.addTextChangedListener(this);
		
		initLocation();
		
		mReleaseRescuePrestener = new ReleaseRescuePrestener(this, this);
		
		// Extras are optional; missing keys leave store id and coordinates at 0.
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			mStoreId = bundle.getInt("storeId", 0);
			mLat = bundle.getDouble("lat", 0);
			mLng = bundle.getDouble("lng", 0);
		}
		// The reply arrives later in getCallRoadInfo; until then the rescue-type popup does not
		// exist.
		mReleaseRescuePrestener.callRoadIndex(mStoreId);
	}
	
	
	private void initLocation(){
		mLocationAgentClient = new LocationAgentClient(this);
		mLocationAgentClient.setLocationListener(this);
		mLocationAgentClient.start();
	}
	
	/** 
	 * @description 一键求助 
	 **/
	private void aKeyCallHelp() {
		// Checks run in order: location, then rescue type, then phone, and only the first empty
		// one is reported; only emptiness is checked, and the remarks may be empty.
		String curLocation = etCurLocation.getText().toString();
		if(!TextUtils.isEmpty(curLocation)){
			String rescueProject = tvRescueProject.getText().toString();
			if(!TextUtils.isEmpty(rescueProject)){
				String phone = etPhone.getText().toString();
				if(!TextUtils.isEmpty(phone)){
					// This progress tip is closed by showLoading(false) once the presenter gets a
					// result.
					showProgressTips("正在呼救中");
					String remarksInfo = etRemarksInfo.getText().toString();
					// Longitude comes before latitude here, in the order the contract declares.
					mReleaseRescuePrestener.callRoadRescue(mStoreId,mRoadsideTypeId, mProvince,mCity,mArea,mStrees, phone, remarksInfo, mLng, mLat);
				}else{
					showToast("请输入手机号码");
				}
			}else{
				showToast("请先选择救援项目");
			}
		}else{
			showToast("请先确定我的位置");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivCurLocation:
			//跳到地图页面，选择当前位置。
			Bundle bundle = new Bundle();
			bundle.putString("province", mProvince);
			bundle.putString("city", mCity);
			bundle.putString("area", mArea);
			bundle.putString("strees", mStrees);
			bundle.putDouble("lat", mCurLat);
			bundle.putDouble("lng", mCurLng);
			bundle.putString("address", etCurLocation.getText().toString());
			launchActivityForResult(bundle, MyCurLocationActivity.class,LOCATION_CODE);
			break;
		case R.id.tvRescueProject:
			// Before getCallRoadInfo has built the popup, tapping does nothing; the isFinishing
			// check keeps the window from opening on a closing activity.
			if(mRescueProjectPopup!=null&&!mRescueProjectPopup.isShowing()&&!isFinishing()){
				mRescueProjectPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.btnCallHelp:
			aKeyCallHelp();
			break;
		default:
			break;
		}
	}

	@Override
	public void onLocation(BDLocation bdLocation) {
		//获取纬度信息  
        mCurLat = bdLocation.getLatitude();
        //获取经度信息  
        mCurLng = bdLocation.getLongitude();
		LogUtil.e("test", "onLocation mCurLat : " + mCurLat + " mCurLng : " + mCurLng);
		// Only a fix with both latitude and longitude above 0 is used; any other fix only updates
		// mCurLat and mCurLng.
		if(mCurLat>0&&mCurLng>0){
			if(isFirstLoc){
				mLat = mCurLat;
				mLng = mCurLng;
				mProvince = bdLocation.getProvince();
				mCity = bdLocation.getCity();
				mArea = bdLocation.getDistrict();
				mStrees = bdLocation.getStreet();
				// Parts are joined with no separator and empty ones are skipped, e.g. province
				// "A", city null, district "B" gives "AB".
				String address = "";
				if(!TextUtils.isEmpty(mProvince)){
					address = mProvince;
				}
				if(!TextUtils.isEmpty(mCity)){
					address += mCity;
				}
				if(!TextUtils.isEmpty(mArea)){
					address += mArea;
				}
				if(!TextUtils.isEmpty(mStrees)){
					address += mStrees;
				}
				etCurLocation.setText(address);
				// Puts the cursor at the end of the filled address.
				etCurLocation.setSelection(address.length());
				isFirstLoc = false;
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Location updates restart on resume and stop on pause and on destroy, so fixes only
		// arrive while the screen is in front.
		if(mLocationAgentClient!=null){
			mLocationAgentClient.start();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(mLocationAgentClient!=null){
			mLocationAgentClient.stop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mLocationAgentClient!=null){
			mLocationAgentClient.stop();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		String wordLen = s.length()+"/"+MAX_REMARK_WORD;
		tvCount.setText(wordLen);
	}

	@Override
	public void onSelected(int postion) {
		// The popup lists titles in the order of mRescueTypeList, so the index picks the same
		// entry; an index past the end is ignored.
		if(mRescueTypeList!=null&&mRescueTypeList.size()>postion){
			RoadAssistAllProject roadAssistAllProject = mRescueTypeList.get(postion);
			mRoadsideTypeId = roadAssistAllProject.getId();
			String title = roadAssistAllProject.getTitle();
			if(!TextUtils.isEmpty(title)){
				tvRescueProject.setText(title);
			}
		}
	}

	@Override
	public void getCallRoadInfo(RescueInfo rescueInfo) {
		if(rescueInfo!=null){
			mRescueTypeList = rescueInfo.getRescue_type_list();
			// The popup is built only on the first call; a later call replaces mRescueTypeList,
			// which onSelected indexes, but keeps the popup's first titles.
			if(mRescueProjectPopup==null){
				List<String> data = new ArrayList<String>();
				for (RoadAssistAllProject rescueType : mRescueTypeList) {
					data.add(rescueType.getTitle());
				}
				mRescueProjectPopup = new RescueProjectPopup(this, data);
				mRescueProjectPopup.setISelectedListener(this);
			}
			
			String mobile = rescueInfo.getMobile();
			// Fills the phone only when the server returned one, so an empty value keeps whatever
			// the user typed.
			if(!TextUtils.isEmpty(mobile)){
				etPhone.setText(mobile);
			}
		}
	}

	@Override
	public void getRoadRescue(int roadsideId) {
		// The new roadside id is not kept; the screen only confirms with a toast.
		showToast("发送成功，请耐心等待救援");
	}

	@Override
	public void showLoading(boolean isShow) {
		// showLoading(true) has no effect; the progress tip is opened by aKeyCallHelp itself.
		if(!isShow){
			dismissProgressTips();
		}
	}

	@Override
	public void showError(String errorMsg) {
		showToast(errorMsg);
	}

	@Override
	public void setPresenter(Object prestener) {
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for LOCATION_CODE is handled. The address parts and coordinates are
		// always overwritten, with missing coordinates becoming 0, while the address text is
		// replaced only when it is non-empty.
		if(resultCode == RESULT_OK){
			if(requestCode == LOCATION_CODE){
				if(data!=null){
					mProvince = data.getStringExtra("province");
					mCity = data.getStringExtra("city");
					mArea = data.getStringExtra("area");
					mStrees = data.getStringExtra("strees");
					mLat = data.getDoubleExtra("lat", 0);
					mLng = data.getDoubleExtra("lng", 0);
					String address = data.getStringExtra("address");
					if(!TextUtils.isEmpty(address)){
						etCurLocation.setText(address);
						etCurLocation.setSelection(address.length());
					}
				}
			}
		}
	}


}
