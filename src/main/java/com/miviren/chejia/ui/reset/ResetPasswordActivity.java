/*
 * First step of a password reset: the user types an 11-character mobile number and a 6-character
 * SMS code, and the screen hands them to ResetPasswordPresenter. Text watchers enable the two
 * buttons by length, and MyCountDownTimer keeps the code button disabled for 60 seconds once a
 * send is confirmed. The presenter answers through the ResetPasswordContract.View methods.
 * getSmsCodeSuccess or onGetVCode start the countdown, and showPicCodeDialog shows a picture code
 * keyed by device identifier. toFinishClick opens ResetPasswordFinishActivity with the returned
 * user id and closes this screen.
 */
package com.miviren.chejia.ui.reset;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.utils.AppUtil;
import com.miviren.chejia.view.TopView;

public class ResetPasswordActivity extends BaseActivity implements ResetPasswordContract.View{

    /**
     * Type argument sent with every checkPictureCode call from the dialog's confirm button.
     */
    private static final int PICTURE_CODE_TYPE = 1;
    private String codeValue;//图片验证码

    /**
     * Created in initView; every click handler delegates to it.
     */
    private ResetPasswordPresenter passwordPresenter;
    // 手机号，验证码
    private EditText mobileTxt, vcodeTxt, etCodeValue;

    private ImageView ivDeleteResetPhone, ivDeleteResetVCode;
    /**
     * Built once in initView, started after each confirmed send and cancelled in onDestroy.
     */
    private MyCountDownTimer timer;
    private Button getVCodeBtn, btnNext;
    /**
     * Base of the picture-code URL; initView sets the reg path, and showPicCodeDialog replaces it
     * with the forgot path before any image is loaded.
     */
    private String loadImage;
    private ImageView ivCodeImage;

    private String imei;
    private String imageUrl;
    private Dialog myDialog;

    /**
     * Last text seen by the two watchers; onGetVCode reads mobile, which stays null until the
     * number field changes once.
     */
    private String mobile, vcode;


    private TextView txCancel, txConfirm;

    // 下一步
    private ResetRequest request;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    @Override
    public void showLoading(boolean isloading) {

    }

    @Override
    public void showError(String msg) {showToast(msg);}

