/*
 * Tests the three paths of AudioPermissionHelper.checkRecordAudioPermission on a bare
 * FragmentActivity. If the permission is already granted, onPermissionGranted is called and
 * nothing is requested. If Android asks for a rationale, a confirm dialog comes first and its
 * positive button makes the request. If the request is denied without a rationale,
 * onPermissionDenied is called and a second dialog opens the app's details settings page. answer
 * passes the recorded request back into the helper, as the calling activity's
 * onRequestPermissionsResult would.
 */
package com.fennovel.app.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioPermissionHelperTest {

    private FragmentActivity activity;
    private AudioPermissionHelper helper;
    /**
     * The callback appends to this list, so each assertion checks order and count at once: one
     * grant gives "[granted]", two would give "[granted, granted]".
     */
    private final List<String> calls = new ArrayList<>();
    private final AudioPermissionHelper.PermissionCallback callback = new AudioPermissionHelper.PermissionCallback() {
        @Override
        public void onPermissionGranted() {
            calls.add("granted");
        }

        @Override
        public void onPermissionDenied() {
            calls.add("denied");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        helper = new AudioPermissionHelper(activity);
    }

    /** The request the helper made; the caller's activity would pass Android's answer back. */
    private void answer(int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The helper asks for RECORD_AUDIO and WRITE_EXTERNAL_STORAGE together, in this order.
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                request.requestedPermissions);
        // Both entries get the same result, so these tests cover all granted or all denied, never
        // a mixed answer.
        helper.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result, result});
    }

    private AlertDialog confirmDialog(String message) {
        // Runs queued main-looper work first, so a dialog that is posted rather than shown at once
        // is present.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The idle after the click lets the button's follow-up run, either the permission request
        // or the start of the settings screen.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void grantedAlready() {
        // Only RECORD_AUDIO is granted, yet the helper reports granted without a request, so the
        // already-granted check looks at the audio permission alone.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        helper.checkRecordAudioPermission(callback);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals("[granted]", calls.toString());
    }

    @Test
    public void rationaleThenRequestGranted() {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        helper.checkRecordAudioPermission(callback);
        // No request is made until the user confirms the rationale dialog.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        confirmDialog("The microphone permission is needed to talk");
        answer(PackageManager.PERMISSION_GRANTED);
        assertEquals("[granted]", calls.toString());
    }

    @Test
    public void deniedForeverOffersSettings() {
        // Without a rationale flag or a grant, the helper requests straight away.
        helper.checkRecordAudioPermission(callback);
        answer(PackageManager.PERMISSION_DENIED);
        assertEquals("[denied]", calls.toString());

        // After the denial is reported, the helper shows the dialog that leads to the settings
        // page.
        confirmDialog("Allow microphone access in the settings to talk");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // The settings intent's data is a package URI for this app's own package.
        assertEquals("package:com.fennovel.app", intent.getDataString());
    }
}
