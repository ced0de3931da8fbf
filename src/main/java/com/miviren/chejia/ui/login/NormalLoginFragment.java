/*
 * Drives the account-and-password login screen: it collects credentials, passes them to the login
 * presenter, and acts as the LoginContract.View that the presenter calls back. When the presenter
 * asks for a picture code, a dialog loads a captcha image whose URL ends in the device IMEI. Once
 * the presenter accepts the typed code through onGetVCode, that code is held in imageCode and
 * attached to the next login attempt, then cleared. On success the fragment stores the password,
 * sends refresh and finish broadcasts, and finishes its host activity with an isRefresh result. A
 * receiver registered in initView and unregistered in onDestroy lets any sender close the host by
 * broadcasting FINISH_CALLBACK_ACTION.
 */
package com.miviren.chejia.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseFragment;
import com.miviren.chejia.db.UserInfoDb;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.ui.repairshops.RepairRegisterActivity;
import com.miviren.chejia.ui.repairshops.RepairRegisterSecondActivity;
import com.miviren.chejia.ui.repairshops.RepairRegisterThirdActivity;
import com.miviren.chejia.ui.reset.ResetPasswordActivity;
import com.miviren.chejia.utils.AppUtil;
import com.miviren.chejia.utils.LogUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.utils.Log;

public class NormalLoginFragment extends BaseFragment implements LoginContract.View {
    private LoginPresenter mLoginPresenter;
    private EditText userNameEt;
    private EditText passwordEt;
    private ImageView ivDeleteLoginMobile;
    private CheckBox showPasswordCheckBox;
    private Button btnLogin;
    private Button btnResetPassword;
    private Button btnRepairRegister;

