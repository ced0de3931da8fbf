/*
 * Remembers, in private shared preferences, which app version last showed the intro pages.
 */
package com.miviren.chejia.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用级配置（SharedPreferences）
 */
public class ApplicationPreference {

    private static final String PREF_NAME = "applicationPreference";
    private static final String KEY_TIP_PLAYED_VERSION = "tipPlayedVersion";

    private SharedPreferences mPreferences;

    public ApplicationPreference(Context context) {
        mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 该版本的引导页是否已播放过；调用后记为已播放
     */
    public boolean hasTipPlayed(int versionCode) {
        // Nothing stored reads as 0, so for version 5 the first call returns false and stores 5,
        // and later calls return true; version 0 reads as played while nothing is stored.
        boolean played = mPreferences.getInt(KEY_TIP_PLAYED_VERSION, 0) == versionCode;
        if (!played) {
            // commit writes synchronously, so the mark is saved before this returns.
            mPreferences.edit().putInt(KEY_TIP_PLAYED_VERSION, versionCode).commit();
        }
        return played;
    }
}
