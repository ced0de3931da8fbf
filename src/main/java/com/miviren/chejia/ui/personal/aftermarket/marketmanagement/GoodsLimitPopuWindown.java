/*
 * Shows a full-screen popup list of three fixed goods-limit options and reports the confirmed one
 * through ISelectListener. Tapping a row only records its zero-based position in selected and
 * redraws the list. The listener fires only when the confirm button is pressed, after the position
 * is converted to the one-based key used by dataMap. The inner adapter reads dataMap, selected and
 * isShowPoint from the outer instance, so a change to any of them shows only after
 * notifyDataSetChanged.
 */
package com.miviren.chejia.ui.personal.aftermarket.marketmanagement;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.miviren.chejia.R;

import java.util.HashMap;

/**
 * 功能做描述 : 商品限制选择popuwindown
 */

public class GoodsLimitPopuWindown extends PopupWindow implements AdapterView.OnItemClickListener {

    private ISelectListener mISelectListener;
    private Context mContext;
    /**
     * Zero-based row position. It starts at 0, so the first option is preselected; -1 after cancel
     * means no row is highlighted.
     */
    private int selected = 0;
    private ListView listData;
    private HashMap<Integer, String> dataMap;
    private DataAdapter mDataAdapter;
    /**
     * When false, getView never highlights a row, though confirm still reports the recorded
     * selection.
     */
    private boolean isShowPoint = true;

    public GoodsLimitPopuWindown(Context context) {
        mContext = context;
        final View view = View.inflate(context, R.layout.pop_windown_goods_limit, null);
        listData = (ListView) view.findViewById(R.id.listDatas);
        final TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        final TextView tvConfirm = (TextView) view.findViewById(R.id.tvConfirm);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting -1 clears the highlight. A later confirm without a new tap computes key
                // 0, which dataMap lacks, so nothing is reported.
                selected = -1;
                dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mISelectListener != null) {
                    // Converts position to key: tapping the second row gives selected 1 and key 2.
                    final int key = selected + 1;
                    if (dataMap != null && dataMap.containsKey(key)) {
                        mISelectListener.onSelect(key, dataMap.get(key));
                    }
                    // dismiss sits inside the listener check, so without a listener the confirm
                    // button leaves the window open.
                    dismiss();
                }
            }
        });
        //设置宽高
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置view
        setContentView(view);

        // Keys run 1 to 3 to match list positions 0 to 2, and getItem, getView and confirm all
        // rely on that offset of one.
        dataMap = new HashMap<>();
        dataMap.put(1, "不限品类");
        dataMap.put(2, "仅限服务套餐");
        dataMap.put(3, "仅限普通商品");
        mDataAdapter = new DataAdapter();
        listData.setAdapter(mDataAdapter);
        listData.setOnItemClickListener(this);

        //设置popuwindown样式
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        //设置弹出窗体的背景
        setBackgroundDrawable(dw);

        // Together with the background drawable set above, this lets a touch outside the content
        // dismiss the popup.
        setOutsideTouchable(true);//flase点击外部不收缩 true反之
        setFocusable(true);
        setTouchable(true);
        setSoftInputMode(0);
        setAnimationStyle(R.style.take_photo_anim);
    }

    public void showPoint(boolean isShow) {
        isShowPoint = isShow;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Only records and redraws the row; nothing is reported until confirm.
        selected = i;
        mDataAdapter.notifyDataSetChanged();
    }

    class DataAdapter extends BaseAdapter {

        private LayoutInflater mInflater = LayoutInflater.from(mContext);


        @Override
        public int getCount() {
            // The row count follows the dataMap size, so keys must stay contiguous from 1 for
            // every row to find its text.
            return dataMap != null ? dataMap.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            // 列表位置从0开始，dataMap的键从1开始
            return dataMap.get(i + 1);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            ViewHolder mViewHolder;
            if (view == null) {
                mViewHolder = new ViewHolder();
                view = mInflater.inflate(R.layout.list_item_popuwindown, viewGroup, false);
                mViewHolder.tvName = (TextView) view.findViewById(R.id.tvName);
                mViewHolder.ivSelected = (ImageView) view.findViewById(R.id.ivSelected);
                view.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) view.getTag();
            }
            // Position i shows key i + 1. If that key is missing, the text from a recycled view
            // stays in place.
            if (dataMap.containsKey(i + 1)) {
                mViewHolder.tvName.setText(dataMap.get(i + 1));
            }
            if (selected == i && isShowPoint) {
                mViewHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.cl_df0515));
                mViewHolder.ivSelected.setVisibility(View.VISIBLE);
            } else {
                mViewHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.font_color_202));
                mViewHolder.ivSelected.setVisibility(View.GONE);
            }
            return view;
        }

        class ViewHolder {
            TextView tvName;
            ImageView ivSelected;
        }
    }

    /**
     * Must be set before the user confirms, or confirm neither reports nor dismisses.
     */
    public void setISelectListener(ISelectListener listener) {
        mISelectListener = listener;
    }

    public interface ISelectListener {
        void onSelect(int key, String value);
    }
}
