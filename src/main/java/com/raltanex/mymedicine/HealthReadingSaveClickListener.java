/*
 * Handles the save button of a health reading dialog. It parses the main value and the optional
 * diastolic and pulse fields, checks them with UiSounds.validReading and saves the reading. It
 * then completes the matching health reminders and smart events, closes the dialog, refreshes the
 * readings for the type and shows a success message. Parse errors mark the value field and keep
 * the dialog open, and other failures show a toast.
 */
package com.raltanex.mymedicine;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

public final class HealthReadingSaveClickListener implements View.OnClickListener {
    public final MainActivity mainActivity;
    public final EditText valueField;
    public final EditText diastolicField;
    public final EditText pulseField;
    public final String readingType;
    public final long healthReminderId;
    /**
     * A day key compared with DiaryRules.day of the current time.
     */
    public final String reminderDay;
    public final long smartEventId;
    public final AlertDialog alertDialog;

    /**
     * Parameter order is not field order: the two ids come first, then the dialog, the three
     * fields, the activity, the type and the day.
     */
    public HealthReadingSaveClickListener(long j, long j2, AlertDialog alertDialog, EditText editText, EditText editText2, EditText editText3, MainActivity mainActivity, String str, String str2) {
        this.mainActivity = mainActivity;
        this.valueField = editText;
        this.diastolicField = editText2;
        this.pulseField = editText3;
        this.readingType = str;
        this.healthReminderId = j;
        this.reminderDay = str2;
        this.smartEventId = j2;
        this.alertDialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        EditText editText = this.valueField;
        String str = this.readingType;
        String str2 = this.reminderDay;
        String[] strArr = MainActivity.HEALTH_TYPES;
        try {
            double parseDouble = Double.parseDouble(editText.getText().toString().trim());
            double d = 0.0d;
            double d2;
            EditText editText2 = this.diastolicField;
            // No diastolic field means 0. A diastolic field that is present must hold a number,
            // and blank text throws NumberFormatException.
            if (editText2 == null) {
                d2 = 0.0d;
            } else {
                d2 = Double.parseDouble(editText2.getText().toString().trim());
            }
            EditText editText3 = this.pulseField;
            // Pulse is optional, and a missing or blank field gives 0.
            if (editText3 != null && !editText3.getText().toString().trim().isEmpty()) {
                d = Double.parseDouble(editText3.getText().toString().trim());
            }
            // The error always goes on the main value field, even when the diastolic or pulse
            // value is the one out of range.
            if (!UiSounds.validReading(str, parseDouble, d2, d)) {
                editText.setError(mainActivity.localized("راجع القيم", "Check values"));
                return;
            }
            // The reading is stored before any completion step. If a later step throws, the
            // reading stays saved, the generic catch shows its toast and the dialog stays open.
            mainActivity.db.saveReading(str, parseDouble, d2, d, "");
            long currentTimeMillis = System.currentTimeMillis();
            long j = this.healthReminderId;
            // Reminder healthReminderId is completed only when it is positive and the current day equals the
            // dialog's day, str2.
            if (j > 0 && DiaryRules.day(currentTimeMillis).equals(str2)) {
                UiSounds.complete(j, mainActivity, str2);
            }
            // This is separate from healthReminderId: the closest health reminder for this type is completed
            // too, keyed to the current day.
            long closestHealthReminder = mainActivity.db.closestHealthReminder(currentTimeMillis, str);
            if (closestHealthReminder > 0) {
                UiSounds.complete(closestHealthReminder, mainActivity, DiaryRules.day(currentTimeMillis));
            }
            // A positive smart event id is completed directly, and the nearest event for this type
            // is completed as well.
            long j2 = this.smartEventId;
            if (j2 > 0) {
                DiaryRules.complete(mainActivity, j2);
            }
            DiaryRules.completeNearest(currentTimeMillis, mainActivity, str);
            // The dialog is dismissed only after every save and completion step has succeeded.
            alertDialog.dismiss();
            mainActivity.readings(str);
            mainActivity.showGentleSuccess(str);
        } catch (NumberFormatException e) {
            editText.setError(mainActivity.localized("أدخل أرقاماً صحيحة", "Enter valid numbers"));
        } catch (Exception e) {
            MainActivityHelpers.showToast(mainActivity, "تعذّر حفظ القياس", "Could not save the reading", mainActivity, 1);
        }
    }
}
