/*
 * Reports whether a connected active network exists, and returns false when no connectivity
 * service or no active network is found.
 */
package com.miviren.chejia.ui.repairshops.category;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络是否可用
 */
public class IsNetwork {

    public static boolean isNetworkAvailable(Activity activity) {
        // The service is looked up through the application context rather than through the
        // Activity itself.
        ConnectivityManager manager = (ConnectivityManager) activity.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
