/*
 * Takes the time picked in a TimePickerDialog and stores it in two places: slot 0 of the caller's
 * hour and minute arrays, and the activity's healthDraftHour and healthDraftMinute fields. It then
 * shows the time in the text view as zero-padded 24-hour text.
 */
package com.raltanex.mymedicine;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Locale;

public final class HealthReminderTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final MainActivity mainActivity;
    public final int[] healthDraftHour;
    public final int[] healthDraftMinute;
    public final TextView timeView;

    public HealthReminderTimeSetListener(MainActivity mainActivity, int[] hourHolder, int[] minuteHolder, TextView textView) {
        this.mainActivity = mainActivity;
        this.healthDraftHour = hourHolder;
        this.healthDraftMinute = minuteHolder;
        this.timeView = textView;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int hour, int minute) {
        String[] healthTypes = MainActivity.HEALTH_TYPES;
        mainActivity.getClass();
        healthDraftHour[0] = hour;
        healthDraftMinute[0] = minute;
        mainActivity.healthDraftHour = hour;
        mainActivity.healthDraftMinute = minute;
        // Locale.US keeps the digits Western in every locale, so hour 7 and minute 5 show as
        // 07:05.
        timeView.setText(String.format(Locale.US, "%02d:%02d", hour, minute));
    }
}
