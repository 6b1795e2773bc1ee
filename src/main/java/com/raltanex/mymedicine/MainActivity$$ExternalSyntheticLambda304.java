package com.raltanex.mymedicine;

import android.content.DialogInterface;

/**
 * Confirm listener that deletes a single record of a condition.
 */
public final /* synthetic */ class MainActivity$$ExternalSyntheticLambda304 implements DialogInterface.OnClickListener {
    public final /* synthetic */ MainActivity f$0;
    public final /* synthetic */ long f$1;
    public final /* synthetic */ long f$2;

    public /* synthetic */ MainActivity$$ExternalSyntheticLambda304(MainActivity mainActivity, long conditionId, long recordId) {
        this.f$0 = mainActivity;
        this.f$1 = conditionId;
        this.f$2 = recordId;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        MainActivity mainActivity = this.f$0;
        long conditionId = this.f$1;
        long recordId = this.f$2;
        // The record is deleted only if it belongs to conditionId, so a mismatched pair deletes
        // nothing. The detail view then reopens with 0.
        mainActivity.db.getWritableDatabase().delete("condition_records", "id=? AND condition_id=?", new String[]{"" + recordId, "" + conditionId});
        mainActivity.conditionDetailForDay(conditionId, 0);
    }
}
