/*
 * Holds an activity and an inflater for subclasses to build views into a ListView from one data
 * item.
 */
package com.miviren.chejia.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.ListView;

import java.util.List;

public abstract class HeaderViewInterface<T> {

    protected Activity mContext;
    protected LayoutInflater mInflate;
    protected T mEntity;

    public HeaderViewInterface(Activity context) {
        this.mContext = context;
        this.mInflate = LayoutInflater.from(context);
    }

    /**
     * Returns false and does nothing for null data or an empty List. Otherwise it stores the data
     * in mEntity, calls getView and returns true.
     */
    public boolean fillView(final T t, final ListView listView) {
        if (t == null || ( t instanceof List && ((List) t).size() == 0)) {
            return false;
        } else {
            mEntity = t;
            getView(t, listView);
            return true;
        }

    }

    protected abstract void getView(final T t, ListView listView);

}
