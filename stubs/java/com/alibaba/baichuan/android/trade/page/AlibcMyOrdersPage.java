// Stand-in for the Alibaba Baichuan trade SDK (not served here): the user's Taobao orders page.
package com.alibaba.baichuan.android.trade.page;

public class AlibcMyOrdersPage extends AlibcBasePage {

    public AlibcMyOrdersPage(int status, boolean allOrder) {
    }
}
