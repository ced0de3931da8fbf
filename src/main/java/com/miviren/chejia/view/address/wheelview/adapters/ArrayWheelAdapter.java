/*
 * Shows the items of a List on a wheel as String.valueOf of each element.
 */
package com.miviren.chejia.view.address.wheelview.adapters;

import android.content.Context;

import java.util.List;

/**
 * The items of a list, shown by their toString().
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    private final List<T> items;

    public ArrayWheelAdapter(Context context, List<T> items) {
        super(context);
        // The list is kept by reference, so later changes to it show on the next draw.
        this.items = items;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return String.valueOf(items.get(index));
    }

    @Override
    public int getItemsCount() {
        // A null list counts as empty, so getItem returns null and never reaches items.get.
        return items != null ? items.size() : 0;
    }
}
