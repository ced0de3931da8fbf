package com.miviren.chejia.view.address.wheelview;

public interface OnWheelChangedListener {
    /**
     * 回调的方法调用 WheelView滚动时
     * @param wheel  wheel发生变化的WheelView
     * @param oldValue 上一个值
     * @param newValue 新值
     */
    void onChanged(WheelView wheel,int oldValue,int newValue);
}
