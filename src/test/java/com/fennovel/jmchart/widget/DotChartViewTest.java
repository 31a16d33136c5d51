/*
 * Checks DotChartView, HistogramView and LineChartView by laying each out at 480 by 200 and
 * drawing into a bitmap canvas. The canvas's legacy shadow records circle and text calls, so the
 * tests count and place points instead of reading pixels. Touch tests send one ACTION_DOWN and
 * read the bean handed to the listener and getSelBean. Across the tests, data is set both before
 * and after layout.
 */
package com.fennovel.jmchart.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fennovel.jmchart.bean.HealthAllBean;
import com.fennovel.jmchart.bean.JMHealthAllBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DotChartViewTest {

    /**
     * Time is dayStart plus hour hours in milliseconds, e.g. hour 6 gives dayStart + 21,600,000.
     */
    private static HealthAllBean reading(long dayStart, int hour, int bo) {
        HealthAllBean bean = new HealthAllBean();
        bean.setTime(dayStart + hour * 3600_000L);
        bean.setBo(bo);
        return bean;
    }

    /**
     * Returns the shadow, which records each draw call and its coordinates.
     */
    private static ShadowLegacyCanvas drawn(View chart) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 200, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        return Shadow.extract(canvas);
    }

    /**
     * Exact 480 by 200 specs, so every x position below is derived from a width of 480.
     */
    private static void layOut(View chart) {
        chart.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 480, 200);
    }

    @Test
    public void dataAndLabelsSetBeforeLayoutArePlacedOnIt() {
        DotChartView chart = new DotChartView(Robolectric.buildActivity(Activity.class).setup().get());
        // 09:00 measured nothing (-1); 12:00 is one below the axis minimum of 90.
        chart.setHealthAllBeanList(Arrays.asList(reading(0, 6, 95), reading(0, 9, -1), reading(0, 12, 89)));
        chart.setTextArrs(Arrays.asList("a", "b", "c", "d", "e"));
        // Laid out after data and labels are set, so the chart must place them using the size it
        // gets here.
        layOut(chart);

        ShadowLegacyCanvas drawn = drawn(chart);
        // Two circles: 95 and 89 are drawn, and -1 is not.
        assertEquals(2, drawn.getCirclePaintHistoryCount());
        // x is hour / 24 of the width: 06:00 gives 6 / 24 * 480 = 120, and 12:00 gives 240, within
        // the tolerance of 239.
        assertEquals(120, drawn.getDrawnCircle(0).centerX, 1);
        assertEquals(239, drawn.getDrawnCircle(1).centerX, 1);
        // Three axis values, then the caller's five labels only.
        assertEquals(8, drawn.getTextHistoryCount());
        assertEquals("a", drawn.getDrawnTextEvent(3).text);
    }

    @Test
    public void histogramTouchWithXOffsetSelectsTheBarUnderIt() {
        // histogramClick enables touch selection, and histogramXOffset moves the bars 100 px
        // right.
        HistogramView chart = new HistogramView(Robolectric.buildActivity(Activity.class).setup().get(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.histogramClick, "true")
                        .addAttribute(R.attr.histogramXOffset, "100px").build());
        List<HealthAllBean> steps = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            HealthAllBean bean = new HealthAllBean();
            // Three hourly bars with steps 100, 200 and 300.
            bean.setTime(i * 3600_000L);
            bean.setStep(100 * (i + 1));
            steps.add(bean);
        }
        chart.setHealthAllBeanList(2, steps, LineChartView.TimeSpanType.SINGLE_DAY);
        layOut(chart);
        List<HealthAllBean> reported = new ArrayList<>();
        chart.setListener((x, bean) -> reported.add(bean));

        // The bars start at 100, 289 and 478; a touch on the middle one selects it.
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at x 290 falls after the second bar's start of 289 and before the
        // third's at 478.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 290f, 100f, 0));
        assertEquals(200, reported.get(0).getStep());
        assertEquals(200, chart.getSelBean().getStep());
    }

    @Test
    public void lineChartUsingItsDataLabelsTheAxisWithTheReadings() {
        // lineIsUseData makes the chart label its axis from the readings rather than a fixed
        // scale.
        LineChartView chart = new LineChartView(Robolectric.buildActivity(Activity.class).setup().get(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.lineIsUseData, "true").build());
        // Laid out before the data is set, the reverse of the first test.
        layOut(chart);
        List<JMHealthAllBean> rates = new ArrayList<>();
        for (int rate : new int[] {60, 100, 80}) {
            JMHealthAllBean bean = new JMHealthAllBean();
            // Timestamps follow list order: 0, one hour and two hours.
            bean.setTimestamp(rates.size() * 3600_000L);
            bean.setDailyHeartRate(rate);
            rates.add(bean);
        }
        chart.setHealthAllBeanList(1, rates, LineChartView.TimeSpanType.SINGLE_DAY);

        ShadowLegacyCanvas drawn = drawn(chart);
        // The first drawn text is the lowest reading, 60, and the fourth is the highest, 100.
        assertEquals("60", drawn.getDrawnTextEvent(0).text);
        assertEquals("100", drawn.getDrawnTextEvent(3).text);
    }

    @Test
    public void drawsPointsForADayAndReportsTheBeanUnderItsLine() {
        // The caller's part: a clickable dot chart in a screen, fed with a day of blood-oxygen readings.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // dotClick enables touch selection and listener reports.
        DotChartView chart = new DotChartView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.dotClick, "true").build());
        chart.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 480, 200);
        // Midnight today, handed to setToDayTime, is the start of the day the readings are placed
        // on.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long dayStart = today.getTimeInMillis();
        chart.setToDayTime(dayStart);
        List<HealthAllBean> day = new ArrayList<>();
        // Added out of time order, so the drawing order checked below shows the chart sorts
        // readings by time.
        day.add(reading(dayStart, 18, 98));
        day.add(reading(dayStart, 6, 95));
        day.add(reading(dayStart, 9, 0)); // no measurement: not drawn
        day.add(reading(dayStart, 12, 97));
        List<HealthAllBean> reported = new ArrayList<>();
        chart.setListener((x, bean) -> reported.add(bean));
        chart.setHealthAllBeanList(day);

        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 200, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        // Three circles: 95, 97 and 98, with the zero reading skipped.
        assertEquals(3, drawn.getCirclePaintHistoryCount());
        // Later in the day is further right: 06:00, 12:00, 18:00.
        assertTrue(drawn.getDrawnCircle(0).centerX < drawn.getDrawnCircle(1).centerX
                && drawn.getDrawnCircle(1).centerX < drawn.getDrawnCircle(2).centerX);
        // The line starts on the middle reading.
        assertEquals(97, chart.getSelBean().getBo());

        // Dragging the line near 06:00 (a quarter of the width) snaps it to that reading.
        long now = SystemClock.uptimeMillis();
        // x 130 is 10 px from the 06:00 reading at 120 and 110 px from the 12:00 one at 240, so it
        // snaps to 95.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 130f, 100f, 0));
        // The touch reports exactly one bean to the listener.
        assertEquals(1, reported.size());
        assertEquals(95, reported.get(0).getBo());
    }
}
