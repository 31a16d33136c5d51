/*
 * Tests DisturbWindow, which edits a start and end hour taken from a ten-value string array passed
 * as "arg". Tapping either time shows an hour list, and picking an hour hides it again. Confirm
 * sends the values to the server, which stores them under configure/u1; on success the window
 * finishes with RESULT_OK and the updated array. On failure it shows "Setting failed" and stays
 * open, and taps on other_layout close the hour list first and only then the window.
 */
package com.fennovel.app.modules.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.fennovel.app.R;
import com.fennovel.app.StandIn;
import com.fennovel.app.utils.Constant;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


import standin.TrackerServer;

@RunWith(RobolectricTestRunner.class)
public class DisturbWindowTest {

    private TrackerServer server;
    private ActivityController<DisturbWindow> controller;

    @Before
    public void setUp() throws Exception {
        // The server starts with no data; the confirm test reads the configure entry that the
        // request creates.
        server = StandIn.start("{}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisturbWindow.class)
                .putExtra("arg", new String[]{"u1", "1", "1", "07:00", "21:00", "1", "0", "en", "8", "0"});
        controller = Robolectric.buildActivity(DisturbWindow.class, intent).setup();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    /** Opens the hour list from the start or end time and picks an hour. */
    private void pick(int timeId, int hour) {
        DisturbWindow activity = controller.get();
        activity.findViewById(timeId).performClick();
        ListView hours = activity.findViewById(R.id.time_listview);
        assertEquals(View.VISIBLE, hours.getVisibility());
        // The list position is the hour itself, so passing 8 picks hour 8; no row view is needed.
        hours.performItemClick(null, hour, hour);
        assertEquals(View.GONE, hours.getVisibility());
    }

    @Test
    public void confirmSendsThePickedHoursAndReturnsThem() throws Exception {
        DisturbWindow activity = controller.get();
        // "07:00" is shown as the hour alone, without a leading zero or minutes.
        assertEquals("7", ((TextView) activity.findViewById(R.id.common_msg_time_tv1)).getText().toString());
        pick(R.id.common_msg_time_tv1, 8);
        pick(R.id.common_msg_time_tv2, 22);
        assertEquals("22", ((TextView) activity.findViewById(R.id.common_msg_time_tv2)).getText().toString());
        activity.findViewById(R.id.confirm).performClick();
        StandIn.await(activity::isFinishing);

        JsonObject stored = server.data().getAsJsonObject("configure").getAsJsonObject("u1");
        // The picked hour 8 is sent as "08:00", padded to two digits with ":00" added.
        assertEquals("08:00", stored.get("startTime").getAsString());
        assertEquals("22:00", stored.get("endTime").getAsString());
        assertEquals("1", stored.get("dayall").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Only the start and end entries changed, to "08:00" and "22:00"; the array is otherwise
        // the one passed in.
        assertArrayEquals(new String[]{"u1", "1", "1", "08:00", "22:00", "1", "0", "en", "8", "0"},
                shadowOf(activity).getResultIntent().getStringArrayExtra("arg"));
    }

    @Test
    public void failureShowsSetFailAndStaysOpen() throws Exception {
        // The activity was built in setUp, so only the confirm request below goes to the closed
        // port.
        Constant.API_HOST = "http://127.0.0.1:" + StandIn.closedPort() + "/";
        DisturbWindow activity = controller.get();
        activity.findViewById(R.id.confirm).performClick();
        StandIn.await(() -> "Setting failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // A failed request leaves no result on the activity.
        assertNull(shadowOf(activity).getResultIntent());
    }

    @Test
    public void tapOutsideClosesTheHourListFirstThenTheWindow() {
        DisturbWindow activity = controller.get();
        activity.findViewById(R.id.common_msg_time_tv1).performClick();
        // The first tap outside only hides the open hour list; the window stays.
        activity.findViewById(R.id.other_layout).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.time_listview).getVisibility());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.other_layout).performClick();
        assertTrue(activity.isFinishing());
    }
}
