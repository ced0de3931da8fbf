// Stand-in for the Alibaba Baichuan trade SDK (not served here): the affiliate (taoke) ids of a trade.
package com.alibaba.baichuan.android.trade.model;

public class AlibcTaokeParams {

    public AlibcTaokeParams(String pid, String unionId, String subPid) {
    }
}
