/*
 * A popup with create and search buttons for service packages. Tapping either button closes the
 * popup and then calls the matching method of the listener set through
 * setOnSelectedAddItemListener. That listener must be set before any tap, because onClick calls it
 * directly.
 */
package com.miviren.chejia.ui.coupon.couponmanage;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.miviren.chejia.R;

public class SearchServicePackagePopWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Null until setOnSelectedAddItemListener is called.
     */
    private OnSelectedAddItemListener onSelectedAddItemListener;

    public interface OnSelectedAddItemListener {
        void searchPackage();

        void createPackage();
    }

    private Button btnCreateServicePackage;
    private Button btnSearchServicePackage;

    public SearchServicePackagePopWindow(Context context) {
        // Inflates the menu layout as the content view and sizes the popup to wrap it.
        super(View.inflate(context, R.layout.service_package_pop_window, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a background drawable set and outside touches allowed, a touch outside the popup
        // can dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        btnCreateServicePackage = (Button) getContentView().findViewById(R.id.btnCreateServicePackage);
        btnCreateServicePackage.setOnClickListener(this);
        btnSearchServicePackage = (Button) getContentView().findViewById(R.id.btnSearchServicePackage);
        btnSearchServicePackage.setOnClickListener(this);
    }


    public void setOnSelectedAddItemListener(OnSelectedAddItemListener onSelectedAddItemListener) {
        this.onSelectedAddItemListener = onSelectedAddItemListener;
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view id are ignored.
        switch (view.getId()) {
            case R.id.btnCreateServicePackage:
                // The popup is closed before the callback, so it is gone before the listener acts.
                dismiss();
                onSelectedAddItemListener.createPackage();
                break;
            case R.id.btnSearchServicePackage:
                dismiss();
                onSelectedAddItemListener.searchPackage();
                break;
        }
    }
}
