/*
 * Shows each entry's value as a row and marks the entry passed to setSelectedEntity;
 * FilterRightAdapter reuses this unchanged for a category's entries.
 */
package com.miviren.chejia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.bean.FilterEntity;

import java.util.List;

/**
 * One-column filter list (area or sort); the selected entry is highlighted.
 */
public class FilterOneAdapter extends BaseListAdapter<FilterEntity> {

    private FilterEntity selectedEntity;

    public FilterOneAdapter(Context context, List<FilterEntity> list) {
        super(context, list);
    }

    public void setSelectedEntity(FilterEntity entity) {
        selectedEntity = entity;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row layout's root must be a TextView, because both new and recycled views are cast
        // to one.
        TextView tvName = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.list_item_filter, parent, false));
        FilterEntity entity = getItem(position);
        tvName.setText(entity.getValue());
        // Identity comparison: only the exact instance set as selected is marked, and null marks
        // no row.
        tvName.setSelected(entity == selectedEntity);
        return tvName;
    }
}
