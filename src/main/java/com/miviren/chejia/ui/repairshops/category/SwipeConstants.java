package com.miviren.chejia.ui.repairshops.category;

/**
 * 上拉刷新成员规定
 */

public class SwipeConstants {

    // 刷新
    public static int LISTVIEW_REFRESH = 1;
    // 加载更多
    public static int LISTVIEW_DOWNLOAD = 2;
    // 初始化
    public static int LISTVIEW_INIT = 0;

    // Item布局类型
    // 内容
    public static int TYPE_ITEM = 1;

    // 页脚
    public static int TYPE_FOOTER = 2;


}
