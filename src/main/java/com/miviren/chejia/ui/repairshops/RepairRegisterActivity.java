/*
 * Collects a repair shop's account details for the first registration step: user name, password
 * twice, mobile number and SMS code. It hands them to RepairRegisterPresenter. Two text watchers
 * gate the buttons: an 11-character mobile enables the code request, and a 6-character code
 * enables the next button. When the presenter reports that the code was sent, a 60-second
 * countdown locks the request button. When registration succeeds, the presenter calls
 * toNextActivity, which opens the second step and closes this screen, and server errors come back
 * through showError as toasts.
 */
package com.miviren.chejia.ui.repairshops;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.base.Config;
import com.miviren.chejia.ui.X5WebViewActivity;
import com.miviren.chejia.view.TopView;

/**
 * 功能：养修厂注册第一步，填写账号信息
 */
public class RepairRegisterActivity extends BaseActivity implements RepairRegisterContract.View {

    /**
     * Created in initView with this activity as both its context and its view, so presenter
     * callbacks land on the View methods below.
     */
    private RepairRegisterPresenter presenter;

    private EditText etUserName;
    private EditText etPassword;
    private EditText etSurePassword;
    private EditText etMobile;
    private EditText etVcode;
    private Button btnGetVcode;
    private Button btnToNext;
    /**
     * Started only from onGetVCode and cancelled in onDestroy.
     */
    private MyCountDownTimer timer;
    private CheckBox ckbAgreement;      //是否阅读复选框
    private TextView txtAgreement;      //注册协议

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_repair_register;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTapViewBgRes(R.color.white);
            mTopView.setTitle(R.string.repair_register_tittle);
        }
        // Built before any listener can fire, since both button handlers call into it.
        presenter = new RepairRegisterPresenter(this, this);
        etUserName = (EditText) findViewById(R.id.register_username_et);
        etPassword = (EditText) findViewById(R.id.register_password_et);
        etSurePassword = (EditText) findViewById(R.id.register_confirm_et);
        etMobile = (EditText) findViewById(R.id.register_phone_et);
        etMobile.addTextChangedListener(textWatcher);
        etVcode = (EditText) findViewById(R.id.register_vcode_et);
        etVcode.addTextChangedListener(vcodeTextWatcher);
        btnGetVcode = (Button) findViewById(R.id.register_get_vcode_btn);
        // Starts disabled because the mobile field starts empty, and textWatcher enables it once
        // the number is 11 characters long.
        btnGetVcode.setEnabled(false);
        // 60000 ms in total with a tick every 1000 ms gives about 60 ticks, and each tick rewrites
        // the button label with the whole seconds left.
        timer = new MyCountDownTimer(60000, 1000);

        btnGetVcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value 1 is passed through as the SMS request type. The button is locked only
                // after the server accepts the request, in onGetVCode.
                presenter.sendSmsCode(etMobile.getText().toString(), 1);
            }
        });
        btnToNext = (Button) findViewById(R.id.register_next_btn);
        // Stays disabled until the code field holds exactly 6 characters; see vcodeTextWatcher.
        btnToNext.setEnabled(false);
        btnToNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //封装请求参数
                RepairRegisterRequest request = new RepairRegisterRequest();
                request.setUser_name(etUserName.getText().toString());
                request.setUser_pass(etPassword.getText().toString());
                request.setMobile(etMobile.getText().toString());
                request.setCode(Integer.parseInt(etVcode.getText().toString()));

                //获取登录密码进行比对
                String password = etPassword.getText().toString();
                String surePassword = etSurePassword.getText().toString();
                // The agreement is checked first, then the password match, and the request is sent
                // only when both pass. Otherwise a toast names the first check that failed.
                if (ckbAgreement.isChecked()) {
                    if (password.equals(surePassword)) {
                        //提交请求
                        presenter.register(request);
                    } else {
                        showToast(getString(R.string.confirm_password_error));
                    }
                } else {
                    showToast(getString(R.string.is_agreement_label));
                }
            }
        });

        //是否同意
        ckbAgreement = (CheckBox) findViewById(R.id.register_agreement_checkBox);
        txtAgreement = (TextView) findViewById(R.id.register_agreement_txt);
        txtAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转服务协议页面
                Bundle bundle = new Bundle();
                // The agreement page address goes under the "url" key for the web view screen to
                // open.
                bundle.putString("url", Config.REGISTER_AGREEM_URL);
                launchActivity(bundle, X5WebViewActivity.class);
            }
        });
    }

    @Override
    public void setPresenter(RepairRegisterContract.Presenter presenter) {
    }

    //输入手机号以后，获取验证码按钮才可编辑
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String mobile = etMobile.getText().toString();
            int length = mobile.length();
            if (!TextUtils.isEmpty(mobile) && length == 11) {
                btnGetVcode.setEnabled(true);
            } else {
                btnGetVcode.setEnabled(false);
            }
        }
    };
    //输入验证码以后，下一步按钮才可编辑
    private TextWatcher vcodeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String vcode = etVcode.getText().toString();
            int length = vcode.length();
            // For example, "123456" enables the next button, while "12345" or "1234567" disables
            // it.
            if (!TextUtils.isEmpty(vcode) && length == 6) {
                btnToNext.setEnabled(true);
            } else {
                btnToNext.setEnabled(false);
            }
        }
    };

    @Override
    public void showLoading(boolean loading) {
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    /**
     * Called by the presenter after the server accepts the SMS request. The non-empty check skips
     * the lock if the field was cleared meanwhile, and otherwise the timer keeps the button locked
     * for 60 seconds.
     */
    @Override
    public void onGetVCode() {
        if (!TextUtils.isEmpty(etMobile.getText().toString())) {
            btnGetVcode.setEnabled(false);
            timer.start();
        }
    }

    @Override
    public void toNextActivity() {
        Bundle bundle = new Bundle();
        // finish() closes this step, so going back from the second step does not return to the
        // filled-in form.
        launchActivity(bundle, RepairRegisterSecondActivity.class);
        finish();
    }

    //计时器
    class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 42700 ms left shows 42 followed by the
            // re-send label.
            btnGetVcode.setText((millisUntilFinished / 1000) + getString(R.string.vcode_reget_again_btn));
            // Disabled again on every tick, because editing the mobile field to 11 characters
            // during the countdown would let textWatcher enable the button.
            btnGetVcode.setEnabled(false);
        }


        @Override
        public void onFinish() {
            // Applies the same 11-character rule as textWatcher, so the button stays disabled if
            // the number was changed to another length during the countdown.
            btnGetVcode.setEnabled(etMobile.getText().length() == 11);
            btnGetVcode.setText(getString(R.string.click_get_vcode_btn));
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from touching this activity's views after it is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
