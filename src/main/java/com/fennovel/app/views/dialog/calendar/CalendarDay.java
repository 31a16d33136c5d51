/*
 * Holds a date as year, 0-based month and day. It turns the date into a java.util.Calendar at
 * local midnight, which gives the day's start in milliseconds and the week that ends on it.
 * isSameDay compares the three fields directly, and a null argument is never the same day.
 */
package com.fennovel.app.views.dialog.calendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** A calendar day; month is 0-based as in java.util.Calendar. */
public class CalendarDay {
    private final int year;
    private final int month;
    private final int day;

    public CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /** The day's start (00:00:00 local time) in milliseconds. */
    public long getStartTimeLong() {
        return toCalendar().getTimeInMillis();
    }

    /** The seven days that end with this one, oldest first. */
    public List<CalendarDay> getBackInTheWeek() {
        List<CalendarDay> days = new ArrayList<>();
        Calendar c = toCalendar();
        // Stepping back six days first makes the seven entries end on this day. Calendar.add
        // carries across month and year ends, so for day 3 the first four entries fall in the
        // previous month.
        c.add(Calendar.DAY_OF_MONTH, -6);
        for (int i = 0; i < 7; i++) {
            days.add(new CalendarDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    public boolean isSameDay(CalendarDay other) {
        return other != null && other.year == year && other.month == month && other.day == day;
    }

    private Calendar toCalendar() {
        Calendar c = Calendar.getInstance();
        // clear() drops the hour, minute, second and millisecond taken from now, so the result is
        // midnight.
        c.clear();
        c.set(year, month, day);
        return c;
    }
}
