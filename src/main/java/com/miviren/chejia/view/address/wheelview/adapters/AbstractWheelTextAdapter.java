/*
 * Turns item indexes into centred, 18-unit TextViews for WheelView, with subclasses supplying only
 * the count and getItemText.
 */
package com.miviren.chejia.view.address.wheelview.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miviren.chejia.R;

/**
 * Wheel adapter whose items are centred TextViews showing getItemText(index).
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    protected Context context;
    /**
     * Holds the observers registered through the WheelViewAdapter methods.
     */
    private final DataSetObservable mObservable = new DataSetObservable();

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Out-of-range indexes yield null, which WheelView treats as a blank slot; this leaves the
        // rows before the first item and after the last empty on a non-cyclic wheel.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        // A cached TextView is reused and fully restyled, so nothing from its previous index
        // remains.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        // setTextSize with no unit means scaled pixels.
        view.setTextSize(18);
        view.setTextColor(context.getResources().getColor(R.color.font_color_333));
        view.setText(getItemText(index));
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservable.unregisterObserver(observer);
    }
}
