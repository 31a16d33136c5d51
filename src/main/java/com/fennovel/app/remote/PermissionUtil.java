/*
 * Checks, without asking the user, whether microphone recording permission is granted.
 */
package com.fennovel.app.remote;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/** Permission checks. */
public class PermissionUtil {

    public static boolean isRecordAudio(Context context) {
        // The result is true only for PERMISSION_GRANTED, so a denied or never-requested
        // permission gives false.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }
}
