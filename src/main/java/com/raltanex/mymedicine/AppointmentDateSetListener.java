/*
 * Handles the date picked for an appointment and goes straight on to a 24-hour time picker. The
 * same output view, format and one-element time holder are handed to AppointmentTimeSetListener,
 * which completes the value.
 */
package com.raltanex.mymedicine;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class AppointmentDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final MainActivity mainActivity;
    public final long[] timeHolder;
    public final TextView timeView;
    public final SimpleDateFormat simpleDateFormat;
    /**
     * Supplies the hour and minute the time picker opens with.
     */
    public final Calendar now;

    public AppointmentDateSetListener(TextView textView, MainActivity mainActivity, SimpleDateFormat simpleDateFormat, Calendar calendar, long[] timeHolder) {
        this.mainActivity = mainActivity;
        this.timeHolder = timeHolder;
        this.timeView = textView;
        this.simpleDateFormat = simpleDateFormat;
        this.now = calendar;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        String[] healthTypes = MainActivity.HEALTH_TYPES;
        mainActivity.getClass();
        // A fresh Calendar keeps the current time of day until the time listener overwrites it;
        // DatePicker months are zero-based, as Calendar expects.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        // Calendar fields 11 and 12 are HOUR_OF_DAY and MINUTE; the final true selects 24-hour
        // display.
        new TimePickerDialog(mainActivity, new AppointmentTimeSetListener(timeView, mainActivity, simpleDateFormat, calendar, timeHolder), now.get(11), now.get(12), true).show();
    }
}
