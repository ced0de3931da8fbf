// Stand-in for the Umeng share SDK (not served here): the app ids of the share platforms; nothing
// here checks them.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
