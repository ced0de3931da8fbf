/*
 * Empty subclass, so all behavior comes from the inherited WXCallbackActivity.
 */
package com.miviren.chejia.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {



}
