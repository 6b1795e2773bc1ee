package com.raltanex.mymedicine;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Second step: combines the chosen date with the chosen time into epoch milliseconds.
 */
public final class MainActivity$$ExternalSyntheticLambda426 implements TimePickerDialog.OnTimeSetListener {
    public final /* synthetic */ MainActivity f$0;
    public final /* synthetic */ Calendar f$1;
    public final /* synthetic */ long[] f$2;
    public final /* synthetic */ TextView f$3;
    public final /* synthetic */ SimpleDateFormat f$4;

    public /* synthetic */ MainActivity$$ExternalSyntheticLambda426(TextView textView, MainActivity mainActivity, SimpleDateFormat simpleDateFormat, Calendar calendar, long[] timeHolder) {
        this.f$0 = mainActivity;
        this.f$1 = calendar;
        this.f$2 = timeHolder;
        this.f$3 = textView;
        this.f$4 = simpleDateFormat;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int hour, int minute) {
        MainActivity mainActivity = this.f$0;
        Calendar calendar = this.f$1;
        long[] t = this.f$2;
        TextView timeView = this.f$3;
        SimpleDateFormat simpleDateFormat = this.f$4;
        String[] healthTypes = MainActivity.HEALTH_TYPES;
        mainActivity.getClass();
        // Fields 11, 12, 13 and 14 are hour of day, minute, second and millisecond. Zeroing the
        // last two puts the stored time exactly on the minute.
        calendar.set(11, hour);
        calendar.set(12, minute);
        calendar.set(13, 0);
        calendar.set(14, 0);
        // Kept in the array shared with the form and in the activity's draft, so a rebuilt form
        // keeps the value.
        t[0] = calendar.getTimeInMillis();
        mainActivity.appointmentDraftTime = t[0];
        timeView.setText(simpleDateFormat.format(new Date(t[0])));
    }
}
