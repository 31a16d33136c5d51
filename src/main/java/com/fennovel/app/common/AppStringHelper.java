/*
 * Turns a null or empty string, or a null Long, into "--" for display; any other value is returned
 * as text.
 */
package com.fennovel.app.common;

import android.text.TextUtils;

public class AppStringHelper {
    public static  String emptyDataStr(String dataStr){
        return TextUtils.isEmpty(dataStr)?"--":dataStr;
    }
    public static  String emptyDataStr(Long data){
        return data==null?"--":String.valueOf(data);
    }
}
