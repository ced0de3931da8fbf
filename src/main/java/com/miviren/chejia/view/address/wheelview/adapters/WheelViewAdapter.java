/*
 * Contract for the views a wheel draws: one view per index plus an empty view, each given a
 * convertView and parent, with the item count and data-set observer registration.
 */
package com.miviren.chejia.view.address.wheelview.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    public View getEmptyItem(View convertView, ViewGroup parent);
    public View getItem(int index, View convertView, ViewGroup parent);
    public void registerDataSetObserver(DataSetObserver observer);
    public void unregisterDataSetObserver(DataSetObserver observer);
    public int getItemsCount();
}
