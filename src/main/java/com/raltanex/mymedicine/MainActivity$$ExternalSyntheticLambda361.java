package com.raltanex.mymedicine;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Locale;

/**
 * Date listener for the report range. f$2 picks the slot in the shared f$1 array: 0 is the start
 * date, any other value is the end date.
 */
public final /* synthetic */ class MainActivity$$ExternalSyntheticLambda361 implements DatePickerDialog.OnDateSetListener {
    public final /* synthetic */ MainActivity f$0;
    public final /* synthetic */ String[] f$1;
    public final /* synthetic */ int f$2;
    public final /* synthetic */ SharedPreferences f$3;
    public final /* synthetic */ Button f$4;
    public final /* synthetic */ String f$5;
    public final /* synthetic */ TextView f$6;
    public final /* synthetic */ Spinner f$7;

    public /* synthetic */ MainActivity$$ExternalSyntheticLambda361(MainActivity mainActivity, String[] strArr, int i, SharedPreferences sharedPreferences, Button button, String str, TextView view, Spinner spinner) {
        this.f$0 = mainActivity;
        this.f$1 = strArr;
        this.f$2 = i;
        this.f$3 = sharedPreferences;
        this.f$4 = button;
        this.f$5 = str;
        this.f$6 = view;
        this.f$7 = spinner;
    }

    @Override // android.app.DatePickerDialog.OnDateSetListener
    public final void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
        String[] strArr = MainActivity.HEALTH_TYPES;
        MainActivity mainActivity = this.f$0;
        mainActivity.getClass();
        // The picker month is 0-based, hence +1; month 0 is written as "01". Locale.US keeps the
        // digits ASCII whatever the app language.
        String strFormat = String.format(Locale.US, "%04d-%02d-%02d", Integer.valueOf(i), Integer.valueOf(i2 + 1), Integer.valueOf(i3));
        String[] strArr2 = this.f$1;
        int i4 = this.f$2;
        // The shared array is written first so the caller sees the new date, then the date is
        // saved under from_date or to_date.
        strArr2[i4] = strFormat;
        this.f$3.edit().putString(i4 == 0 ? "from_date" : "to_date", strArr2[i4]).apply();
        this.f$4.setText(this.f$5 + strArr2[i4]);
        this.f$7.getSelectedItemPosition();
        // Availability is recomputed after every date change.
        mainActivity.updateHbA1cReportAvailability(this.f$6);
    }
}
