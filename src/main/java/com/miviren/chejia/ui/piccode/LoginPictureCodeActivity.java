/*
 * Runs the login picture-code dialog. initView builds the image URL from NetHelper's base URL,
 * "chkcode/login/" and the device IMEI, loads it with caching off, and reloads it on each tap of
 * the image. Confirm sends the typed text, type 5 and the IMEI to a PictureCodePresenter. The
 * presenter answers through showError, which shows a toast, or closeActivity, which shows a
 * success toast and finishes; cancel just finishes.
 */
package com.miviren.chejia.ui.piccode;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.miviren.chejia.R;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.utils.AppUtil;
import com.miviren.chejia.view.CustomToast;

public class LoginPictureCodeActivity extends Activity implements PictureCodeContract.View {

    private TextView txCancel;
    private TextView txConfirm;
    private EditText etCodeValue;
    private ImageView ivCodeImage;
    private PictureCodePresenter pictureCodePresenter;
    private String loadImage;
    /**
     * Sent as the request type on confirm; the registration dialog sends 1 and the reset dialog 4
     * through the same presenter.
     */
    private static final int PICTURE_CODE_TYPE = 5;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_picture_code);
        initView();
    }

    /**
     * The presenter calls this with true before the request and false on every reported outcome,
     * but nothing is shown here.
     */
    @Override
    public void showLoading(boolean isloading) {

    }

    @Override
    public void showError(String msg) {
        CustomToast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void closeActivity() {
        CustomToast.makeText(this, "验证码提交成功！", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void setPresenter(PictureCodeContract.Presenter presenter) {

    }

    public void initView(){

        // This activity is both the Context and the View, so presenter callbacks land in showError
        // and closeActivity below.
        pictureCodePresenter = new PictureCodePresenter(this, this);

        txCancel = (TextView) findViewById(R.id.txt_dialog_cancel);
        txCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginPictureCodeActivity.this.finish();
            }
        });

        etCodeValue = (EditText) findViewById(R.id.et_code_input);

        loadImage = NetHelper.getUrl() + "chkcode/login/";

        // String.valueOf never yields null, so url is never empty, and the same IMEI string is
        // sent as the token on confirm.
        final String imei = String.valueOf(AppUtil.getIMEI(this.getApplicationContext()));
        final String url  = loadImage + imei;

        ivCodeImage = (ImageView) findViewById(R.id.iv_pic_code);
        //加载图片，不使用缓存
        if (!TextUtils.isEmpty(url)) {
            // The URL is identical on every load, so without skipping both caches Glide would show
            // the old image instead of asking the server again.
            Glide.with(this).load(url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(ivCodeImage);
        }

        //刷新图片
        ivCodeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //再次访问显示图片
                if (!TextUtils.isEmpty(url)) {
                    Glide.with(LoginPictureCodeActivity.this).load(url).skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(ivCodeImage);
                }
            }
        });

        txConfirm = (TextView) findViewById(R.id.txt_dialog_confirm);
        txConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is dropped by the presenter without a request or message.
                pictureCodePresenter.checkPictureCode(etCodeValue.getText().toString(),PICTURE_CODE_TYPE,imei);
            }
        });
    }

}
