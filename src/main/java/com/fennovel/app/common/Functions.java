/*
 * Stateless static helpers that read the default time zone, the display metrics and the
 * connectivity service.
 */
package com.fennovel.app.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.TimeZone;

/** Small device helpers. */
public class Functions {

    /** The device's time zone offset as "+08:00". */
    public static String getTimeZone() {
        // getRawOffset leaves out daylight saving, so the text shows the zone's standard offset;
        // e.g. -16200000 ms gives -270 minutes, written "-04:30".
        int minutes = TimeZone.getDefault().getRawOffset() / 60000;
        return String.format("%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, int dip) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dip at density 2.625 gives
        // 26.25 + 0.5 = 26.75, so 26 px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 0 no network, 1 Wi-Fi, 2 mobile or other. */
    public static int getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
