/*
 * Runs the registration picture-code dialog. The image comes from NetHelper's base URL plus
 * "chkcode/reg/" and the device IMEI; it is loaded with caching off and reloaded on each tap.
 * Confirm passes the typed text, type 1 and the IMEI to a PictureCodePresenter. A passed check
 * reaches closeActivity, which finishes and then notifies an optional onGetVCodeClickListener,
 * while failures show a toast; cancel finishes without any callback.
 */
package com.miviren.chejia.ui.piccode;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

public class PictureCodeActivity extends Activity implements PictureCodeContract.View {

    private ImageView ivCodeImage;
    private PictureCodePresenter pictureCodePresenter;
    private TextView txCancel;
    private TextView txConfirm;
    private EditText etCodeValue;
    /**
     * Public, so it can be assigned without the setter; this class reads it only in closeActivity.
     */
    public onGetVCodeClickListener mRefreshClickListener;
    /**
     * Type 1 sets this check apart from login (5) and reset (4) in the request the presenter
     * sends.
     */
    private static final int PICTURE_CODE_TYPE = 1;
    private String loadImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_picture_code);
        initView();
    }

    /**
     * Left empty, so the presenter's true/false loading calls have no visible effect.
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
        // A correct code always closes the dialog; the listener is told only when one was set.
        // finish() only schedules the close, so the callback below still runs.
        finish();
        if (mRefreshClickListener != null) {
            mRefreshClickListener.onGetVCode();
        }
    }

    @Override
    public void setPresenter(PictureCodeContract.Presenter presenter) {

    }

    public void initView(){

        pictureCodePresenter = new PictureCodePresenter(this, this);

        txCancel = (TextView) findViewById(R.id.txt_dialog_cancel);
        txCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureCodeActivity.this.finish();
            }
        });
        etCodeValue = (EditText) findViewById(R.id.et_code_input);

        loadImage = NetHelper.getUrl() + "chkcode/reg/";

        final String imei = String.valueOf(AppUtil.getIMEI(this.getApplicationContext()));
        final String url  = loadImage + imei;

        // Both lines log at error level on every open, including the device IMEI.
        Log.e("uuid", "imei : "+imei);
        Log.e("uuid", "url : "+url);

        ivCodeImage = (ImageView) findViewById(R.id.iv_pic_code);
        //加载图片，不使用缓存
        if (!TextUtils.isEmpty(url)) {
            // Caches are skipped because the URL never changes, so a cached copy would hide each
            // new code image from the server.
            Glide.with(this).load(url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(ivCodeImage);
        }

        //刷新图片
        ivCodeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //再次访问显示图片
                if (!TextUtils.isEmpty(url)) {
                    Glide.with(PictureCodeActivity.this).load(url).skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(ivCodeImage);
                }
            }
        });

        txConfirm = (TextView) findViewById(R.id.txt_dialog_confirm);
        txConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The IMEI goes as the token; empty text makes the presenter return without a
                // request.
                pictureCodePresenter.checkPictureCode(etCodeValue.getText().toString(),PICTURE_CODE_TYPE,imei);

            }
        });

    }

    //验证码点击回调接口
    public void setGetVCodeClickListener(onGetVCodeClickListener listener) {
        // A later call replaces the earlier listener, and null turns the callback off.
        this.mRefreshClickListener = listener;

    }

    /**
     * Implemented by whoever needs to know the code passed; onGetVCode runs right after finish()
     * in closeActivity.
     */
    public interface onGetVCodeClickListener {
        void onGetVCode();
    }

}
