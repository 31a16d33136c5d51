/* Stand-in for com.eafy.zjlog.ZJLog (a logging library no registry serves): writes to Logcat. */
package com.eafy.zjlog;

import android.util.Log;

public class ZJLog {

    public static void d(String msg) {
        Log.d("ZJLog", msg);
    }
}
