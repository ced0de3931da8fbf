// Stand-in for the Baidu Map SDK (not served here): the map stand-ins need no initialisation.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
