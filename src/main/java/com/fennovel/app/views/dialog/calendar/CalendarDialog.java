/*
 * Shows a platform CalendarView in an AlertDialog. The pickable range runs from the first day of
 * the start month to the current moment, and the view is centred on the chosen day if one is set.
 * The builder-style setters only store values before show() is called. The first date change made
 * in the view records the new day, closes the dialog and hands the listener a one-day list. Start
 * year and month default to the current month.
 */
package com.fennovel.app.views.dialog.calendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.CalendarView;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Picks a day between the first day of the start month and today (later days cannot be picked),
 * starting on the selected day.
 */
public class CalendarDialog {

    public interface OnDayClickListener {
        void OnDayClick(List<CalendarDay> days);
    }

    private final Activity activity;
    private int selectModel;
    private int startYear;
    private int startMonth;
    private CalendarDay selDay;
    private boolean countBack;
    private boolean clickNotDate;
    private int showNum;
    private int selectOldYear;
    private OnDayClickListener listener;
    private AlertDialog dialog;

    public CalendarDialog(Activity activity) {
        this.activity = activity;
        Calendar now = Calendar.getInstance();
        startYear = now.get(Calendar.YEAR);
        startMonth = now.get(Calendar.MONTH);
    }

    /** 0: one day at a time (the only mode used). */
    public CalendarDialog setSelectModel(int selectModel) {
        this.selectModel = selectModel;
        return this;
    }

    public CalendarDialog setStartYear(int startYear) {
        this.startYear = startYear;
        return this;
    }

    /** 0-based. */
    public CalendarDialog setStartMonth(int startMonth) {
        this.startMonth = startMonth;
        return this;
    }

    public CalendarDialog setDayList(CalendarDay day) {
        selDay = day;
        return this;
    }

    public CalendarDialog setDayList(CalendarDay day, boolean replace) {
        // With replace false, a day that is already chosen is kept, so the call only fills in a
        // default; once selDay is set, a later call with another day does nothing.
        if (replace || selDay == null) {
            selDay = day;
        }
        return this;
    }

    public CalendarDialog setCountBack(boolean countBack) {
        this.countBack = countBack;
        return this;
    }

    /** Whether days without recordings may be picked. */
    public CalendarDialog setIsClickNotDate(boolean clickNotDate) {
        this.clickNotDate = clickNotDate;
        return this;
    }

    /** Opens on the latest month; the calendar shown here always does, so nothing is kept. */
    public CalendarDialog scrollToLast() {
        return this;
    }

    public CalendarDialog setShowNum(int showNum) {
        this.showNum = showNum;
        return this;
    }

    public CalendarDialog setIsSelectOldYear(int selectOldYear) {
        this.selectOldYear = selectOldYear;
        return this;
    }

    public CalendarDialog setOnDayClickListener(OnDayClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        CalendarView view = new CalendarView(activity);
        Calendar start = Calendar.getInstance();
        start.clear();
        // Day 1 after clear() gives local midnight of the month's first day as the earliest
        // pickable date.
        start.set(startYear, startMonth, 1);
        view.setMinDate(start.getTimeInMillis());
        view.setMaxDate(System.currentTimeMillis());
        if (selDay != null) {
            // The move is not animated, and the date is centred in the view.
            view.setDate(selDay.getStartTimeLong(), false, true);
        }
        // dialog is read when the change fires, which is after it has been assigned below, so
        // dismissing it here finds it set.
        view.setOnDateChangeListener((v, year, month, dayOfMonth) -> {
            selDay = new CalendarDay(year, month, dayOfMonth);
            dialog.dismiss();
            if (listener != null) {
                listener.OnDayClick(Collections.singletonList(selDay));
            }
        });
        dialog = new AlertDialog.Builder(activity).setView(view).create();
        dialog.show();
    }
}
