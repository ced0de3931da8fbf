/*
 * Shows a bottom-anchored, full-screen popup listing store phone numbers, with a cancel button.
 * Picking a row passes its position to OnSelectedListener and then dismisses. Cancel dismisses
 * without a selection, and so does a touch released above the main layout's height. The caller
 * keeps the phone list and maps the position back to a number.
 */
package com.miviren.chejia.ui.storepage.detail;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miviren.chejia.R;

import java.util.List;

/**
 * 门店电话列表
 */
public class PhonePopWidow extends PopupWindow implements AdapterView.OnItemClickListener{
    Context context;
    private ListView listViewPhone;
    private TextView tvCancel;

    public PhonePopWidow(Context mContext, List<String> phones) {

        context=mContext;
        final View view=View.inflate(context, R.layout.phone_pop_window,null);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setContentView(view);

        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setTouchable(true);
        // On ACTION_UP, y is measured from the root view's top and compared with main_layout's
        // height; with height 800, a release at y 500 dismisses and one at 900 does not.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = view.findViewById(R.id.main_layout).getHeight();
                int y=(int) event.getY();
                if(event.getAction()== MotionEvent.ACTION_UP){
                    if(y<height){
                        dismiss();
                    }
                }
                // Returning true consumes every touch event on the root view, not only the ones
                // that dismiss.
                return true;
            }
        });
        listViewPhone= (ListView) getContentView().findViewById(R.id.listViewPhone);
        listViewPhone.setAdapter(new PhoneNumberListAdapter(context,phones));
        listViewPhone.setOnItemClickListener(this);
        tvCancel= (TextView) getContentView().findViewById(R.id.tvSelectCancel);
        tvCancel.setOnClickListener(onCheckListener);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        setAnimationStyle(R.style.take_photo_anim);
    }

    /**
     * This may stay null, in which case row taps only dismiss.
     */
    private OnSelectedListener onSelectedListener;

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    public interface OnSelectedListener{
        /**
         * position is the index into the phones list passed to the constructor.
         */
        void onSelect(int position);
    }

    /**
     * Every click routed here ends by dismissing the popup.
     */
    private View.OnClickListener onCheckListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvSelectCancel:
                    dismiss();
                    break;
            }
            dismiss();
        }
    };



    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The listener runs before dismiss, while the popup is still showing.
        if (onSelectedListener!=null) {
            onSelectedListener.onSelect(i);
        }
        dismiss();
    }



    /**
     * Gravity.BOTTOM with zero offsets pins the popup to the bottom of the window that holds v.
     */
    public void show(View v){
        showAtLocation(v, Gravity.BOTTOM,0,0);

    }
}
