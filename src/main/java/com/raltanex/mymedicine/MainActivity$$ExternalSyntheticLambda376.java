package com.raltanex.mymedicine;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

public final class MainActivity$$ExternalSyntheticLambda376 implements View.OnClickListener {
    public final MainActivity f$0;
    public final EditText f$1;
    public final EditText f$2;
    public final EditText f$3;
    public final String f$4;
    public final long f$5;
    public final String f$6;
    public final long f$7;
    public final AlertDialog f$8;

    public MainActivity$$ExternalSyntheticLambda376(long j, long j2, AlertDialog alertDialog, EditText editText, EditText editText2, EditText editText3, MainActivity mainActivity, String str, String str2) {
        this.f$0 = mainActivity;
        this.f$1 = editText;
        this.f$2 = editText2;
        this.f$3 = editText3;
        this.f$4 = str;
        this.f$5 = j;
        this.f$6 = str2;
        this.f$7 = j2;
        this.f$8 = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        EditText editText = this.f$1;
        String str = this.f$4;
        String str2 = this.f$6;
        AlertDialog alertDialog = this.f$8;
        String[] strArr = MainActivity.HEALTH_TYPES;
        MainActivity mainActivity = this.f$0;
        try {
            // The first field is required. Empty or non-numeric text throws NumberFormatException
            // and sets the field error.
            double parseDouble = Double.parseDouble(editText.getText().toString().trim());
            double d = 0.0d;
            double d2;
            EditText editText2 = this.f$2;
            // A missing second field counts as 0. A present but blank one fails the parse.
            if (editText2 == null) {
                d2 = 0.0d;
            } else {
                d2 = Double.parseDouble(editText2.getText().toString().trim());
            }
            EditText editText3 = this.f$3;
            // The third field is optional, so absent or blank input leaves 0.
            if (editText3 != null && !editText3.getText().toString().trim().isEmpty()) {
                d = Double.parseDouble(editText3.getText().toString().trim());
            }
            // The range check runs before any write, so rejected values save nothing.
            if (!UiSounds.validReading(str, parseDouble, d2, d)) {
                editText.setError(mainActivity.localized("راجع القيم", "Check values"));
                return;
            }
            mainActivity.db.saveReading(str, parseDouble, d2, d, "");
            long currentTimeMillis = System.currentTimeMillis();
            long j = this.f$5;
            // Reminder f$5 is completed only when it is positive and the current day equals the
            // dialog's day, str2.
            if (j > 0 && DiaryRules.day(currentTimeMillis).equals(str2)) {
                UiSounds.complete(j, mainActivity, str2);
            }
            // This is separate from f$5: the closest health reminder for this type is completed
            // too, keyed to the current day.
            long closestHealthReminder = mainActivity.db.closestHealthReminder(currentTimeMillis, str);
            if (closestHealthReminder > 0) {
                UiSounds.complete(closestHealthReminder, mainActivity, DiaryRules.day(currentTimeMillis));
            }
            long j2 = this.f$7;
            if (j2 > 0) {
                DiaryRules.complete(mainActivity, j2);
            }
            DiaryRules.completeNearest(currentTimeMillis, mainActivity, str);
            alertDialog.dismiss();
            mainActivity.readings(str);
            mainActivity.showGentleSuccess(str);
        } catch (NumberFormatException e) {
            editText.setError(mainActivity.localized("أدخل أرقاماً صحيحة", "Enter valid numbers"));
        } catch (Exception e) {
            MainActivity$$ExternalSyntheticOutline11.showToast(mainActivity, "تعذّر حفظ القياس", "Could not save the reading", mainActivity, 1);
        }
    }
}
