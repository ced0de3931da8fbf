/*
 * Adapts a growing list of groups for a ListView, showing each group's name in one text view per
 * row. Items only accumulate through addItem. Rows are recycled with a ViewHolder kept as the
 * view's tag.
 */
package com.miviren.chejia.im;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.miviren.chejia.R;

import java.util.ArrayList;
import java.util.List;

public class TribeAdapter extends BaseAdapter {

    /**
     * The list is created empty in the constructor and only appended to, so the null checks in
     * this class never trigger.
     */
    private List<YWTribe> mListYWTribe;
    private LayoutInflater mInflater;

    public TribeAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mListYWTribe = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mListYWTribe != null ? mListYWTribe.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mListYWTribe.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items before a row change.
        return position;
    }

    public void addItem(List<YWTribe> list) {
        if (mListYWTribe != null && list != null) {
            mListYWTribe.addAll(list);
        }
        // The adapter notifies even when the passed list is null. Items are not deduplicated, so
        // adding the same list twice shows each group twice.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            // With a null parent, the row layout's root layout params are not applied.
            convertView = mInflater.inflate(R.layout.list_item_tribe, null);
            convertView.setTag(mViewHolder);
            mViewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        YWTribe mYWTribe = mListYWTribe.get(position);
        mViewHolder.tvName.setText(mYWTribe.getTribeName());
        return convertView;
    }

    class ViewHolder {
        TextView tvName;
    }
}
