/*
 * Shows each category's type as a row and marks the one passed to setSelectedEntity, redrawing the
 * list whenever the selection changes.
 */
package com.miviren.chejia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.bean.FilterTwoEntity;

import java.util.List;

/**
 * Left column of the two-column filter: the categories; the selected one is highlighted.
 */
public class FilterLeftAdapter extends BaseListAdapter<FilterTwoEntity> {

    private FilterTwoEntity selectedEntity;

    public FilterLeftAdapter(Context context, List<FilterTwoEntity> list) {
        super(context, list);
    }

    public void setSelectedEntity(FilterTwoEntity entity) {
        selectedEntity = entity;
        // Redraws every row, so the old pick loses its mark and the new one gains it.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tvName = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.list_item_filter, parent, false));
        FilterTwoEntity entity = getItem(position);
        // A null type shows as the text null, since String.valueOf turns null into that word.
        tvName.setText(String.valueOf(entity.getType()));
        // Selection is by identity: a copy of the selected entity is not marked, and null marks no
        // row.
        tvName.setSelected(entity == selectedEntity);
        // Set on every bind, so recycled rows get this background too.
        tvName.setBackgroundResource(R.drawable.view_filter_left_bg);
        return tvName;
    }
}
