/*
 * Draws a horizontal timeline six hours wide, centred on the field time, with hour ticks, the
 * day's recorded segments as bars and a red centre line. Dragging shifts time by the drag
 * distance, capped at now, and reports each step and the release to the listener. Segment lists
 * are cached together with the date and channel they belong to. updateVideoTimes either stores a
 * new list or, when called without one, answers from the cache or asks the listener to fetch the
 * day. Every parse goes through parse(), which maps unreadable text to 0.
 */
package com.fennovel.app.views.timeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fennovel.app.modules.jc450.HistoryVideoBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A 24-hour time wheel: the time under the centre line, with the day's recorded segments drawn as
 * bars. Dragging moves the time (reported while moving, then once more on release); the day's
 * segments come from the listener's requestData and are given back through updateVideoTimes.
 * Times are passed as "yyyy-MM-dd-HH-mm-ss".
 */
public class JMNewTimeWheel extends View {

    public interface OnTimeWheelValueSlideListener {
        void onTimeWheelEnable();

        void onTimeWheelNotSlide();

        /** lifted: the finger was lifted; direction 1 later, 2 earlier. */
        void onTimeWheelValueChange(String time, float value, boolean lifted, String tag, int direction);

        /** The day's segments are needed (date "yyyyMMdd"). */
        void requestData(String date);

        void todayEmpty(String date);

        /** The day has segments; time is the start of the most recent one. */
        void todayNotEmpty(String date, long time);
    }

    private static final String TIME = "yyyy-MM-dd-HH-mm-ss";
    private static final long HOUR = 3600000L;

    private final SimpleDateFormat timeFormat = new SimpleDateFormat(TIME, Locale.ENGLISH);
    private final SimpleDateFormat segmentFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTimeWheelValueSlideListener listener;
    /**
     * Starts at now; initNewValue resets it and redraws.
     */
    private long time = System.currentTimeMillis();
    private List<HistoryVideoBean> videos;
    private String videoDate;
    private int videoChannel;
    /**
     * -1 highlights no segment; the index is reset to -1 whenever the list is replaced or cleared.
     */
    private int playVideoNum = -1;
    private boolean land;
    private float lastX;
    private boolean moved;
    private int direction;

    public JMNewTimeWheel(Context context) {
        this(context, null);
    }

    public JMNewTimeWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTimeWheelValueSlideListener(OnTimeWheelValueSlideListener listener) {
        this.listener = listener;
    }

    public void initNewValue() {
        initNewValue(System.currentTimeMillis());
    }

    public void initNewValue(long time) {
        this.time = time;
        invalidate();
    }

    public void updateVideoTimes(int channel, String date, List<HistoryVideoBean> list, boolean isSlide, boolean isRefresh) {
        updateVideoTimes(channel, date, list, isSlide, isRefresh, false);
    }

    /**
     * With a list, these are the day's segments. Without one, the day's known segments are told to
     * the listener (todayEmpty / todayNotEmpty), or requested when not known, or isRefresh, or
     * the channel changed (isChangeChannel). While sliding (isSlide) nothing is requested.
     */
    public void updateVideoTimes(int channel, String date, List<HistoryVideoBean> list, boolean isSlide, boolean isRefresh, boolean isChangeChannel) {
        // A delivered list replaces the cache, is tagged with its date and channel, and is drawn.
        // The listener is not called back.
        if (list != null) {
            videos = list;
            videoDate = date;
            videoChannel = channel;
            playVideoNum = -1;
            invalidate();
            return;
        }
        if (isSlide || listener == null) {
            return;
        }
        // The cache answers only when it holds a list for the same date and channel. date must be
        // non-null here, since equals is called on it.
        boolean known = videos != null && date.equals(videoDate) && channel == videoChannel;
        if (!known || isRefresh || isChangeChannel) {
            // Clearing first removes the old bars and makes isDataNot true until the requested
            // list comes back.
            clearVideoTimes();
            listener.requestData(date);
        } else if (videos.isEmpty()) {
            listener.todayEmpty(date);
        } else {
            // Passes the begin time of the last list entry, in milliseconds, or 0 when that time
            // cannot be parsed.
            listener.todayNotEmpty(date, parse(videos.get(videos.size() - 1).beginTime, segmentFormat));
        }
    }

    public void clearVideoTimes() {
        videos = null;
        videoDate = null;
        playVideoNum = -1;
        invalidate();
    }

    /** True when the day's segments are not known. */
    public boolean isDataNot() {
        return videos == null;
    }

    public void setPlayVideoNum(int index) {
        playVideoNum = index;
        invalidate();
    }

