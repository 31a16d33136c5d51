package com.fennovel.app.common;

import android.content.Context;

/** A readable message for a reply code: the language pack's "code_<n>" text, else a generic one. */
public class RetCode {

    public static String getCodeMsg(Context context, int code) {
        String key = "code_" + code;
        String text = LanguageUtil.getInstance().getString(key);
        return key.equals(text) ? "Request failed (code " + code + ")" : text;
    }
}
