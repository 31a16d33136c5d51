/*
 * Each check trims the mcType and compares it to one model name ignoring case, so " jc181 "
 * matches JC181 and null matches none.
 */
package com.fennovel.app.common;

/** Device models, by the device's mcType. */
public class DeviceUtils {

    public static boolean isJC181Device(String mcType) {
        return is(mcType, "JC181");
    }

    public static boolean isJC182Device(String mcType) {
        return is(mcType, "JC182");
    }

    public static boolean isF1(String mcType) {
        return is(mcType, "F1");
    }

    private static boolean is(String mcType, String model) {
        return mcType != null && mcType.trim().equalsIgnoreCase(model);
    }
}
