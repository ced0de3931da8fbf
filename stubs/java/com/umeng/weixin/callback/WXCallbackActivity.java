// Stand-in for the Umeng WeChat share callback (not served here): WeChat never calls back here, so
// the screen closes as soon as it opens, as the real one does after handing WeChat's answer on.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