    public void handlerScreen(boolean land) {
        this.land = land;
        invalidate();
    }

    public String getTimeStr() {
        return timeFormat.format(new Date(time));
    }

    /** "yyyy-MM-dd-HH-mm-ss" to "yyyyMMdd". */
    public String changeDateYYYY(String time) {
        return changeDate(time, "yyyyMMdd");
    }

    /** "yyyy-MM-dd-HH-mm-ss" to "yyyy-MM-dd HH:mm:ss". */
    public String changeDate(String time) {
        return changeDate(time, "yyyy-MM-dd HH:mm:ss");
    }

    public String changeDate(String time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(parse(time, timeFormat)));
    }

    /** The segment that holds the time, or null. */
    public HistoryVideoBean getCurrentBean(String time) {
        if (videos == null || TextUtils.isEmpty(time)) {
            return null;
        }
        // Both ends are matched inclusively, so a time equal to one segment's end and to the next
        // segment's begin returns the earlier segment in list order.
        long t = parse(time, timeFormat);
        for (HistoryVideoBean bean : videos) {
            if (t >= parse(bean.beginTime, segmentFormat) && t <= parse(bean.endTime, segmentFormat)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Null or unparseable text gives 0, the epoch, instead of an exception, so such a segment is
     * placed far to the left of any current time.
     */
    private static long parse(String text, SimpleDateFormat format) {
        try {
            return format.parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** Pixels for one hour: six hours across the view. */
    private float hourWidth() {
        // Width divided by six, e.g. 720 px gives 120 px per hour. The floor of 1 keeps the result
        // above zero before layout, while getWidth() is 0.
        return Math.max(getWidth(), 1) / 6f;
    }

    private float x(long t) {
        // Scales the distance from time to pixels and measures it from the centre. E.g. with a
        // width of 720 px, a moment 30 minutes later lands at 360 + 60 = 420.
        return getWidth() / 2f + (t - time) * hourWidth() / HOUR;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        paint.setColor(land ? Color.WHITE : Color.DKGRAY);
        // Integer division floors the moment three hours before time to a whole UTC hour, e.g.
        // 10:40 gives 07:40 and then 07:00. Ticks run up to four hours after time, so both edges
        // are covered.
        long firstHour = (time - 3 * HOUR) / HOUR * HOUR;
        for (long t = firstHour; t <= time + 4 * HOUR; t += HOUR) {
            float x = x(t);
            canvas.drawLine(x, 0, x, h / 4, paint);
            canvas.drawText(new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(new Date(t)), x + 4, h / 4 + paint.getTextSize(), paint);
        }
        if (videos != null) {
            for (int i = 0; i < videos.size(); i++) {
                // The segment at playVideoNum gets a colour of its own, and all others share the
                // second colour.
                paint.setColor(i == playVideoNum ? Color.rgb(0x1e, 0x6f, 0xd9) : Color.rgb(0x8a, 0xb8, 0xf0));
                HistoryVideoBean bean = videos.get(i);
                canvas.drawRect(x(parse(bean.beginTime, segmentFormat)), h / 2, x(parse(bean.endTime, segmentFormat)), h * 3 / 4, paint);
            }
        }
        paint.setColor(Color.RED);
        canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, h, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down is what makes the view receive the following move and up
                // events.
                lastX = event.getX();
                moved = false;
                if (listener != null) {
                    listener.onTimeWheelEnable();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                // A move with no horizontal change leaves time, direction and moved untouched.
                if (dx == 0) {
                    return true;
                }
                lastX = event.getX();
                moved = true;
                direction = dx < 0 ? 1 : 2;
                // Dragging right moves to earlier times and dragging left to later ones, at one
                // hour per hourWidth pixels. E.g. with 120 px per hour, a 60 px drag left adds 30
                // minutes. The result never passes the current clock.
                time = Math.min(System.currentTimeMillis(), time - (long) (dx / hourWidth() * HOUR));
                invalidate();
                report(false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release after any move sends a final report with lifted true. A touch that
                // never moved counts as a tap and calls onTimeWheelNotSlide instead.
                if (moved) {
                    report(true);
                } else if (listener != null) {
                    listener.onTimeWheelNotSlide();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void report(boolean up) {
        if (listener != null) {
            // The tag is the date of the cached segments, which is null after clearing. value is
            // the seconds since the start of the UTC day, e.g. 90,061,000 ms leaves 3,661,000
            // after the modulo, giving 3661.0.
            listener.onTimeWheelValueChange(getTimeStr(), (time % 86400000L) / 1000f, up, videoDate, direction);
        }
    }
}
