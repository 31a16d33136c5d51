package com.fennovel.smartframe.utils;

import android.content.res.Resources;
import android.view.View;

/** Size helpers. */
public class JMSizeUtils {

    /** dp to px, as a float (callers use it as a dimension default). */
    public static float dp2px(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** The view's measured width, measuring it first when it has not been laid out. */
    public static int getMeasuredWidth(View view) {
        if (view.getMeasuredWidth() == 0) {
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        }
        return view.getMeasuredWidth();
    }
}
