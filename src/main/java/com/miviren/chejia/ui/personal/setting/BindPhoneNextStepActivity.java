/*
 * Second step of changing the bound mobile number: the user enters a new number, requests an SMS
 * code, then submits number and code through UpdateBindPhonePrestener. Requesting a code starts a
 * one-minute CountTimer and disables the send control until the timer finishes. The activity acts
 * as UpdateBindPhoneConstact.View, so the presenter reports back through showLoading and
 * showError. The timer is created in initView and cancelled in onDestroy.
 */
package com.miviren.chejia.ui.personal.setting;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.view.TopView;

/**
 * 更换绑定手机号第二步
 */

public class BindPhoneNextStepActivity extends BaseActivity implements View.OnClickListener, UpdateBindPhoneConstact.View {

    private UpdateBindPhonePrestener mUpdateBindPhonePrestener;
    private EditText editNewPhone;
    private TextView tvSendCode;
    private EditText editCode;
    private CountTimer mCountTimer;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone_nextstep;
    }

    @Override
    public void initView(Bundle savedInstanceState) {


        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTitle(R.string.title_update_bind_phone);// 设置标题
            mTopView.setTapViewBgRes(R.color.white);
        }

        editNewPhone = (EditText) findViewById(R.id.editNewPhone);
        tvSendCode = (TextView) findViewById(R.id.tvSendCode);
        editCode = (EditText) findViewById(R.id.editCode);
        Button btnSubmit = (Button) findViewById(R.id.btnSubmit);
        tvSendCode.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        // The activity is passed both as the first argument and as the view that receives
        // presenter callbacks.
        mUpdateBindPhonePrestener = new UpdateBindPhonePrestener(this, this);
        // 60 000 ms in total with a 1 000 ms interval, so onTick fires about once a second and
        // onFinish after one minute.
        mCountTimer = new CountTimer(60 * 1000, 1000);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tvSendCode) {
            //发送短信验证码
            String phone = editNewPhone.getText().toString();
            // The number is sent as typed. The countdown starts and the control is disabled before
            // the request goes out, whatever its result.
            showProgressTips("正在获取验证码中");
            mCountTimer.start();
            tvSendCode.setEnabled(false);
            mUpdateBindPhonePrestener.sendSmsCode(phone);

        } else if (id == R.id.btnSubmit) {
            //提交验证码

            String phone = editNewPhone.getText().toString();
            String code = editCode.getText().toString();
            // Only the code has to be non-empty before submitting. An empty code shows the
            // six-digit hint instead of calling the presenter.
            if (!TextUtils.isEmpty(code)) {
                showProgressTips("正在提交中");
                mUpdateBindPhonePrestener.changeBindMobile(phone, code);
            } else {
                showToast(getResources().getString(R.string.txt_send_six_code_hint));
            }
        }

    }

    @Override
    public void sendCodeSuc() {

    }

    @Override
    public void checkMobileSuc() {

    }

    @Override
    public void showLoading(boolean isloading) {

        // Only the false case acts, closing the progress tip that onClick opened. True does
        // nothing, because onClick already showed the tip.
        if (!isloading) {
            dismissProgressTips();
        }

    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void setPresenter(UpdateBindPhoneConstact.Prestener presenter) {

    }

    /**
     * Drives the resend countdown text and style on tvSendCode between a send request and
     * onFinish.
     */
    class CountTimer extends CountDownTimer {
        public CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(final long millisUntilFinished) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Shows whole seconds left: 42 500 ms remaining gives 42, so the text reads
                    // "(42)秒重发".
                    tvSendCode.setText("(" + millisUntilFinished / 1000 + ")秒重发");
                    tvSendCode.setBackgroundResource(R.drawable.bg_opt_normal);
                    tvSendCode.setTextColor(getResources().getColor(R.color.font_color_666));
                }
            });

        }

        @Override
        public void onFinish() {


            // Re-enables sending and restores the idle text, background and colour that onTick
            // replaced.
            tvSendCode.setEnabled(true);
            tvSendCode.setText(R.string.txt_send_code);
            tvSendCode.setBackgroundResource(R.drawable.round_rect_red_stroke);
            tvSendCode.setTextColor(getResources().getColor(R.color.cl_df0515));
            // Padding is set again after the background swap, because setBackgroundResource can
            // replace a view's padding with the drawable's own padding.
            tvSendCode.setPadding((int) getResources().getDimension(R.dimen.margin_10), (int) getResources().getDimension(R.dimen.margin_5),
                    (int) getResources().getDimension(R.dimen.margin_10), (int) getResources().getDimension(R.dimen.margin_5));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so the timer no longer touches tvSendCode after the activity is
        // destroyed.
        mCountTimer.cancel();
    }
}