    @Override
    public void initView(Bundle savedInstanceState) {

        // The activity serves both as the context and as the view that receives the presenter's
        // callbacks.
        passwordPresenter = new ResetPasswordPresenter(this, this);

        TopView mTopView = getTopView(true);
        if (null != mTopView) {
            mTopView.setTapViewBgRes(R.color.white);
            mTopView.setTitle(R.string.reset_password_tittle);
        }


        mobileTxt = (EditText) findViewById(R.id.reset_username_et);
        mobileTxt.addTextChangedListener(mobileTextWatcher);
        vcodeTxt = (EditText) findViewById(R.id.reset_vcode_txt);
        vcodeTxt.addTextChangedListener(vcodeTextWatcher);
        ivDeleteResetPhone = (ImageView)findViewById(R.id.ivDeleteResetPhone);
        ivDeleteResetPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the field to the empty_list string resource; mobileTextWatcher then reacts
                // as it does to typed input.
                mobileTxt.setText(getString(R.string.empty_list));
            }
        });
        ivDeleteResetVCode = (ImageView)findViewById(R.id.ivDeleteResetVCode);
        ivDeleteResetVCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vcodeTxt.setText(getString(R.string.empty_list));
            }
        });

        getVCodeBtn = (Button) findViewById(R.id.get_reset_vcode_btn);
        // Stays disabled until mobileTextWatcher sees exactly 11 characters.
        getVCodeBtn.setEnabled(false);
        // 60000 ms with 1000 ms ticks; each tick shows the remaining whole seconds on the button.
        timer = new MyCountDownTimer(60000, 1000);
        // Sends whatever the field holds, with type 4; the countdown starts only when the
        // presenter calls back.
        getVCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发送验证码
                passwordPresenter.sendSmsCode(mobileTxt.getText().toString(),4);
            }
        });

        // The URL is the base URL, then chkcode/reg/, then the device identifier.
        loadImage = NetHelper.getUrl() + "chkcode/reg/";
        imei = String.valueOf(AppUtil.getIMEI(getApplicationContext()));//设备唯一识别码（IMEI or SN）
        imageUrl = loadImage + imei;

        btnNext = (Button) findViewById(R.id.reset_next_btn);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new ResetRequest is built on each click, and the number fills both mobile and
                // user_name.
                request = new ResetRequest();
                request.setMobile(mobileTxt.getText().toString());
                request.setUser_name(mobileTxt.getText().toString());
                // The code is parsed to an int, so a leading zero is dropped: "012345" is sent as
                // 12345.
                request.setPhonecode(Integer.parseInt(vcodeTxt.getText().toString()));
                passwordPresenter.forgetOne(request);
            }
        });
    }

    /**查看手机号是否填写*/
    private TextWatcher mobileTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            mobile = mobileTxt.getText().toString();
            int mobileLen = mobile.length();
            // An empty field only hides the clear icon; the code button keeps whatever state it
            // had.
            if (!TextUtils.isEmpty(String.valueOf(mobile))) {
                ivDeleteResetPhone.setVisibility(View.VISIBLE);
                // Exactly 11 characters enable the button (10 or 12 disable it), but during a
                // countdown onTick disables it again each second.
                if ((mobileLen) == 11) getVCodeBtn.setEnabled(true);
                else getVCodeBtn.setEnabled(false);
            } else ivDeleteResetPhone.setVisibility(View.GONE);
        }
    };

    /**查看验证码是否填写*/
    private TextWatcher vcodeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            vcode = vcodeTxt.getText().toString();
            int codeLen = vcode.length();
            if (!TextUtils.isEmpty(vcode)) {
                ivDeleteResetVCode.setVisibility(View.VISIBLE);
                // Exactly 6 characters enable Next; 5 or 7 disable it.
                if ((codeLen) == 6) {
                    btnNext.setEnabled(true);
                } else {
                    btnNext.setEnabled(false);
                }
            } else {
                btnNext.setEnabled(false);
                ivDeleteResetVCode.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Left empty because initView builds the presenter directly.
     */
    @Override
    public void setPresenter(ResetPasswordContract.Presenter presenter) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so the timer no longer updates the button after the activity is
        // destroyed.
        timer.cancel();
    }

    @Override
    public void onGetVCode() {
        // The countdown starts only once the number field has been edited, since mobile is null
        // before that.
        if(!TextUtils.isEmpty(mobile)){
            // 触发获取验证码事件
            getVCodeBtn.setEnabled(false);
            timer.start();
        }
    }

    @Override
    public void showPicCodeDialog() {
        // Each call dismisses any dialog still showing, then builds a new one held in myDialog.
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
        }
        myDialog = new Dialog(this, R.style.customDialog);
        myDialog.show();
        // Content is set after show(), and the findViewById calls below search this layout.
        myDialog.getWindow().setContentView(R.layout.dialog_picture_code);
        etCodeValue = (EditText) myDialog.findViewById(R.id.et_code_input);
        etCodeValue.setFocusable(true);

        etCodeValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // codeValue tracks the typed text; confirming reads the field again, so only
                // this dialog's input is sent.
                codeValue = etCodeValue.getText().toString();
            }
        });
        // Overwrites the values set in initView; imei is sent again with the check on confirm.
        loadImage = NetHelper.getUrl() + "chkcode/forgot/";
        imei = String.valueOf(AppUtil.getIMEI(getApplicationContext()));//设备唯一识别码（IMEI or SN）
        imageUrl = loadImage + imei;
        ivCodeImage = (ImageView) myDialog.findViewById(R.id.iv_pic_code);
        if (!TextUtils.isEmpty(imageUrl)) {
            // Memory and disk caches are skipped, so each load fetches a new image from the same
            // URL.
            Glide.with(ResetPasswordActivity.this).load(imageUrl).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivCodeImage);
        }
        ivCodeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(imageUrl))
                    Glide.with(ResetPasswordActivity.this).load(imageUrl).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivCodeImage);

            }
        });
        txCancel = (TextView) myDialog.findViewById(R.id.txt_dialog_cancel);
        txCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        txConfirm = (TextView) myDialog.findViewById(R.id.txt_dialog_confirm);
        txConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                codeValue = etCodeValue.getText().toString();
                // Nothing here dismisses the dialog; it closes through cancel, toFinishClick or
                // the next showPicCodeDialog call.
                passwordPresenter.checkPictureCode(codeValue, PICTURE_CODE_TYPE, imei);

            }
        });
    }

    @Override
    public void toFinishClick(ResetReturnInfo resetReturnInfo) {
        Bundle bundle = new Bundle();
        // This key must match the one ResetPasswordFinishActivity reads in initView.
        bundle.putString("intent_key_id",resetReturnInfo.getUser_id());

        launchActivity(bundle,ResetPasswordFinishActivity.class);
        // 关闭页面
        Intent intent = new Intent("finish_callback");
        // Sends an implicit broadcast with action finish_callback before this screen finishes.
        sendBroadcast(intent);
        // Dismisses the picture dialog before finish so its window is not left attached to a
        // finished activity.
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
        }
        finish();
    }

    @Override
    public void getSmsCodeSuccess() {

        getVCodeBtn.setEnabled(false);
        timer.start();
    }

    /*
    * Count计数的处理
    */
    class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            //millisInFuture 总时长，countDownInterval时间间隔(一般为1000ms)
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling on every tick overrides mobileTextWatcher if it re-enabled the button
            // during the countdown.
            getVCodeBtn.setEnabled(false);
            // At 45999 ms left the button shows 45, followed by the vcode_reget_again_btn text.
            getVCodeBtn.setText(millisUntilFinished / 1000 + getString(R.string.vcode_reget_again_btn));
        }

        @Override
        public void onFinish() {
            // The button is re-enabled only when the phone number has exactly 11 characters.
            getVCodeBtn.setEnabled(mobileTxt.getText().length() == 11);
            getVCodeBtn.setText(getString(R.string.click_get_vcode_btn));
        }
    }

}
