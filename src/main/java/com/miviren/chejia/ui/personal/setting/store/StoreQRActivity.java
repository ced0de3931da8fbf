/*
 * Shows the store's QR code, logo, name and invitation code, and lets the user copy the code or
 * share a link. initView wires the copy and share buttons, then asks StoreQRPrestener for the data
 * of the store id taken from the extras. The presenter answers through getStoreQRInfo, which fills
 * the views and keeps the share data. Until that answer arrives, sharing does nothing and copying
 * takes whatever text the code view already holds.
 */
package com.miviren.chejia.ui.personal.setting.store;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.bean.ShareData;
import com.miviren.chejia.bean.StoreQRInfo;
import com.miviren.chejia.share.ShareManage;
import com.miviren.chejia.view.TopView;
import com.miviren.chejia.view.polygonimageview.view.PolygonImageView;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 二维码邀请码
 */
public class StoreQRActivity extends BaseActivity implements StoreSettingConstract.StoreQRView{
    private TextView tvStoreInvitationCode;
    /**
     * Set only by getStoreQRInfo; it stays null when the request fails or returns no share info,
     * and then the share button does nothing.
     */
    private ShareData mShareData;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_qr;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTapViewBgRes(R.color.white);
            mTopView.setTitle(R.string.title_store_qr);
        }

        tvStoreInvitationCode = (TextView)findViewById(R.id.tvStoreInvitationCode);
        final TextView btnCopy = (TextView)findViewById(R.id.btnCopy);
        //获取剪贴板管理器：
        final ClipboardManager cmb = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The text is read at click time, so a copy made before the data loads gets the
                // layout's initial text.
                ClipData clip = ClipData.newPlainText("copy", tvStoreInvitationCode.getText().toString());
                cmb.setPrimaryClip(clip);
                showToast("复制成功");

            }
        });

        Button btnShare = (Button)findViewById(R.id.btnShare);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps that come before the data arrives or after a failed request.
                if (mShareData != null) {
                    UMWeb umWeb = new UMWeb(mShareData.getShare_url());
                    umWeb.setTitle(mShareData.getShare_title());
                    // The thumbnail is built from the share image value with this activity as
                    // context.
                    umWeb.setThumb(new UMImage(StoreQRActivity.this, mShareData.getShare_image()));
                    umWeb.setDescription(mShareData.getShare_descr());
                    ShareManage.getInstance().shareUrl(StoreQRActivity.this, umWeb, null);
                }
            }
        });

        StoreQRPrestener mStoreQRPrestener = new StoreQRPrestener(this,this);

        // Without extras or a "storeId" entry, the request is sent for id 0.
        int storeId = 0;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            storeId = bundle.getInt("storeId",0);
        }

        mStoreQRPrestener.getStoreQrcode(storeId);
    }

    @Override
    public void getStoreQRInfo(StoreQRInfo info) {
        // A null info leaves every view as it was.
        if (info != null) {
            mShareData = info.getShare_info();
            PolygonImageView storeLogo = (PolygonImageView)findViewById(R.id.storeLogo);
            ImageView ivStoreQR = (ImageView) findViewById(R.id.ivStoreQR);
            TextView tvStoreName = (TextView) findViewById(R.id.tvStoreName);

            String name = info.getStore_name();
            String qrUrl = info.getStore_qrcode();

            // An empty name keeps the layout text. Each image falls back to ic_refreshing when its
            // URL fails to load.
            if (!TextUtils.isEmpty(name)) {
                tvStoreName.setText(name);
            }

            Glide.with(this)
                    .load(qrUrl)
                    .error(R.drawable.ic_refreshing)
                    .into(ivStoreQR);

            String storeLogoUrl = info.getShow_logo_url();

            Glide.with(this)
                    .load(storeLogoUrl)
                    .error(R.drawable.ic_refreshing)
                    .into(storeLogo);

            // String.valueOf turns the invitation code into text whatever its type.
            tvStoreInvitationCode.setText(String.valueOf(info.getStore_invitationCode()));
        }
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
