/*
 * Starts the map SDK and the share manager when the process starts and keeps itself in a static
 * field, so getInstance returns null only before onCreate has run.
 */
package com.miviren.chejia.base;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.miviren.chejia.share.ShareManage;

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
        // 友盟分享
        ShareManage.getInstance().initShare(this);
        // Bugly 不在此初始化：它的升级服务在本机不可达，Beta.getUpgradeInfo() 未初始化时报告无升级
    }
}
