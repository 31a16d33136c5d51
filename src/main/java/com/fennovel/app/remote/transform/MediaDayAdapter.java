package com.fennovel.app.remote.transform;

import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fennovel.app.R;
import com.fennovel.app.views.dialog.calendar.CalendarDay;

import java.util.Calendar;
import java.util.Collection;
import java.util.List;

/** The week strip of days above the time wheel: seven days, one selected; days after today are greyed. */
public class MediaDayAdapter extends BaseQuickAdapter<CalendarDay, BaseViewHolder> {

    private boolean showNotDate;
    private int selPosition = -1;

    /** showToday: start on the week that ends today, today selected. */
    public MediaDayAdapter(boolean showToday) {
        super(R.layout.item_media_day);
        if (showToday) {
            restore();
        }
    }

    /** Whether days after today are shown (greyed) rather than left blank. */
    public void setShowNotDate(boolean showNotDate) {
        this.showNotDate = showNotDate;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CalendarDay item) {
        TextView text = holder.getView(R.id.day_tv);
        boolean later = compareToday(item);
        text.setText(later && !showNotDate ? "" : String.valueOf(item.getDay()));
        text.setTextColor(later ? Color.LTGRAY : holder.getAdapterPosition() == selPosition ? Color.WHITE : Color.DKGRAY);
        text.setBackgroundResource(holder.getAdapterPosition() == selPosition ? R.color.blue : android.R.color.transparent);
    }

    /** True for a day after today. */
    public boolean compareToday(CalendarDay day) {
        return day.getStartTimeLong() > System.currentTimeMillis();
    }

    public void setOnClickData(int position) {
        selPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public void setList(Collection<? extends CalendarDay> list) {
        super.setList(list);
        selPosition = list == null || list.isEmpty() ? -1 : list.size() - 1;
    }

    /** Back to the week that ends today, today selected. */
    public void restore() {
        Calendar now = Calendar.getInstance();
        setList(new CalendarDay(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).getBackInTheWeek());
    }

    /**
     * Selects the day "yyyy-MM-dd" that the wheel moved to. True when it is in the strip; else the
     * strip moves to the week ending that day and false is returned.
     */
    public boolean handlerMove(String date) {
        String[] p = date.split("-");
        CalendarDay day = new CalendarDay(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2]));
        List<CalendarDay> data = getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSameDay(day)) {
                if (i != selPosition) {
                    setOnClickData(i);
                }
                return true;
            }
        }
        setList(day.getBackInTheWeek());
        return false;
    }

    public CalendarDay getSelCalendarDay() {
        return selPosition >= 0 && selPosition < getData().size() ? getData().get(selPosition) : null;
    }
}
