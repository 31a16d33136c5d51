package com.fennovel.app.common;

import com.fennovel.app.MainApplication;

import java.io.File;

/** Files of the app. */
public class FileUtil {

    /** The app's folder on external storage, or "" when there is none. */
    public static String getExternalAppFilesPath() {
        File dir = MainApplication.getInstance().getExternalFilesDir(null);
        return dir == null ? "" : dir.getAbsolutePath();
    }
}
