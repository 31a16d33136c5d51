/*
 * Tests DeviceHealthActivity against a TrackerServer holding health data per imei. H1 fills the
 * latest heart rate, blood oxygen and step values and feeds three charts. H2 has only an older
 * reading, so the day view is empty until the week tab is chosen. H3 answers with an error code
 * that is shown as a toast. open builds the activity with the imei extra, and draw renders a chart
 * onto a bitmap canvas and returns Robolectric's canvas shadow, whose draw history is counted.
 */
package com.fennovel.app.modules.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.fennovel.app.StandIn;
import com.fennovel.app.common.RetCode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

import standin.TrackerServer;

@RunWith(RobolectricTestRunner.class)
public class DeviceHealthActivityTest {

    // H1: three readings today, and steps on three earlier days of the week (-1: none measured).
    // H2: one reading two days ago (in the week, not the day). H3: an error code.
    private static final String DATA = "{\"health\":{"
            + "\"H1\":{\"currentHeartRate\":72,\"currentBloodOxygen\":97,\"currentSteps\":4321,"
            + "\"healthPostTime\":\"2026-01-05 08:00:00\",\"records\":["
            + "{\"minutesAgo\":7300,\"step\":7000},{\"minutesAgo\":4400,\"step\":8000},"
            + "{\"minutesAgo\":1500,\"step\":6000},"
            + "{\"minutesAgo\":300,\"avgHeartRate\":70,\"avgBloodOxygen\":96,\"step\":-1},"
            + "{\"minutesAgo\":120,\"avgHeartRate\":80,\"avgBloodOxygen\":98,\"step\":-1},"
            + "{\"minutesAgo\":30,\"avgHeartRate\":75,\"avgBloodOxygen\":97,\"step\":-1}]},"
            + "\"H2\":{\"currentHeartRate\":65,\"records\":["
            + "{\"minutesAgo\":3000,\"avgHeartRate\":66,\"avgBloodOxygen\":95,\"step\":800}]},"
            + "\"H3\":{\"code\":10003}}}";

    private TrackerServer server;
    private ActivityController<DeviceHealthActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start(DATA);
    }

    @After
    public void tearDown() {
        // Every test calls open, so controller is set here; the activity is torn down before the
        // server stops.
        controller.pause().stop().destroy();
        server.stop();
    }

    private DeviceHealthActivity open(String imei) {
        // The imei extra selects the entry in the health map of DATA, for example "H1".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceHealthActivity.class).putExtra("imei", imei);
        controller = Robolectric.buildActivity(DeviceHealthActivity.class, intent).setup();
        return controller.get();
    }

    /** Draws the chart as the screen would; the chart's first draw reports its selected reading. */
    private static ShadowLegacyCanvas draw(View chart) {
        // createBitmap needs a non-zero width and height, so the chart must already be laid out by
        // setup.
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        // The extracted ShadowLegacyCanvas records the draw calls made on the canvas, and the
        // assertions count these calls.
        return Shadow.extract(canvas);
    }

    private static int filledPaths(ShadowLegacyCanvas canvas) {
        int n = 0;
        for (int i = 0; i < canvas.getPathPaintHistoryCount(); i++) {
            // Only paths drawn with a FILL paint are counted, so stroked paths such as a chart
            // line are left out.
            n += canvas.getDrawnPathPaint(i).getStyle() == Paint.Style.FILL ? 1 : 0;
        }
        return n;
    }

    @Test
    public void recordsFillTheLatestValuesAndFeedEachChart() throws Exception {
        DeviceHealthActivity a = open("H1");
        // The reply is handled on the main looper after the request, so the test waits until all
        // three latest values are shown.
        StandIn.await(() -> "72".contentEquals(a.tvHeartLastNum.getText()) && "97".contentEquals(a.tvBOLastNum.getText())
                && "4321".contentEquals(a.tvStepTodayNum.getText()));
        assertEquals("2026-01-05 08:00:00", a.tvHeartLastTime.getText().toString());

        // Heart rate: a line through the three readings, the middle one selected.
        ShadowLegacyCanvas heart = draw(a.heartRateLineChart);
        assertTrue(heart.hasDrawnPath());
        assertEquals(2, heart.getCirclePaintHistoryCount());
        assertEquals(View.VISIBLE, a.moveHeartLayout.getVisibility());
        assertEquals(View.GONE, a.tvHeartEmpty.getVisibility());
        // The middle reading, 120 minutes ago, is 80; it lies between 70 and 75, and it is the one
        // selected.
        assertEquals("80", a.tvHeartMoveValue.getText().toString());

        // Blood oxygen: one dot per reading.
        assertEquals(3, draw(a.bloodOxygenHistogram).getCirclePaintHistoryCount());
        assertEquals(View.VISIBLE, a.moveBOLayout.getVisibility());
        assertEquals("98", a.tvBOMoveValue.getText().toString());

        // Steps of the week: one bar per day measured.
        assertEquals(3, filledPaths(draw(a.stepView)));
        assertEquals(View.VISIBLE, a.moveStepLayout.getVisibility());
        assertEquals("8000", a.tvStepMoveValue.getText().toString());
    }

    @Test
    public void anEmptyDayShowsTheEmptyTextAndTheWeekTabRedraws() throws Exception {
        DeviceHealthActivity a = open("H2");
        // H2's only record is 3000 minutes old, so the day charts show their empty text while the
        // latest heart rate, 65, is still filled in.
        StandIn.await(() -> "65".contentEquals(a.tvHeartLastNum.getText()) && a.tvHeartEmpty.getVisibility() == View.VISIBLE
                && a.tvBOEmpty.getVisibility() == View.VISIBLE && a.moveStepLayout.getVisibility() == View.VISIBLE);
        assertEquals("No data", a.tvHeartEmpty.getText().toString());
        assertEquals(View.GONE, a.moveHeartLayout.getVisibility());

        // Only a "week" request brings back the reading of two days ago.
        a.rbtHeartWeek.performClick();
        StandIn.await(() -> a.tvHeartEmpty.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, a.moveHeartLayout.getVisibility());
        assertEquals(2, draw(a.heartRateLineChart).getCirclePaintHistoryCount());
        assertEquals("66", a.tvHeartMoveValue.getText().toString());
        // The title starts with two two-digit groups joined by a dash, taken from the time of the
        // selected reading.
        assertTrue(a.tvHeartMoveTitle.getText().toString().matches("\\d\\d-\\d\\d.*"));
        // Only the heart chart moved to the week range, so blood oxygen stays on the empty day
        // view.
        assertEquals(View.VISIBLE, a.tvBOEmpty.getVisibility());
    }

    @Test
    public void anErrorCodeShowsItsMessage() throws Exception {
        open("H3");
        StandIn.await(() -> ShadowToast.getLatestToast() != null);
        // The toast is compared with RetCode's message for the same code, so the test does not
        // depend on the wording.
        assertEquals(RetCode.getCodeMsg(RuntimeEnvironment.getApplication(), 10003), ShadowToast.getTextOfLatestToast());
    }
}
