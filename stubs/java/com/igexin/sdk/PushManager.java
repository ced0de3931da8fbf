// Stand-in for the Getui push SDK (not served here): no push service. The client id is a stable id
// derived from the app's package and the device's ANDROID_ID; push on/off is a flag; a feedback
// receipt is accepted. Messages reach push.PushMessageReceiver only as broadcasts sent to it.
package com.igexin.sdk;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.util.UUID;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();
    private boolean pushOn = true;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public String getClientid(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = context.getPackageName() + "/" + androidId;
        return UUID.nameUUIDFromBytes(seed.getBytes(Charset.forName("UTF-8"))).toString().replace("-", "");
    }

    public void turnOnPush(Context context) {
        pushOn = true;
    }

    public void turnOffPush(Context context) {
        pushOn = false;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return true;
    }
}
