package com.raltanex.mymedicine;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * One date listener for three uses, picked by classId. Case 0 is the water log, case 1 is the
 * food log, and any other value writes the date into a one-slot long array.
 */
public final class LogDayOrLabDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final int classId;
    public final Object target;
    public final Object callback;

    public LogDayOrLabDateSetListener(Object obj, Object obj2, int i) {
        this.classId = i;
        this.target = obj;
        this.callback = obj2;
    }

    @Override // android.app.DatePickerDialog.OnDateSetListener
    public final void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
        Object obj = this.callback;
        Object obj2 = this.target;
        switch (this.classId) {
            case 0:
                String[] strArr = MainActivity.HEALTH_TYPES;
                MainActivity mainActivity = (MainActivity) obj2;
                mainActivity.getClass();
                Calendar calendar = Calendar.getInstance();
                // clear() removes leftover fields such as milliseconds, so only the chosen date
                // and noon go into the result.
                calendar.clear();
                // Noon puts the instant in the middle of the chosen day, so a shift of a few hours
                // in either direction still lands on that date.
                calendar.set(i, i2, i3, 12, 0, 0);
                mainActivity.waterLogDateMillis = calendar.getTimeInMillis();
                // Switches the log to filter 4 with at most 75 rows before the refresh below.
                mainActivity.waterLogFilter = 4;
                mainActivity.waterLogMaxRows = 75;
                ((Runnable[]) obj)[0].run();
                break;
            case 1:
                String[] strArr2 = MainActivity.HEALTH_TYPES;
                MainActivity mainActivity2 = (MainActivity) obj2;
                mainActivity2.getClass();
                Calendar calendar2 = Calendar.getInstance();
                calendar2.clear();
                calendar2.set(i, i2, i3, 12, 0, 0);
                mainActivity2.foodLogDateMillis = calendar2.getTimeInMillis();
                mainActivity2.foodLogFilter = 4;
                mainActivity2.foodLogMaxRows = 75;
                ((Runnable[]) obj)[0].run();
                break;
            default:
                String[] strArr3 = MainActivity.HEALTH_TYPES;
                Calendar calendar3 = Calendar.getInstance();
                calendar3.clear();
                calendar3.set(i, i2, i3, 12, 0, 0);
                long timeInMillis = calendar3.getTimeInMillis();
                ((long[]) obj2)[0] = timeInMillis;
                ((MainActivityFormActionRunnable) obj).run();
                break;
        }
    }
}
