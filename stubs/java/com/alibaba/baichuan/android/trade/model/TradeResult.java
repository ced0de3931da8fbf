// Stand-in for the Alibaba Baichuan trade SDK (not served here): the result of a completed trade
// (never produced here: no trade can complete).
package com.alibaba.baichuan.android.trade.model;

public class TradeResult {
}
