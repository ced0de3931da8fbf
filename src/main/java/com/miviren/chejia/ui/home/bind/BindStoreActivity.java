/*
 * Shows the store found by a QR scan and lets the user either go on to bind it or skip to the main
 * screen. The scan result arrives as a serialized ScanQrcodeInfo extra. During initView its store
 * id and name are copied into fields. When the user chooses to bind, those fields are packed into
 * a BindStoreInfo and passed to BindStorePhoneActivity.
 */
package com.miviren.chejia.ui.home.bind;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.bean.ScanQrcodeInfo;
import com.miviren.chejia.ui.MainActivity;
import com.miviren.chejia.ui.login.BindStoreInfo;
import com.miviren.chejia.view.TopView;

public class BindStoreActivity extends BaseActivity {

    private TextView tvBangStoreContent;
    private Button btnNoOpenBang;
    private Button btnOpenBang;
    private String storeName;
    private ScanQrcodeInfo mScanQrcodeInfo;//扫码获取到的数据
    private int store_id;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_store;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTitle(R.string.open_bind_store_tittle);
            mTopView.setTapViewBgRes(R.color.white);
        }
        // The extra may be missing, so later reads check mScanQrcodeInfo for null. store_id stays
        // 0 unless the scan gave a positive id.
        mScanQrcodeInfo = (ScanQrcodeInfo) getIntent().getSerializableExtra("intent_key_detail");


        if (mScanQrcodeInfo != null && mScanQrcodeInfo.getStore_id() > 0) {
            store_id = mScanQrcodeInfo.getStore_id();
        }
        tvBangStoreContent = (TextView) findViewById(R.id.tvBangStoreContent);

        if (mScanQrcodeInfo != null) {
            if (!TextUtils.isEmpty(mScanQrcodeInfo.getStore_name_tip())) {
                // The server-supplied tip is followed by a fixed note asking the user to unbind
                // before binding a new store.
                tvBangStoreContent.setText(mScanQrcodeInfo.getStore_name_tip() + "，若更换绑定新的门店，请先解绑！");

            }
            if (!TextUtils.isEmpty(mScanQrcodeInfo.getStore_name())) {
                storeName = mScanQrcodeInfo.getStore_name();

            }
        }


        btnOpenBang = (Button) findViewById(R.id.btnOpenBang);
        btnOpenBang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BindStoreActivity.this, BindStorePhoneActivity.class);
                BindStoreInfo bindStoreInfo = new BindStoreInfo();
                // If the scan gave no id or no name, a store_id of 0 or a null storeName is passed
                // along as is.
                bindStoreInfo.setStore_id(store_id);
                bindStoreInfo.setStore_name(storeName);
                intent.putExtra("intent_key_detail", bindStoreInfo);
                // The separate store_id extra is added only for a positive id; with no id, the
                // intent carries just the BindStoreInfo.
                if (store_id > 0) {
                    intent.putExtra("store_id", store_id);
                }
                startActivity(intent);

            }
        });

        btnNoOpenBang = (Button) findViewById(R.id.btnNoOpenBang);
        btnNoOpenBang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BindStoreActivity.this, MainActivity.class);
                startActivity(intent);
                // Finishing after launching MainActivity removes this screen from the back stack,
                // so pressing Back does not return to it.
                finish();
            }
        });
    }
}
