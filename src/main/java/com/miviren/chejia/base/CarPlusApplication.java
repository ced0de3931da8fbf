package com.miviren.chejia.base;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.miviren.chejia.share.ShareManage;
import com.tencent.bugly.Bugly;
import com.umeng.commonsdk.UMConfigure;

/**
 * Application：初始化各第三方 SDK
 */
public class CarPlusApplication extends Application {

    private static CarPlusApplication mInstance;

    public static CarPlusApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;

        // 百度地图
        SDKInitializer.initialize(getApplicationContext());
        // 友盟统计
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "official", UMConfigure.DEVICE_TYPE_PHONE, null);
        // 友盟分享
        ShareManage.getInstance().initShare(this);
        // Bugly 升级（升级信息由 SplashActivity 通过 Beta.getUpgradeInfo() 读取）
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }
}
