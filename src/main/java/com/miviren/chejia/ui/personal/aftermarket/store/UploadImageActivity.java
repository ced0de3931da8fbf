/*
 * Previews a local image passed in by path, uploads it when the user confirms, and returns the
 * upload result to the calling activity. initView reads the upload type and file path from the
 * intent extras and loads a 480x320 center-cropped preview with Glide. Confirm sends the file
 * through NetHelper's single-file upload with that type. On success the returned UploadImageInfo
 * goes into the result intent under "uploadImageInfo" and the screen finishes; on failure or error
 * a toast appears and the screen stays open. Cancel finishes with RESULT_OK and no data.
 */
package com.miviren.chejia.ui.personal.aftermarket.store;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.bean.UploadImageInfo;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.view.TouchImageView;

import java.io.File;

public class UploadImageActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Key under which callers pass the upload type; initView reads it and uploadPicture forwards
     * the string unchanged.
     */
    public static final String KEY_UPTYPE = "upType";
    public static final String KEY_AD = "ad";
    public static final String KEY_COMMENT = "comment";
    public static final String KEY_AVATAR = "avatar";
    public static final String KEY_AFTER = "after";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_STORE_LOGO = "storelogo";
    public static final String KEY_BUSINESS = "business";
    public static final String KEY_FINANCE = "finance";
    public static final String KEY_TB_ORDER = "tborder";

    private static final String TAG = UploadImageActivity.class.getName();
    /**
     * Stays null when no path was given, and then confirm does nothing.
     */
    private File srcFile;
    private TouchImageView ivPhoto;
    /**
     * Null when the intent carries no extras or no type, and it is still passed to the upload as
     * is.
     */
    private String upType;


    @Override
    protected boolean isHideTitleView() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_image;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ivPhoto = (TouchImageView) findViewById(R.id.ivPhoto);
        TextView btnCancel = (TextView) findViewById(R.id.btnCancel);
        TextView btnConfirm = (TextView) findViewById(R.id.btnConfirm);
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            upType = bundle.getString(KEY_UPTYPE);
            // The path is read under the literal key "filePath" rather than one of the constants
            // above.
            String filePath = bundle.getString("filePath");
            Log.e(TAG, "filePath : " + filePath);
            if (!TextUtils.isEmpty(filePath)) {
                srcFile = new File(filePath);
                // Scaling and cropping affect only the preview; the upload sends the original
                // file.
                Glide.with(this).load(filePath)
                        .centerCrop().override(480, 320)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivPhoto);
            }
        }
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnConfirm:
                // Without a source file a tap on confirm is silently ignored.
                if (srcFile != null) {
                    uploadPicture();
                }
                break;
            case R.id.btnCancel:
                // Cancel also reports RESULT_OK, so callers tell it apart from a successful upload
                // only by the missing uploadImageInfo extra.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    private void uploadPicture() {
        // The tip stays up until a callback dismisses it, and each callback dismisses it before
        // acting.
        showProgressTips("正在上传图片中");

        NetHelper.getInstance(this).singleFileUpload(srcFile, upType, new AbstractHasResultCallBack<UploadImageInfo>() {

            @Override
            public void onSuccess(UploadImageInfo bean) {
                dismissProgressTips();
                Intent data = new Intent();
                data.putExtra("uploadImageInfo", bean);
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onFailure(String message) {
                dismissProgressTips();
                Log.e("test", "onFailure msg : " + message);
                showToast(message);
            }

            @Override
            public void onError() {
                Log.e("test", "onError .... ");
                dismissProgressTips();
                showToast(getResources().getString(R.string.txt_network_error));
            }

            @Override
            public void onPicCode(int picCode) {

            }
        });
    }

}
