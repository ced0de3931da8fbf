package com.miviren.chejia.view.address.wheelview;

public interface WheelAdapter {
    /**
     * 返回列表项的个数
     *
     * @return 假若没有元素，则返回0.
     */
    public int getItemsCount();

    /***
     * 获得字符串形式的项text.
     *
     * @param index 项索引
     * @return 项文本值.
     */
    public String getItem(int index);
    /**
     * 获得最大的文本项长度.
     *
     * @return 最大项的长度
     */
    public int getMaximumLength();
}
