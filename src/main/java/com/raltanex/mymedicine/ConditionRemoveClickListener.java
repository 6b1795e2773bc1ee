/*
 * Unlinks one medication from a condition when the dialog button is pressed. The medication id
 * comes from ids at index, and the med_conditions row matching both ids is deleted. The condition
 * view is then redrawn.
 */
package com.raltanex.mymedicine;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public final class ConditionRemoveClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final ArrayList ids;
    public final int index;
    public final long conditionId;

    public ConditionRemoveClickListener(int index, long conditionId, MainActivity activity, ArrayList ids) {
                this.activity = activity;
                this.ids = ids;
                this.index = index;
                this.conditionId = conditionId;
            }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
                MainActivity activity = this.activity;
                SQLiteOpenHelper db = activity.db;
                // The list entry must be a Long, otherwise the cast throws; an index past the
                // list's end throws IndexOutOfBoundsException.
                long medId = (Long) ids.get(index); //مين الدواء
                long conId = conditionId; //مين المرض

                SQLiteDatabase writableDatabase = db.getWritableDatabase();

                //امسح الربط
                writableDatabase.delete("med_conditions", "med_id=? AND condition_id=?",
                        new String[]{"" + medId, "" + conId});

                // Redraws the condition view only after the delete, so the removed link no longer
                // shows.
                activity.conditionDetailForDay(conditionId, 0);
            }
}
