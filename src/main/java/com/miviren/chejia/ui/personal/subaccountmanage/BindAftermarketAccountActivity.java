/*
 * Screen for binding an account by phone number, SMS code and name. Each of the three fields has a
 * clear icon, shown only while the field has text. Every text change re-checks whether the confirm
 * button may be enabled. Tapping "get code" disables that control, starts a 60-second countdown
 * and asks `AddAccountPrestener` to send an SMS code. Confirming stops the countdown and submits
 * all three values through `addOwnerAccount`. When the presenter reports `addBindAccountSuc`, the
 * account details are passed to `CreateAftermarketSucActivity` and this screen closes. The phone
 * field can be prefilled from a "mobile" extra.
 */
package com.miviren.chejia.ui.personal.subaccountmanage;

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
import com.miviren.chejia.ui.personal.subaccountmanage.addaccount.AddAccountConstract;
import com.miviren.chejia.ui.personal.subaccountmanage.addaccount.AddAccountPrestener;
import com.miviren.chejia.ui.personal.subaccountmanage.bean.Account;
import com.miviren.chejia.view.TopView;

/**
 * 添加账号
 */
public class BindAftermarketAccountActivity extends BaseActivity implements View.OnClickListener, AddAccountConstract.View {

    private EditText editPhone, editCode, editName;
    private TextView tvGetcode;
    private Button btnConfirmBindAftermarket;
    private AddAccountPrestener mAddAccountPrestener;

