package com.miviren.chejia.view.address.wheelview;

public interface OnWheelScrollListener {
    /**
     * 回调的方法调用 当滚动开始时
     * @param wheel the WheelView 调用其的wheel
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 回调的方法调用 当滚动结束时
     * @param wheel the WheelView 调用其的wheel
     */
    void onScrollingFinished(WheelView wheel);
}
