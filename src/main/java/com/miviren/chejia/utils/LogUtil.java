/*
 * Wraps five android.util.Log levels behind one static switch: each method forwards tag and
 * message only while isDisplay is true, and since it starts false and nothing here changes it,
 * every call is silent.
 */
package com.miviren.chejia.utils;

import android.util.Log;

/**
 * 日志输出打印工具类
 */
public final class LogUtil
{

    /**
     * 为true代表可以打印日志，为false代表不打印日志
     */
    private static boolean isDisplay = false;

    public static void v(String tag, String msg)
    {
        if (isDisplay)
        {
            Log.v(tag, msg);
        }
    }

    public static void i(String tag, String msg)
    {
        if (isDisplay)
        {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg)
    {
        if (isDisplay)
        {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg)
    {
        if (isDisplay)
        {
            Log.e(tag, msg);
        }
    }

    public static void w(String tag, String msg)
    {
        if (isDisplay)
        {
            Log.w(tag, msg);
        }
    }
}
