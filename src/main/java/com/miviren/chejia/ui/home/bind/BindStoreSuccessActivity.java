/*
 * Screen shown after a store bind, offering a way back to MainActivity or another store QR scan. A
 * scan starts CaptureActivity for a result. The returned text is sent through a new
 * BindStorePresenter's scanQrcode, and scanQrcodeData then picks the next screen from the reply's
 * status. Of the view callbacks, only scanQrcodeData and showError do anything.
 */
package com.miviren.chejia.ui.home.bind;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.bean.Constant;
import com.miviren.chejia.bean.MessageInfo;
import com.miviren.chejia.bean.ScanQrcodeInfo;
import com.miviren.chejia.ui.MainActivity;
import com.miviren.chejia.view.TopView;
import com.miviren.chejia.view.zxing.activity.CaptureActivity;

/**
 * Acts as the presenter's view so that scan results and errors come back to this activity.
 */
public class BindStoreSuccessActivity extends BaseActivity implements BindStoreContract.View {
    private Button btnReturnHome;

    private Button btnScanAgain;

    /**
     * Request code given to CaptureActivity and checked again in onActivityResult.
     */
    public final static int HOME_SCANNER_REQUEST_CODE = 115;

    public BindStoreSuccessActivity() {

    }

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_store_success;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTitle(R.string.open_bind_store_tittle);
            mTopView.setTapViewBgRes(R.color.white);
        }

        btnReturnHome = (Button) findViewById(R.id.btnReturnHome);
        btnReturnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BindStoreSuccessActivity.this, MainActivity.class);
                startActivity(intent);
                // Finishing removes this screen, so going back from MainActivity does not return
                // here.
                finish();
            }
        });

        btnScanAgain = (Button) findViewById(R.id.btnScanAgain);
        btnScanAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //重新扫描
                Intent scanIntent = new Intent();
                scanIntent.setClass(BindStoreSuccessActivity.this, CaptureActivity.class);
                startActivityForResult(scanIntent, HOME_SCANNER_REQUEST_CODE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to our scan request is handled; the text is read from the
        // "scan_text_info" extra, and a null or empty value is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == HOME_SCANNER_REQUEST_CODE) {
                if (data != null) {
                    if (data != null) {
                        String param_data = data.getStringExtra("scan_text_info");
                        if (!TextUtils.isEmpty(param_data)) {
                            // A new presenter is built for each scan result, with this activity as
                            // both context and view.
                            BindStorePresenter mPrestnter = new BindStorePresenter(this, this);
                            mPrestnter.scanQrcode(Constant.SCAN_QRCODE_TYPE_STORE, param_data);
                        }

                    }
                }
            }
        }
    }

    @Override
    public void scanQrcodeData(ScanQrcodeInfo scanQrcodeInfo) {
        // A null reply or a status of 0 or less does nothing. Status 1 with a store name opens
        // BindingStoreActivity, but status 1 without a name also does nothing. Any other positive
        // status opens BindStoreActivity. The two screens that open receive the info as
        // "intent_key_detail", and this screen finishes.
        if (scanQrcodeInfo != null && scanQrcodeInfo.getStatus() > 0) {
            if (scanQrcodeInfo.getStatus() == 1) {
                if (!TextUtils.isEmpty(scanQrcodeInfo.getStore_name())) {
                    Intent intent = new Intent(this, BindingStoreActivity.class);
                    intent.putExtra("intent_key_detail", scanQrcodeInfo);
                    startActivity(intent);
                    finish();
                }
            } else {
                Intent intent = new Intent(this, BindStoreActivity.class);
                intent.putExtra("intent_key_detail", scanQrcodeInfo);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void returnRelieve(MessageInfo messageInfo) {

    }

    @Override
    public void switchStoreSuc() {

    }

    @Override
    public void showLoading(boolean isloading) {

    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void setPresenter(Object presenter) {

    }

}
