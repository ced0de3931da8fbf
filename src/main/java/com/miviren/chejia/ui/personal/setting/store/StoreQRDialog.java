/*
 * Dialog in the customDialog style that shows a store name and a QR image loaded from a URL. The
 * constructor only stores both values, and onCreate applies them. An empty name leaves the layout
 * text, a failed image load shows ic_refreshing, and the close icon dismisses the dialog.
 */
package com.miviren.chejia.ui.personal.setting.store;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miviren.chejia.R;

public class StoreQRDialog extends Dialog {
    private String mUrl;
    private String mStoreName;

    /**
     * Nothing is loaded here; the image request starts only when the dialog is created for
     * display.
     */
    public StoreQRDialog(Context context,String url,String storeName) {
        super(context, R.style.customDialog);
        this.mUrl = url;
        this.mStoreName = storeName;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_store_qr);

        ImageView ivClose = (ImageView)findViewById(R.id.ivClose);
        TextView tvStoreName = (TextView)findViewById(R.id.tvStoreName);
        if (!TextUtils.isEmpty(mStoreName)) {
            tvStoreName.setText(mStoreName);
        }

        ImageView ivQR = (ImageView)findViewById(R.id.ivQR);
        Glide.with(getContext())
                .load(mUrl)
                .error(R.drawable.ic_refreshing)
                .into(ivQR);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }
}
