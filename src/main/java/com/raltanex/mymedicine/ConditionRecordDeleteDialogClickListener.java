/*
 * Deletes one condition record after the user confirms, then reopens that condition's detail view.
 */
package com.raltanex.mymedicine;

import android.content.DialogInterface;

public final class ConditionRecordDeleteDialogClickListener implements DialogInterface.OnClickListener {
    public final MainActivity mainActivity;
    public final long conditionId;
    public final long recordId;

    public ConditionRecordDeleteDialogClickListener(MainActivity mainActivity, long conditionId, long recordId) {
        this.mainActivity = mainActivity;
        this.conditionId = conditionId;
        this.recordId = recordId;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Matching on both id and condition_id means a record id that belongs to another condition
        // deletes nothing. Both ids are passed as string bind arguments.
        mainActivity.db.getWritableDatabase().delete("condition_records", "id=? AND condition_id=?", new String[]{"" + recordId, "" + conditionId});
        mainActivity.conditionDetailForDay(conditionId, 0);
    }
}
