// Stand-in for the Baidu Navi SDK (not served here): the SDK's log switch; nothing to log here.
package com.baidu.navisdk.adapter;

public class BNOuterLogUtil {

    public static void setLogSwitcher(boolean on) {
    }
}
