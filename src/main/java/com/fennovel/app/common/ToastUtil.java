/*
 * Thin wrappers over Toast.makeText: the two-argument form shows a short toast, the other takes a
 * Toast duration constant.
 */
package com.fennovel.app.common;

import android.content.Context;
import android.widget.Toast;

/** Toasts. */
public class ToastUtil {

    public static void showToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
