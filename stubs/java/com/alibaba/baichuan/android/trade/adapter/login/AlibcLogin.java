// Stand-in for the Alibaba Baichuan trade SDK (not served here): no Taobao account is ever logged in
// here, so logout() reports success to the app's LogoutCallback on the main thread.
package com.alibaba.baichuan.android.trade.adapter.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ali.auth.third.login.callback.LogoutCallback;

public class AlibcLogin {

    private static final AlibcLogin INSTANCE = new AlibcLogin();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public void logout(Activity activity, final LogoutCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }
}
