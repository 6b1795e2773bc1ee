/*
 * Runs an action on a single EditText, with classId choosing the action. Case 0 checks a water
 * amount in millilitres and saves it. Case 1 opens a date picker seeded from the field. Cases 2
 * and 3 run activation with the field text and differ only in the flag they pass. Case 4 checks an
 * email and sends an unsubscribe request. Every value from 5 up, and any other value, scrolls the
 * field into view. Invalid input sets an error on the field instead of acting.
 */
package com.raltanex.mymedicine;

import android.app.DatePickerDialog;
import android.util.Patterns;
import android.widget.EditText;

import java.util.Calendar;

public final class TextFieldActionRunnable implements Runnable {
    public final int classId;
    public final MainActivity mainActivity;
    public final EditText input;

    public TextFieldActionRunnable(MainActivity mainActivity, EditText editText, int i) {
        this.classId = i;
        this.mainActivity = mainActivity;
        this.input = editText;
    }

    public final void run() {
        EditText editText = this.input;
        switch (this.classId) {
            case 0:
                mainActivity.getClass();
                try {
                    // The text is trimmed before parsing. "250" is saved, "40" is outside 50 to
                    // 3000 and gets the range error, and "abc" throws NumberFormatException, which
                    // the catch turns into the generic error.
                    int parseInt = Integer.parseInt(editText.getText().toString().trim());
                    if (parseInt < 50 || parseInt > 3000) {
                        editText.setError(mainActivity.localized("أدخل 50 إلى 3000 مل", "Enter 50–3000 ml"));
                        return;
                    } else {
                        mainActivity.saveWaterAmount(parseInt);
                        return;
                    }
                } catch (Exception e) {
                    editText.setError(mainActivity.localized("أدخل كمية صحيحة", "Enter a valid amount"));
                    return;
                }
            case 1:
                mainActivity.getClass();
                Calendar instance = Calendar.getInstance();
                try {
                    // Seeding runs only for non-blank text, split on "-" as year, month and day.
                    // The month is reduced by 1 because Calendar months start at 0. Any parse
                    // failure or short split is swallowed, and the picker opens on the current
                    // date.
                    if (!editText.getText().toString().trim().isEmpty()) {
                        String[] split = editText.getText().toString().split("-");
                        instance.set(Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1, Integer.parseInt(split[2]));
                    }
                } catch (Exception e2) {
                }
                // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. The chosen date
                // goes to ExpiryOrDiaryDateSetListener together with the same field.
                new DatePickerDialog(mainActivity, new ExpiryOrDiaryDateSetListener(editText, 0), instance.get(1), instance.get(2), instance.get(5)).show();
                return;
            case 2:
                mainActivity.getClass();
                mainActivity.runActivation(editText.getText().toString(), false);
                return;
            case 3:
                mainActivity.getClass();
                mainActivity.runActivation(editText.getText().toString(), true);
                return;
            case 4:
                mainActivity.getClass();
                String trim = editText.getText().toString().trim();
                // The whole trimmed text must match Android's email pattern. On success it is sent
                // with the true flag.
                if (!Patterns.EMAIL_ADDRESS.matcher(trim).matches()) {
                    editText.setError(mainActivity.localized("أدخل البريد المراد إلغاؤه", "Enter the email to unsubscribe"));
                    return;
                } else {
                    mainActivity.sendNewsletterRequest(trim, true);
                    return;
                }
            case 5:
                mainActivity.scrollInputIntoView(editText);
                return;
            case 6:
                mainActivity.getClass();
                mainActivity.scrollInputIntoView(editText);
                return;
            case 7:
                mainActivity.scrollInputIntoView(editText);
                return;
            default:
                mainActivity.scrollInputIntoView(editText);
                return;
        }
    }
}
