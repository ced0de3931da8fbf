/*
 * Runs the account-and-password login form as the view side of LoginContract, and hands the work
 * to a LoginPresenter created in initView. The login button is enabled only while both fields have
 * text. A click packs them, plus any accepted picture code, into a LoginParam for the presenter.
 * When the presenter asks for a picture code, showPicCodeDialog loads the code image for this
 * device and sends the typed value to checkPictureCode; onGetVCode then keeps it so the next login
 * click carries it once. A successful login sends refresh broadcasts and returns RESULT_OK.
 * FinishBroadcast, registered in initView and unregistered in onDestroy, lets other screens close
 * this one.
 */
package com.miviren.chejia.ui.login;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.db.UserInfoDb;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.ui.register.RegisterActivity;
import com.miviren.chejia.ui.repairshops.RepairRegisterActivity;
import com.miviren.chejia.ui.repairshops.RepairRegisterSecondActivity;
import com.miviren.chejia.ui.repairshops.RepairRegisterThirdActivity;
import com.miviren.chejia.ui.reset.ResetPasswordActivity;
import com.miviren.chejia.utils.AppUtil;
import com.miviren.chejia.utils.LogUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.utils.Log;

/**
 * 普通登录
 */

public class LoginActivity2 extends BaseActivity implements LoginContract.View {

    /**
     * Any broadcast with this action reaching FinishBroadcast finishes this activity.
     */
    public static final String FINISH_CALLBACK_ACTION = "finish_callback";
    private static final int PICTURE_CODE_TYPE = 5;//登录图形验证码类型为5
    private ImageView ivLoginBack;
    private TextView tvLoginRight;
    private EditText userNameEt;
    private EditText passwordEt;
    private EditText etCodeValue;
    private CheckBox showPasswordCheckBox;
    private Button btnLogin;
    private Button btnResetPassword;
    private ImageView ivDeleteLoginMobile;
    private Button btnRepairRegister;
    //图片验证码
    private Dialog myDialog;
    private TextView txCancel;
    private ImageView ivCodeImage;
    private TextView txConfirm;
    /**
     * Server base URL plus "chkcode/login/". The device IMEI is appended to form imageUrl, so each
     * device fetches its own code image.
     */
    private String loadImage;
    private String imei;
    private String imageUrl;
    /**
     * Mirrors the dialog input. It is updated on every edit and again on confirm.
     */
    private String codeValue;
    /**
     * A picture code the server has accepted. onGetVCode sets it, and the next login click
     * attaches it and then clears it.
     */
    private String imageCode;
    /**
     * Latest text of the two form fields, refreshed by textWatcher on every edit.
     */
    private String userName;
    private String password;

    private LoginPresenter mLoginPresenter;
    private FinishBroadcast finishBroadcast;

