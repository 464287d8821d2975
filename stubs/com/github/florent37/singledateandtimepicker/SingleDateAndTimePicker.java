// Stand-in for the date-and-time picker view of SingleDateAndTimePicker (com.github.florent37), which no
// registry serves: Android's own DatePicker and TimePicker side by side, giving the date they show.
package com.github.florent37.singledateandtimepicker;

import android.content.Context;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class SingleDateAndTimePicker extends LinearLayout {
    public final DatePicker datePicker;
    public final TimePicker timePicker;

    /**
     * The library's view is a wheel picker built from a context and layout attributes; this stub
     * takes the date, range and shown fields in its constructor instead.
     */
    public SingleDateAndTimePicker(Context context, Date date, Date minDate, Date maxDate, boolean days, boolean hours, boolean minutes) {
        super(context);
        setOrientation(VERTICAL);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        datePicker = new DatePicker(context);
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (minDate != null) datePicker.setMinDate(minDate.getTime() - 1000);
        if (maxDate != null) datePicker.setMaxDate(maxDate.getTime());
        timePicker = new TimePicker(context);
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(hours || minutes ? calendar.get(Calendar.MINUTE) : 0);
        if (days) addView(datePicker);
        if (hours || minutes) addView(timePicker);
    }

    public Date getDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getHour(), timePicker.getMinute(), 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
