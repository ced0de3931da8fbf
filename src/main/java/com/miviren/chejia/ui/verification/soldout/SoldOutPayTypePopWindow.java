/*
 * A popup with a radio group for choosing a pay type. When a button is checked, its id is mapped
 * to a SoldOutQueryParam code, the listener is told, and the popup closes.
 */
package com.miviren.chejia.ui.verification.soldout;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.miviren.chejia.R;

public class SoldOutPayTypePopWindow extends PopupWindow {

    private OnSelectedTypeListener onSelectedTypeListener;

    private RadioGroup rgSoldOutPayType;

    public SoldOutPayTypePopWindow(Context mContext) {
        super(View.inflate(mContext,R.layout.pop_window_all_pay, null),
                RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.WRAP_CONTENT);

        // A background drawable is set so that, together with setOutsideTouchable, a touch outside
        // the popup closes it on older Android versions.
        setBackgroundDrawable(new BitmapDrawable());

        setOutsideTouchable(true);

        rgSoldOutPayType = (RadioGroup) getContentView().findViewById(R.id.rgSoldOutPayType);
        // Field initializers run before the rest of the constructor body, so
        // onCheckedChangeListener is already set at this point.
        rgSoldOutPayType.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkId) {
            // With no listener set, checking a button neither reports a choice nor closes the
            // popup.
            if(onSelectedTypeListener != null){
                switch (checkId){
                    case R.id.rbtnSoldOutPayOnline:
                        onSelectedTypeListener.change(SoldOutQueryParam.TYPE_PAY_ONLINE);
                        break;
                    case R.id.rbtnSoldOutPayStore:
                        onSelectedTypeListener.change(SoldOutQueryParam.TYPE_PAY_STORE);
                        break;
                    // An unknown button id reports nothing, but the popup still closes below.
                    default:
                        break;
                }

                dismiss();
            }
        }
    };

    public void setOnSelectedTypeListener(OnSelectedTypeListener onSelectedTypeListener) {
        this.onSelectedTypeListener = onSelectedTypeListener;
    }

    public interface OnSelectedTypeListener {
        void change(int payType);
    }
}
