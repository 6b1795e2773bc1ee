package com.raltanex.mymedicine;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteOpenHelper;

public final class MainActivity$$ExternalSyntheticLambda321 implements DialogInterface.OnClickListener {
    public final int $r8$classId;
    public final MainActivity f$0;
    public final long f$1;
    public final Object f$2;

    public MainActivity$$ExternalSyntheticLambda321(MainActivity mainActivity, long j, Object obj, int i) {
        this.$r8$classId = i;
        this.f$0 = mainActivity;
        this.f$1 = j;
        this.f$2 = obj;
    }

    public MainActivity$$ExternalSyntheticLambda321(MainActivity mainActivity, int[] iArr, long j) {
        this.$r8$classId = 2;
        this.f$0 = mainActivity;
        this.f$2 = iArr;
        this.f$1 = j;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Id 0 archives a medication, 1 deletes a reading, and any other id stores the chosen
        // grace period.
        switch (this.$r8$classId) {
            case 0:
                String[] strArr = MainActivity.HEALTH_TYPES;
                MainActivity mainActivity = this.f$0;
                mainActivity.getClass();
                long medId = this.f$1;
                // Reminders are cancelled before the row is flagged. The row itself is kept,
                // marked both paused and archived.
                UiSounds.cancelMed(mainActivity, medId);
                SQLiteOpenHelper helper = mainActivity.db;
                helper.getClass();
                ContentValues contentValues = new ContentValues();
                Integer one = 1;
                contentValues.put("paused", one);
                contentValues.put("archived", one);
                helper.getWritableDatabase().update("meds", contentValues, "id=?", new String[]{String.valueOf(medId)});
                ((SharedPreferences) this.f$2).edit().remove("vibrate_" + medId).remove("snooze_" + medId).remove("sound_" + medId).apply();
                mainActivity.meds();
                break;
            case 1:
                this.f$0.db.getWritableDatabase().delete("readings", "id=?", new String[]{String.valueOf(this.f$1)});
                this.f$0.readings((String) this.f$2);
                break;
            default:
                String[] strArr2 = MainActivity.HEALTH_TYPES;
                // The clicked position indexes the options array held in f$2, so the array must
                // match the dialog's item order.
                this.f$0.getSharedPreferences("condition_tracking", 0).edit().putInt("grace_minutes", ((int[]) this.f$2)[i]).apply();
                dialogInterface.dismiss();
                // The day detail is redrawn at the current review offset so the new grace period
                // shows right away.
                this.f$0.conditionDetailForDay(this.f$1, this.f$0.activeConditionReviewDayOffset);
                break;
        }
    }
}
