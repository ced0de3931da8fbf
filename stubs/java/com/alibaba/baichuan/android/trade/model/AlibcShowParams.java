// Stand-in for the Alibaba Baichuan trade SDK (not served here): how a trade page is shown.
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {

    public AlibcShowParams(OpenType openType, boolean isClose) {
    }
}
