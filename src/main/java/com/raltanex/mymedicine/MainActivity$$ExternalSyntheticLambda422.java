package com.raltanex.mymedicine;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * First step of picking an appointment time: once a date is chosen, a time picker opens.
 */
public final class MainActivity$$ExternalSyntheticLambda422 implements DatePickerDialog.OnDateSetListener {
    public final /* synthetic */ MainActivity f$0;
    public final /* synthetic */ long[] f$1;
    public final /* synthetic */ TextView f$2;
    public final /* synthetic */ SimpleDateFormat f$3;
    public final /* synthetic */ Calendar f$4;

    public /* synthetic */ MainActivity$$ExternalSyntheticLambda422(TextView textView, MainActivity mainActivity, SimpleDateFormat simpleDateFormat, Calendar calendar, long[] timeHolder) {
        this.f$0 = mainActivity;
        this.f$1 = timeHolder;
        this.f$2 = textView;
        this.f$3 = simpleDateFormat;
        this.f$4 = calendar;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        MainActivity mainActivity = this.f$0;
        long[] timeHolder = this.f$1;
        TextView timeView = this.f$2;
        SimpleDateFormat simpleDateFormat = this.f$3;
        Calendar now = this.f$4;
        String[] healthTypes = MainActivity.HEALTH_TYPES;
        mainActivity.getClass();
        Calendar calendar = Calendar.getInstance();
        // Starts from the current moment with the date replaced. The month is zero-based as the
        // picker supplies it, and the time fields are set in the next step.
        calendar.set(year, month, day);
        // The picker starts at the current hour (11, HOUR_OF_DAY) and minute (12, MINUTE) in
        // 24-hour mode.
        new TimePickerDialog(mainActivity, new MainActivity$$ExternalSyntheticLambda426(timeView, mainActivity, simpleDateFormat, calendar, timeHolder), now.get(11), now.get(12), true).show();
    }
}
