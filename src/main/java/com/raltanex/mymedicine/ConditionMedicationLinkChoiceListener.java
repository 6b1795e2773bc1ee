package com.raltanex.mymedicine;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public final class ConditionMedicationLinkChoiceListener implements DialogInterface.OnClickListener {
    public final int classId;
    public final MainActivity mainActivity;
    public final ArrayList medIds;
    public final long conditionId;

    public ConditionMedicationLinkChoiceListener(int i, long j, MainActivity mainActivity, ArrayList arrayList) {
        this.classId = i;
        this.mainActivity = mainActivity;
        this.medIds = arrayList;
        this.conditionId = j;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.classId) {
            case 0:
                SQLiteOpenHelper db = mainActivity.db;
                // i is the clicked item index, so medIds must hold medication ids in the same order
                // as the dialog items.
                Long medId = (Long) this.medIds.get(i);
                // Link the medication to the condition; an existing link is left as is
                ContentValues values = new ContentValues();
                values.put("med_id", medId);
                values.put("condition_id", Long.valueOf(this.conditionId));
                // With CONFLICT_IGNORE, a row rejected by a constraint makes insert return -1
                // instead of throwing.
                db.getWritableDatabase().insertWithOnConflict("med_conditions", null, values, SQLiteDatabase.CONFLICT_IGNORE);
                MainActivityHelpers.showToast(mainActivity, "تم الربط دون تكرار التذكير", "Linked without duplicating reminders", mainActivity, 0);
                // The condition detail view is rebuilt whether the row was inserted or ignored.
                mainActivity.conditionDetailForDay(this.conditionId, 0);
                return;
            default:
                String[] strArr = MainActivity.HEALTH_TYPES;
                MainActivity mainActivity2 = this.mainActivity;
                // The click index, condition id and list are passed on to ConditionRemoveClickListener, and this only
                // happens through the Unlink button.
                AlertDialog.Builder builder = MainActivityHelpers.newSecureBuilder(mainActivity2, mainActivity2, mainActivity2).setMessage(mainActivity2.localized("فك الربط فقط؟ لن تُحذف الجرعات أو التنبيهات أو سجل الدواء.", "Unlink only? Dose history, alarms and medication will remain.")).setPositiveButton(mainActivity2.localized("فك الربط", "Unlink"), new ConditionRemoveClickListener(i, this.conditionId, mainActivity2, this.medIds));
                MainActivityHelpers.showNegativeButtonDialog(mainActivity2, "إلغاء", "Cancel", builder, null);
                return;
        }
    }
}
