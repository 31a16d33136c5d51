package com.fennovel.app.remote;

import android.os.Environment;

import com.fennovel.app.MainApplication;

import java.io.File;

/** The folders snapshots and recordings are saved in. */
public class RecordHelper {

    private static RecordHelper instance;

    public static synchronized RecordHelper getIntance() {
        if (instance == null) {
            instance = new RecordHelper();
        }
        return instance;
    }

    /** Makes sure the pictures and movies folders exist. */
    public void init() {
        for (String type : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_MOVIES}) {
            File dir = MainApplication.getInstance().getExternalFilesDir(type);
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
        }
    }
}
