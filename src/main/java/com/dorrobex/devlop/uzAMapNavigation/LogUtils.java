/*
 * Sends debug messages to the Android log under one fixed tag.
 */
package com.dorrobex.devlop.uzAMapNavigation;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "UzAMapNavigation";

    public static void logd(String msg) {
        Log.d(TAG, msg);
    }
}
