/*
 * Shows the result screen after a scanned item has been verified. It reads a SureCancelInfo from
 * the launch extras under "intent_key_detail" and an int under "type". The type picks one of four
 * branches. Each branch sets the page title, two label and value rows, and where the record button
 * leads. The finish button and every record-button target close this screen. If the extras or the
 * detail are missing, or the type matches none of the four constants, the layout's default text
 * stays and the record button gets no click listener.
 */
package com.miviren.chejia.ui.verification.qrcode;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.base.Config;
import com.miviren.chejia.bean.Constant;
import com.miviren.chejia.ui.X5WebViewActivity;
import com.miviren.chejia.ui.personal.aftermarket.marketmanagement.CouponDetialActivity;
import com.miviren.chejia.ui.verification.soldout.SoldOutListActivity;
import com.miviren.chejia.view.TopView;

/**
 * 核销完成
 */

public class ServiceVerificationFinishActivity extends BaseActivity {
    private SureCancelInfo sureCancelInfo;
    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_verification_finish;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // getTopView(true) may return null, so every later title or background change on it is
        // guarded by a null check.
        TopView mTopView = getTopView(true);
        if (mTopView!=null){
            mTopView.setTapViewBgRes(R.color.white);
        }
        TextView tvName = (TextView) findViewById(R.id.tvName);
        TextView tvStoreNameLabel = (TextView) findViewById(R.id.tvStoreNameLabel);
        TextView tvVerificationServiceProject = (TextView) findViewById(R.id.tvVerificationServiceProject);
        TextView tvVerificationShopName = (TextView) findViewById(R.id.tvVerificationShopName);
        Button btnCheckRecode = (Button) findViewById(R.id.btnCheckRecode);
        Button btnVerificationFinish = (Button) findViewById(R.id.btnVerificationFinish);
        // The finish button is wired before the extras are read, so it works even when no detail
        // was passed.
        btnVerificationFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Needs a Serializable SureCancelInfo; with a missing key or any other stored type,
            // nothing below runs except the finish button.
            sureCancelInfo = (SureCancelInfo) bundle.getSerializable("intent_key_detail");
            if (sureCancelInfo != null) {
                // A missing "type" reads as 0. The branches compare it only against the constants,
                // so an unmatched value falls through to the store-name step alone.
                int type = bundle.getInt("type",0);
                //核销完成页面
                if (type == Constant.SCAN_QRCODE_TYPE_VERIFICATION) {
                    if (mTopView!=null){
                        mTopView.setTitle(R.string.verification_result_tittle);
                    }
                    tvName.setText(R.string.verification_service_project_label);
                    tvStoreNameLabel.setText(R.string.verification_shop_label);
                    //服务项目名
                    if (!TextUtils.isEmpty(sureCancelInfo.getCancel_service_name())) {
                        tvVerificationServiceProject.setText(sureCancelInfo.getCancel_service_name());
                    }
                    // Opens the sold-out list with no extras. Finishing afterwards removes this
                    // screen from the back stack, so pressing back there does not return here.
                    btnCheckRecode.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            launchActivity(null, SoldOutListActivity.class);
                            finish();
                        }
                    });
                }
                //优惠券
                else if (type == Constant.SCAN_QRCODE_TYPE_COUPON){
                    if (mTopView!=null){
                        mTopView.setTitle("核销完成");
                    }
                    tvName.setText("优惠券：");
                    tvStoreNameLabel.setText("门  店：");
                    // Only is_platform == 1 hides the details button. Any other value shows it,
                    // including 0 when the response left the field unset.
                    btnCheckRecode.setVisibility(sureCancelInfo.getIs_platform() == 1 ? View.GONE : View.VISIBLE);
                    btnCheckRecode.setText("查看详情");
                    //优惠券名
                    String title = sureCancelInfo.getTitle();
                    if (!TextUtils.isEmpty(title)) {
                        tvVerificationServiceProject.setText(title);
                    }
                    btnCheckRecode.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reuses this screen's own launch extras, so the coupon detail screen
                            // gets "intent_key_detail" and "type" as well as the added "id".
                            Bundle bundle = getIntent().getExtras();
                            bundle.putInt("id", sureCancelInfo.getId());
                            launchActivity(bundle, CouponDetialActivity.class);
                            finish();
                        }
                    });
                }
                //车加红包
                else if (type == Constant.SCAN_QRCODE_TYPE_REDPACKAGE){
                    if (mTopView!=null){
                        mTopView.setTitle("核销成功~！");
                    }
                    tvName.setText("车加红包：");
                    tvStoreNameLabel.setText("使用门店：");
                    String title = sureCancelInfo.getTitle();
                    if (!TextUtils.isEmpty(title)) {
                        tvVerificationServiceProject.setText(title);
                    }
                    // The red packet list is a web page, so the record button opens the web view
                    // with the configured list URL under "url".
                    btnCheckRecode.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", Config.STORE_RED_PACKAGE_LIST_URL);
                            launchActivity(bundle, X5WebViewActivity.class);
                            finish();
                        }
                    });
                }
                //保养套餐
                else if (type == Constant.SCAN_QRCODE_TYPE_MAINTENTCE_PACKAGE){
                    if (mTopView!=null){
                        mTopView.setTitle("核销成功~！");
                    }
                    tvName.setText("核销套餐：");
                    // Unlike the other branches, an empty name is replaced by "" and set anyway.
                    // This clears whatever placeholder text the layout gave that row.
                    String maintain_name = sureCancelInfo.getMaintain_name();
                    if (TextUtils.isEmpty(maintain_name)){
                        maintain_name = "";
                    }
                    tvVerificationServiceProject.setText(maintain_name);
                    // In this branch the store row is relabelled to hold the maintenance time tip
                    // instead of a store name.
                    tvStoreNameLabel.setText("保养时间：");
                    String maintain_time_tip = sureCancelInfo.getMaintain_time_tip();
                    if (TextUtils.isEmpty(maintain_time_tip)){
                        maintain_time_tip = "";
                    }
                    tvVerificationShopName.setText(maintain_time_tip);
                    btnCheckRecode.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", Config.MAINTENTANCE_RECORD_URL);
                            launchActivity(bundle, X5WebViewActivity.class);
                            finish();
                        }
                    });
                }
                //门店名
                if (type != Constant.SCAN_QRCODE_TYPE_MAINTENTCE_PACKAGE && !TextUtils.isEmpty(sureCancelInfo.getCancel_store_name())) {
                    tvVerificationShopName.setText(sureCancelInfo.getCancel_store_name());
                }
            }
        }
    }
}
