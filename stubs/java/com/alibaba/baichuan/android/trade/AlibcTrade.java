// Stand-in for the Alibaba Baichuan trade SDK (not served here): there is no Taobao app or service
// here, so no page opens and no trade can be made; show() reports that through the app's
// AlibcTradeCallback.onFailure on the main thread.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;

import java.util.Map;

public class AlibcTrade {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void show(Activity activity, AlibcBasePage page, AlibcShowParams showParams,
                            AlibcTaokeParams taokeParams, Map<String, String> exParams,
                            final AlibcTradeCallback callback) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(-1, "淘宝交易服务不可用");
            }
        });
    }

    public static void show(Activity activity, WebView webView, WebViewClient webViewClient,
                            WebChromeClient webChromeClient, AlibcBasePage page, AlibcShowParams showParams,
                            AlibcTaokeParams taokeParams, Map<String, String> exParams,
                            AlibcTradeCallback callback) {
        show(activity, page, showParams, taokeParams, exParams, callback);
    }
}
