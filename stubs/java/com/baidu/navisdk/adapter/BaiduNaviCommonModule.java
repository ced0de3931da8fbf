// Stand-in for the Baidu Navi SDK (not served here): the guide screen's module; the app only holds
// a field of this type.
package com.baidu.navisdk.adapter;

public class BaiduNaviCommonModule {
}
