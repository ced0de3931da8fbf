package com.miviren.chejia.adapter;

import android.content.Context;

import com.miviren.chejia.bean.FilterEntity;

import java.util.List;

/**
 * Right column of the two-column filter: the entries of the chosen category.
 */
public class FilterRightAdapter extends FilterOneAdapter {

    public FilterRightAdapter(Context context, List<FilterEntity> list) {
        super(context, list);
    }
}