    /**
     * Drives the get-code label. It is created in `initView`, then cancelled and set to null in
     * `onDestroy`.
     */
    private CodeCountDownTime mCodeCountDownTime;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_aftermarket_account;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTapViewBgRes(R.color.white);
            mTopView.setTitle(R.string.title_add_account);
        }

        // The confirm button must be found before any field is initialised, because every text
        // watcher calls `updateConfirmButton`, which uses it.
        btnConfirmBindAftermarket = (Button) findViewById(R.id.btnConfirmBindAftermarket);

        btnConfirmBindAftermarket.setOnClickListener(this);

        // All three init calls must run before the prefill below, because `setText` fires the
        // phone watcher, which reads `editCode` and `editName`.
        initPhone();
        initCodeView();
        initNameView();
        initNameView();

        // The timer runs 60,000 ms in total with a tick every 1,000 ms, so the label counts down
        // in whole seconds.
        mCodeCountDownTime = new CodeCountDownTime(60 * 1000, 1000);
        mAddAccountPrestener = new AddAccountPrestener(BindAftermarketAccountActivity.this, BindAftermarketAccountActivity.this);

        // Extras may be absent, so the phone field stays empty unless a non-empty "mobile" string
        // was passed in.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String mobile = bundle.getString("mobile");
            if (!TextUtils.isEmpty(mobile)) {
                editPhone.setText(mobile);
                // Places the cursor after the last digit of the prefilled number.
                editPhone.setSelection(mobile.length());
            }
        }
    }

    /**
     * Also wires the get-code control, which sits next to the phone field in the layout.
     */
    private void initPhone() {
        editPhone = (EditText) findViewById(R.id.editPhone);
        final ImageView ivMobileClean = (ImageView) findViewById(R.id.ivMobileClean);
        tvGetcode = (TextView) findViewById(R.id.tvGetcode);

        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    ivMobileClean.setVisibility(View.VISIBLE);
                } else {
                    ivMobileClean.setVisibility(View.GONE);
                }
                updateConfirmButton();
            }
        });

        ivMobileClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field fires `afterTextChanged`, which hides the icon and disables
                // confirm.
                editPhone.setText("");
            }
        });

        tvGetcode.setOnClickListener(this);
    }

    private void initCodeView() {
        editCode = (EditText) findViewById(R.id.editCode);
        final ImageView ivCodeClean = (ImageView) findViewById(R.id.ivCodeClean);

        editCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    ivCodeClean.setVisibility(View.VISIBLE);
                } else {
                    ivCodeClean.setVisibility(View.GONE);
                }
                updateConfirmButton();
            }
        });

        ivCodeClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editCode.setText("");
            }
        });
    }

    private void initNameView() {
        editName = (EditText) findViewById(R.id.editName);
        final ImageView ivNameClean = (ImageView) findViewById(R.id.ivNameClean);

        editName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    ivNameClean.setVisibility(View.VISIBLE);
                } else {
                    ivNameClean.setVisibility(View.GONE);
                }
                updateConfirmButton();
            }
        });

        ivNameClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editName.setText("");
            }
        });
    }

    /**
     * Enables confirm only when phone, code and name are all non-empty. For example, a phone and a
     * code without a name keeps it disabled. No format check is done here.
     */
    private void updateConfirmButton() {
        String phone = editPhone.getText().toString();
        String code = editCode.getText().toString();
        String name = editName.getText().toString();

        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code) || TextUtils.isEmpty(name)) {
            btnConfirmBindAftermarket.setEnabled(false);
        } else {
            btnConfirmBindAftermarket.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvGetcode://绑定短信验证码
                // Disabled before the timer starts so the user cannot send repeated requests
                // during the countdown; `onFinish` re-enables it.
                tvGetcode.setEnabled(false);
                if (mCodeCountDownTime != null) {
                    mCodeCountDownTime.start();
                }
                // The phone text is sent exactly as typed, together with the fixed value 102.
                mAddAccountPrestener.sendSmsCode(editPhone.getText().toString(), 102);
                break;
            case R.id.btnConfirmBindAftermarket://绑定售后账号
                // `CountDownTimer.cancel` does not invoke `onFinish`, so it is called directly to
                // restore the get-code control to its ready state.
                if (mCodeCountDownTime != null) {
                    mCodeCountDownTime.cancel();
                    mCodeCountDownTime.onFinish();
                }
                String phone = editPhone.getText().toString();
                String code = editCode.getText().toString();
                String name = editName.getText().toString();
                mAddAccountPrestener.addOwnerAccount(phone, code, name);
                break;
            default:
                break;
        }
    }

    /**
     * An inner class, so that it can reach `tvGetcode`, `runOnUiThread` and the activity's
     * resources.
     */
    class CodeCountDownTime extends CountDownTimer {

        public CodeCountDownTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction. For example, 45,300 ms remaining shows as 45.
            final long time = millisUntilFinished / 1000;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // While waiting, the label shows the remaining seconds in parentheses with a
                    // gray stroke style.
                    tvGetcode.setText("(" + time + ")" + "秒后重发");
                    tvGetcode.setBackgroundResource(R.drawable.round_rect_gray_stroke);
                    tvGetcode.setTextColor(getResources().getColor(R.color.font_color_666));
                }
            });
        }

        @Override
        public void onFinish() {
            // Restores the enabled state, the re-get text and the red stroke style. This runs when
            // the timer ends and when confirm is tapped.
            tvGetcode.setEnabled(true);
            tvGetcode.setText(R.string.btn_reget_code);
            tvGetcode.setTextColor(getResources().getColor(R.color.cl_df0515));
            tvGetcode.setBackgroundResource(R.drawable.round_rect_red_stroke);
        }
    }

    @Override
    public void getCheckCode(int code, String message) {

    }

    @Override
    public void sendCodeSuc() {

    }

    @Override
    public void addAccountSuc(Account account) {

    }

    @Override
    public void addBindAccountSuc(Account account) {
        // If `account` is null, the bundle stays null and the next screen is launched without
        // extras.
        Bundle bundle = null;
        if (account != null) {
            bundle = new Bundle();
            bundle.putInt("userId", account.getUser_id());
            bundle.putString("tips", getResources().getString(R.string.txt_bind_suc_tips));
            bundle.putString("loginTips", getResources().getString(R.string.txt_bind_account_suc_pwd_tips));
            bundle.putString("account", account.getUser_name());
            bundle.putString("realName", account.getReal_name());
        }
        launchActivity(bundle, CreateAftermarketSucActivity.class);
        // Finishing removes this form from the back stack once binding succeeds.
        finish();
    }

    @Override
    public void showLoading(boolean isloading) {
        // True shows a progress tip with fixed text, and false dismisses it.
        if (!isloading) {
            dismissProgressTips();
        } else {
            showProgressTips("正在绑定中");
        }
    }

    @Override
    public void showError(String error) {
        showToast(error);
    }

    @Override
    public void setPresenter(AddAccountConstract.Prestener presenter) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from touching views after destruction. Nulling the field
        // makes the null checks above skip it.
        if (mCodeCountDownTime != null) {
            mCodeCountDownTime.cancel();
            mCodeCountDownTime = null;
        }
    }
}
