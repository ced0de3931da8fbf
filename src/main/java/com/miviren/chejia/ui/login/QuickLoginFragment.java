/*
 * Runs the phone-and-SMS-code login screen as the QuickLoginContract view. A single onClick switch
 * routes taps to the presenter, which sends the code or logs in and then calls getSmsCodeSuccess
 * or smsCodeLoginSuc. After a code is sent, a 60-second CountTime disables the send button and
 * shows the seconds left, then restores the button when it finishes. Two watchers keep the login
 * button enabled only while both fields hold text. On login the user is written to local storage,
 * an IM login is started with the stored user id, and refresh and finish broadcasts go out before
 * the host activity finishes with an isRefresh result.
 */
package com.miviren.chejia.ui.login;

import android.app.Activity;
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

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseFragment;
import com.miviren.chejia.base.Config;
import com.miviren.chejia.db.UserInfoDb;
import com.miviren.chejia.im.OpenIMManage;
import com.miviren.chejia.ui.X5WebViewActivity;
import com.miviren.chejia.utils.LogUtil;

public class QuickLoginFragment extends BaseFragment implements View.OnClickListener ,QuickLoginContract.View{
    private static final String TAG = QuickLoginFragment.class.getName();
    private EditText etPhone;
    private ImageView ivCleanPhone;
    private ImageView ivCleanCode;
    private TextView tvSendCode;
    private EditText etVerCode;
    private Button btnLogin;
    private QuickLoginPrestener mQuickLoginPrestener;
    private CountTime mCountTime;
    @Override
    protected void lazyLoad() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_quick_login;
    }

    @Override
    public void initView(View view) {
        etPhone = view.findViewById(R.id.etPhone);
        ivCleanPhone = view.findViewById(R.id.ivCleanPhone);
        ivCleanCode = view.findViewById(R.id.ivCleanCode);
        tvSendCode = view.findViewById(R.id.tvSendCode);
        etVerCode = view.findViewById(R.id.etVerCode);
        btnLogin = view.findViewById(R.id.btnLogin);
        TextView tvUserAgreement = view.findViewById(R.id.tvUserAgreement);

        etPhone.addTextChangedListener(phoneTextWatcher);
        etVerCode.addTextChangedListener(codeTextWatcher);
        ivCleanPhone.setOnClickListener(this);
        ivCleanCode.setOnClickListener(this);
        tvSendCode.setOnClickListener(this);
        tvSendCode.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tvUserAgreement.setOnClickListener(this);

        // The presenter gets this fragment as its view, so its results come back through the
        // callbacks below.
        mQuickLoginPrestener = new QuickLoginPrestener(getContext(),this);
        // The timer is built once but started only after the presenter reports that the code was
        // sent; it runs 60000 ms and ticks every 1000 ms.
        mCountTime = new CountTime(60000, 1000);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvSendCode:
                // The phone number is passed exactly as typed; this screen does no format check
                // before sending.
                mQuickLoginPrestener.sendSmsCode(etPhone.getText().toString());
                break;
            case R.id.ivCleanPhone:
                etPhone.setText("");
                break;
            case R.id.ivCleanCode:
                etVerCode.setText("");
                break;
            case R.id.btnLogin:
                mQuickLoginPrestener.smsCodeLogin(etPhone.getText().toString(),etVerCode.getText().toString());
                break;
            case R.id.tvUserAgreement:
                Bundle bundle = new Bundle();
                // Opens the registration agreement page in the in-app web view through its url
                // extra.
                bundle.putString("url", Config.REGISTER_AGREEM_URL);
                launchActivity(bundle, X5WebViewActivity.class);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // CountDownTimer.cancel does not call onFinish, so it is called here directly to put the
        // send button back into its enabled state.
        if (mCountTime!=null){
            mCountTime.cancel();
            mCountTime.onFinish();
        }
    }

    @Override
    public void showLoading(boolean isloading) {

    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public void getSmsCodeSuccess() {
        showToast("验证发送成功");
        // The send button is greyed and disabled before the countdown starts; CountTime.onFinish
        // undoes each of these changes.
        tvSendCode.setEnabled(false);
        tvSendCode.setTextColor(getResources().getColor(R.color.font_color_999));
        tvSendCode.setBackgroundResource(R.drawable.rect_gray);
        mCountTime.start();
    }

    @Override
    public void smsCodeLoginSuc(User user) {
        showToast("登录成功");
        Activity activity = getActivity();
        if (activity != null) {
            // If the presenter passes no user, nothing about the user is stored and no IM login
            // starts, but the screen still broadcasts and closes.
            if(user != null){
                UserInfoDb.saveMobile(activity,user.getMobile());
                UserInfoDb.setUserName(activity,user.getUser_name());
                UserInfoDb.saveUserId(activity,user.getUser_id());
                UserInfoDb.saveStoreId(activity,user.getStore_id());

                // Writes the whole user locally and marks the login state so later screens treat
                // the app as logged in.
                UserInfoDb.saveUser(activity,user);    // 登入数据写入本地
                UserInfoDb.setLoginState(activity,true);
                // The id is read back from storage rather than from user and passed as both
                // arguments of openIMLogin.
                String userId = UserInfoDb.getUserId(activity);
                // The IM login runs asynchronously: the activity finishes below without waiting,
                // and the callbacks only record whether the IM login succeeded.
                OpenIMManage.getInstance(activity).openIMLogin(userId, userId, new IWxCallback() {
                    @Override
                    public void onSuccess(Object... objects) {
                        LogUtil.e(TAG,"IM 登录 成功");
                        UserInfoDb.setIMLoginStatus(activity,true);
                    }

                    @Override
                    public void onError(int i, String s) {
                        LogUtil.e(TAG,"IM 登录失败 ！ code : "+i+" s : "+s);
                        UserInfoDb.setIMLoginStatus(activity,false);
                    }

                    @Override
                    public void onProgress(int i) {
                        LogUtil.e(TAG,"onProgress i : "+i);
                    }
                });
            }

            UserInfoDb.setPassword(activity, etPhone.getText().toString());
            //关闭发送的广播
            activity.sendBroadcast(new Intent("finish"));
            // These intents ask the home, shop and personal screens to refresh for the logged-in
            // user.
            activity.sendBroadcast(new Intent("com.miviren.chejia.ui.home.HomeActivity.refresh"));
            activity.sendBroadcast(new Intent("com.miviren.chejia.ui.mall.ShopActivity.refresh"));
            activity.sendBroadcast(new Intent("PersonalMainActivity.swicth"));

            // The isRefresh extra tells a caller that started the host for a result that it should
            // reload.
            Intent data = new Intent();
            data.putExtra("isRefresh", true);
            activity.setResult(Activity.RESULT_OK, data);

            activity.finish();
        }
    }

    TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each watcher gets only its own field's text, so it reads the other field itself;
            // login is enabled only when both are non-empty.
            int len = s.length();

            ivCleanPhone.setVisibility(len > 0 ? View.VISIBLE : View.GONE);
            String code = etVerCode.getText().toString();
            // For example, a typed phone with an empty code keeps login disabled, and typing one
            // digit of the code enables it.
            if (!TextUtils.isEmpty(code)&&len > 0){
                btnLogin.setEnabled(true);
            }else {
                btnLogin.setEnabled(false);
            }
        }
    };
    TextWatcher codeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int len = s.length();
            // The clear icon for the code field is shown only while the field holds text.
            ivCleanCode.setVisibility(len > 0 ? View.VISIBLE : View.GONE);
            String phone = etPhone.getText().toString();
            if (!TextUtils.isEmpty(phone)&&len > 0){
                btnLogin.setEnabled(true);
            }else {
                btnLogin.setEnabled(false);
            }
        }
    };

    class CountTime extends CountDownTimer {

        public CountTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59700 ms left shows as "59s重发" and the last tick
            // before finishing shows 0 or 1.
            long time = millisUntilFinished / 1000;
            tvSendCode.setText(time + "s重发");
        }

        @Override
        public void onFinish() {
            // Restores the enabled, red-styled send button and its original label, whether the
            // countdown ends by itself or is triggered from onDestroy.
            tvSendCode.setEnabled(true);
            tvSendCode.setTextColor(getResources().getColor(R.color.cl_df0515));
            tvSendCode.setBackgroundResource(R.drawable.round_rect_red_stroke);
            tvSendCode.setText(R.string.txt_send_code);
        }
    }
}
