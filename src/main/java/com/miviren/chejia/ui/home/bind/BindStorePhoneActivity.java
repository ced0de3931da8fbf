/*
 * Confirms a store unbinding by phone. The user enters an 11-character phone number, requests an
 * SMS code, types the 6-character code and submits it with the store id from the incoming
 * BindStoreInfo. Two text watchers enable the code and submit buttons based on input length. A
 * 60-second countdown timer relabels the code button and re-enables it when done.
 * BindStorePresenter carries the requests and calls back returnRelieve or showError. The timer is
 * created in initView and cancelled in onDestroy.
 */
package com.miviren.chejia.ui.home.bind;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.bean.MessageInfo;
import com.miviren.chejia.bean.ScanQrcodeInfo;
import com.miviren.chejia.ui.MainActivity;
import com.miviren.chejia.ui.login.BindStoreInfo;
import com.miviren.chejia.ui.personal.bingstore.OwnStoreListActivity;
import com.miviren.chejia.ui.personal.setting.SettingActivity;
import com.miviren.chejia.utils.ScreenManager;
import com.miviren.chejia.view.TopView;

public class BindStorePhoneActivity extends BaseActivity implements View.OnClickListener, BindStoreContract.View {

    private TextView tvBindStoreName;
    private EditText etBindStoreInputPhone;
    private Button btnBindStoreGetVcode;
    private EditText etBindStoreVcode;
    private Button btnBindStoreNext;
    private BindStoreInfo mBindStoreInfo;
    private MyCountDownTimer timer;
    private BindStorePresenter presenter;
    private int store_id;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_store_phone;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTitle(R.string.open_bind_store_tittle);
            mTopView.setTapViewBgRes(R.color.white);
        }
        mBindStoreInfo = (BindStoreInfo) getIntent().getSerializableExtra("intent_key_detail");
        // The activity serves both as the context and as the view that the presenter reports to.
        presenter = new BindStorePresenter(this, this);
        tvBindStoreName = (TextView) findViewById(R.id.tvBindStoreName);

        etBindStoreInputPhone = (EditText) findViewById(R.id.etBindStoreInputPhone);
        etBindStoreInputPhone.addTextChangedListener(phoneTextWatcher);

        // Counts down 60 seconds, ticking once per second.
        timer = new MyCountDownTimer(1000 * 60, 1000);
        btnBindStoreGetVcode = (Button) findViewById(R.id.btnBindStoreGetVcode);
        // Starts disabled; phoneTextWatcher enables it only when the phone field holds exactly 11
        // characters.
        btnBindStoreGetVcode.setEnabled(false);
        btnBindStoreGetVcode.setOnClickListener(this);

        etBindStoreVcode = (EditText) findViewById(R.id.etBindStoreVcode);
        etBindStoreVcode.addTextChangedListener(vcodeTextWatcher);

        // Unlike the code button, this one is not disabled here. vcodeTextWatcher only starts
        // gating it on the first edit of the code field, so it can be tapped while the code is
        // still empty.
        btnBindStoreNext = (Button) findViewById(R.id.btnBindStoreNext);
        btnBindStoreNext.setOnClickListener(this);

        if (mBindStoreInfo != null) {
            if (!TextUtils.isEmpty(mBindStoreInfo.getStore_name())) {
                tvBindStoreName.setText(mBindStoreInfo.getStore_name());
            }
            if (!TextUtils.isEmpty(mBindStoreInfo.getMobile())) {
                String mobile = mBindStoreInfo.getMobile();
                // Because phoneTextWatcher is already attached, this setText runs it and enables
                // the code button when the prefilled number has 11 characters. setSelection then
                // places the cursor at the end.
                etBindStoreInputPhone.setText(mobile);
                etBindStoreInputPhone.setSelection(mobile.length());
            }
            // store_id stays 0 when no positive id was passed, and that later blocks the unbind
            // request.
            if (mBindStoreInfo.getStore_id() > 0) {
                store_id = mBindStoreInfo.getStore_id();
            }
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btnBindStoreGetVcode:
                String phone = etBindStoreInputPhone.getText().toString();
                // Disabling the button at once keeps repeated taps from sending several codes
                // during one countdown.
                btnBindStoreGetVcode.setEnabled(false);
                // With an empty phone, the button stays disabled and nothing is sent; the length
                // check in phoneTextWatcher normally rules out that case.
                if (!TextUtils.isEmpty(phone)) {
                    timer.start();
                    presenter.sendSmsCode(phone, 101);
                }

                break;
            case R.id.btnBindStoreNext:
                // 提交手机号码和验证码
                String mobile = etBindStoreInputPhone.getText().toString();
                String code = etBindStoreVcode.getText().toString();
                // Only emptiness is checked here; the 6-character rule lives in vcodeTextWatcher.
                // If the code is non-empty but store_id is 0, the tap does nothing.
                if (!TextUtils.isEmpty(code)) {
                    if (store_id > 0) {
                        presenter.relieveStore(mobile, code, store_id);
                    }


                } else {
                    showToast(getResources().getString(R.string.txt_send_six_code_hint));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取验证码按钮的倒计时
     */
    class MyCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    倒计时总时长
         * @param countDownInterval 倒计时间隔
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //倒计时进行中
            btnBindStoreGetVcode.setText((millisUntilFinished / 1000) + getString(R.string.vcode_reget_again_btn));
        }

        /**
         * After a send, this is where the code button becomes usable again, if the phone field
         * holds exactly 11 characters.
         */
        @Override
        public void onFinish() {
            //倒计时结束
            btnBindStoreGetVcode.setEnabled(etBindStoreInputPhone.getText().length() == 11);
            btnBindStoreGetVcode.setText(getString(R.string.click_get_vcode_btn));
        }

    }

    //输入手机号码的监听事件
    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String mobile = etBindStoreInputPhone.getText().toString();
            int len = mobile.length();
            // Enables the code button only at exactly 11 characters; an empty field or any other
            // length disables it. For example, typing a 12th character disables it again.
            if (!TextUtils.isEmpty(String.valueOf(mobile))) {
                if (len == 11) {
                    btnBindStoreGetVcode.setEnabled(true);
                } else {
                    btnBindStoreGetVcode.setEnabled(false);
                }
            } else {
                btnBindStoreGetVcode.setEnabled(false);
            }

        }
    };

    //输入验证码的监听事件
    private TextWatcher vcodeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String vcode = etBindStoreVcode.getText().toString();
            int codeLen = vcode.length();
            // Submit is enabled only when the code is exactly 6 characters long.
            if (!TextUtils.isEmpty(vcode)) {
                if (codeLen == 6) {
                    btnBindStoreNext.setEnabled(true);
                } else {
                    btnBindStoreNext.setEnabled(false);
                }
            } else {
                btnBindStoreNext.setEnabled(false);
            }

        }
    };

    @Override
    public void scanQrcodeData(ScanQrcodeInfo scanQrcodeInfo) {

    }

    @Override
    public void returnRelieve(MessageInfo messageInfo) {
        // to_home decides navigation. A value of 1 goes back to the main screen, any other
        // positive value returns RESULT_OK to the caller, and 0 or less keeps this screen open.
        if (messageInfo != null) {
            if (messageInfo.getTo_home() > 0) {
                if (messageInfo.getTo_home() == 1) {
                    launchActivity(null, MainActivity.class);
                    // These broadcasts carry tab 0 and a refresh action to any receivers
                    // registered for these action strings.
                    Intent intent = new Intent("MainActivity.TabChange");
                    intent.putExtra("tab", 0);
                    sendBroadcast(intent);

                    Intent intent2 = new Intent("com.miviren.chejia.ui.home.HomeActivity.refresh");
                    sendBroadcast(intent2);

                    // Closing the settings and store list screens keeps them from lingering behind
                    // the newly launched main screen.
                    ScreenManager.getScreenManager().finishActivity(SettingActivity.class);
                    ScreenManager.getScreenManager().finishActivity(OwnStoreListActivity.class);
                    finish();
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            }
            // The message toast is shown for every outcome, including after finish has been called
            // above.
            if (!TextUtils.isEmpty(messageInfo.getMessage())) {
                showToast(messageInfo.getMessage());
            }
        }

    }

    @Override
    public void switchStoreSuc() {

    }

    @Override
    public void showLoading(boolean visiable) {

    }

    @Override
    public void showError(String error) {
        // Failures from the presenter appear only as a toast, and the buttons keep their current
        // state.
        showToast(error);
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from updating the button after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
