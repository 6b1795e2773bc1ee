/*
 * Runs one of two medicine actions chosen by variant. Variant 0 passes !restore to
 * setConditionHome and reloads the condition detail for day offset 0. Any other value calls
 * UiSounds.cancelMed, writes the medication's paused column, optionally reschedules, and redraws
 * the medicines list.
 */
package com.raltanex.mymedicine;

import android.content.ContentValues;
import android.database.sqlite.SQLiteOpenHelper;

public final class MedicinePauseOrConditionHomeRunnable implements Runnable {
    // Selects which of the merged actions runs.
    public final int variant;
    public final MainActivity activity;
    public final long id;
    public final boolean restore;

    public MedicinePauseOrConditionHomeRunnable(MainActivity activity, long id, boolean restore, int variant) {
        this.variant = variant;
        this.activity = activity;
        this.id = id;
        this.restore = restore;
    }

    @Override
    public final void run() {
        boolean restore = this.restore;
        long id = this.id;
        MainActivity activity = this.activity;
        switch (this.variant) {
            case 0:
                activity.db.setConditionHome(id, !restore);
                activity.conditionDetailForDay(id, 0);
                return;
            default: {
                String[] healthTypes = MainActivity.HEALTH_TYPES;
                activity.getClass();
                UiSounds.cancelMed(activity, id);
                SQLiteOpenHelper db = activity.db;
                ContentValues values = new ContentValues();
                values.put("paused", Integer.valueOf(restore ? 0 : 1));
                // Only unarchived rows match the filter. restore true writes 0 and restore false
                // writes 1.
                db.getWritableDatabase()
                        .update("meds", values, "id=? AND archived=0",
                                new String[]{MainActivityHelpers.appendLongToString(id, "")});
                // scheduleAll runs only when resuming. A pause ends after the cancelMed call and
                // the write.
                if (restore) {
                    UiSounds.scheduleAll(activity);
                }
                activity.meds();
                return;
            }
        }
    }
}
