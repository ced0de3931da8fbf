/*
 * A full-screen popup on a translucent background, offering two choice buttons and a cancel text.
 * Choosing either button reports SELECT_FIRST or SELECT_SECOND to the listener, and any of the
 * three dismisses the popup. A touch released at a point higher than the main_layout height also
 * dismisses it. show places it at the bottom of the anchor's window.
 */
package com.miviren.chejia.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miviren.chejia.R;

public class SelectPhotosPopupWindow extends PopupWindow {

    /**
     * The codes passed to OnSortTypeListener.change for the first and second buttons.
     */
    public static final int SELECT_FIRST = 1;
    public static final int SELECT_SECOND = 2;


    private Context context;
    private OnSortTypeListener onSelectedListener;
    private Button takePhoto;
    private Button selectFolder;
    private TextView tvCancel;


    public interface OnSortTypeListener {
        void change(int sortType);
    }

    public void setOnSelectedListener(OnSortTypeListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    /**
     * One handler serves all three views. Cancel falls through to default, so it dismisses without
     * calling the listener.
     */
    private View.OnClickListener onCheckListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_select_first_line:
                    if (onSelectedListener != null) {
                        onSelectedListener.change(SELECT_FIRST);
                    }
                    break;
                case R.id.btn_select_second_line:
                    if (onSelectedListener != null) {
                        onSelectedListener.change(SELECT_SECOND);
                    }
                    break;
                default:
                    break;
            }
            // Runs after any click, so the popup closes whether or not a listener is set.
            dismiss();
        }
    };

    public SelectPhotosPopupWindow(Context mContext) {
        this.context = mContext;
        final View view = View.inflate(this.context, R.layout.activity_select_photos,
                null);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        this.setContentView(view);
        // Semi-transparent black behind the content. A background drawable is set here alongside
        // setOutsideTouchable.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        this.setOutsideTouchable(true);

        this.setFocusable(true);
        this.setTouchable(true);
        // 点击内容区域上方的空白处时关闭弹窗
        view.setOnTouchListener(new View.OnTouchListener() {

            // y is measured from the top of the root view. For example, with a main_layout height
            // of 1200, a lift at y 800 dismisses and a lift at y 1500 does not. Returning true
            // consumes every touch on the root.
            public boolean onTouch(View v, MotionEvent event) {
                int height = view.findViewById(R.id.main_layout)
                        .getHeight();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        takePhoto = (Button) getContentView().findViewById(R.id.btn_select_first_line);
        takePhoto.setOnClickListener(onCheckListener);
        selectFolder = (Button) getContentView().findViewById(R.id.btn_select_second_line);
        selectFolder.setOnClickListener(onCheckListener);
        tvCancel = (TextView) getContentView().findViewById(R.id.tv_select_cancel);
        tvCancel.setOnClickListener(onCheckListener);
        this.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
        this.setAnimationStyle(R.style.take_photo_anim);
    }

    /**
     * Shown at the bottom of the anchor's window with no offset.
     */
    public void show(View anchor) {
        this.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
