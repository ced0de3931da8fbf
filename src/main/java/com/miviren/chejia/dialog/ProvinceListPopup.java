/*
 * Shows the province abbreviations from the province_abbreviation string array as a full-screen
 * grid popup over a dimmed background, and reports the tapped abbreviation to an
 * OnSelectedListener. The constructor builds the inner adapter, which reads the outer context, the
 * selection index mSelected and the listener. A tap stores its position in mSelected, notifies the
 * listener, redraws the grid so that cell is highlighted, then dismisses. Touches on the root view
 * above the grid's height also dismiss.
 */
package com.miviren.chejia.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miviren.chejia.R;

public class ProvinceListPopup extends PopupWindow {

    /**
     * The inner adapter reads resources and an inflater from this, so it must be set before the
     * adapter is built.
     */
    private Context mContext;

    public ProvinceListPopup(Context context) {
        this.mContext = context;

        //加载popup布局
        View view = View.inflate(context, R.layout.popup_province_list, null);

        RelativeLayout rootView = view.findViewById(R.id.rootView);

        // Final so the touch listener below can read the grid's height at the moment of each
        // touch.
        final GridView gvProvince = (GridView) view.findViewById(R.id.gvProvince);
        ProvinceListAdapter adapter = new ProvinceListAdapter();
        gvProvince.setAdapter(adapter);

        //设置view
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // Filling the whole window lets the translucent background cover the screen and lets the
        // root view receive touches outside the grid.
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setContentView(view);

        //透明背景色设置
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);

        //可点击
        this.setOutsideTouchable(true);
        //设置获取焦点
        this.setFocusable(true);
        //设置是否可触摸
        this.setTouchable(true);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);

        // Compares the touch's screen Y with the grid's height, not with its position. With a 600
        // px tall grid, a touch at raw Y 400 dismisses and consumes the event, while one at raw Y
        // 800 returns false and is left to other handlers.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int gvHeight = gvProvince.getHeight();
                float rawY = event.getRawY();
                if (rawY < gvHeight) {
                    dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });

    }


    /**
     * Inner, non-static class, so it reads the popup's mContext, mSelected and mOnSelectedListener
     * and calls the popup's dismiss.
     */
    class ProvinceListAdapter extends BaseAdapter {

        private String[] provinceShort;
        private LayoutInflater mInFlater;

        public ProvinceListAdapter() {
            mInFlater = LayoutInflater.from(mContext);

            provinceShort = mContext.getResources().getStringArray(R.array.province_abbreviation);
        }

        @Override
        public int getCount() {
            return provinceShort != null ? provinceShort.length : 0;
        }

        @Override
        public Object getItem(int position) {
            return provinceShort[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            // Recycled cells reuse the holder stored in their tag, which saves a findViewById on
            // every bind.
            if (null == convertView) {
                mViewHolder = new ViewHolder();
                convertView = mInFlater.inflate(R.layout.popup_province_list_item, parent, false);

                mViewHolder.tvProvince = (TextView) convertView.findViewById(R.id.tvProvince);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            final String province = provinceShort[position];
            mViewHolder.tvProvince.setText(province);

            // Colours are set on every bind because a recycled view may still carry the selected
            // colours from another position.
            mViewHolder.tvProvince.setBackgroundColor(mSelected == position ? mContext.getResources().getColor(R.color.cl_df0515) : mContext.getResources().getColor(R.color.white));
            mViewHolder.tvProvince.setTextColor(mSelected == position ? mContext.getResources().getColor(R.color.white) : mContext.getResources().getColor(R.color.font_color_666));
            mViewHolder.tvProvince.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //处理点击
                    mSelected = position;

                    if (mOnSelectedListener != null) {
                        mOnSelectedListener.onSelected(province);
                    }

                    notifyDataSetChanged();
                    dismiss();
                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView tvProvince;
        }
    }

    /**
     * -1 means nothing is selected, so no cell is highlighted before the first tap. The value
     * survives dismiss, so reopening the same instance highlights the last choice.
     */
    private int mSelected = -1;
    private OnSelectedListener mOnSelectedListener;

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.mOnSelectedListener = listener;
    }

    public interface OnSelectedListener {
        void onSelected(String province);
    }

}
