/*
 * Form screen for creating a sub-account. Five text fields (phone, SMS code, password,
 * confirmation, real name) feed updateCreateButton through their watchers, which keeps the create
 * button enabled only while all five are non-empty. The get-code link starts a 60-second
 * CountDownTimer and asks AddAccountPrestener to send an SMS code. The create button hands all
 * five raw strings to the presenter's addAccount. On addAccountSuc the activity opens a success
 * screen, broadcasts a refresh action and closes itself.
 */
package com.miviren.chejia.ui.personal.subaccountmanage.addaccount;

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
import com.miviren.chejia.ui.personal.subaccountmanage.CreateAftermarketSucActivity;
import com.miviren.chejia.ui.personal.subaccountmanage.bean.Account;
import com.miviren.chejia.view.TopView;

public class AddAccountActivity extends BaseActivity implements View.OnClickListener,AddAccountConstract.View {

    /**
     * Get-code link; it also shows the countdown text and stays disabled while the countdown runs.
     */
    private TextView tvGetcode;
    private EditText editCode;
    private EditText editPwd;
    private EditText editConfirmPwd;
    private EditText editName;
    private EditText editPhone;

    private Button btnCreateSubAccount;
    /**
     * Created in initView with this activity as both context and view, so every presenter result
     * comes back to the methods below.
     */
    private AddAccountPrestener mAddAccountPrestener;

    /**
     * Drives the resend countdown. It is nulled in onDestroy, so a later click cannot restart it.
     */
    private CodeCountDownTime mCodeCountDownTime;

