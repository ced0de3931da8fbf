/*
 * Callback through which a WheelView reports the clicked item's index.
 */
package com.miviren.chejia.view.address.wheelview;

public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
