/*
 * Builds a confirmation dialog in the customDialog style with a title, a message, and either a
 * single acknowledge button (ONE_BTN) or a cancel/confirm pair (TWO_BTN, the default). The type is
 * fixed at construction and applied in onCreate, which also looks up the views and turns off
 * back-key and outside-touch cancelling. Each setter writes to a view only when that view is
 * non-null, so calls made before the dialog has been created (on show or create) are silently
 * dropped. No setter dismisses the dialog, so the click listeners must do that themselves.
 */
package com.miviren.chejia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.miviren.chejia.R;

public class TipsDialog extends Dialog {

    private TextView tvTitle;
    private TextView tvContent;
    private View optView;
    private TextView tvCancel;
    private TextView tvConfirm;
    private TextView tvKnow;

    /**
     * Used when the one-argument constructor is called.
     */
    private Type mType = Type.TWO_BTN;

    public TipsDialog(Context context) {
        super(context, R.style.customDialog);
    }

    public TipsDialog(Context context, Type type) {
        super(context, R.style.customDialog);
        this.mType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tips);

        tvTitle = findViewById(R.id.tvTitle);
        tvContent = findViewById(R.id.tvContent);

        optView = findViewById(R.id.optView);
        tvCancel = findViewById(R.id.tvCancel);
        tvConfirm = findViewById(R.id.tvConfirm);

        tvKnow = findViewById(R.id.tvKnow);

        // Only the row matching the type is visible. Texts and listeners for the hidden buttons
        // can still be set but are never seen.
        if (mType == Type.ONE_BTN) {
            tvKnow.setVisibility(View.VISIBLE);
            optView.setVisibility(View.GONE);
        } else {
            tvKnow.setVisibility(View.GONE);
            optView.setVisibility(View.VISIBLE);
        }

        // With both turned off, the dialog closes only through dismiss or cancel, usually called
        // from a button listener.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setDialogTitle(String title) {
        // A null or empty title is ignored and leaves the current text and visibility as they
        // were.
        if (null != tvTitle && !TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike the String overload, the resource id is not checked and goes straight to setText.
     */
    public void setDialogTitle(int res) {
        if (null != tvTitle) {
            tvTitle.setText(res);
            tvTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty string is ignored, so it cannot be used to clear the message.
     */
    public void setDialogContent(String content) {
        if (null != tvContent && !TextUtils.isEmpty(content)) {
            tvContent.setText(content);
        }
    }

    public void setDialogContent(int res) {
        if (null != tvContent) {
            tvContent.setText(res);
        }
    }

    public void setOnLeftBtnListener(View.OnClickListener listener) {
        if (null != tvCancel && listener != null) {
            tvCancel.setOnClickListener(listener);
        }
    }

    public void setLeftBtnTxt(String text) {
        if (null != tvCancel && !TextUtils.isEmpty(text)) {
            tvCancel.setText(text);
        }
    }

    /**
     * Applies both or neither: if the text is empty or the listener is null, the button is left
     * unchanged.
     */
    public void setLeftBtnTxtListener(String txt, View.OnClickListener listener) {
        if (null != tvCancel && !TextUtils.isEmpty(txt) && listener != null) {
            tvCancel.setText(txt);
            tvCancel.setOnClickListener(listener);
        }
    }

    public void setOnRightBtnListener(View.OnClickListener listener) {
        if (null != tvConfirm && listener != null) {
            tvConfirm.setOnClickListener(listener);
        }
    }

    public void setRightBtnTxt(String text) {
        if (null != tvConfirm && !TextUtils.isEmpty(text)) {
            tvConfirm.setText(text);
        }
    }

    public void setRightBtnTxtListener(String txt, View.OnClickListener listener) {
        if (null != tvConfirm && !TextUtils.isEmpty(txt) && listener != null) {
            tvConfirm.setText(txt);
            tvConfirm.setOnClickListener(listener);
        }
    }

    /**
     * Targets the single button that is shown only in ONE_BTN mode.
     */
    public void setOnKonwListener(View.OnClickListener listener) {
        if (null != tvKnow && listener != null) {
            tvKnow.setOnClickListener(listener);
        }
    }

    public void setKnowTxt(String txt) {
        if (null != tvKnow && !TextUtils.isEmpty(txt)) {
            tvKnow.setText(txt);
        }
    }

    public void setKnowTxtListener(String txt, View.OnClickListener listener) {
        if (null != tvKnow && !TextUtils.isEmpty(txt) && listener != null) {
            tvKnow.setText(txt);
            tvKnow.setOnClickListener(listener);
        }
    }

    public enum Type {
        ONE_BTN, TWO_BTN
    }

}