    @Override
    protected boolean isHideTitleView() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login2;
    }


    /**
     * Only the false case acts: it dismisses the progress tips the login click showed.
     * showLoading(true) from checkPictureCode leaves the screen unchanged.
     */
    @Override
    public void showLoading(boolean isloading) {
        if (!isloading) {
            dismissProgressTips();
        }
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    /**
     * The presenter is stored in mLoginPresenter by initView, and this setter leaves it unchanged.
     */
    @Override
    public void setPresenter(Object presenter) {

    }


    @Override
    public void initView(Bundle savedInstanceState) {

        // This activity is passed as both the Context and the view that receives the presenter's
        // callbacks.
        mLoginPresenter = new LoginPresenter(this, this);

        ivLoginBack = (ImageView) findViewById(R.id.ivLoginBack);
        ivLoginBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvLoginRight = (TextView) findViewById(R.id.tvLoginRight);
        tvLoginRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity2.this, RegisterActivity.class);
                startActivity(intent);
                // Unlike the reset-password and repair-registration buttons, this one also
                // finishes the login screen, so back from registration does not return here.
                finish();
            }
        });

        userNameEt = (EditText) findViewById(R.id.et_login_username);
        userNameEt.addTextChangedListener(textWatcher);

        ivDeleteLoginMobile = (ImageView) findViewById(R.id.ivDeleteLoginMobile);
        ivDeleteLoginMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing the text triggers textWatcher, which hides this delete icon and
                // disables login once the field is empty.
                userNameEt.setText(getString(R.string.empty_list));
            }
        });

        passwordEt = (EditText) findViewById(R.id.et_login_password);
        passwordEt.addTextChangedListener(textWatcher);
        // The URL is also built here, but showPicCodeDialog rebuilds it before each load.
        loadImage = NetHelper.getUrl() + "chkcode/login/";
        imei = String.valueOf(AppUtil.getIMEI(getApplicationContext()));
        imageUrl = loadImage + imei;
        showPasswordCheckBox = (CheckBox) findViewById(R.id.check_box_login_show_password);
        showPasswordCheckBox.setOnCheckedChangeListener(showPasswordCheckedChangeListener);

        btnLogin = (Button) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressTips("正在登录中");
                LoginParam loginParam = new LoginParam();
                loginParam.setAccount(userNameEt.getText().toString());
                loginParam.setPassword(passwordEt.getText().toString());
                // A code is sent once only. After it is attached it is reset to "", so a retry
                // without a new check sends none. When imageCode is null, setImagecode is not
                // called at all.
                if (!TextUtils.isEmpty(imageCode)) {
                    loginParam.setImagecode(imageCode);
                    imageCode = "";
                }
                mLoginPresenter.login(loginParam);
            }
        });

        btnResetPassword = (Button) findViewById(R.id.btn_reset_password);
        btnResetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity2.this, ResetPasswordActivity.class);
                startActivity(intent);
            }
        });

        btnRepairRegister = (Button) findViewById(R.id.btnRepairRegister);
        btnRepairRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity2.this, RepairRegisterActivity.class);
                startActivity(intent);
            }
        });

        // Setting the stored mobile fires textWatcher, so the delete icon appears, but login stays
        // disabled until a password is typed.
        String mobile = UserInfoDb.getMobile(this);
        if (!TextUtils.isEmpty(mobile)) {
            userNameEt.setText(mobile);
        }

        finishBroadcast = new FinishBroadcast();
        // Must stay paired with the unregisterReceiver call in onDestroy.
        registerReceiver(finishBroadcast, new IntentFilter(FINISH_CALLBACK_ACTION));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The username is replaced only when the result is RESULT_OK and carries data; the
        // "result" extra becomes the account text.
        if (resultCode == RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            userNameEt.setText(bundle.getString("result"));
        }
        // Every result, whatever its code, is also passed to UMShareAPI.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        Log.d("result", "onActivityResult");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Handles the back key the same way as LoginActivity: the key is consumed, RESULT_CANCELED
        // is set, and other keys return false.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return false;
    }

    /**
     * 获取验证码操作
     */
    @Override
    public void onGetVCode() {
        // The presenter calls this after the server accepts the code. It closes the dialog and
        // keeps the code, but the user must press login again for it to be sent.
        myDialog.dismiss();
        imageCode = codeValue;
    }

    @Override
    public void toMainActivity(User user) {
        showToast("登录成功");
        // The password is stored locally only after the server has accepted the login.
        UserInfoDb.setPassword(LoginActivity2.this, passwordEt.getText().toString());
        // These are literal action strings, so any receiver must register exactly the same text to
        // be refreshed.
        sendBroadcast(new Intent("finish"));
        sendBroadcast(new Intent("com.miviren.chejia.ui.home.HomeActivity.refresh"));
        sendBroadcast(new Intent("com.miviren.chejia.ui.mall.ShopActivity.refresh"));
        sendBroadcast(new Intent("PersonalMainActivity.swicth"));

        // The caller gets RESULT_OK with isRefresh set to true, while the back key gives
        // RESULT_CANCELED.
        Intent data = new Intent();
        data.putExtra("isRefresh", true);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void toRepairRegisterTwoActivity(User user) {
        Bundle bundle = new Bundle();
        // The user travels as a Serializable under "intent_key_detail", the same key used for the
        // third repair step. This screen is not finished, so back returns to login.
        bundle.putSerializable("intent_key_detail", user);
        launchActivity(bundle, RepairRegisterSecondActivity.class);
    }

    @Override
    public void toRepairRegisterThreeActivity(User user) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_key_detail", user);
        launchActivity(bundle, RepairRegisterThirdActivity.class);
    }

    /**
     * 显示图片验证码 dialog
     */
    @Override
    public void showPicCodeDialog() {
        // A new dialog is built each time the presenter asks for a code, and myDialog always
        // points to the latest one.
        myDialog = new Dialog(this, R.style.customDialog);
        myDialog.show();
        // Content is set after show(), and the findViewById calls below depend on it.
        myDialog.getWindow().setContentView(R.layout.dialog_picture_code);

        //输入值
        etCodeValue = (EditText) myDialog.findViewById(R.id.et_code_input);
        etCodeValue.setFocusable(true);
        etCodeValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeping codeValue current means onGetVCode stores what the user actually typed.
                codeValue = etCodeValue.getText().toString();
            }
        });

        //图片验证码
        loadImage = NetHelper.getUrl() + "chkcode/login/";
        imei = String.valueOf(AppUtil.getIMEI(getApplicationContext()));
        imageUrl = loadImage + imei;
        ivCodeImage = (ImageView) myDialog.findViewById(R.id.iv_pic_code);
        if (!TextUtils.isEmpty(imageUrl)) {
            // Skipping the memory cache and using DiskCacheStrategy.NONE makes each load fetch a
            // fresh image from the server rather than one already shown.
            Glide.with(this).load(imageUrl).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivCodeImage);
        }
        // Tapping the image requests a new code image from the same URL.
        ivCodeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(imageUrl)) {
                    Glide.with(LoginActivity2.this).load(imageUrl).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivCodeImage);
                }
            }
        });

        //取消
        txCancel = (TextView) myDialog.findViewById(R.id.txt_dialog_cancel);
        txCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog. imageCode stays empty, so the next login may
                // again trigger the picture-code request.
                myDialog.dismiss();
            }
        });

        //确认
        txConfirm = (TextView) myDialog.findViewById(R.id.txt_dialog_confirm);
        txConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeValue = etCodeValue.getText().toString();
                // The IMEI sent as token is the same value embedded in imageUrl, which ties the
                // typed code to the image shown. 5 is the login code type.
                mLoginPresenter.checkPictureCode(codeValue, PICTURE_CODE_TYPE, imei);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The null check and reset keep a repeated onDestroy from unregistering twice.
        if (finishBroadcast != null) {
            unregisterReceiver(finishBroadcast);
            finishBroadcast = null;
        }
    }

    CompoundButton.OnCheckedChangeListener showPasswordCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Both branches swap how the password is shown and then place the caret at the end of
            // the text.
            if (isChecked) {
                //显示为普通文字
                passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                //将光标定位到文字末尾
                passwordEt.setSelection(passwordEt.getText().length());
            } else {
                //隐藏为圆点
                passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                //将光标定位到文字末尾
                passwordEt.setSelection(passwordEt.getText().length());
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            userName = userNameEt.getText().toString();
            password = passwordEt.getText().toString();

            // The delete icon appears only while the username has text.
            if (TextUtils.isEmpty(userName)) {
                ivDeleteLoginMobile.setVisibility(View.GONE);
            } else {
                ivDeleteLoginMobile.setVisibility(View.VISIBLE);
            }

            // For example, username "abc" with an empty password keeps the button disabled; typing
            // any password enables it.
            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                btnLogin.setEnabled(false);
            } else {
                btnLogin.setEnabled(true);
            }
        }
    };


    class FinishBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.e("test", "finishBroadcast:  更新状态");
            // Only the FINISH_CALLBACK_ACTION action closes the screen; the log line is written
            // for every broadcast received.
            if (FINISH_CALLBACK_ACTION.equals(intent.getAction())) {
                finish();
            }
        }
    }

}
