/*
 * Opens MediaChooseTypeDialog over a fresh activity for each choice, taps one label and records
 * what its listener reports. choose also checks that the tap dismissed the dialog, and returns it
 * so the test can read getEventType. The reports list collects all calls within one test in order.
 */
package com.fennovel.app.views.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.fennovel.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaChooseTypeDialogTest {

    /**
     * Shared by every choose call in a test, so the final assertion sees all reports in order.
     */
    private final List<String> reports = new ArrayList<>();

    /** The caller's part: shows the chooser over its activity, taps a label and reads the report. */
    private MediaChooseTypeDialog choose(int type, boolean settingEvent, int labelId) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MediaChooseTypeDialog dialog = new MediaChooseTypeDialog(activity, type, settingEvent,
                (t, name) -> reports.add(t + " " + name));
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getDialog().findViewById(labelId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Any tapped label, close included, must dismiss the dialog.
        assertFalse(dialog.isAdded());
        return dialog;
    }

    @Test
    public void reportsEachChoice() {
        assertEquals(1, choose(1, true, R.id.all).getEventType());
        assertEquals(2, choose(2, true, R.id.remote).getEventType());
        // Tapping the event label with type 1 reports "3 Event photos"; with type 2, further down,
        // it reports "3 Event videos".
        assertEquals(3, choose(1, true, R.id.event).getEventType());
        // Without the event-setting flag getEventType stays 2 whatever was tapped.
        assertEquals(2, choose(2, false, R.id.event).getEventType());
        assertEquals("[1 All photos, 2 Remote videos, 3 Event photos, 3 Event videos]", reports.toString());
    }

    @Test
    public void closeReportsNothing() {
        // Close dismisses the dialog without calling the listener.
        choose(1, true, R.id.close);
        assertEquals(0, reports.size());
    }
}
