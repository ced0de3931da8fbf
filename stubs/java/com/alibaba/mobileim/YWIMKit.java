// Stand-in for the Alibaba OpenIM SDK (not served here): no IM server and no chat screens. A login
// or logout reports success to the app's IWxCallback on the main thread, as the real service does
// when it accepts the account; the tribe service keeps its tribes in memory. The chat screen intents
// carry the action and extras of the screen to open; no such screen is declared here.
package com.alibaba.mobileim;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.tribe.IYWTribeService;
import com.alibaba.mobileim.tribe.YWTribeServiceStandIn;

public class YWIMKit {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String userId;
    private final String appKey;
    private final YWIMCore imCore = new YWIMCore();
    private final IYWTribeService tribeService = new YWTribeServiceStandIn();

    private final IYWLoginService loginService = new IYWLoginService() {
        @Override
        public void login(YWLoginParam param, IWxCallback callback) {
            succeed(callback);
        }

        @Override
        public void logout(IWxCallback callback) {
            succeed(callback);
        }
    };

    YWIMKit(String userId, String appKey) {
        this.userId = userId;
        this.appKey = appKey;
    }

    private void succeed(final IWxCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public IYWLoginService getLoginService() {
        return loginService;
    }

    public YWIMCore getIMCore() {
        return imCore;
    }

    public IYWTribeService getTribeService() {
        return tribeService;
    }

    public Intent getConversationActivityIntent() {
        return new Intent("com.alibaba.mobileim.CONVERSATION_LIST")
                .putExtra("userId", userId).putExtra("appKey", appKey);
    }

    public Intent getChattingActivityIntent(String targetId, String targetAppKey) {
        return new Intent("com.alibaba.mobileim.CHATTING")
                .putExtra("userId", userId).putExtra("appKey", appKey)
                .putExtra("targetId", targetId).putExtra("targetAppKey", targetAppKey);
    }

    public Intent getTribeChattingActivityIntent(long tribeId) {
        return new Intent("com.alibaba.mobileim.TRIBE_CHATTING")
                .putExtra("userId", userId).putExtra("appKey", appKey).putExtra("tribeId", tribeId);
    }
}
