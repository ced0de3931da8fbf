/*
 * Measures every adapter row one by one, then sets the ListView's layout height to the sum of the
 * row heights plus the dividers between rows, so the list no longer needs to scroll.
 */
package com.miviren.chejia.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Sizes a ListView to the height of all its rows, for use inside a ScrollView.
 */
public class ListViewUtils {

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Before the first layout the width is 0, so rows are measured at their natural width;
        // after layout they are limited to the list's current width.
        int widthSpec = listView.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as convertView builds a fresh row view for each position, so every row
            // is measured separately.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // There are count-1 dividers. For example, 3 rows of 100 px with 2 px dividers give 300 +
        // 2*2 = 304. With no rows the Math.max keeps the height at 0. List padding is not added.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }
}
