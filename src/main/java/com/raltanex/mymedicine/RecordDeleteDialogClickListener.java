/*
 * Runs one of fourteen delete or status actions chosen by classId, each through mainActivity.db or
 * DiaryRules. Every branch then calls the MainActivity method that redraws its screen. Because the
 * redraw comes after the database change, the screen reads rows that already reflect it.
 */
package com.raltanex.mymedicine;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Confirm listener for single-row deletions and status changes. classId picks the table and
 * id is the row or rule id; each branch reopens the screen it came from.
 */
public final class RecordDeleteDialogClickListener implements DialogInterface.OnClickListener {
    public final MainActivity mainActivity;
    public final long id;
    public final int classId;

    public RecordDeleteDialogClickListener(int classId, long id, MainActivity mainActivity) {
        this.classId = classId;
        this.mainActivity = mainActivity;
        this.id = id;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.classId) {
            case 0:
                mainActivity.db.getWritableDatabase().delete("food", "id=?", new String[]{String.valueOf(this.id)});
                mainActivity.nutrition();
                return;
            case 1:
                // The test_code filter limits the delete to HbA1c rows, so an id that belongs to
                // another test deletes nothing.
                mainActivity.db.getWritableDatabase().delete("lab_results", "id=? AND test_code=?", new String[]{String.valueOf(this.id), "hba1c"});
                mainActivity.labResultsScreen();
                return;
            case 2:
                // DiaryRules.cancel is called while the appointment row still exists, before it is
                // deleted.
                DiaryRules.cancel(mainActivity, this.id);
                mainActivity.db.getWritableDatabase().delete("appointments", "id=?", new String[]{MainActivityHelpers.appendLongToString(this.id, "")});
                mainActivity.appointmentsScreen();
                return;
            case 3:
                // Case 3 keeps the lab result row and only sets its two attachment columns to
                // empty strings, then reopens the HbA1c editor for the same id.
                SQLiteOpenHelper store = mainActivity.db;
                ContentValues contentValues = new ContentValues();
                contentValues.put("attachment_uri", "");
                contentValues.put("attachment_name", "");
                store.getWritableDatabase().update("lab_results", contentValues, "id=? AND test_code=?", new String[]{String.valueOf(id), "hba1c"});
                mainActivity.hbA1cEditor(this.id);
                return;
            case 4:
                // A which of 0 marks the event complete. Every other value, including the negative
                // DialogInterface button constants, cancels the event and stores the status
                // cancelled.
                if (which == 0) {
                    DiaryRules.complete(mainActivity, this.id);
                } else {
                    DiaryRules.cancelSmartEvent(mainActivity, this.id);
                    mainActivity.db.setSmartEventStatus(this.id, "cancelled");
                }
                mainActivity.smartRemindersCenter();
                return;
            case 5:
                // The type filter uses the same literal that is passed to lifestyle() below, so
                // only rows of that one type can be deleted and that type's screen is reopened.
                mainActivity.db.getWritableDatabase().delete("lifestyle", "id=? AND type='\u0646\u0634\u0627\u0637'", new String[]{"" + this.id});
                mainActivity.lifestyle("\u0646\u0634\u0627\u0637");
                return;
            case 6:
                // Cases 6 and 12 delete from the same table in the same way and differ only in the
                // screen reopened afterwards: the water screen or the water history.
                mainActivity.db.getWritableDatabase().delete("water_entries", "id=?", new String[]{"" + this.id});
                UiSounds.afterWaterChanged(mainActivity);
                mainActivity.waterScreen();
                return;
            case 7:
                // The cancel runs before the deletes, so it takes effect even if they fail.
                UiSounds.cancel(mainActivity, this.id);
                mainActivity.db.deleteReminder(this.id);
                mainActivity.healthRemindersCenter();
                return;
            case 8:
                mainActivity.db.getWritableDatabase().delete("calorie_adjustments", "id=?", new String[]{String.valueOf(this.id)});
                mainActivity.manualCalorieAdjustments();
                return;
            case 9:
                // The dependent med_conditions and condition_records rows are deleted before the
                // condition itself, all in one transaction. If any delete throws,
                // setTransactionSuccessful is skipped and endTransaction rolls all three back.
                SQLiteDatabase writableDatabase2 = mainActivity.db.getWritableDatabase();
                writableDatabase2.beginTransaction();
                try {
                    writableDatabase2.delete("med_conditions", "condition_id=?", new String[]{"" + this.id});
                    writableDatabase2.delete("condition_records", "condition_id=?", new String[]{"" + this.id});
                    writableDatabase2.delete("conditions", "id=?", new String[]{"" + this.id});
                    writableDatabase2.setTransactionSuccessful();
                } finally {
                    writableDatabase2.endTransaction();
                }
                mainActivity.conditionsScreen();
                return;
            case 10:
                // DiaryRules.cancelRule is called before deleteRule, while the rule still exists
                // in the database.
                DiaryRules.cancelRule(mainActivity, this.id);
                mainActivity.db.deleteRule(this.id);
                mainActivity.smartRemindersCenter();
                return;
            case 11:
                // The meal's components and then its template are removed in one transaction, so a
                // failure leaves both in place.
                SQLiteDatabase writableDatabase4 = mainActivity.db.getWritableDatabase();
                writableDatabase4.beginTransaction();
                try {
                    writableDatabase4.delete("meal_components", "meal_id=?", new String[]{"" + this.id});
                    writableDatabase4.delete("meal_templates", "id=?", new String[]{"" + this.id});
                    writableDatabase4.setTransactionSuccessful();
                } finally {
                    writableDatabase4.endTransaction();
                }
                mainActivity.nutritionTools(2);
                return;
            case 12:
                mainActivity.db.getWritableDatabase().delete("water_entries", "id=?", new String[]{"" + this.id});
                UiSounds.afterWaterChanged(mainActivity);
                mainActivity.waterHistory();
                return;
            default:
                // Any classId above 12 or below 0 falls through to the food library delete.
                mainActivity.db.getWritableDatabase().delete("user_food_library", "id=?", new String[]{"" + this.id});
                mainActivity.nutritionTools(2);
                return;
        }
    }
}
