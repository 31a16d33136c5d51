/*
 * Reads the screen width in pixels from the system display metrics.
 */
package com.fennovel.smartframe.utils;

import android.content.res.Resources;

/** Screen helpers. */
public class JMScreenUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