    private String userName;
    private String password;
    private FinishBroadcast finishBroadcast;
    /**
     * Action that FinishBroadcast listens for; broadcasting it from anywhere in the app finishes
     * the activity hosting this fragment.
     */
    public static final String FINISH_CALLBACK_ACTION = "finish_callback";
    private Dialog myDialog;
    private ImageView ivCodeImage;
    private String imageUrl;
    /**
     * Picture code the presenter has already accepted, waiting to go out with the next login
     * click; null or empty means the login is sent without one.
     */
    private String imageCode;
    /**
     * Text currently typed in the captcha dialog, kept current by the dialog's watcher; it is
     * copied into imageCode only when the presenter confirms it in onGetVCode.
     */
    private String codeValue;
    private EditText etCodeValue;
    private TextView txCancel;
    private TextView txConfirm;
    private String imei;
    private String loadImage;
    /**
     * Type value sent with every picture-code check made from this screen.
     */
    private static final int PICTURE_CODE_TYPE = 5;

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_normal_login;
    }

    @Override
    public void initView(View view) {
        // The presenter gets this fragment as its view, so its results arrive through the
        // LoginContract.View methods below.
        mLoginPresenter = new LoginPresenter(getContext(), this);
        userNameEt = (EditText) view.findViewById(R.id.et_login_username);
        passwordEt = (EditText) view.findViewById(R.id.et_login_password);
        ivDeleteLoginMobile = (ImageView) view.findViewById(R.id.ivDeleteLoginMobile);
        ivDeleteLoginMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userNameEt.setText(getString(R.string.empty_list));
            }
        });
        // One watcher serves both fields, so the delete icon and the login button state are
        // recomputed whenever either field changes.
        userNameEt.addTextChangedListener(textWatcher);
        passwordEt.addTextChangedListener(textWatcher);
        //获取IMEI
        loadImage = NetHelper.getUrl() + "chkcode/login/";
        // String.valueOf turns a null IMEI into the text "null" instead of throwing, so the URL is
        // always built.
        imei = String.valueOf(AppUtil.getIMEI(getContext()));
        imageUrl = loadImage + imei;
        showPasswordCheckBox = view.findViewById(R.id.check_box_login_show_password);
        showPasswordCheckBox.setOnCheckedChangeListener(showPasswordCheckedChangeListener);
        btnLogin = view.findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginParam param = new LoginParam();
                param.setAccount(userNameEt.getText().toString());
                param.setPassword(passwordEt.getText().toString());
                // A confirmed picture code is used only once: it is attached to this request and
                // then cleared, so a later retry needs a new check.
                if (!TextUtils.isEmpty(imageCode)) {
                    param.setImagecode(imageCode);
                    imageCode = "";
                }
                mLoginPresenter.login(param);
            }
        });
        btnResetPassword = view.findViewById(R.id.btn_reset_password);
        btnResetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ResetPasswordActivity.class);
                startActivity(intent);
            }
        });
        btnRepairRegister = view.findViewById(R.id.btnRepairRegister);
        btnRepairRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), RepairRegisterActivity.class);
                startActivity(intent);
            }
        });

        // The stored mobile is filled in after the watcher is attached, so setText also updates
        // the delete icon and the login button state.
        String mobile = UserInfoDb.getMobile(getContext());
        if (!TextUtils.isEmpty(mobile)) {
            userNameEt.setText(mobile);
        }

        // The receiver is registered on the host activity rather than the fragment, so onDestroy
        // has to unregister it from that same activity.
        finishBroadcast = new FinishBroadcast();
        Activity activity = getActivity();
        if (activity != null) {
            activity.registerReceiver(finishBroadcast, new IntentFilter(FINISH_CALLBACK_ACTION));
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
    public void onGetVCode() {
        // The dialog is dismissed only while it is showing and the fragment is still attached; the
        // accepted code is recorded in either case.
        if (myDialog != null && myDialog.isShowing()) {
            if (!isDetached()) {
                myDialog.dismiss();
            }
        }
        // Takes the dialog text as it was when the presenter confirmed it; the next login click
        // sends it.
        imageCode = codeValue;
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    /**
     * Called by the presenter after a successful password login; with no host activity, nothing is
     * saved, broadcast or closed.
     */
    @Override
    public void toMainActivity(User user) {
        showToast("登录成功");
        Activity activity = getActivity();
        if (activity != null) {
            // Saves the password as currently typed, before the host closes.
            UserInfoDb.setPassword(activity, passwordEt.getText().toString());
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

    /**
     * Sends the returned user to the second repair registration step under intent_key_detail; the
     * third-step method below uses the same key.
     */
    @Override
    public void toRepairRegisterTwoActivity(User user) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_key_detail", user);
        launchActivity(bundle, RepairRegisterSecondActivity.class);
    }

    @Override
    public void toRepairRegisterThreeActivity(User user) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_key_detail", user);
        launchActivity(bundle, RepairRegisterThirdActivity.class);
    }

    /**
     * Builds a new dialog on every call and rebinds etCodeValue, ivCodeImage and both buttons, so
     * those fields always point at the newest dialog.
     */
    @Override
    public void showPicCodeDialog() {
        myDialog = new Dialog(getActivity(), R.style.customDialog);
        myDialog.show();
        // The layout is set on the window after show(), and the findViewById calls that follow
        // search this layout.
        myDialog.getWindow().setContentView(R.layout.dialog_picture_code);
        etCodeValue = (EditText) myDialog.findViewById(R.id.et_code_input);
        etCodeValue.setFocusable(true);
        // Mirrors each edit into codeValue, so the typed text is available when the presenter
        // later confirms it.
        etCodeValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                codeValue = etCodeValue.getText().toString();
            }
        });
        //获取IMEI
        loadImage = NetHelper.getUrl() + "chkcode/login/";
        imei = String.valueOf(AppUtil.getIMEI(getContext()));
        imageUrl = loadImage + imei;
        ivCodeImage = (ImageView) myDialog.findViewById(R.id.iv_pic_code);
        if (!TextUtils.isEmpty(imageUrl)) {
            // Memory and disk caching are both skipped so each load fetches a new image from the
            // server rather than showing a stale captcha.
            Glide.with(getContext()).load(imageUrl).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivCodeImage);
        }
        // Tapping the image reloads the same URL; because caching is off, this fetches a new
        // image.
        ivCodeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(imageUrl)) {
                    Glide.with(getContext()).load(imageUrl).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivCodeImage);
                }
            }
        });
        txCancel = (TextView) myDialog.findViewById(R.id.txt_dialog_cancel);
        txCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });
        txConfirm = (TextView) myDialog.findViewById(R.id.txt_dialog_confirm);
        txConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the field directly and sends it for checking; the presenter reports
                // acceptance through onGetVCode, which closes the dialog.
                codeValue = etCodeValue.getText().toString();
                mLoginPresenter.checkPictureCode(codeValue, PICTURE_CODE_TYPE, imei);
            }
        });
    }

    CompoundButton.OnCheckedChangeListener showPasswordCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checked shows the password as plain text and unchecked masks it; either way the
            // cursor is moved back to the end of the text.
            if (isChecked) {
                //选择状态显示编辑框按钮内容
                passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordEt.setSelection(passwordEt.getText().length());
            } else {
                //未选择状态隐藏编辑框内容
                passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordEt.setSelection(passwordEt.getText().length());
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Both fields are read on every change because the watcher is shared and only receives
            // the Editable of the field that changed.
            userName = userNameEt.getText().toString();
            password = passwordEt.getText().toString();
            if (!TextUtils.isEmpty(userName)) {
                ivDeleteLoginMobile.setVisibility(View.VISIBLE);
            } else {
                ivDeleteLoginMobile.setVisibility(View.GONE);
            }
            // Login is enabled only when both fields hold text; for example, username "abc" with
            // an empty password keeps it disabled.
            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                btnLogin.setEnabled(false);
            } else {
                btnLogin.setEnabled(true);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        // A result with data refills the username from its "result" extra.
        if (resultCode == Activity.RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            userNameEt.setText(bundle.getString("result"));
        }
        // Every result is also forwarded to UMShareAPI so the share SDK can complete any flow it
        // started from this fragment.
        UMShareAPI.get(getContext()).onActivityResult(requestCode, resultCode, data);
        Log.d("result", "onActivityResult");
    }

    /**
     * Finishes the host activity when FINISH_CALLBACK_ACTION arrives; intents with any other
     * action are ignored.
     */
    class FinishBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.e("test", "finishBroadcast:  更新状态");
            String action = intent.getAction();
            if (FINISH_CALLBACK_ACTION.equals(action)) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered from the same activity it was registered on, and the field
        // is cleared so a repeated call does nothing.
        if (finishBroadcast != null) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.unregisterReceiver(finishBroadcast);
            }
            finishBroadcast = null;
        }
    }
}
