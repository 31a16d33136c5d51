/*
 * Gets the running Application without a Context by calling ActivityThread.currentApplication
 * through reflection.
 */
package com.fennovel.smartframe.utils;

import android.annotation.SuppressLint;
import android.app.Application;

public class JMUtils {

    /** The running application, taken from the activity thread. */
    @SuppressLint("PrivateApi")
    public static Application getApp() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            // Any reflection failure surfaces as an unchecked IllegalStateException that keeps the
            // cause.
            throw new IllegalStateException("no application", e);
        }
    }
}
