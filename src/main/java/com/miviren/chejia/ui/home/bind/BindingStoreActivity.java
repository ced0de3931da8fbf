/*
 * Shows the bind result and the store name taken from the ScanQrcodeInfo passed as
 * "intent_key_detail". Both buttons send a "MainActivity.TabChange" broadcast with tab 0 and then
 * close the screen. Enter-store also sends a refresh broadcast carrying the store id, and it does
 * so only when that id is positive.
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
import com.miviren.chejia.view.TopView;

/**
 * 显示绑定结果及商家名称
 */

public class BindingStoreActivity extends BaseActivity {

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rebind_store;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTitle(R.string.bind_store_tittle);
            mTopView.setTapViewBgRes(R.color.white);
        }

        TextView tvTips = (TextView) findViewById(R.id.tvTips);
        // A missing "status" extra defaults to 1. BindStoreSuccessActivity puts no "status", so
        // screens it opens show bind_store_success.
        int status = getIntent().getIntExtra("status", 1);
        if (status == 1) {
            tvTips.setText(R.string.bind_store_success);
        } else {
            tvTips.setText(R.string.binded_store);
        }

        // Final so that the enter-store listener can read it. When it is null or has no name, the
        // name view keeps its layout text.
        final ScanQrcodeInfo mScanQrcodeInfo = (ScanQrcodeInfo) getIntent().getSerializableExtra("intent_key_detail");
        TextView tvBelongStoreName = (TextView) findViewById(R.id.tvBelongStoreName);
        if (mScanQrcodeInfo != null && !TextUtils.isEmpty(mScanQrcodeInfo.getStore_name())) {
            String storeName = mScanQrcodeInfo.getStore_name();
            if (!TextUtils.isEmpty(storeName)) {
                tvBelongStoreName.setText(storeName);
            }
        }

        Button btnReturnHome = (Button) findViewById(R.id.btnReturnHome);
        btnReturnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This starts no activity; it depends on whatever receiver listens for this action
                // to switch to tab 0.
                Intent intent = new Intent("MainActivity.TabChange");
                intent.putExtra("tab", 0);
                sendBroadcast(intent);
                finish();
            }
        });

        Button btnEnterStore = (Button) findViewById(R.id.btnEnterStore);
        btnEnterStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the info is missing or its store id is 0 or less, the click does nothing and
                // the screen stays open.
                if (mScanQrcodeInfo != null && mScanQrcodeInfo.getStore_id() > 0) {

                    Intent intent = new Intent("MainActivity.TabChange");
                    intent.putExtra("tab", 0);
                    sendBroadcast(intent);
                    //更改商户
                    Intent refresh = new Intent("com.miviren.chejia.ui.home.HomeActivity.refresh");
                    refresh.putExtra("storeId", mScanQrcodeInfo.getStore_id());
                    sendBroadcast(refresh);
                    finish();
                }
            }
        });
    }
}
