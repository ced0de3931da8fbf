/*
 * Collects logistics details for an after-sales record and submits them. The record id comes from
 * the "aftersalesId" intent extra. The courier comes back from SelectLogisticsCompanyActivity, and
 * the tracking number is typed in or filled from a CaptureActivity scan. Both results arrive in
 * onActivityResult, told apart by request code. Submit hands the three values to
 * LogisticsPrestener, which validates them and calls back showError or afterSalesLogisticsSuc. On
 * success the activity returns RESULT_OK and finishes.
 */
package com.miviren.chejia.ui.personal.refund;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.ui.personal.refund.bean.Logistics;
import com.miviren.chejia.view.TopView;
import com.miviren.chejia.view.zxing.activity.CaptureActivity;

public class FillInLogisticsActivtiy extends BaseActivity implements View.OnClickListener, LogisticsConstract.View{

    /**
     * Request codes that onActivityResult uses to tell a courier pick (10) from a scan result
     * (11).
     */
    private static final int LOGISTICS_CODE = 10;
    private static final int QRCODE = 11;

    private TextView tvLogisticsCompany;
    private EditText editQRcode;
    /**
     * After-sales record id read from the intent. It is 0 when the extra is absent.
     */
    private int mAftersalesId;
    private LogisticsPrestener mLogisticsPrestener;
    /**
     * Courier id taken from the chosen company's express code. It stays 0 until a company is
     * picked, and the presenter rejects any value of 0 or below.
     */
    private int mExpressId;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fill_in_logistics;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTapViewBgRes(R.color.white);
            mTopView.setTitle(getString(R.string.txt_fill_in_logisics));
        }

        mAftersalesId = getIntent().getIntExtra("aftersalesId", 0);

        tvLogisticsCompany = (TextView) findViewById(R.id.tvLogisticsCompany);
        ImageView ivQRCode = (ImageView) findViewById(R.id.ivQRCode);
        editQRcode = (EditText) findViewById(R.id.editQRcode);
        TextView btnSubmit = (TextView) findViewById(R.id.btnSubmit);

        tvLogisticsCompany.setOnClickListener(this);
        ivQRCode.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        // The activity is both the presenter's Context and its view. The presenter is held
        // directly, so setPresenter below has nothing to store.
        mLogisticsPrestener = new LogisticsPrestener(this, this);
    }

    @Override
    public void setPresenter(LogisticsConstract.Prestener presenter) {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tvLogisticsCompany:
                launchActivityForResult(null, SelectLogisticsCompanyActivity.class, LOGISTICS_CODE);
                break;
            case R.id.ivQRCode:
                launchActivityForResult(null, CaptureActivity.class, QRCODE);
                break;
            case R.id.btnSubmit:
                // The raw field text is passed on unchecked, and the empty-value checks happen in
                // the presenter.
                mLogisticsPrestener.afterSalesLogistics(mAftersalesId, mExpressId, editQRcode.getText().toString());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so any earlier courier or tracking number stays
        // in place.
        if(resultCode == RESULT_OK) {
            if(requestCode == LOGISTICS_CODE) {
                if(data != null) {
                    Logistics mLogistics = (Logistics) data.getSerializableExtra("logistics");
                    if(mLogistics != null) {
                        mExpressId = mLogistics.getExpress_code();
                        String logisticsName = mLogistics.getExpress_name();
                        // An empty company name leaves the old label showing, even though
                        // mExpressId has already been replaced.
                        if(!TextUtils.isEmpty(logisticsName)) {
                            tvLogisticsCompany.setText(logisticsName);
                        }
                    }
                }
            }else if(requestCode == QRCODE) {
                if (data != null) {
                    // The scanner returns its text under "scan_text_info". An empty scan leaves
                    // the current field contents untouched.
                    String result = data.getStringExtra("scan_text_info");
                    if (!TextUtils.isEmpty(result)) {
                        editQRcode.setText(result);
                    }
                }
            }
        }
    }

    @Override
    public void afterSalesLogisticsSuc() {
        showToast("修改物流成功");
        // RESULT_OK tells the launching screen that the logistics were saved.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showLoading(boolean isloading) {
        // Only the hide case is handled. showLoading(true) does nothing, so this screen never
        // shows a progress indicator itself.
        if(!isloading) {
            dismissProgressTips();
        }
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }
}
