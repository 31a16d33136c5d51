/*
 * Tests DeviceTagInfoActivity against a TrackerServer keyed by imei. T1 returns an update
 * frequency and two task logs, shown as a frequency label and as RecyclerView rows. T2 returns an
 * error code whose RetCode message appears as a toast while the list stays empty. Without an imei
 * extra, no request is made.
 */
package com.fennovel.app.modules.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.fennovel.app.R;
import com.fennovel.app.StandIn;
import com.fennovel.app.common.RetCode;
import com.fennovel.app.modules.device.adapter.DataRecordAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.TrackerServer;

@RunWith(RobolectricTestRunner.class)
public class DeviceTagInfoActivityTest {

    /**
     * task-1 carries final time and position fields, while task-2 has only an id and a start time.
     */
    private static final String DATA = "{\"tags\":{"
            + "\"T1\":{\"updateFrequency\":\"5\",\"taskLogs\":["
            + "{\"taskId\":\"task-1\",\"startTime\":\"2026-01-02 08:00:00\","
            + "\"finalTime\":\"2026-01-02 09:29:00\",\"finalLat\":22.5,\"finalLng\":113.9,\"latestLocationTime\":\"2026-01-02 09:29:00\"},"
            + "{\"taskId\":\"task-2\",\"startTime\":\"2026-01-03 10:00:00\"}]},"
            + "\"T2\":{\"code\":10005}}}";

    private TrackerServer server;
    private ActivityController<DeviceTagInfoActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start(DATA);
    }

    @After
    public void tearDown() {
        // Every test sets controller, either through open or directly.
        controller.pause().stop().destroy();
        server.stop();
    }

    private DeviceTagInfoActivity open(String imei) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceTagInfoActivity.class).putExtra("imei", imei);
        controller = Robolectric.buildActivity(DeviceTagInfoActivity.class, intent).setup();
        return controller.get();
    }

    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheTaskLogsAndTheFrequency() throws Exception {
        DeviceTagInfoActivity a = open("T1");
        // The adapter reaches two items only once the reply has been handled on the main looper.
        StandIn.await(() -> a.rvList.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the list's next layout frame
        assertEquals("task-2", ((DataRecordAdapter) a.rvList.getAdapter()).getData().get(1).getTaskId());
        // The frequency value "5" is shown as "Every 5 min".
        assertEquals("Every 5 min", a.tvDataFrequency.getText().toString());
        assertEquals("Update frequency", a.tvTittleFrequency.getText().toString());
        android.view.View first = a.rvList.getChildAt(0);
        assertEquals("task-1", text(first, R.id.tv_task_id));
        assertEquals("2026-01-02 08:00:00", text(first, R.id.tv_start_time));
        // The final position is shown as latitude and longitude joined by a comma.
        assertEquals("22.5,113.9", text(first, R.id.tv_final_position));
        assertEquals("--", text(first, R.id.tv_end_time));
    }

    @Test
    public void anErrorCodeShowsItsMessage() throws Exception {
        DeviceTagInfoActivity a = open("T2");
        StandIn.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(RetCode.getCodeMsg(RuntimeEnvironment.getApplication(), 10005), ShadowToast.getTextOfLatestToast());
        // After the error reply the adapter holds no items.
        assertEquals(0, a.rvList.getAdapter().getItemCount());
    }

    @Test
    public void withoutAnImeiNoRequestIsSent() {
        controller = Robolectric.buildActivity(DeviceTagInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeviceTagInfoActivity.class)).setup();
        // With the server running, no dialog and an empty list are what show that no request was
        // sent.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, controller.get().rvList.getAdapter().getItemCount());
    }
}
