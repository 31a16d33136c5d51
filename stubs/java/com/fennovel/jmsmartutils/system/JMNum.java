/* Stand-in for the maker's jmsmartutils number helper (not served by any registry). */
package com.fennovel.jmsmartutils.system;

import android.content.Context;

public class JMNum {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
