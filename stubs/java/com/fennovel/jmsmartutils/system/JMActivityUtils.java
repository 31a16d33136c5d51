/* Stand-in for the maker's jmsmartutils activity helper (not served by any registry). */
package com.fennovel.jmsmartutils.system;

import android.app.Activity;

public class JMActivityUtils {

    public static void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
