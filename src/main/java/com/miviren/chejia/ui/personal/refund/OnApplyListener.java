/*
 * Four no-argument callbacks for a listener to implement. Nothing is defined here.
 */
package com.miviren.chejia.ui.personal.refund;

public interface OnApplyListener {
    void timeFinish();
    void closeApply();
    void updateApply();
    void customerService();
}
