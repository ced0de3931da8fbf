/*
 * Runs the second registration step, where the user gets an SMS code for the phone number passed
 * in the intent and types it in. initView builds the presenter and wires the buttons, and it asks
 * for the first code at once if a number is present. The presenter then calls getSmsCodeSuccess,
 * which starts a 60-second countdown, or toRegisterFinishActivity once the server accepts the
 * code. The text watcher and the countdown both set whether the resend button is enabled, so they
 * share that button. onDestroy stops the timer and broadcasts a finish action.
 */
package com.miviren.chejia.ui.register;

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

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.view.StringUtils;
import com.miviren.chejia.view.TopView;

/**
 * 注册 获取验证码
 */
public class RegisterGetVcodeActivity extends BaseActivity implements RegisterGetVcodeContract.View {

    private RegisterGetVcodePresenter presenter;
    private EditText etVcode;
    private Button btnGetVcode;
    private TextView txtPhoneNumber;
    /**
     * Counts 60 seconds in one-second steps; it is created once in initView and started again by
     * each successful send.
     */
    private MyCountDownTimer timer;
    private String code;
    private String mobile;
    private Button btnToNext;
    private ImageView ivDeleteRegisterVCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_vcode;
    }

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    public void showLoading(boolean isloading) {
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        presenter = new RegisterGetVcodePresenter(this, this);
        // The phone number arrives under the key intent_key_id; it is shown, sent with each code
        // request and passed to the finish screen.
        mobile = getIntent().getStringExtra("intent_key_id");
        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTapViewBgRes(R.color.white);
            mTopView.setTitle(R.string.register_two_step_tittle);
        }
        txtPhoneNumber = (TextView) findViewById(R.id.txt_vcode_phone_number);
        txtPhoneNumber.setText(mobile);
        etVcode = (EditText) findViewById(R.id.et_register_vcode_input);
        etVcode.addTextChangedListener(textWatcher);
        btnGetVcode = (Button) findViewById(R.id.btn_register_get_vcode);
        timer = new MyCountDownTimer(60000, 1000);
        // Requests a code as soon as the screen opens, so the user need not tap resend first.
        if (!TextUtils.isEmpty(mobile)) {
            presenter.sendSmsCode(mobile, 1);
        }
        btnGetVcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //重新获取验证码
                presenter.sendSmsCode(mobile, 1);
            }
        });
        ivDeleteRegisterVCode = (ImageView) findViewById(R.id.ivDeleteRegisterVCode);
        ivDeleteRegisterVCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the text runs afterTextChanged, which updates both buttons and this icon
                // for the new content.
                etVcode.setText(getString(R.string.empty_list));
            }
        });
        btnToNext = (Button) findViewById(R.id.btn_register_get_vcode_next);
        // Parses the typed text as an int before sending; the button is enabled only once at least
        // six characters are entered.
        btnToNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //到下一页 完成注册
                presenter.checkSmsCode(mobile, 1, Integer.parseInt(etVcode.getText().toString()));
            }
        });
    }

    @Override
    public void setPresenter(RegisterGetVcodeContract.Presenter presenter) {

    }


    @Override
    public void toRegisterFinishActivity(String mobile, int code) {
        // The finish screen gets the number under intent_key_detail and the code under
        // intent_key_id, the key that held the number on this screen.
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_key_detail", mobile);
        bundle.putInt("intent_key_id", code);
        launchActivity(bundle, RegisterFinishActivity.class);
        //返回成功时销毁
        finish();
    }

    @Override
    public void getSmsCodeSuccess() {
        btnGetVcode.setEnabled(false);
        timer.start();
    }


    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The resend button stays disabled while any code is typed and is enabled only when
            // the field is empty; if that happens during a countdown, the next onTick disables it
            // again.
            btnGetVcode.setEnabled(false);
            code = etVcode.getText().toString();
            int len = code.length();
            if (StringUtils.isNotEmpty(code)) {
                btnGetVcode.setEnabled(false);
                ivDeleteRegisterVCode.setVisibility(View.VISIBLE);
                // E.g. 12345 keeps Next disabled and 123456 enables it.
                if (len >= 6) {
                    btnToNext.setEnabled(true);
                } else {
                    btnToNext.setEnabled(false);
                }
            } else {
                btnGetVcode.setEnabled(true);
                btnToNext.setEnabled(false);
                ivDeleteRegisterVCode.setVisibility(View.GONE);
            }
        }

    };

    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Shows whole seconds left, e.g. 45,800 ms remaining gives 45 followed by the
            // resend-again text.
            btnGetVcode.setText(l / 1000 + getString(R.string.vcode_reget_again_btn));
            btnGetVcode.setEnabled(false);
        }

        @Override
        public void onFinish() {
            btnGetVcode.setEnabled(true);
            btnGetVcode.setText(getString(R.string.click_get_vcode_btn));
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops later ticks from changing the button of a destroyed screen.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
        // The finish_callback action is broadcast on every destroy, whether or not the code was
        // accepted.
        Intent intent = new Intent();
        intent.setAction("finish_callback");
        sendBroadcast(intent);
        finish();
    }
}
