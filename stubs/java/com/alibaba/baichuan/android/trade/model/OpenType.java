// Stand-in for the Alibaba Baichuan trade SDK (not served here): how a trade page opens.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Auto
}
