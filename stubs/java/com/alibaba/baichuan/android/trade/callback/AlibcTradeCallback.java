// Stand-in for the Alibaba Baichuan trade SDK (not served here): the outcome of a trade.
package com.alibaba.baichuan.android.trade.callback;

import com.alibaba.baichuan.android.trade.model.TradeResult;

public interface AlibcTradeCallback {
    void onTradeSuccess(TradeResult result);

    void onFailure(int code, String msg);
}
