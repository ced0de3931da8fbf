/*
 * Edits the user's nickname: the title bar's save action sends the text through
 * UpdateNiceNamePrestener. On success the new name is written to the locally stored user and
 * returned to the caller as the "niceName" extra with RESULT_OK. A clear icon appears while the
 * field has text and empties the field when tapped. The Call returned by the presenter is kept so
 * onDestroy can cancel it.
 */
package com.miviren.chejia.ui.personal.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.db.UserInfoDb;
import com.miviren.chejia.net.ResultInfo;
import com.miviren.chejia.ui.login.User;
import com.miviren.chejia.view.TopView;

import retrofit2.Call;

/**
 * 修改昵称
 */
public class UpdateNiceNameActivity extends BaseActivity implements UpdateNiceNameContract.View {
    private UpdateNiceNamePrestener mUpdateNiceNamePrestener;
    private EditText editNiceName;
    /**
     * Latest nickname request; null until save is tapped with a non-empty name, and replaced on
     * each later tap.
     */
    private Call<ResultInfo> call;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_nicename;
    }

    @Override
    public void setPresenter(UpdateNiceNameContract.Prestener presenter) {

    }

    @Override
    public void updateNickNameSuc() {
        // Reads the field again when the callback arrives rather than receiving the sent name, so
        // the field's current text is what gets stored and returned.
        String nickName = editNiceName.getText().toString();
        User user = UserInfoDb.getUser(this);
        // Without a locally stored user, the local update is skipped, but the result is still
        // returned and the screen still finishes.
        if (user != null) {
            user.setNickname(nickName);
            UserInfoDb.saveUser(this, user);
        }
        Intent data = new Intent();
        data.putExtra("niceName", nickName);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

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

    @Override
    public void initView(Bundle savedInstanceState) {
        mUpdateNiceNamePrestener = new UpdateNiceNamePrestener(this, this);
        editNiceName = (EditText) findViewById(R.id.editNiceName);
        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTitle(R.string.title_update_nice_name);
            mTopView.setTapViewBgRes(R.color.white);
            mTopView.setOnRightListener(getResources().getString(R.string.btn_save), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String niceName = editNiceName.getText().toString();
                    // An empty name shows the hint toast and sends nothing; any non-empty text,
                    // whitespace included, is sent.
                    if (!TextUtils.isEmpty(niceName)) {
                        showProgressTips("正在修改");
                        call = mUpdateNiceNamePrestener.updateNickName(niceName);
                    } else {
                        showToast(getResources().getString(R.string.edit_set_nice_hint));
                    }
                }
            });

        }
        final ImageView ivCancel = (ImageView) findViewById(R.id.ivCancel);
        editNiceName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The icon follows the field after each edit, including the edit made by the clear
                // tap below.
                if (editable.length() > 0) {
                    ivCancel.setVisibility(View.VISIBLE);
                } else {
                    ivCancel.setVisibility(View.GONE);
                }
            }
        });
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editNiceName.setText("");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // call stays null if save was never used with a non-empty name; cancelling stops a request
        // that is still pending.
        if (call != null) {
            call.cancel();
        }
    }
}
