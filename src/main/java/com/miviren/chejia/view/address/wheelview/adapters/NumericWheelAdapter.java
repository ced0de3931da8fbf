/*
 * Presents a consecutive integer range on a wheel, computing each label from its index.
 */
package com.miviren.chejia.view.address.wheelview.adapters;

import android.content.Context;

/**
 * The whole numbers from minValue to maxValue, both included.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // Index 0 is minValue; for the range 1..12, index 4 shows "5".
        return String.valueOf(minValue + index);
    }

    @Override
    public int getItemsCount() {
        // Both ends are counted: 1..12 gives 12 items.
        return maxValue - minValue + 1;
    }
}
