/*
 * Bottom sheet of share targets: onCreate pins a full-width window to the bottom of the screen and
 * routes all five buttons to onClick. onClick maps each button to a SHARE_MEDIA value, closes the
 * sheet and passes the choice to the callback set by setShareboardclickCallback.
 */
package com.miviren.chejia.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.miviren.chejia.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Bottom sheet listing the share platforms; a tap reports the platform to the callback and
 * closes the sheet.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    private IShareboardclickCallback mCallback;

    public ShareDialog(Activity activity) {
        super(activity, R.style.customDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        getWindow().setGravity(Gravity.BOTTOM);
        // Width matches the screen and height wraps the layout, so the sheet lies along the bottom
        // edge.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.tvShareWeixin).setOnClickListener(this);
        findViewById(R.id.tvShareCircle).setOnClickListener(this);
        findViewById(R.id.tvShareQQ).setOnClickListener(this);
        findViewById(R.id.tvShareQzone).setOnClickListener(this);
        findViewById(R.id.tvShareCancel).setOnClickListener(this);
    }

    public void setShareboardclickCallback(IShareboardclickCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onClick(View v) {
        // Stays null for the cancel button, so cancel only closes the sheet.
        SHARE_MEDIA media = null;
        int id = v.getId();
        if (id == R.id.tvShareWeixin) {
            media = SHARE_MEDIA.WEIXIN;
        } else if (id == R.id.tvShareCircle) {
            media = SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if (id == R.id.tvShareQQ) {
            media = SHARE_MEDIA.QQ;
        } else if (id == R.id.tvShareQzone) {
            media = SHARE_MEDIA.QZONE;
        }
        // The sheet closes on every tap, before the callback is told.
        dismiss();
        // Without a callback, a platform tap only closes the sheet.
        if (media != null && mCallback != null) {
            mCallback.onclick(media);
        }
    }

    public interface IShareboardclickCallback {
        void onclick(SHARE_MEDIA media);
    }
}
