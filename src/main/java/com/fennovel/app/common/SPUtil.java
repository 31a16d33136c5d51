package com.fennovel.app.common;

import android.content.Context;
import android.content.SharedPreferences;

/** Plain key/value settings ("node": the chosen server host, "FLAG": the chosen language). */
public class SPUtil {
    private final SharedPreferences sp;

    public SPUtil(Context context) {
        sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
