/*
 * Handles dialog buttons for three actions chosen by classId: archiving a medicine, deleting a
 * reading, or storing a grace-minutes option for condition tracking. argument carries what each
 * branch needs and is cast to match that branch. The int[] constructor always builds the
 * grace-minutes case.
 */
package com.raltanex.mymedicine;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteOpenHelper;

public final class MedicineReadingConditionDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * 0 archives a medicine and 1 deletes a reading. Any other value, including the 2 set by the
     * int[] constructor, stores grace minutes.
     */
    public final int classId;
    public final MainActivity mainActivity;
    public final long medId;
    /**
     * Holds a SharedPreferences for 0, the String passed back to readings() for 1, and the int[]
     * of minute options otherwise.
     */
    public final Object argument;

    public MedicineReadingConditionDialogClickListener(MainActivity mainActivity, long j, Object obj, int i) {
        this.classId = i;
        this.mainActivity = mainActivity;
        this.medId = j;
        this.argument = obj;
    }

    public MedicineReadingConditionDialogClickListener(MainActivity mainActivity, int[] iArr, long j) {
        this.classId = 2;
        this.mainActivity = mainActivity;
        this.argument = iArr;
        this.medId = j;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.classId) {
            case 0:
                String[] strArr = MainActivity.HEALTH_TYPES;
                mainActivity.getClass();
                UiSounds.cancelMed(mainActivity, medId);
                SQLiteOpenHelper helper = mainActivity.db;
                helper.getClass();
                ContentValues contentValues = new ContentValues();
                Integer one = 1;
                contentValues.put("paused", one);
                contentValues.put("archived", one);
                // The row is marked paused and archived rather than deleted, so it stays in meds
                // with both flags set to 1.
                helper.getWritableDatabase().update("meds", contentValues, "id=?", new String[]{String.valueOf(medId)});
                ((SharedPreferences) this.argument).edit().remove("vibrate_" + medId).remove("snooze_" + medId).remove("sound_" + medId).apply();
                // By this point the per-medicine vibrate_, snooze_ and sound_ keys have already
                // been removed, so no stale setting remains for this id.
                mainActivity.meds();
                break;
            case 1:
                // Here medId holds the id of a readings row, not of a medicine. The list is then
                // redrawn for the String held in argument.
                this.mainActivity.db.getWritableDatabase().delete("readings", "id=?", new String[]{String.valueOf(this.medId)});
                this.mainActivity.readings((String) this.argument);
                break;
            default:
                String[] strArr2 = MainActivity.HEALTH_TYPES;
                // The clicked position indexes the options array held in argument, so the array must
                // match the dialog's item order.
                this.mainActivity.getSharedPreferences("condition_tracking", 0).edit().putInt("grace_minutes", ((int[]) this.argument)[i]).apply();
                // Dismissed explicitly before the condition detail reopens at the activity's
                // current review day offset.
                dialogInterface.dismiss();
                this.mainActivity.conditionDetailForDay(this.medId, this.mainActivity.activeConditionReviewDayOffset);
                break;
        }
    }
}
