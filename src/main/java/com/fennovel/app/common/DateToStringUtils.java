package com.fennovel.app.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date text and time stamps (milliseconds, local time zone). */
public class DateToStringUtils {

    /** A server time "yyyy-MM-dd HH:mm:ss" as milliseconds; 0 when it cannot be read. */
    public static long dateStr2Long(String date) {
        if (date == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Milliseconds as text in the given pattern, e.g. "HH:mm" or "MM-dd". */
    public static String timeStamp2Date(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }
}
