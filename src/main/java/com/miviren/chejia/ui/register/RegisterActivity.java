/*
 * This is the first registration step: the user types a mobile number, accepts the service
 * agreement and passes an image captcha before moving on to the verification-code screen. The
 * get-code button hands the number to RegisterPresenter. The View callbacks further down
 * (showPicCodeDialog, showErrorDialog, toRegisterGetVcode and onGetVCode) are the ways the
 * contract lets the presenter answer. The captcha dialog loads an image whose URL ends in the
 * device IMEI and sends the typed code back with that same IMEI. initView must run before any
 * callback, because it assigns fields they read, including the agreement checkbox.
 */
package com.miviren.chejia.ui.register;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.base.Config;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.ui.X5WebViewActivity;
import com.miviren.chejia.ui.piccode.PictureCodeActivity;
import com.miviren.chejia.ui.piccode.RegisterAccountExistActivity;
import com.miviren.chejia.utils.AppUtil;
import com.miviren.chejia.view.TopView;

public class RegisterActivity extends BaseActivity implements RegisterContract.View {
    private RegisterPresenter registerPresenter;
    private Button btnGetVcode;
    private EditText etMobile;
    private ImageView ivDeleteMobile;
    /**
     * The button is enabled only when the length is exactly 11. For example, 10 characters leave
     * it disabled, 11 enable it, and a 12th character disables it again. Only the length is
     * checked, not whether the characters are digits.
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
            // Every edit first disables the button, so only the exactly-11 branch below leaves it
            // enabled.
            btnGetVcode.setEnabled(false);
            int len = etMobile.getText().toString().length();
            if (TextUtils.isEmpty(etMobile.getText().toString())) {
                btnGetVcode.setEnabled(false);
                ivDeleteMobile.setVisibility(View.GONE);
            } else {
                if (len == 11) {
                    btnGetVcode.setEnabled(true);
                }
                ivDeleteMobile.setVisibility(View.VISIBLE);
            }

        }
    };

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTitle(R.string.register_one_step_tittle);
            mTopView.setTapViewBgRes(R.color.white);
        }

        // This activity is passed both as the context and as the view that receives the
        // presenter's answers.
        registerPresenter = new RegisterPresenter(this, this);
        etMobile = (EditText) findViewById(R.id.et_register_phone);
        etMobile.addTextChangedListener(textWatcher);
        btnGetVcode = (Button) findViewById(R.id.btn_register_get_vcode);
        btnGetVcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current field text is sent; the watcher above ensures it is 11 characters
                // long whenever this button can be clicked.
                registerPresenter.checkRegMobile(etMobile.getText().toString());
            }
        });
        ivDeleteMobile = (ImageView) findViewById(R.id.ivDeleteMobile);
        ivDeleteMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the text fires the watcher above, which recomputes the button and
                // delete-icon state for the new content.
                etMobile.setText(getString(R.string.empty_list));
            }
        });

        // The IMEI and captcha URL are set here so that imei already has a value before any dialog
        // opens; showPicCodeDialog builds both again.
        loadImage = NetHelper.getUrl() + "chkcode/reg/";
        imei = String.valueOf(AppUtil.getIMEI(getApplicationContext()));
        imageUrl = loadImage + imei;
        // 注册协议
        ckbAgreement = (CheckBox) findViewById(R.id.register_agreement_checkBox);
        txtAgreement = (TextView) findViewById(R.id.txt_register_agreement);
        txtAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The agreement page is opened in the web view activity under the "url" key.
                bundle.putString("url", Config.REGISTER_AGREEM_URL);
                launchActivity(bundle, X5WebViewActivity.class);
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


    /************************以下代码为弹框代码*****************************/
    // 服务协议
    private CheckBox ckbAgreement;
    private TextView txtAgreement;
    /**
     * This is sent as veri_type with every captcha check from this screen.
     */
    private final static int PICTURE_CODE_TYPE = 1;// 切换类型：1注册

