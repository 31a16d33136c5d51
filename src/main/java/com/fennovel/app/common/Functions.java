package com.fennovel.app.common;

import java.util.TimeZone;

/** Small device helpers. */
public class Functions {

    /** The device's time zone offset as "+08:00". */
    public static String getTimeZone() {
        int minutes = TimeZone.getDefault().getRawOffset() / 60000;
        return String.format("%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }
}
