/*
 * Screen where the user types an invitation code or switches to the QR scanner, then opens the
 * page that matches the server's answer. The confirm button hands the raw text to
 * InvitationCodePrestener. The presenter checks the text, calls the server and reports back
 * through showLoading, showError and getinvitationCodeSuc. getinvitationCodeSuc picks the next
 * activity from the returned ScanQrcodeInfo and closes this one.
 */
package com.miviren.chejia.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.bean.ScanQrcodeInfo;
import com.miviren.chejia.dialog.TipsDialog;
import com.miviren.chejia.ui.home.bind.BindingStoreActivity;
import com.miviren.chejia.ui.pay.PayDetailActivity;
import com.miviren.chejia.ui.verification.qrcode.ServiceVerificationConfirmActivity;
import com.miviren.chejia.view.TopView;
import com.miviren.chejia.view.zxing.activity.CaptureActivity;

public class InvitationCodeActivity extends BaseActivity implements InvitationCodeConstact.View {

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invitation_code;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        TopView mTopView = getTopView(true);
        if(mTopView != null){
            mTopView.setTapViewBgRes(R.color.white);
            mTopView.setTitle(R.string.title_invitation_code);
            mTopView.setRightTxtColor(R.color.blue);

            // The right-hand text opens CaptureActivity with isStore set to true and finishes this
            // screen, so backing out of the scanner does not return here.
            mTopView.setOnRightListener("扫一扫", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putBoolean("isStore", true);
                    launchActivity(b, CaptureActivity.class);
                    finish();
                }
            });
        }

        final EditText etInvitationCode = (EditText) findViewById(R.id.etInvitationCode);
        TextView btnConfirm = (TextView) findViewById(R.id.btnConfirm);
        // The presenter keeps this activity as both its Context and its View; it is local, so only
        // the confirm listener reaches it.
        final  InvitationCodePrestener prestener = new InvitationCodePrestener(this, this);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is passed as typed; the presenter rejects an empty string with an error
                // dialog instead of sending it.
                String code = etInvitationCode.getText().toString();
                prestener.invitationCode(code);
            }
        });
    }



    @Override
    public void showLoading(boolean isloading) {
        if (isloading) {
            showProgressTips("正在绑定中");
        } else {
            dismissProgressTips();
        }
    }

    @Override
    public void showError(String msg) {
        // Each error opens a new one-button dialog whose button only dismisses it.
        final TipsDialog dialog = new TipsDialog(this, TipsDialog.Type.ONE_BTN);
        dialog.show();
        dialog.setDialogContent(msg);
        dialog.setOnKonwListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public void getinvitationCodeSuc(ScanQrcodeInfo info) {
        // A null result does nothing and leaves this screen open.
        if (info != null) {
            Intent intent = new Intent();
            int status = info.getStatus();
            // A positive status wins over any card or order id: e.g. status 2 goes to
            // BindingStoreActivity with 2 in the status extra.
            if(status > 0){
                intent.setClass(this,BindingStoreActivity.class);
                intent.putExtra("status", status);
            }else{

                // With status 0 or below, the card id is checked before the order id, so a result
                // carrying both opens ServiceVerificationConfirmActivity.
                if(!TextUtils.isEmpty(info.getCard_id())){   //卡券
                    intent.setClass(this,ServiceVerificationConfirmActivity.class);
                }else if(!TextUtils.isEmpty(info.getOrder_id())){
                    intent.setClass(this,PayDetailActivity.class);
                }else{
                    // With neither id set, this returns without navigating, so this screen stays
                    // open.
                    return;
                }
            }
            // Each of the three targets receives the whole ScanQrcodeInfo under intent_key_detail.
            intent.putExtra("intent_key_detail",info);

            startActivity(intent);
            // Finishing after startActivity removes this screen from the back stack.
            finish();
        }
    }
}
