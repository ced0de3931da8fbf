/*
 * Static helpers that query the Android platform about this app, the device and other installed
 * apps. They cover package manager lookups for label, version and launching, telephony
 * identifiers, task and process state for foreground checks, and display metrics for width and
 * diagonal size. Each method stands alone and takes a Context where it needs a system service;
 * many catch failures and return a default such as null, 0 or an empty string. The only shared
 * state is isBackRunning, written only by isBackground. getSize relies on getOriginalHeight for
 * the height.
 */
package com.miviren.chejia.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 获取APP信息工具类
 */
public final class AppUtil
{
    /**
     * 日志TAG
     */
    private static final String TAG = AppUtil.class.getName();
    /**
     * Set only by isBackground: true when this app's process was last seen below foreground
     * importance, false when foreground; it keeps its last value when the process is not found.
     */
    public static boolean isBackRunning = false;

    /**
     * 启动指定包名的应用
     *
     * @param packageName 要启动的应用包名
     */
    public static void RunApp(Context mcontext, String packageName)
    {
        try
        {
            // getPackageInfo throws NameNotFoundException when the package is not installed, which
            // ends the method after printing the stack trace, launching nothing.
            PackageInfo packageinfo = mcontext.getPackageManager()
                    .getPackageInfo(packageName, 0);

            if (packageinfo != null)
            {
                Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
                // NEW_TASK is set because the context may not be an Activity, and starting an
                // activity from a non-Activity context requires it.
                resolveIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                resolveIntent.setPackage(packageinfo.packageName);
                // Querying launcher activities limited to the package finds its entry point; only
                // the first match is used, and a package with none is not started.
                List<ResolveInfo> resolveinfoList = mcontext.getPackageManager().queryIntentActivities(resolveIntent, 0);
                ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null : resolveinfoList.iterator().next();
                if (resolveinfo != null)
                {
                    String pName = resolveinfo
                            .activityInfo.packageName;
                    String className = resolveinfo
                            .activityInfo.name;
                    // The second intent names the found component explicitly, so exactly that
                    // activity is launched.
                    Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    ComponentName cn = new ComponentName(pName, className);
                    launchIntent.setComponent(cn);
                    mcontext.startActivity(launchIntent);
                }
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    //获取包名
    public static String appPackageName(Context context)
    {
        String pkName = context.getPackageName();
        return pkName;
    }

    // Build.MODEL 当前手机型号

    public static String model(Context context)
    {
        String model = android.os.Build.MODEL;
        return model;
    }

    // 厂商信息
    public static String getManufacturer()
    {
        return android.os.Build.MANUFACTURER;

    }

    // 手机sdk版本
    public static String getSDK()
    {
        // The SDK level as a string field; getAndroidSDKVersion parses the same field into an int.
        return android.os.Build.VERSION.SDK;
    }

    /**
     * @return 当前应用的名称
     */
    public static String getAppName(Context context)
    {
        String str = null;
        try
        {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            // labelRes is the resource id of the app's label, resolved through this context's
            // resources.
            int labelRes = pi.applicationInfo.labelRes;
            str = context.getResources().getString(labelRes);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * @return 当前应用的版本名称
     */
    public static String getVersionName(Context context)
    {
        String str = null;
        try
        {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            str = pi.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 获取版本号
     */
    public static int getVersionCode(Context context)
    {
        // Stays 0 if the lookup fails, so 0 means the version code could not be read.
        int versionCode = 0;

        PackageManager packageManager = context.getPackageManager();
        try
        {
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packInfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * @return 当前的安卓系统版本
     */
    public static int getAndroidSDKVersion()
    {
        int version = 0;
        try
        {
            // A value that does not parse as an integer leaves 0.
            version = Integer.valueOf(android.os.Build.VERSION.SDK);
        }
        catch (NumberFormatException e)
        {
        }
        return version;
    }

    /**
     * 获取IMEI号
     *
     * @param context 当前调用模块Activity或Service的Context
     * @return IMEI号
     */
    public static String getIMEI(Context context)
    {
        // Stays empty when the service call throws, for example a SecurityException without
        // phone-state permission; if getDeviceId itself returns null, null is returned.
        String IMEI = "";
        try
        {
            TelephonyManager mTelephonyMgr = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            IMEI = mTelephonyMgr.getDeviceId();
        }
        catch (Exception exception)
        {
        }
        return IMEI;
    }

    /**
     * 获取IMSI号
     */
    public static String getIMSI(Context context)
    {
        String IMSI = "";
        try
        {
            TelephonyManager mTelephonyMgr = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            IMSI = mTelephonyMgr.getSubscriberId();
        }
        catch (Exception exception)
        {
        }
        return IMSI;
    }

    /**
     * 获取运营商类型
     */
    public static String getIMSIOperator(Context context)
    {
        // Starts as the unknown label, kept when no prefix matches or the call throws; an empty or
        // null subscriber id gives the none label instead.
        String str = "未知";
        try
        {
            String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            if (TextUtils.isEmpty(imsi))
            {
                str = "无";
            }
            else
            {
                // Prefix match against fixed codes: 46000 and 46002 share one label, while 46001
                // and 46003 each map to their own.
                if ((imsi.startsWith("46000")) || (imsi.startsWith("46002")))
                {
                    str = "移动";
                }
                else if (imsi.startsWith("46001"))
                {
                    str = "联通";
                }
                else if (imsi.startsWith("46003"))
                {
                    str = "电信";
                }
            }
        }
        catch (Exception e)
        {
        }
        return str;
    }

    /**
     * @return true代表处于后台，false代表处于前台
     */
    public static boolean isApplicationInBackground(Context context)
    {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is fetched; the app counts as background only when that task's top
        // activity belongs to another package, so an empty list or missing top activity returns
        // false.
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
        if (taskList != null && !taskList.isEmpty())
        {
            ComponentName topActivity = taskList.get(0).topActivity;
            if (topActivity != null && !topActivity.getPackageName().equals(context.getPackageName()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 查找本应用的进程并记录其是否处于后台
     *
     * @return 找到本应用进程时为true
     */
    public static boolean isBackground(Context context)
    {
        // Scans running processes for one named after this package; the return value says whether
        // it was found, while foreground versus background goes into isBackRunning. Every process
        // name is logged at error level.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses)
        {
            Log.e(TAG, "appProcess.processName == " + appProcess.processName);
            if (appProcess.processName.equals(context.getPackageName()))
            {
                Log.e(TAG, "importance == " + appProcess.importance);
                // Any importance other than exactly IMPORTANCE_FOREGROUND, such as visible or
                // service, counts as background.
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                {
                    Log.e(TAG, "前台");
                    isBackRunning = false;
                }
                else
                {
                    Log.e(TAG, "后台");
                    isBackRunning = true;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 判断手机前台程序是否正在运行
     *
     * @return false:后台运行 true:前台运行
     */
    public static boolean isRunningForeground(Context context)
    {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
        // Unlike isApplicationInBackground, an empty task list or missing top activity gives false
        // here, so the two methods are not exact opposites.
        ComponentName cn = (taskList == null || taskList.isEmpty()) ? null : taskList.get(0).topActivity;
        String currentPackageName = cn == null ? null : cn.getPackageName();
        if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName()))
        {
            return true;
        }

        return false;
    }

    /**
     * 判断指定的应用是否已安装
     */
    public static boolean isAppIntall(Context context, String packageName)
    {
        boolean result = false;
        PackageManager pm = context.getPackageManager();
        // Linear scan over all installed packages, stopping at the first exact name match; a null
        // list or null packageName returns false.
        List<PackageInfo> pInfos = pm.getInstalledPackages(0);
        if (pInfos != null)
        {
            for (PackageInfo pinfo : pInfos)
            {
                String pName = pinfo.packageName;
                if (pName.equals(packageName))
                {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    // 获得屏幕的宽度
    public static String getScreenWdith(Context context)
    {
        // Width in pixels of the default display as a decimal string; getscWdith returns the same
        // value as an int.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager mWindowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        int wdith = dm.widthPixels;
        String sWdith = String.valueOf(wdith);
        return sWdith;
    }

    public static int getscWdith(Context context)
    {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        return width;
    }

    // 获得屏幕尺寸
    public static String getSize(Context context)
    {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager mWindowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // Height comes from getOriginalHeight while width comes from getMetrics; if the reflection
        // fails the height is 0 and the result is only the width in inches.
        int height = getOriginalHeight(context, mWindowManager);
        //由宽高像素和dpi换算出英寸，平方和开方即为屏幕对角线尺寸
        double x = Math.pow(width / dm.xdpi, 2);
        double y = Math.pow(height / dm.ydpi, 2);
        // Each side in inches is pixels over dpi, and the diagonal is the root of their squares'
        // sum: 1080 px and 1920 px at 400 dpi give 2.7 and 4.8, so 7.29 + 23.04 = 30.33 and the
        // root is about 5.51.
        double screenInches = Math.sqrt(x + y);
        // Pattern .0 keeps one decimal with no forced leading digit, so 5.507 becomes 5.5 and 0.4
        // becomes .4.
        DecimalFormat df = new DecimalFormat(".0");
        String size = df.format(screenInches);
        return size;
    }

    /**
     * Looks up Display.getRealMetrics by reflection at run time and reads its heightPixels; if the
     * lookup or call throws, the stack trace is printed and 0 is returned.
     */
    public static int getOriginalHeight(Context context, WindowManager wm)
    {
        int originalHeight = 0;
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try
        {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            originalHeight = dm.heightPixels;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return originalHeight;
    }

    //读取wlan0的mac地址
    public static String getMac()
    {
        String macSerial = null;
        String str = "";
        Process pp = null;
        LineNumberReader input = null;
        try
        {
            // Runs cat in a child process to read the wlan0 address file; only the first line is
            // kept, trimmed, and no output leaves null.
            pp = Runtime.getRuntime().exec(
                    "cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);

            // Stops at the first non-null line, or at end of stream where readLine returns null.
            for (; null != str; )
            {
                str = input.readLine();
                if (str != null)
                {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            // Reader closed and process destroyed in finally so both are released even when
            // reading throws.
            if (input != null)
            {
                try
                {
                    input.close();
                }
                catch (IOException ignored)
                {
                }
            }
            if (pp != null)
            {
                pp.destroy();
            }
        }
        return macSerial;
    }
}