    @Override
    protected boolean isHideTitleView() {
        // Keeps the base title bar, which initView then styles through getTopView.
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_account;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        TopView mTopView=getTopView(true);
        if(mTopView!=null){
            mTopView.setTapViewBgRes(R.color.white);
            mTopView.setTitle(R.string.title_add_account);
        }

        tvGetcode= (TextView) findViewById(R.id.tvGetcode);
        btnCreateSubAccount= (Button) findViewById(R.id.btnCreateSubAccount);

        tvGetcode.setOnClickListener(this);
        btnCreateSubAccount.setOnClickListener(this);

        mAddAccountPrestener=new AddAccountPrestener(this,this);
        // 60,000 ms in total with a 1,000 ms interval gives roughly one tick per second for a
        // minute, after which onFinish re-enables the link.
        mCodeCountDownTime=new CodeCountDownTime(60*1000,1000);

        // These must run before the prefill below. updateCreateButton reads all five fields, and setText
        // on the phone field fires its watcher.
        initPhone();
        initCode();
        initPwd();
        initConfirmPwd();
        initName();

        // An optional mobile extra prefills the phone field and puts the cursor at its end. A
        // missing or empty extra leaves the field blank.
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            String mobile=bundle.getString("mobile","");
            if(!TextUtils.isEmpty(mobile)){
                editPhone.setText(mobile);
                editPhone.setSelection(mobile.length());
            }
        }



    }

    /**
     * The phone field has no clear icon; its watcher only re-evaluates the create button.
     */
    private void initPhone(){
        editPhone= (EditText) findViewById(R.id.editPhone);

        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                updateCreateButton();

            }
        });

    }

    private void initCode(){
        editCode= (EditText) findViewById(R.id.editCode);


        // The clear icon's visibility follows the field: it is shown once the field holds any text
        // and hidden when the field is empty.
        final ImageView ivCodeClean= (ImageView) findViewById(R.id.ivCodeClean);

        editCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()>0){
                    ivCodeClean.setVisibility(View.VISIBLE);
                }else {
                    ivCodeClean.setVisibility(View.GONE);
                }
                updateCreateButton();
            }
        });

        ivCodeClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing through setText fires the watcher above, which hides the icon again and
                // disables the create button.
                editCode.setText("");
            }
        });

    }

    private void initPwd(){


        editPwd= (EditText) findViewById(R.id.editPwd);


        final ImageView ivPwdClean= (ImageView) findViewById(R.id.ivPwdClean);

        editPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()>0){
                    ivPwdClean.setVisibility(View.VISIBLE);
                }else {
                    ivPwdClean.setVisibility(View.GONE);
                }
                updateCreateButton();
            }
        });

        ivPwdClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editPwd.setText("");
            }
        });

    }

    private void initConfirmPwd(){



        editConfirmPwd= (EditText) findViewById(R.id.editConfirmPwd);


        final ImageView ivConfirmPwdClean= (ImageView) findViewById(R.id.ivConfirmPwdClean);

        editConfirmPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()>0){
                    ivConfirmPwdClean.setVisibility(View.VISIBLE);
                }else {
                    ivConfirmPwdClean.setVisibility(View.GONE);
                }
                updateCreateButton();
            }
        });

        ivConfirmPwdClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editConfirmPwd.setText("");
            }
        });

    }

    private void initName(){


        editName= (EditText) findViewById(R.id.editName);



        final ImageView ivNameClean= (ImageView) findViewById(R.id.ivNameClean);

        editName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()>0){
                    ivNameClean.setVisibility(View.VISIBLE);
                }else {
                    ivNameClean.setVisibility(View.GONE);
                }
                updateCreateButton();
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
     * Reads all five fields, so none may be null when a watcher fires. Only emptiness is checked
     * here, not whether the two passwords match. Example: with four fields filled and the name
     * empty, the button stays disabled.
     */
    private void updateCreateButton(){
        String phone=editPhone.getText().toString();
        String code=editCode.getText().toString();
        String passWord=editPwd.getText().toString();
        String confirmPwd=editConfirmPwd.getText().toString();
        String name=editName.getText().toString();

        if(TextUtils.isEmpty(phone)
                ||TextUtils.isEmpty(code)
                ||TextUtils.isEmpty(passWord)
                ||TextUtils.isEmpty(confirmPwd)
                ||TextUtils.isEmpty(name)){
            btnCreateSubAccount.setEnabled(false);
        }else {
            btnCreateSubAccount.setEnabled(true);
        }
    }


    @Override
    public void getCheckCode(int code, String msg) {

    }

    @Override
    public void sendCodeSuc() {

    }

    @Override
    public void addAccountSuc(Account account) {

        // A null account still launches the success screen, but with a null bundle and therefore
        // none of the extras below.
        Bundle mBundle=null;
        if(account!=null){
            mBundle=new Bundle();

            // The success screen has to read back these same keys; renaming a key on only one side
            // drops that value.
            mBundle.putInt("userId",account.getUser_id());
            mBundle.putString("tips",getResources().getString(R.string.txt_add_suc_tips));
            mBundle.putString("loginTips",getResources().getString(R.string.txt_add_account_suc_pwd_tips));
            mBundle.putString("account",account.getUser_name());
            mBundle.putString("realName",account.getReal_name());
        }


        launchActivity(mBundle,CreateAftermarketSucActivity.class);


        // The broadcast lets any receiver registered for this action reload its list. finish then
        // removes the form from the back stack.
        sendBroadcast(new Intent("AccountManageListActivity.refresh"));
        finish();
    }

    @Override
    public void addBindAccountSuc(Account account) {

    }

    @Override
    public void showLoading(boolean isloading) {
        // Loading on is shown as a toast rather than a progress dialog. Loading off dismisses any
        // progress tip the base class shows.
        if(!isloading){
            dismissProgressTips();
        }else {
            showToast("正在创建账户中");
        }
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void setPresenter(AddAccountConstract.Prestener presenter) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling stops pending ticks and onFinish from touching the views of a destroyed
        // activity.
        if(mCodeCountDownTime!=null){
            mCodeCountDownTime.cancel();
            mCodeCountDownTime=null;
        }
    }

    @Override
    public void onClick(View v) {


        int id=v.getId();
        switch (id){

            case R.id.tvGetcode:

                // Disabling the link before sending blocks repeated taps. Only onFinish enables it
                // again after the full countdown, even if the send fails.
                tvGetcode.setEnabled(false);

                if(mCodeCountDownTime!=null){
                    mCodeCountDownTime.start();
                }
                // The raw phone text is sent unchecked, even when empty, and 1 is passed through
                // as the type argument.
                mAddAccountPrestener.sendSmsCode(editPhone.getText().toString(),1);

                break;

            case R.id.btnCreateSubAccount:
                // All five values reach the presenter as plain strings; any checks beyond
                // non-emptiness happen there.
                mAddAccountPrestener.addAccount(editPhone.getText().toString(),editCode.getText().toString(),editPwd.getText().toString(),
                        editConfirmPwd.getText().toString(),editName.getText().toString());
                break;

        }

    }

    /**
     * Declared as an inner class so its callbacks can reach tvGetcode and the activity's resources
     * directly.
     */
    class CodeCountDownTime extends CountDownTimer {



        public CodeCountDownTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(final long millisUntilFinished) {

            // Integer division floors the remaining time; for example, 59,400 ms left displays as
            // (59).
            final long time=millisUntilFinished/1000;

            // The label, grey background and grey text are set again on every tick, on the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvGetcode.setText("("+time+")秒后重发");
                    tvGetcode.setBackgroundResource(R.drawable.round_rect_gray_stroke);
                    tvGetcode.setTextColor(getResources().getColor(R.color.font_color_666));
                }
            });



        }

        @Override
        public void onFinish() {

            // Restores the clickable state and the red styling that the ticks replaced, with the
            // re-get label.
            tvGetcode.setEnabled(true);
            tvGetcode.setText(R.string.btn_reget_code);
            tvGetcode.setTextColor(getResources().getColor(R.color.cl_df0515));
            tvGetcode.setBackgroundResource(R.drawable.round_rect_red_stroke);

        }
    }



}
