/*
 * Shows FenceInOutAlertDialog over a plain FragmentActivity with a GEOBean of two SignDevice
 * entries and captures what its listener hands back. Before each test, setUp idles the main looper
 * so the dialog window exists, then keeps it for view lookups. One test checks the fields filled
 * from the first entry and the values sent on confirm. The other steps through invalid inputs,
 * each of which must show a toast and keep the dialog open with no result.
 */
package com.fennovel.app.views.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.fennovel.app.R;
import com.fennovel.app.entitys.GEOBean;
import com.fennovel.app.entitys.SignDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FenceInOutAlertDialogTest {

    private FenceInOutAlertDialog dialog;
    private Dialog window;
    private String result;

    /** The caller's part: hands the dialog the fence's GEOBean, shows it and listens for the values. */
    @Before
    public void setUp() {
        // The first entry drives the dialog: status "in,stayTimeIn" checks the in alarm and
        // enterCb, and its stayTimeIn and stayTimeOut fill the two fields; the second entry is not
        // shown.
        SignDevice first = new SignDevice();
        first.status = "in,stayTimeIn";
        first.stayTimeIn = "5";
        first.stayTimeOut = "7";
        SignDevice second = new SignDevice();
        second.status = "out,stayTimeOut";
        GEOBean bean = new GEOBean();
        bean.configureList = Arrays.asList(first, second);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        dialog = new FenceInOutAlertDialog(activity);
        dialog.setGeoBean(bean);
        // Joins the six values into one line so a single assertion checks them all; result stays
        // null until a confirm is accepted.
        dialog.setOnFenceSpeedListener((in, out, enterAlert, exitAlert, enterDays, exitDays) ->
                result = in + " " + out + " " + enterAlert + " " + exitAlert + " [" + enterDays + "] [" + exitDays + "]");
        dialog.show();
        // Commits the show so getDialog returns the window used by the lookups.
        shadowOf(Looper.getMainLooper()).idle();
        window = dialog.getDialog();
    }

    private CheckBox box(int id) {
        return window.findViewById(id);
    }

    private EditText field(int id) {
        return window.findViewById(id);
    }

    /**
     * Idles after the click so a dismiss from confirm has happened before the test asserts.
     */
    private void confirm() {
        window.findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsFirstEntryAndHandsEditedValues() {
        assertTrue(box(R.id.device_fence_alarm_in).isChecked());
        assertFalse(box(R.id.device_fence_alarm_out).isChecked());
        assertTrue(box(R.id.enterCb).isChecked());
        assertFalse(box(R.id.exitCb).isChecked());
        assertEquals("5", field(R.id.enterEt).getText().toString());
        assertEquals("7", field(R.id.exitEt).getText().toString());

        box(R.id.device_fence_alarm_out).setChecked(true);
        // Padded " 100 " is accepted and sent as 100, so input is trimmed and 100 is within range.
        field(R.id.enterEt).setText(" 100 ");
        confirm();
        // The unchecked exit duration is sent empty, whatever its field holds.
        assertEquals("true true true false [100] []", result);
        // Not added any more means confirm dismissed the dialog.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void invalidInputKeepsItOpenWithToast() {
        // Unchecking the in alarm leaves neither in nor out checked, which is rejected with the
        // title as the toast.
        box(R.id.device_fence_alarm_in).setChecked(false);
        assertRejected("Fence in/out alert settings");
        box(R.id.device_fence_alarm_in).setChecked(true);

        field(R.id.enterEt).setText("");
        assertRejected("Alert when the device enters the fence");
        // The duration range starts above zero: "0" is rejected, "3" is accepted and "101" is
        // rejected below.
        field(R.id.enterEt).setText("0");
        assertRejected("Alert when the device has not entered for");
        field(R.id.enterEt).setText("3");

        // Checking exitCb makes the exit duration required and range-checked like the enter one.
        box(R.id.exitCb).setChecked(true);
        field(R.id.exitEt).setText("");
        assertRejected("Alert when the device leaves the fence");
        field(R.id.exitEt).setText("101");
        assertRejected("Alert when the device has not left for");
    }

    /**
     * Each rejected confirm must show the given toast, send nothing and leave the window showing.
     */
    private void assertRejected(String toast) {
        confirm();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertNull(result);
        assertTrue(dialog.isAdded() && window.isShowing());
    }
}
