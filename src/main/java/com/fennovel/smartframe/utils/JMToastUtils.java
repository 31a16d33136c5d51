package com.fennovel.smartframe.utils;

import android.widget.Toast;

import com.fennovel.app.MainApplication;

/** Toast helper of the smartframe library. */
public class JMToastUtils {

    public static void showLong(String msg) {
        Toast.makeText(MainApplication.getInstance(), msg, Toast.LENGTH_LONG).show();
    }
}
