/*
 * Second reset step: takes the user id passed by ResetPasswordActivity, collects the new password
 * twice and sends both through ResetPasswordFinishPresenter.forgetSecond. Only the confirmation
 * field enables Finish, and only at six or more characters; a click then checks that both entries
 * are equal. A check box switches both fields between masked and plain text, and the top bar's
 * back arrow asks for confirmation first. On success the presenter calls finishClick, which opens
 * the login screen and closes this one.
 */
package com.miviren.chejia.ui.reset;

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


/**以设立新密码*/

public class ResetPasswordFinishActivity extends BaseActivity implements ResetPasswordFinishContract.View{
    /**
     * Read from the intent_key_id extra, so null if it is absent; passed unchanged to
     * forgetSecond.
     */
    private String user_id;
    // 新密码,确认新密码
    private EditText etPassword ,etConfirmPassword;
    private ImageView ivDeleteResetFinish;
    // 完成
    private Button btnFinish;
    // 显示密码
    private CheckBox showPassword;

    private ResetPasswordFinishPresenter presenter;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_password_finish;
    }

    @Override
    public void showLoading(boolean isloading) {

    }

    @Override
    public void showError(String msg) {showToast(msg);}

    @Override
    public void initView(Bundle savedInstanceState) {

        presenter = new ResetPasswordFinishPresenter(this,this);

        TopView mTopView = getTopView(true);
        if (null != mTopView) {
            mTopView.setTapViewBgRes(R.color.white);
            mTopView.setTitle(R.string.reset_password_tittle);
            // Replaces the top bar's left action with a CommDialog; only its submit button leaves
            // the screen.
            mTopView.setOnLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommDialog dialog = new CommDialog(ResetPasswordFinishActivity.this);
                    dialog.setDialogTitle(getString(R.string.reset_back_dialog_tittle));
                    dialog.setSubmitListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming runs the activity's normal back handling.
                            onBackPressed();
                        }
                    });
                    dialog.show();
                }
            });
        }
        user_id = getIntent().getStringExtra("intent_key_id");
        etPassword = (EditText)findViewById(R.id.et_reset_finish_password);
        etConfirmPassword = (EditText)findViewById(R.id.et_reset_finish_confirm_password);
        // Only the confirmation field is watched, so the first field's content never changes the
        // button state.
        etConfirmPassword.addTextChangedListener(textWatcher);

        showPassword = (CheckBox) findViewById(R.id.reset_show_password);
        showPassword.setOnCheckedChangeListener(showPasswordCheckedChangeListener);

        ivDeleteResetFinish = (ImageView) findViewById(R.id.ivDeleteResetFinish);
        ivDeleteResetFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears only the confirmation field, using the empty_list string resource.
                etConfirmPassword.setText(getString(R.string.empty_list));
            }
        });

       btnFinish = (Button) findViewById(R.id.btn_reset_finish);
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String  password =etPassword.getText().toString();
                String confirmPsd = etConfirmPassword.getText().toString();
                // Exact comparison: "abc123" and "abc123 " differ, which shows the mismatch toast
                // and sends no request.
                if (password.equals(confirmPsd)) {
                    // The presenter checks again that neither string is empty.
                    presenter.forgetSecond(user_id,password,confirmPsd);

                } else {
                    showToast(getString(R.string.error_register_commit_pwd_hint));
                }
            }
        });

    }

    /**
     * Left empty because initView builds the presenter directly.
     */
    @Override
    public void setPresenter(ResetPasswordFinishContract.Presenter presenter) {

    }

    @Override
    public void finishClick() {
        Bundle bundle = new Bundle();
        // The bundle is empty, so the login screen gets no extras.
        launchActivity(bundle, LoginActivity.class);
        // 关闭页面
        finish();
    }

    //密码框验证
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            int confirmPasswordLen = etConfirmPassword.getText().toString().length();
            if (!TextUtils.isEmpty(etConfirmPassword.getText().toString())) {
                ivDeleteResetFinish.setVisibility(View.VISIBLE);
                // Five characters disable Finish and six enable it; the first field's length is
                // never checked.
                btnFinish.setEnabled(confirmPasswordLen >= 6);
            } else {
                btnFinish.setEnabled(false);
                ivDeleteResetFinish.setVisibility(View.GONE);
            }

        }
    };

    CompoundButton.OnCheckedChangeListener showPasswordCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                // The text becomes readable, and setSelection then puts the cursor at the end of
                // each field.
                etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                etConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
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

}
