/*
 * First step of adding an account, where the user enters a mobile number and the server decides
 * the next screen. Next is enabled only once the field holds at least 11 characters, and tapping
 * it asks `AddAccountPrestener` to check the number. The reply code arrives in `getCheckCode`.
 * 1102 opens a dialog that can continue to `BindAftermarketAccountActivity`. 1103 goes straight to
 * `AddAccountActivity`. Any other code shows the server message in a one-button dialog. Both
 * forward paths pass the number as "mobile" and finish this activity.
 */
package com.miviren.chejia.ui.personal.subaccountmanage;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.dialog.TipsDialog;
import com.miviren.chejia.ui.personal.subaccountmanage.addaccount.AddAccountActivity;
import com.miviren.chejia.ui.personal.subaccountmanage.addaccount.AddAccountConstract;
import com.miviren.chejia.ui.personal.subaccountmanage.addaccount.AddAccountPrestener;
import com.miviren.chejia.ui.personal.subaccountmanage.bean.Account;
import com.miviren.chejia.view.TopView;

public class CheckAccountActivity extends BaseActivity implements TextWatcher, AddAccountConstract.View {

    /**
     * Both codes are compared against the value passed to `getCheckCode`.
     */
    private static final int REGISTER_ACCOUNT_CODE = 1102;//已经注册账号,跳转绑定账号界面
    private static final int UNREGISTER_ACCOUNT_CODE = 1103;//未注册账号,跳转添加账户界面


    private EditText etMobile;
    private ImageView ivMobileClean;
    private Button btnNext;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_account;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTapViewBgRes(R.color.white);
            mTopView.setTitle(R.string.title_add_account);
        }

        etMobile = (EditText) findViewById(R.id.etMobile);
        ivMobileClean  =(ImageView) findViewById(R.id.ivMobileClean);

        btnNext = (Button) findViewById(R.id.btnNext);

        // The activity itself is the watcher, so `afterTextChanged` below controls the clear icon
        // and the Next button.
        etMobile.addTextChangedListener(this);


        // The presenter is local and is kept alive only through the click listener that captures
        // it. The activity serves as both its context and its view.
        final AddAccountPrestener mAddAccountPrestener = new AddAccountPrestener(this, this);

        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The number is sent as typed. The only gate is the length check that enables
                // Next.
                mAddAccountPrestener.checkAccountMobile(etMobile.getText().toString());

            }
        });

        ivMobileClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etMobile.setText("");
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Returns early if the clear icon has not been assigned yet.
        if (ivMobileClean == null) {
            return;
        }
        int len = s.length();
        // A non-empty field shows the clear icon. Next is enabled from 11 characters upward, so 10
        // keeps it disabled while 11 or 12 enables it. An empty field hides the icon and disables
        // Next.
        if(len > 0){
            ivMobileClean.setVisibility(View.VISIBLE);
            if(s.length() >= 11){
                btnNext.setEnabled(true);
            }else{
                btnNext.setEnabled(false);
            }
        }else{
            ivMobileClean.setVisibility(View.GONE);
            btnNext.setEnabled(false);
        }
    }

    @Override
    public void getCheckCode(int code, String message) {
        // For an already registered number, a two-button dialog shows the server message.
        if (code == REGISTER_ACCOUNT_CODE) {
            final TipsDialog dialog = new TipsDialog(this);
            dialog.show();
            dialog.setDialogContent(message);
            dialog.setLeftBtnTxtListener("否", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The left button clears the number, which disables Next through the watcher,
                    // and returns focus to the field for a new entry.
                    dialog.dismiss();
                    etMobile.setText("");
                    etMobile.setFocusable(true);
                    etMobile.setFocusableInTouchMode(true);
                    etMobile.requestFocus();
                }
            });
            dialog.setRightBtnTxtListener("继续", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Bundle bundle = new Bundle();
                    // The number is read from the field when the button is tapped and then
                    // prefilled on the bind screen.
                    bundle.putString("mobile", etMobile.getText().toString());
                    launchActivity(bundle, BindAftermarketAccountActivity.class);
                    finish();
                }
            });
        } else if (code == UNREGISTER_ACCOUNT_CODE) {
            // For an unregistered number, the user moves on at once without a dialog.
            Bundle bundle = new Bundle();
            bundle.putString("mobile", etMobile.getText().toString());
            launchActivity(bundle, AddAccountActivity.class);
            finish();
        } else {
            // For any other code, a one-button dialog shows the message. Tapping outside does not
            // close it, so only its button does.
            final TipsDialog dialog = new TipsDialog(this,TipsDialog.Type.ONE_BTN);
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setDialogContent(message);
            dialog.setOnKonwListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    public void sendCodeSuc() {

    }

    @Override
    public void addAccountSuc(Account account) {

    }

    @Override
    public void addBindAccountSuc(Account account) {

    }

    @Override
    public void showLoading(boolean isloading) {
        // Only the false case is handled, dismissing any progress tip; true shows nothing here.
        if(!isloading){
            dismissProgressTips();
        }
    }

    @Override
    public void showError(String error) {
        showToast(error);
    }

    @Override
    public void setPresenter(AddAccountConstract.Prestener presenter) {

    }
}
