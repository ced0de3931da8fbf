/*
 * This is the final registration step: the user enters a password and confirms it, and the screen
 * registers the account with the mobile number and code it received through the intent. A watcher
 * on the confirm field controls the finish button, and a checkbox switches both fields between
 * masked and plain text. The finish click compares the two fields before calling
 * RegisterFinishPresenter, whose success callback invokes finishClick to open login and close this
 * screen.
 */
package com.miviren.chejia.ui.register;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.dialog.CommDialog;
import com.miviren.chejia.ui.login.LoginActivity;
import com.miviren.chejia.view.TopView;

public class RegisterFinishActivity extends BaseActivity implements RegisterFinishContract.View {
    private String mobile;
    /**
     * Read from the "intent_key_id" extra, defaulting to 0 when the extra is absent, and sent
     * unchanged with the registration.
     */
    private int code;
    private EditText etPassword;
    private EditText etConfirmPassword;
    private Button btnFinish;
    private CheckBox showPassword;
    private ImageView ivDeleteRegisterFinish;

    private RegisterFinishPresenter finishPresenter;
    private String password;
    private String confirmpsd;

    /**
     * Both fields are switched together, so they are either both visible or both masked.
     */
    CompoundButton.OnCheckedChangeListener showPasswordCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                etConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                // After the transformation changes, the cursor is placed after the last character,
                // so typing continues at the end of the text.
                etPassword.setSelection(etPassword.getText().length());
                etConfirmPassword.setSelection(etConfirmPassword.getText().length());

            } else {

                etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                etConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                etPassword.setSelection(etPassword.getText().length());
                etConfirmPassword.setSelection(etConfirmPassword.getText().length());
            }
        }
    };
    /**
     * Only the confirm field has this watcher, so typing in the first field never changes the
     * button. It is enabled at 6 or more characters and disabled below that.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // These copies are refreshed on each edit, but the finish click reads both fields
            // again and does not rely on them.
            password = etPassword.getText().toString();
            confirmpsd = etConfirmPassword.getText().toString();
            int len = etConfirmPassword.getText().toString().length();
            if (TextUtils.isEmpty(etConfirmPassword.getText().toString())) {
                btnFinish.setEnabled(false);
                // The delete icon follows the confirm field only; the first password field has no
                // clear button.
                ivDeleteRegisterFinish.setVisibility(View.GONE);
            } else {
                ivDeleteRegisterFinish.setVisibility(View.VISIBLE);
                btnFinish.setEnabled(len >= 6);

            }

        }
    };

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_finish;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        finishPresenter = new RegisterFinishPresenter(this, this);
        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTapViewBgRes(R.color.white);
            mTopView.setTitle(R.string.register_three_step_tittle);

            // The top-left button asks for confirmation first; only the dialog's submit action
            // leaves the screen.
            mTopView.setOnLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 处理逻辑返回
                    CommDialog dialog = new CommDialog(RegisterFinishActivity.this);
                    dialog.setDialogTitle(RegisterFinishActivity.this.getString(R.string.register_back_dialog_tittle));
                    dialog.setSubmitListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // This goes back the same way the system back key would.
                            onBackPressed();
                        }
                    });
                    dialog.show();
                }
            });
        }
        // These extra keys must match the ones used by the screen that starts this activity.
        mobile = getIntent().getStringExtra("intent_key_detail");
        code = getIntent().getIntExtra("intent_key_id", 0);
        etPassword = (EditText) findViewById(R.id.et_register_password);
        etConfirmPassword = (EditText) findViewById(R.id.et_register_confirm_password);
        etConfirmPassword.addTextChangedListener(textWatcher);
        ivDeleteRegisterFinish = (ImageView) findViewById(R.id.ivDeleteRegisterFinish);
        ivDeleteRegisterFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the text fires the watcher, which updates the finish button and delete
                // icon for the new content.
                etConfirmPassword.setText(getString(R.string.empty_list));
            }
        });
        showPassword = (CheckBox) findViewById(R.id.register_show_password_check_box);
        showPassword.setOnCheckedChangeListener(showPasswordCheckedChangeListener);

        btnFinish = (Button) findViewById(R.id.btn_register_finish);
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 以当前输入内容比较两次密码
                password = etPassword.getText().toString();
                confirmpsd = etConfirmPassword.getText().toString();
                // The comparison is exact and case-sensitive. For example, "abc123" against
                // "abc124" shows the mismatch toast and sends nothing.
                if (password.equals(confirmpsd)) {
                    // Because the button is enabled only when the confirm field has 6 or more
                    // characters, an equal password here also has at least 6 characters.
                    finishPresenter.registerCuser(mobile, etPassword.getText().toString(), code);
                } else {
                    showToast(getString(R.string.error_register_commit_pwd_hint));
                }
            }
        });
    }

    @Override
    public void setPresenter(RegisterContract.Presenter presenter) {

    }

    @Override
    public void showLoading(boolean loading) {

    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void finishClick() {
        // 完成跳转到登陆首页
        Bundle bundle = new Bundle();
        launchActivity(bundle, LoginActivity.class);
        // This screen is finished after login is launched, so going back from login does not
        // return to the password form.
        finish();
    }
}
