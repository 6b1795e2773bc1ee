/*
 * Handles a picked date in one of two ways, chosen by classId. Id 0 writes it into an EditText as
 * year-month-day. Any other id turns it into a clamped diaryOffset on MainActivity and redraws the
 * nutrition screen. The callback must match the id, or the cast fails.
 */
package com.raltanex.mymedicine;

import android.app.DatePickerDialog;
import android.view.KeyEvent;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;
import java.util.Locale;

public final class ExpiryOrDiaryDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final int classId;
    public final KeyEvent.Callback callback;

    public ExpiryOrDiaryDateSetListener(KeyEvent.Callback callback, int classId) {
        this.classId = classId;
        this.callback = callback;
    }

    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        switch (this.classId) {
            case 0:
                ((EditText) callback).setText(String.format(Locale.US, "%04d-%02d-%02d", new Object[]{Integer.valueOf(year), Integer.valueOf(month + 1), Integer.valueOf(day)}));
                return;
            default:
                MainActivity mainActivity = (MainActivity) callback;
                mainActivity.getClass();
                Calendar now = Calendar.getInstance();
                // The picked day is pinned to 12:00:00, so the rounded quotient below depends less
                // on the current clock time.
                now.set(year, month, day, 12, 0, 0);
                // The elapsed milliseconds are divided by 8.64E7, rounded and clamped to 0..366. A
                // future date gives a negative quotient and becomes 0, and a quotient of 1.6
                // becomes 2.
                mainActivity.diaryOffset = Math.max(0, Math.min(366, (int) Math.round(((double) (System.currentTimeMillis() - now.getTimeInMillis())) / 8.64E7d)));
                mainActivity.nutrition();
                return;
        }
    }
}
