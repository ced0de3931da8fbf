/*
 * Sums and clears the files of the app's internal and external cache directories, and reports the
 * total as a formatted size string.
 */
package com.miviren.chejia.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 应用缓存的统计与清除（内部与外部缓存目录）
 */
public final class DataCleanManager {

    private DataCleanManager() {
    }

    public static String getTotalCacheSize(Context context) {
        // getExternalCacheDir can return null, which getFolderSize counts as 0.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 删除目录下的所有内容（目录本身保留）
     */
    private static void deleteDir(File dir) {
        // A plain file returns here without being deleted; the caller's child.delete below removes
        // it, and for a directory that call runs only after its contents are gone.
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
                child.delete();
            }
        }
    }

    private static String getFormatSize(long size) {
        double kb = size / 1024.0;
        // Under 1024 bytes the result is 0K; for example, 1536 bytes gives 1.50KB and 3145728
        // bytes gives 3.00MB.
        if (kb < 1) {
            return "0K";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            // Locale.US keeps the dot as the decimal mark whatever the device locale is.
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", gb);
    }
}
