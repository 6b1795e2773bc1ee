/*
 * Writes a picked date into slot 0 of a caller-owned array passed as target and updates a label,
 * with classId choosing the form. Case 0 stores yyyy-MM-dd text and mirrors it into the activity's
 * health draft date. Case 1 changes the date part of a millisecond timestamp and mirrors it into
 * the condition record draft. The default stores yyyy-MM-dd text and labels a Button with it.
 */
package com.raltanex.mymedicine;

import android.app.DatePickerDialog;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date-set listener for three pickers. classId picks which draft value and label receive the
 * chosen date.
 */
public final class ReminderRecordPurchaseDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final MainActivity mainActivity;
    /**
     * target is a String[] for case 0 and the default, and a long[] for case 1.
     */
    public final Object target;
    public final TextView textView;
    public final int classId;

    public ReminderRecordPurchaseDateSetListener(MainActivity mainActivity, Object target, TextView textView, int classId) {
        this.classId = classId;
        this.mainActivity = mainActivity;
        this.target = target;
        this.textView = textView;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        switch (classId) {
            case 0:
                // DatePicker months are zero-based, so month + 1 turns month 0 into 01. Locale.US
                // keeps the digits ASCII, and %02d pads single-digit days.
                String format = String.format(Locale.US, "%04d-%02d-%02d", new Object[]{Integer.valueOf(year), Integer.valueOf(month + 1), Integer.valueOf(dayOfMonth)});
                ((String[]) target)[0] = format;
                mainActivity.healthDraftDate = format;
                textView.setText(format);
                return;
            case 1:
                // Starting from the stored timestamp keeps its time of day; only Calendar fields
                // 1, 2 and 5 (YEAR, MONTH, DAY_OF_MONTH) change. Calendar takes the zero-based
                // month unchanged.
                Calendar instance = Calendar.getInstance();
                instance.setTimeInMillis(((long[]) target)[0]);
                instance.set(1, year);
                instance.set(2, month);
                instance.set(5, dayOfMonth);
                // The same millis go to both the array and the activity's draft field.
                mainActivity.conditionRecordDraftDateAt = ((long[]) target)[0] = instance.getTimeInMillis();
                textView.setText(mainActivity.localized("\u062a\u0627\u0631\u064a\u062e \u0627\u0644\u0646\u062a\u064a\u062c\u0629: ", "Result date: ") + new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date(((long[]) target)[0])));
                return;
            default:
                // Uses the same formatting as case 0, but only the array and the button text
                // change. textView must actually be a Button, or the cast throws.
                String format2 = String.format(Locale.US, "%04d-%02d-%02d", new Object[]{Integer.valueOf(year), Integer.valueOf(month + 1), Integer.valueOf(dayOfMonth)});
                ((String[]) target)[0] = format2;
                ((Button) textView).setText(mainActivity.localized("\u062a\u0627\u0631\u064a\u062e \u0627\u0644\u0634\u0631\u0627\u0621: ", "Purchase date: ") + ((String[]) target)[0]);
                return;
        }
    }
}
