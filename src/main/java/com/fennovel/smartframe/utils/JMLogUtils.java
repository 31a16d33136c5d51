/*
 * Writes debug and error messages to logcat under the one tag JMLog.
 */
package com.fennovel.smartframe.utils;

import android.util.Log;

/** Log helper of the smartframe library. */
public class JMLogUtils {

    private static final String TAG = "JMLog";

    public static void d(String msg) {
        // String.valueOf turns a null message into the text null.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
