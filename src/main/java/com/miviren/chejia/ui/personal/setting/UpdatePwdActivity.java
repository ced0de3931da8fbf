/*
 * Lets the user change a password from three fields: old, new and confirm. Each field's watcher
 * toggles that field's clear icon and a shared show-password checkbox, which stays visible while
 * any of the three fields holds text. The complete button checks that each field is non-empty, old
 * first, then shows a progress tip and hands the three strings to the presenter. The presenter
 * reports back through showLoading, showError or upadteSuc, and on success this screen opens the
 * login screen and finishes.
 */
package com.miviren.chejia.ui.personal.setting;

import android.content.Intent;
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
import com.miviren.chejia.ui.login.LoginActivity;
import com.miviren.chejia.view.TopView;

public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, UpdatePwdConstact.View {

    private EditText editOldPwd;
    private EditText editNewPwd;
    private EditText editConfirmPwd;
    /**
     * Created at the end of initView; submitPasswordChange calls it without a null check, so it
     * must exist before the complete button can be used.
     */
    private UpdatePwdPrestener mUpdatePwdPrestener;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_pwd;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTitle(R.string.txt_update_password);
            mTopView.setTapViewBgRes(R.color.white);
        }

        editOldPwd = (EditText) findViewById(R.id.editOldPwd);
        editNewPwd = (EditText) findViewById(R.id.editNewPwd);
        editConfirmPwd = (EditText) findViewById(R.id.editConfirmPwd);

        // Must run after the three EditText fields are assigned, because each watcher reads the
        // other two fields' text.
        initEditTextChange();

        Button btnComplete = (Button) findViewById(R.id.btnComplete);
        btnComplete.setOnClickListener(this);

        // This activity is passed as both the Context and the View, so every presenter callback
        // comes back here.
        mUpdatePwdPrestener = new UpdatePwdPrestener(this, this);
    }

    private void initEditTextChange() {

        final ImageView ivOldPwdClean = (ImageView) findViewById(R.id.ivOldPwdClean);
        // One checkbox is shared by all three watchers and toggles masking for all three fields at
        // once.
        final CheckBox ckbxShowPwd = (CheckBox) findViewById(R.id.ckbxShowPwd);
        final ImageView ivNewPwdClean = (ImageView) findViewById(R.id.ivNewPwdClean);
        final ImageView ivConfirmPwdClean = (ImageView) findViewById(R.id.ivConfirmPwdClean);

        editOldPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any text at all shows both this field's clear icon and the checkbox.
                if(editable.length() > 0) {
                    ivOldPwdClean.setVisibility(View.VISIBLE);
                    ckbxShowPwd.setVisibility(View.VISIBLE);
                } else {
                    ivOldPwdClean.setVisibility(View.GONE);
                    String newPwd = editNewPwd.getText().toString();
                    String confirmPwd = editConfirmPwd.getText().toString();
                    // The checkbox is hidden only when all three fields are empty; for example,
                    // clearing the old field while the new field still holds "abc" leaves it
                    // visible.
                    if(TextUtils.isEmpty(newPwd) && TextUtils.isEmpty(confirmPwd)) {
                        ckbxShowPwd.setVisibility(View.GONE);
                    }
                }
            }
        });

        editNewPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(editable.length() > 0) {
                    ivNewPwdClean.setVisibility(View.VISIBLE);
                    ckbxShowPwd.setVisibility(View.VISIBLE);
                } else {
                    ivNewPwdClean.setVisibility(View.GONE);

                    String oldPwd = editOldPwd.getText().toString();
                    String confirmPwd = editConfirmPwd.getText().toString();
                    // Same all-empty rule as the old-password watcher, with the other two fields
                    // checked.
                    if(TextUtils.isEmpty(oldPwd) && TextUtils.isEmpty(confirmPwd)) {
                        ckbxShowPwd.setVisibility(View.GONE);
                    }
                }
            }
        });

        editConfirmPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(editable.length() > 0) {
                    ivConfirmPwdClean.setVisibility(View.VISIBLE);
                    ckbxShowPwd.setVisibility(View.VISIBLE);
                } else {
                    ivConfirmPwdClean.setVisibility(View.GONE);

                    String oldPwd = editOldPwd.getText().toString();
                    String newPwd = editNewPwd.getText().toString();
                    // Same all-empty rule again, so the checkbox hides only when whichever field
                    // empties last was the final one with text.
                    if(TextUtils.isEmpty(oldPwd) && TextUtils.isEmpty(newPwd)) {
                        ckbxShowPwd.setVisibility(View.GONE);
                    }
                }
            }
        });

        ivOldPwdClean.setOnClickListener(this);
        ivNewPwdClean.setOnClickListener(this);
        ivConfirmPwdClean.setOnClickListener(this);
        ckbxShowPwd.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivOldPwdClean:
                // setText("") fires afterTextChanged with length 0, which hides this icon and
                // possibly the checkbox.
                editOldPwd.setText("");
                break;
            case R.id.ivNewPwdClean:
                editNewPwd.setText("");
                break;
            case R.id.ivConfirmPwdClean:
                editConfirmPwd.setText("");
                break;
            case R.id.btnComplete:
                submitPasswordChange();
                break;
            default:break;
        }
    }

    /**
     * The first empty field shows its hint toast and stops; no request is sent unless all three
     * fields hold text.
     */
    private void submitPasswordChange() {
        String oldPwd = editOldPwd.getText().toString();
        if(!TextUtils.isEmpty(oldPwd)) {
            String newPwd = editNewPwd.getText().toString();
            if(!TextUtils.isEmpty(newPwd)) {
                String confirmPwd = editConfirmPwd.getText().toString();
                if(!TextUtils.isEmpty(confirmPwd)) {
                        // The tip stays up until the presenter calls showLoading(false), which
                        // each of its result callbacks does first.
                        showProgressTips("正在修改中");
                        mUpdatePwdPrestener.updatePassword(oldPwd, newPwd, confirmPwd);
                } else {
                    showToast(getResources().getString(R.string.txt_confirm_hint));
                }
            } else {
                showToast(getResources().getString(R.string.txt_new_pwd_hint2));
            }

        } else {
            showToast(getResources().getString(R.string.txt_old_pwd_hint));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        showPassword(isChecked);
    }

    /**
     * HideReturnsTransformationMethod shows the text plainly and PasswordTransformationMethod
     * masks it; all three fields are switched together so they never differ.
     */
    private void showPassword(boolean isShow) {
        if(isShow) {
            editOldPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            editNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            editConfirmPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editOldPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            editNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            editConfirmPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

    }

    /**
     * Left empty; the presenter is held in mUpdatePwdPrestener from initView instead.
     */
    @Override
    public void setPresenter(UpdatePwdConstact.Prestener presenter) {

    }

    @Override
    public void showLoading(boolean isloading) {
        // Only the hide case acts; the tip is shown directly in submitPasswordChange.
        if(!isloading) {
            dismissProgressTips();
        }
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void upadteSuc() {
        showToast("密码修改成功，请重新登录");
        Intent intent = new Intent(this, LoginActivity.class);
        // setFlags replaces any flags already on the intent with FLAG_ACTIVITY_CLEAR_TASK, and
        // finish() then removes this screen so Back does not return to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
