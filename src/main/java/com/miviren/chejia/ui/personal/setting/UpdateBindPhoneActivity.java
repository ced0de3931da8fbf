/*
 * Shows the currently bound phone number with its middle digits masked, lets the user request an
 * SMS code for it, and submits that code as the first step of replacing the bound phone. Taps go
 * to UpdateBindPhonePrestener, which answers through sendCodeSuc, checkMobileSuc, showLoading or
 * showError, and a successful check opens BindPhoneNextStepActivity. A 60-second CountTimer keeps
 * the send-code label disabled and shows the seconds left, then re-enables it. phoneNo, read from
 * the launching intent, is the number both requests carry.
 */
package com.miviren.chejia.ui.personal.setting;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.view.TopView;

/**
 * 更换旧手机第一步
 */
public class UpdateBindPhoneActivity extends BaseActivity implements View.OnClickListener,
        UpdateBindPhoneConstact.View {
    private TextView tvSendCode;
    private EditText editCode;
    private Button btnNext;
    private CountTimer mCountTimer;
    private UpdateBindPhonePrestener mUpdateBindPhonePrestener;
    /**
     * Number read from the intent extra "phoneNo"; it stays null when the activity starts without
     * extras, and the presenter then rejects both requests with an empty-number error.
     */
    private String phoneNo;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_bind_phone;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTitle(R.string.title_update_bind_phone);
            mTopView.setTapViewBgRes(R.color.white);
        }

        TextView tvPhone = (TextView) findViewById(R.id.tvPhone);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            phoneNo = bundle.getString("phoneNo", "");
            // Masks the middle four digits of the first eleven consecutive digits, e.g.
            // "12345678901" becomes "123****8901"; a number with fewer than eleven digits matches
            // nothing and is shown unchanged.
            String phone = phoneNo.replaceAll
                    ("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            tvPhone.setText(phone);
        }
        editCode = (EditText) findViewById(R.id.editCode);
        tvSendCode = (TextView) findViewById(R.id.tvSendCode);
        btnNext = (Button) findViewById(R.id.btnNext);
        tvSendCode.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        mUpdateBindPhonePrestener = new UpdateBindPhonePrestener(this, this);
        // 60,000 ms in total with a 1,000 ms tick, so the label counts down about once a second
        // for one minute.
        mCountTimer = new CountTimer(60 * 1000, 1000);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tvSendCode:
                sendCode();
                break;
            case R.id.btnNext:
                submitCode();
                break;
        }
    }

    /**
     * Sends whatever is in the code field, empty text included; the empty-input check happens in
     * the presenter, not here.
     */
    private void submitCode() {
        final String code = editCode.getText().toString();
        showProgressTips("正在提交中");
        mUpdateBindPhonePrestener.checkMobileCode(phoneNo, code);

    }

    /**
     * The timer starts and the label is disabled before the request goes out, so a failed request
     * still leaves the label disabled until the countdown finishes.
     */
    private void sendCode() {
        showProgressTips("正在获取验证码中");
        mCountTimer.start();
        tvSendCode.setEnabled(false);
        mUpdateBindPhonePrestener.sendSmsCode(phoneNo);
    }

    @Override
    public void sendCodeSuc() {

    }

    @Override
    public void checkMobileSuc() {
        launchActivity(null, BindPhoneNextStepActivity.class);
    }


    @Override
    public void setPresenter(UpdateBindPhoneConstact.Prestener presenter) {

    }

    /**
     * Only the false case acts: sendCode and submitCode show the progress tip directly, and the
     * presenter calls this with false when a request completes.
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

    class CountTimer extends CountDownTimer {

        public CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Integer division drops the fraction, e.g. 42,500 ms left shows "(42)秒重发"; the grey style
         * is applied again on every tick.
         */
        @Override
        public void onTick(final long millisUntilFinished) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvSendCode.setText("(" + millisUntilFinished / 1000 + ")秒重发");
                    tvSendCode.setBackgroundResource(R.drawable.bg_opt_normal);
                    tvSendCode.setTextColor(getResources().getColor(R.color.font_color_666));
                }
            });
        }

        /**
         * Runs when the 60 seconds are up and puts back the enabled, red-outlined label with its
         * padding.
         */
        @Override
        public void onFinish() {
            tvSendCode.setEnabled(true);
            tvSendCode.setText(R.string.txt_send_code);
            tvSendCode.setBackgroundResource(R.drawable.round_rect_red_stroke);
            tvSendCode.setTextColor(getResources().getColor(R.color.cl_df0515));
            tvSendCode.setPadding((int) getResources().getDimension(R.dimen.margin_10),
                    (int) getResources().getDimension(R.dimen.margin_5),
                    (int) getResources().getDimension(R.dimen.margin_10),
                    (int) getResources().getDimension(R.dimen.margin_5));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so onFinish does not update the label after the activity is gone.
        mCountTimer.cancel();
    }
}
