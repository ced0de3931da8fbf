/*
 * Confirmation screen shown after a QR scan that lets staff verify one of four kinds of item: a
 * service package, a coupon, a red packet or a maintenance package. initView reads the kind and a
 * ScanQrcodeInfo from the launching Intent, shows the matching section of the layout and fills it
 * from that info. Pressing confirm sends a request for that kind to ServiceVerificationPresenter.
 * A SureCancelInfo result reported through returnSureCancel opens the finish screen and closes
 * this one. The input fields are found only by the init method of their own section, so onClick
 * reads each one only for that kind.
 */
package com.miviren.chejia.ui.verification.qrcode;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.bean.Constant;
import com.miviren.chejia.bean.ScanQrcodeInfo;
import com.miviren.chejia.dialog.ProvinceListPopup;
import com.miviren.chejia.ui.verification.bean.CancelDetailList;
import com.miviren.chejia.ui.verification.soldout.SoldPackageDetailActivity;
import com.miviren.chejia.view.TopView;

/**
 * 服务核销页面
 */

public class ServiceVerificationConfirmActivity extends BaseActivity implements ServiceVerificationContract.View, View.OnClickListener {
    public static final String INPUT_LICENSE_COMPLETE = "license_key_input_complete";
    public static final String INPUT_LICENSE_KEY = "license_key";
    private ServiceVerificationPresenter presenter;
    private int mType; // 核销类型 （1.服务核销 4.优惠券核销 5.红包 6.保养套餐）
    /**
     * Scan result taken from the Intent and read by every init method and by onClick;
     * getSerializableExtra returns null when the extra is absent.
     */
    private ScanQrcodeInfo mScanQrcodeInfo;
    /**
     * These are kept as fields because onClick reads them later. tvProvince, etCarNo and both
     * mileage fields are assigned only in initMaintainPackageView, and etServiceVerificationRemark
     * only in initPackageWriteOffView.
     */
    private TextView tvProvince;
    private EditText etCarNo;
    private EditText etLastMileage;
    private EditText etNewMileage;
    private EditText etServiceVerificationRemark;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_verification_confirm;
    }

    /**
     * mType and mScanQrcodeInfo must be read before the branch below, because each init method
     * depends on them. A type matching none of the constants fills no section and leaves all three
     * with their layout visibility.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        // getTopView may return null, so title and background are set only when a bar exists.
        TopView mTopView = getTopView(true);

        if (mTopView != null) {
            mTopView.setTitle(R.string.verification_confirm_tittle);
            mTopView.setTapViewBgRes(R.color.white);
        }

        // getIntExtra gives 0 when the Intent carries no type extra.
        mType = getIntent().getIntExtra("type", 0);
        mScanQrcodeInfo = (ScanQrcodeInfo) getIntent().getSerializableExtra("intent_key_detail");
        // The presenter is built with this activity for both arguments. Its results come back
        // through the View callbacks below.
        presenter = new ServiceVerificationPresenter(this, this);

        Button btnConfirmVerification = (Button) findViewById(R.id.btnConfirmVerification);
        btnConfirmVerification.setOnClickListener(this);

        View packageWriteOffView = findViewById(R.id.packageWriteOffView);
        View couponWriteOffView = findViewById(R.id.couponWriteOffView);
        View maintainPackageView = findViewById(R.id.maintainPackageView);

        // Exactly one section is made visible per known type. Coupons and red packets share
        // couponWriteOffView and differ only inside initCouponWriteOffView.
        if (mType == Constant.SCAN_QRCODE_TYPE_VERIFICATION) {

            packageWriteOffView.setVisibility(View.VISIBLE);
            couponWriteOffView.setVisibility(View.GONE);
            maintainPackageView.setVisibility(View.GONE);
            initPackageWriteOffView();

        } else if (mType == Constant.SCAN_QRCODE_TYPE_COUPON
                || mType == Constant.SCAN_QRCODE_TYPE_REDPACKAGE) {

            couponWriteOffView.setVisibility(View.VISIBLE);
            packageWriteOffView.setVisibility(View.GONE);
            maintainPackageView.setVisibility(View.GONE);

            initCouponWriteOffView();
        } else if (mType == Constant.SCAN_QRCODE_TYPE_MAINTENTCE_PACKAGE) {

            packageWriteOffView.setVisibility(View.GONE);
            couponWriteOffView.setVisibility(View.GONE);
            maintainPackageView.setVisibility(View.VISIBLE);

            initMaintainPackageView();
        }
    }

    /**
     * Each label is set only when its value is non-empty, so a missing value keeps the layout's
     * own text. The validity line needs both ends: start A and end B show as "A 至 B", with spaces
     * around the separator, unlike the other sections.
     */
    private void initPackageWriteOffView() {
        TextView tvVerificationProject = (TextView) findViewById(R.id.tvVerificationProject);
        TextView tvVerificationBelongPackage = (TextView) findViewById(R.id.tvVerificationBelongPackage);
        TextView tvVerificationPackageNumber = (TextView) findViewById(R.id.tvVerificationPackageNumber);
        TextView tvVerificationEffectTime = (TextView) findViewById(R.id.tvVerificationEffectTime);
        TextView tvToCheckDetail = (TextView) findViewById(R.id.tvToCheckDetail);

        // The detail link is wired only here, so onClick's tvToCheckDetail case can only fire for
        // service packages.
        tvToCheckDetail.setOnClickListener(this);

        etServiceVerificationRemark = (EditText) findViewById(R.id.etServiceVerificationRemark);

        if (mScanQrcodeInfo != null) {
            if (!TextUtils.isEmpty(mScanQrcodeInfo.getService_name())) {
                tvVerificationProject.setText(mScanQrcodeInfo.getService_name());
            }

            if (!TextUtils.isEmpty(mScanQrcodeInfo.getCard_title())) {
                tvVerificationBelongPackage.setText(mScanQrcodeInfo.getCard_title());
            }

            if (!TextUtils.isEmpty(String.valueOf(mScanQrcodeInfo.getId()))) {
                tvVerificationPackageNumber.setText(String.valueOf(mScanQrcodeInfo.getId()));
            }

            if (!TextUtils.isEmpty(mScanQrcodeInfo.getStart_time_tip())
                    && !TextUtils.isEmpty(mScanQrcodeInfo.getEnd_time_tip())) {
                tvVerificationEffectTime.setText(mScanQrcodeInfo.getStart_time_tip() + " 至 " + mScanQrcodeInfo.getEnd_time_tip());
            }
        }
    }

    /**
     * Fills the shared coupon section in one of two ways. Coupons show id, title, use scope and
     * start/end times. Red packets hide the id and title rows, show the red packet rule line, and
     * take the seller tip and the *_tip times instead.
     */
    private void initCouponWriteOffView() {
        TextView tvMoney = (TextView) findViewById(R.id.tvMoney);
        TextView tvCouponId = (TextView) findViewById(R.id.tvCouponId);
        TextView tvOffers = (TextView) findViewById(R.id.tvOffers);
        TextView tvUseRange = (TextView) findViewById(R.id.tvUseRange);
        TextView tvValidPeriod = (TextView) findViewById(R.id.tvValidPeriod);
        TextView tvRedPackage = (TextView) findViewById(R.id.tvRedPackage);

        if (mScanQrcodeInfo != null) {

            if (mType == Constant.SCAN_QRCODE_TYPE_COUPON) {

                tvRedPackage.setVisibility(View.GONE);

                // The coupon's money figure comes from getCoupon_name and gets a ￥ prefix, so "20"
                // shows as "￥20".
                String money = mScanQrcodeInfo.getCoupon_name();
                if (!TextUtils.isEmpty(money)) {
                    tvMoney.setText("￥" + money);
                }

                String title = mScanQrcodeInfo.getTitle();
                tvCouponId.setVisibility(View.VISIBLE);
                // The id line is always written here, because an int id always has a value.
                tvCouponId.setText("优惠券ID：" + mScanQrcodeInfo.getId());
                tvOffers.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(title)) {
                    tvOffers.setText("优惠券：" + title);
                }

                String useRange = mScanQrcodeInfo.getUse_scope();
                if (!TextUtils.isEmpty(useRange)) {
                    tvUseRange.setText("使用范围：" + useRange);
                }

                String startTime = mScanQrcodeInfo.getStart_time();
                String endTime = mScanQrcodeInfo.getEnd_time();

                if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                    String validPeriod = startTime + "至" + endTime;
                    tvValidPeriod.setText("有效期：" + validPeriod);
                }

            } else if (mType == Constant.SCAN_QRCODE_TYPE_REDPACKAGE) { // 红包

                tvCouponId.setVisibility(View.GONE);
                tvOffers.setVisibility(View.GONE);

                // Amount and rule name are written without an empty check, so these lines always
                // carry their prefix text.
                String money = mScanQrcodeInfo.getAmount();
                tvMoney.setText("￥" + money);

                tvRedPackage.setVisibility(View.VISIBLE);
                String ruleName = mScanQrcodeInfo.getRed_rule_name();
                tvRedPackage.setText("车加红包：" + ruleName);

                String useRange = mScanQrcodeInfo.getSeller_tip();
                if (!TextUtils.isEmpty(useRange)) {
                    tvUseRange.setText("适用门店：" + useRange);
                }

                String startTime = mScanQrcodeInfo.getUse_start_time_tip();
                String endTime = mScanQrcodeInfo.getUse_end_time_tip();

                if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                    String validPeriod = startTime + "至" + endTime;
                    tvValidPeriod.setText("有效期：" + validPeriod);
                }
            }
        }
    }

    /**
     * Sets up the maintenance section. It adds a province picker whose choice is written into
     * tvProvince and takes the default province from the first entry of province_abbreviation. It
     * fills the labels from the scan info, writing missing values as empty text so the layout's
     * text is always replaced.
     */
    private void initMaintainPackageView() {
        TextView tvWriteOffName = (TextView) findViewById(R.id.tvWriteOffName);// 核销套餐名称
        TextView tvOrderNo = (TextView) findViewById(R.id.tvOrderNo);// 订单编号
        TextView tvValidityTime = (TextView) findViewById(R.id.tvValidityTime);// 有效期
        TextView tvMaintenanceTime = (TextView) findViewById(R.id.tvMaintenanceTime);// 保养时间
        TextView tvCustomerInfo = (TextView) findViewById(R.id.tvCustomerInfo);// 客户信息
        tvProvince = (TextView) findViewById(R.id.tvProvince);
        etCarNo = (EditText) findViewById(R.id.etCarNo);
        // The popup is captured by the click listener below, so it must stay effectively final for
        // the anonymous class to use it.
        ProvinceListPopup provinceListPopup = new ProvinceListPopup(this);// 初始化选择省份pop

        provinceListPopup.setOnSelectedListener(new ProvinceListPopup.OnSelectedListener() {
            @Override
            public void onSelected(String provinceName) {
                tvProvince.setText(provinceName);
            }
        });

        tvProvince.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing is shown once the activity is finishing. The isShowing check keeps a
                // second tap from opening the popup again.
                if (ServiceVerificationConfirmActivity.this.isFinishing()) {
                    return;
                }
                if (!provinceListPopup.isShowing()) {
                    provinceListPopup.showAtLocation(tvProvince, Gravity.BOTTOM, 0, 0);
                }
            }
        });

        String[] provinceArray = getResources().getStringArray(R.array.province_abbreviation);

        if (provinceArray != null && provinceArray.length > 0) {// 显示默认的省份简写
            tvProvince.setText(provinceArray[0]);
        }
        etLastMileage = (EditText) findViewById(R.id.etLastMileage);
        etNewMileage = (EditText) findViewById(R.id.etNewMileage);

        if (mScanQrcodeInfo != null) {
            String serviceName = mScanQrcodeInfo.getMaintain_name();
            if (TextUtils.isEmpty(serviceName)) {
                serviceName = "";
            }
            tvWriteOffName.setText(serviceName);

            String orderId = mScanQrcodeInfo.getOrder_id();
            if (TextUtils.isEmpty(orderId)) {
                orderId = "";
            }
            tvOrderNo.setText(orderId);

            String startTime = mScanQrcodeInfo.getStart_time_tip();
            String endTime = mScanQrcodeInfo.getEnd_time_tip();

            // Both ends are required; if either one is empty, the whole line is blank rather than
            // half a range.
            String time = (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) ? "" : startTime + "至" + endTime;
            tvValidityTime.setText(time);

            String maintenanceTime = mScanQrcodeInfo.getMaintain_time_tip();
            if (TextUtils.isEmpty(maintenanceTime)) {
                maintenanceTime = "";
            }
            tvMaintenanceTime.setText(maintenanceTime);

            String phoneNo = mScanQrcodeInfo.getMobile();
            String name = mScanQrcodeInfo.getRemark_name();
            if (TextUtils.isEmpty(name)) {
                name = "";
            }
            // Phone and name are joined by one space, so mobile "M" with an empty name gives "M ".
            String customerInfo = phoneNo + " " + name;
            tvCustomerInfo.setText(customerInfo);

            String lastMileage = mScanQrcodeInfo.getLast_current_mileage();
            // Prefills the previous mileage so staff only enter the new reading. Both fields stay
            // editable and are sent as raw text.
            etLastMileage.setText(TextUtils.isEmpty(lastMileage) ? "" : lastMileage);
        }
    }

    /**
     * Passes the type and the result to ServiceVerificationFinishActivity under the same "type"
     * and "intent_key_detail" keys this screen reads, then finishes so back navigation skips this
     * confirmation. A null result does nothing.
     */
    @Override
    public void returnSureCancel(SureCancelInfo sureCancelInfo) {
        if (sureCancelInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", mType);
            bundle.putSerializable("intent_key_detail", sureCancelInfo);
            launchActivity(bundle, ServiceVerificationFinishActivity.class);
            finish();
        }
    }

    /**
     * Opens the detail screen with the whole list, and this screen stays open underneath. A null
     * list does nothing.
     */
    @Override
    public void returnDetailData(CancelDetailList cancelDetailList) {
        if (cancelDetailList != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("intent_key_detail", cancelDetailList);
            launchActivity(bundle, SoldPackageDetailActivity.class);
        }
    }

    @Override
    public void showLoading(boolean isloading) {

    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    /**
     * The presenter is created in initView, so the one passed in here is not kept.
     */
    @Override
    public void setPresenter(ServiceVerificationContract.Presenter presenter) {

    }

    /**
     * Routes clicks by view id to the confirm button and the detail link.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        switch (id) {
            case R.id.btnConfirmVerification: { // 确定核销
                int scanQrcodeId = mScanQrcodeInfo.getId();
                String sign = mScanQrcodeInfo.getSign();

                // Confirming needs a positive id and a non-empty sign. Otherwise nothing is sent
                // and no message is shown.
                if (scanQrcodeId > 0 && !TextUtils.isEmpty(sign)) {
                    if (mType == Constant.SCAN_QRCODE_TYPE_VERIFICATION) {
                        ServiceVerParam param = new ServiceVerParam();
                        param.setId(scanQrcodeId);
                        param.setCard_sign(sign);

                        // use_userid arrives as text and is parsed as a decimal int; when it is
                        // empty, the param keeps 0.
                        if (!TextUtils.isEmpty(mScanQrcodeInfo.getUse_userid())) {
                            int useUserid = Integer.parseInt(mScanQrcodeInfo.getUse_userid());
                            param.setUse_userid(useUserid);
                        }

                        // This field is set in initPackageWriteOffView, which runs for this same
                        // type, so it is ready when this branch runs.
                        String remark = etServiceVerificationRemark.getText().toString();
                        if (!TextUtils.isEmpty(remark)) {
                            param.setRemark(remark);
                        }

                        presenter.sureCancel(param); // 服务核销
                    } else if (mType == Constant.SCAN_QRCODE_TYPE_COUPON) {
                        presenter.offersCancel(scanQrcodeId, sign); // 优惠券核销
                    } else if (mType == Constant.SCAN_QRCODE_TYPE_REDPACKAGE) {
                        presenter.redpacketCancel(scanQrcodeId, sign); // 红包核销
                    } else if (mType == Constant.SCAN_QRCODE_TYPE_MAINTENTCE_PACKAGE) {
                        // Mileages, province and plate go to the presenter as raw strings, with no
                        // checks at this point.
                        String lastMileageStr = etLastMileage.getText().toString();
                        String newMileageStr = etNewMileage.getText().toString();
                        String province = tvProvince.getText().toString();
                        String carNo = etCarNo.getText().toString();

                        presenter.maintainCancel(scanQrcodeId, sign, lastMileageStr, newMileageStr, province, carNo);
                    }
                }
                break;
            }
            case R.id.tvToCheckDetail: { // 查看核销详情
                // Runs if the order id or the card id is present, and adds each present one after
                // parsing it to an Integer. oid goes in as an int under intent_key_id; card_id
                // goes in as a Serializable Integer under intent_key_detail, the same key
                // returnDetailData uses for a CancelDetailList.
                if (!TextUtils.isEmpty(mScanQrcodeInfo.getOid()) || !TextUtils.isEmpty(mScanQrcodeInfo.getCard_id())) {
                    Bundle bundle = new Bundle();
                    if (!TextUtils.isEmpty(mScanQrcodeInfo.getOid())) {
                        bundle.putInt("intent_key_id", Integer.valueOf(mScanQrcodeInfo.getOid()));
                    }
                    if (!TextUtils.isEmpty(mScanQrcodeInfo.getCard_id())) {
                        bundle.putSerializable("intent_key_detail", Integer.valueOf(mScanQrcodeInfo.getCard_id()));
                    }
                    launchActivity(bundle, SoldPackageDetailActivity.class);
                }

                break;
            }

        }
    }
}
