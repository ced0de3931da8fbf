/*
 * A full-width pop-up that lists store names as radio buttons in a vertical NestRadioGroup, each
 * followed by a divider line, with the first button checked. Each button's id is its index in the
 * name list, so a checked change can look the name back up. Picking a button passes that name to
 * the listener set through setOnSelectedStoreListener and closes the window, and any touch
 * reaching the content view closes it as well.
 */
package com.miviren.chejia.ui.verification.soldout;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.miviren.chejia.R;
import com.miviren.chejia.utils.NestRadioGroup;

import java.util.List;

public class SoldOutAllStorePopWindow extends PopupWindow {

    private NestRadioGroup nrgAllStoreRadioGroup;
    private List<String> storeNameList;
    private OnSelectedStoreListener onSelectedStoreListener;

    public SoldOutAllStorePopWindow(final Context context, List<String> storeNameList) {
        // The inflated content spans the full width and wraps its height.
        super(View.inflate(context, R.layout.pop_window_all_store, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        this.setOutsideTouchable(true);
        this.storeNameList = storeNameList;
        nrgAllStoreRadioGroup = (NestRadioGroup) getContentView().findViewById(R.id.nrgAllStoreRadioGroup);
        nrgAllStoreRadioGroup.setOrientation(LinearLayout.VERTICAL);
        // The listener is attached before any buttons exist.
        nrgAllStoreRadioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
        // A null or empty list adds no buttons, leaving a window that only closes on touch.
        if (this.storeNameList != null && !this.storeNameList.isEmpty()) {
            // A single LayoutParams with margin_12 on the left and right is shared by every radio
            // button.
            NestRadioGroup.LayoutParams layoutParams = new NestRadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(
                    (int) context.getResources().getDimension(R.dimen.margin_12), 0,
                    (int) context.getResources().getDimension(R.dimen.margin_12), 0);
            for (int i = 0; i < this.storeNameList.size(); i++) {
                RadioButton radioButton = (RadioButton) View.inflate(context, R.layout.list_item_all_store_pop_window, null);
                if (i == 0){
                    radioButton.setChecked(true);
                }else{
                    radioButton.setChecked(false);
                }
                // The id equals the list index; for example, the third store gets id 2 and
                // resolves to storeNameList.get(2) when checked.
                radioButton.setId(i);
                radioButton.setText(this.storeNameList.get(i));
                radioButton.setLayoutParams(layoutParams);
                nrgAllStoreRadioGroup.addView(radioButton);
                // A divider follows each button, inset on the left by activity_horizontal_margin.
                View lineView = new View(context);
                lineView.setBackgroundColor(context.getResources().getColor(R.color.line));
                NestRadioGroup.LayoutParams lineLayoutParams = new NestRadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.line_height));
                lineLayoutParams.setMargins((int) context.getResources().getDimension(R.dimen.activity_horizontal_margin), 0, 0, 0);
                lineView.setLayoutParams(lineLayoutParams);
                nrgAllStoreRadioGroup.addView(lineView);
            }
        }
        this.getContentView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the content view closes the window and is consumed.
                dismiss();
                return true;
            }
        });
    }

    private NestRadioGroup.OnCheckedChangeListener onCheckedChangeListener = new NestRadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(NestRadioGroup group, int checkedId) {
            // With no listener set, a selection neither reports a name nor closes the window.
            if (onSelectedStoreListener != null) {
                onSelectedStoreListener.selectStore(storeNameList.get(checkedId));
                dismiss();
            }
        }
    };

    public void setOnSelectedStoreListener(OnSelectedStoreListener onSelectedStoreListener) {
        this.onSelectedStoreListener = onSelectedStoreListener;
    }

    public interface OnSelectedStoreListener {
        void selectStore(String storeName);
    }


}