    private Dialog myDialog;
    private PictureCodeActivity pictureCodeActivity;

    private EditText etCodeValue;
    private ImageView ivCodeImage;
    private String imei;// 设备号
    private String loadImage;// 图片验证码地址前缀
    private String imageUrl;// 完整的图片url
    private String codeValue;// 图片验证码

    private TextView txCancel;
    private TextView txConfirm;

    @Override
    public void showPicCodeDialog() {
        // Any dialog still open is dismissed first, so at most one captcha dialog is showing at a
        // time.
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
        }
        myDialog = new Dialog(RegisterActivity.this, R.style.customDialog);
        myDialog.show();
        // The layout is set on the dialog window after show(), and every view below is looked up
        // from it, so those lookups must come after this line.
        myDialog.getWindow().setContentView(R.layout.dialog_picture_code);
        etCodeValue = (EditText) myDialog.findViewById(R.id.et_code_input);
        etCodeValue.setFocusable(true);
        etCodeValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // codeValue tracks the typed text; confirming reads the field again, so only
                // this dialog's input is sent.
                codeValue = etCodeValue.getText().toString();
            }
        });
        loadImage = NetHelper.getUrl() + "chkcode/reg/";
        imei = String.valueOf(AppUtil.getIMEI(getApplicationContext()));
        // The same imei is later sent with the typed code, which pairs the answer with the image
        // that was requested.
        imageUrl = loadImage + imei;
        ivCodeImage = (ImageView) myDialog.findViewById(R.id.iv_pic_code);
        if (!TextUtils.isEmpty(imageUrl)) {

            // Memory and disk caching are both turned off, so each load fetches the image from the
            // server again instead of reusing the previous bitmap for the same URL.
            Glide.with(RegisterActivity.this).load(imageUrl).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivCodeImage);
        }
        // Tapping the image reloads it from the same URL; with caching disabled, this fetches a
        // fresh captcha.
        ivCodeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(imageUrl)) {

                    Glide.with(RegisterActivity.this).load(imageUrl).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivCodeImage);
                }
            }
        });
        txCancel = (TextView) myDialog.findViewById(R.id.txt_dialog_cancel);
        txCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only closes the dialog; the typed mobile number stays, so the user
                // can tap the button again.
                myDialog.dismiss();
            }
        });

        txConfirm = (TextView) myDialog.findViewById(R.id.txt_dialog_confirm);
        txConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                codeValue = etCodeValue.getText().toString();
                // The field is read again at click time, and imei goes in as veri_sign so the
                // server can match the code to the image it served for this device.
                registerPresenter.checkPictureCode(codeValue, PICTURE_CODE_TYPE, imei);
            }
        });
    }

    //验证码错误信息弹窗
    @Override
    public void showErrorDialog() {
        Bundle bundle = new Bundle();
        // This opens a separate activity, with an empty bundle, rather than a dialog.
        launchActivity(bundle, RegisterAccountExistActivity.class);
    }


    //验证码输入成功，跳转下一页
    @Override
    public void toRegisterGetVcode(String mobile) {
        if (ckbAgreement.isChecked()) {// 未勾选服务协议时提示用户
            Bundle bundle = new Bundle();
            // The mobile number is passed under the "intent_key_id" key.
            bundle.putSerializable("intent_key_id", mobile);
            if (myDialog != null && myDialog.isShowing()) {
                myDialog.dismiss();
            }
            launchActivity(bundle, RegisterGetVcodeActivity.class);
            // This screen is finished, so going back from the next step does not return here.
            finish();
        } else {
            showToast("是否同意服务协议");
        }
    }

    @Override
    public void onGetVCode() {
        // The number is re-read from the field; if it is empty, nothing happens and no screen is
        // opened.
        String mobile = etMobile.getText().toString();
        if (!TextUtils.isEmpty(mobile)) {
            toRegisterGetVcode(mobile);
        }
    }
}
