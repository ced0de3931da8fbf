/*
 * Feeds store names into a list view, one row per entry, recycling rows through a ViewHolder kept
 * in each row's tag so the text view is looked up only when a row is first inflated.
 */
package com.miviren.chejia.ui.verification.soldout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miviren.chejia.R;

import java.util.List;

public class AllStoreListAdapter extends BaseAdapter{

    /**
     * Held by reference; getCount, getItem and getView all read this list directly, so a position
     * outside its range throws from List.get.
     */
    private List<String> storeNameList;

    private LayoutInflater mInflater; //得到一个LayoutInfalter对象用来导入布局

    private Context mContext;

    public AllStoreListAdapter(Context context, List<String> storeNameList) {
        this.mContext = context;
        this.storeNameList = storeNameList;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return storeNameList.size();
    }

    @Override
    public Object getItem(int position) {
        return storeNameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    /**
     * 实现getView
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;

        // With no recycled row, a new row is inflated and its holder stored as the tag; a recycled
        // row hands that holder back, skipping findViewById.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.list_item_all_store_pop_window, null);
            mViewHolder.tvAllStorePopWindow = (TextView) convertView.findViewById(R.id.tvAllStorePopWindow);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        mViewHolder.tvAllStorePopWindow.setText(storeNameList.get(position));
        return convertView;
    }

    class ViewHolder {
        TextView tvAllStorePopWindow;
    }

}
