/*
 * Keeps the running application in two static fields set in onCreate. Code without its own Context
 * can then reach assets, storage and the package manager. Both fields are null until onCreate has
 * run.
 */
package com.fennovel.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

/** The application: the static context that ServiceApi and the screens reach the app through. */
public class MainApplication extends Application {

    public static Context context;
    private static MainApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = this;
    }

    public static MainApplication getInstance() {
        return instance;
    }

    public int getVersionCode() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
