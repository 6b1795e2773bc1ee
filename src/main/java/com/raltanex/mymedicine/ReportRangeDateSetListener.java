/*
 * Turns a picked date into yyyy-MM-dd text and stores it in reportDates and in the preferences
 * under from_date or to_date. It then updates the button label and finally refreshes the HbA1c
 * availability text.
 */
package com.raltanex.mymedicine;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Locale;

/**
 * Date listener for the report range. dateIndex picks the slot in the shared reportDates array: 0 is the start
 * date, any other value is the end date.
 */
public final class ReportRangeDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final MainActivity mainActivity;
    public final String[] reportDates;
    public final int dateIndex;
    public final SharedPreferences sharedPreferences;
    public final Button button;
    public final String labelPrefix;
    public final TextView view;
    public final Spinner spinner;

    public ReportRangeDateSetListener(MainActivity mainActivity, String[] strArr, int i, SharedPreferences sharedPreferences, Button button, String str, TextView view, Spinner spinner) {
        this.mainActivity = mainActivity;
        this.reportDates = strArr;
        this.dateIndex = i;
        this.sharedPreferences = sharedPreferences;
        this.button = button;
        this.labelPrefix = str;
        this.view = view;
        this.spinner = spinner;
    }

    @Override // android.app.DatePickerDialog.OnDateSetListener
    public final void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
        String[] strArr = MainActivity.HEALTH_TYPES;
        mainActivity.getClass();
        // The picker month is zero-based, hence i2 + 1. Locale.US keeps the digits ASCII whatever
        // the device language.
        String strFormat = String.format(Locale.US, "%04d-%02d-%02d", Integer.valueOf(i), Integer.valueOf(i2 + 1), Integer.valueOf(i3));
        String[] strArr2 = this.reportDates;
        int i4 = this.dateIndex;
        strArr2[i4] = strFormat;
        // The key follows the same rule as the slot: index 0 writes from_date, and any other index
        // writes to_date.
        this.sharedPreferences.edit().putString(i4 == 0 ? "from_date" : "to_date", strArr2[i4]).apply();
        this.button.setText(this.labelPrefix + strArr2[i4]);
        this.spinner.getSelectedItemPosition();
        // The refresh runs last, after both the array and the preferences hold the new date.
        mainActivity.updateHbA1cReportAvailability(this.view);
    }
}
