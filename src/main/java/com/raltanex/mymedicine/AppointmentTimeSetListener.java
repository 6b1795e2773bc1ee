package com.raltanex.mymedicine;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Completes an appointment timestamp by merging the picked hour and minute into the date calendar.
 * The result in epoch milliseconds is written to the shared holder and the activity draft, then
 * shown formatted.
 */
public final class AppointmentTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final MainActivity mainActivity;
    public final Calendar calendar;
    /**
     * One-element array passed down from the date listener, so whoever created it can read the
     * chosen time back after the dialogs close.
     */
    public final long[] t;
    public final TextView timeView;
    public final SimpleDateFormat simpleDateFormat;

    public AppointmentTimeSetListener(TextView textView, MainActivity mainActivity, SimpleDateFormat simpleDateFormat, Calendar calendar, long[] timeHolder) {
        this.mainActivity = mainActivity;
        this.calendar = calendar;
        this.t = timeHolder;
        this.timeView = textView;
        this.simpleDateFormat = simpleDateFormat;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int hour, int minute) {
        String[] healthTypes = MainActivity.HEALTH_TYPES;
        mainActivity.getClass();
        // Calendar fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND.
        calendar.set(11, hour);
        calendar.set(12, minute);
        // Seconds and milliseconds are zeroed so a pick of 09:30 gives exactly 09:30:00.000.
        calendar.set(13, 0);
        calendar.set(14, 0);
        t[0] = calendar.getTimeInMillis();
        mainActivity.appointmentDraftTime = t[0];
        timeView.setText(simpleDateFormat.format(new Date(t[0])));
    }
}
