/* Stand-in for the maker's jmsmartutils Utils (not served by any registry): the running Application. */
package com.fennovel.jmsmartutils;

import android.app.Application;

public class Utils {

    public static Application getApp() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
