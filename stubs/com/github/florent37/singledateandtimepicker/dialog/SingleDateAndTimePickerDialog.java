// Stand-in for the date-and-time picker dialog of SingleDateAndTimePicker (com.github.florent37), which no
// registry serves: an AlertDialog around the picker view that hands the chosen date to its listener.
package com.github.florent37.singledateandtimepicker.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;

import java.util.Date;

public class SingleDateAndTimePickerDialog {
    public interface DisplayListener {
        void onDisplayed(SingleDateAndTimePicker picker);
    }

    public interface Listener {
        void onDateSelected(Date date);
    }

    public static class Builder {
        private final Context context;
        private Date defaultDate = new Date();
        private Date minDate;
        private Date maxDate;
        private String title;
        private String subtitle;
        private boolean days;
        private boolean hours;
        private boolean minutes;
        private DisplayListener displayListener;
        private Listener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder defaultDate(Date date) { defaultDate = date; return this; }
        public Builder title(String title) { this.title = title; return this; }
        public Builder subtitle(String subtitle) { this.subtitle = subtitle; return this; }
        /**
         * These three colour setters ignore their argument in this stub, while the library applies
         * the colours to the dialog's look.
         */
        public Builder titleTextColor(int color) { return this; }
        public Builder backgroundColor(int color) { return this; }
        public Builder mainColor(int color) { return this; }
        public Builder displayDays(boolean show) { days = show; return this; }
        public Builder displayHours(boolean show) { hours = show; return this; }
        public Builder displayMinutes(boolean show) { minutes = show; return this; }
        public Builder minDateRange(Date date) { minDate = date; return this; }
        public Builder maxDateRange(Date date) { maxDate = date; return this; }
        public Builder displayListener(DisplayListener listener) { displayListener = listener; return this; }
        public Builder listener(Listener listener) { this.listener = listener; return this; }

        public void display() {
            SingleDateAndTimePicker picker = new SingleDateAndTimePicker(context, defaultDate, minDate, maxDate, days, hours, minutes);
            new AlertDialog.Builder(context).setTitle(title).setMessage(subtitle).setView(picker)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        if (listener != null) listener.onDateSelected(picker.getDate());
                    })
                    .setNegativeButton(android.R.string.cancel, null).show();
            if (displayListener != null) displayListener.onDisplayed(picker);
        }
    }
}
