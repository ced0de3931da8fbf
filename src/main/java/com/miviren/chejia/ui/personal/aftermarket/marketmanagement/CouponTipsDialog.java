/*
 * Dialog themed with R.style.customDialog that inflates dialog_coupon_tips in onCreate and closes
 * itself when the confirm text is clicked.
 */
package com.miviren.chejia.ui.personal.aftermarket.marketmanagement;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.miviren.chejia.R;

/**
 * 优惠券管理的帮助说明，点“我知道了”关闭。
 */
public class CouponTipsDialog extends Dialog {

    public CouponTipsDialog(Context context) {
        super(context, R.style.customDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coupon_tips);
        // findViewById finds the view only after setContentView above has run, which is why the
        // listener is attached here and not in the constructor.
        findViewById(R.id.tvCouponTipsConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
