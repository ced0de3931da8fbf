package com.miviren.chejia.utils;

import android.widget.ListView;

/**
 * View helpers.
 */
public class ViewUtil {

    /**
     * Sizes the ListView to all its rows and returns the height it was given.
     */
    public static int setListViewHeightBasedOnChildren1(ListView listView) {
        ListViewUtils.setListViewHeightBasedOnChildren(listView);
        return listView.getLayoutParams().height;
    }
}
