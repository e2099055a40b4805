/*
 * Plain stand-in for the MoEngage SDK's logger (a marketing SDK, not rebuilt here): it writes to
 * the Android log under the tag "MoEngage".
 */
package com.moengage.core;

import android.util.Log;

public class Logger {

    private static final String TAG = "MoEngage";

    public static void v(String message) {
        Log.v(TAG, message);
    }

    public static void e(String message, Throwable t) {
        Log.e(TAG, message, t);
    }
}
