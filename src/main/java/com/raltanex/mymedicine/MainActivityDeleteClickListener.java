/*
 * Answers a two-choice dialog for a logged entry: choice 0 opens the activity's edit flow, and any
 * other choice opens a confirmation dialog whose Delete button hands the id to
 * RecordDeleteDialogClickListener. classId picks the variant: 0 for water entries, any other value
 * for general entries.
 */
package com.raltanex.mymedicine;

import android.content.DialogInterface;

public final class MainActivityDeleteClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final long entryId;
    public final int rowIndex;
    public final int classId;

    public MainActivityDeleteClickListener(MainActivity activity, long entryId, int rowIndex, int classId) {
        this.classId = classId;
        this.activity = activity;
        this.entryId = entryId;
        this.rowIndex = rowIndex;
    }

    @Override
    public final void onClick(DialogInterface dialog, int choice) {
        switch (classId) {
            case 0:
                // Water entries pass false to editWaterEntryConfirmed and use delete code 6;
                // Cancel has no listener and only closes the confirmation.
                if (choice == 0) activity.editWaterEntryConfirmed(entryId, rowIndex, false);
                else new MainActivity.SecureBuilder(activity, activity)
                        .setMessage(activity.localized("حذف تسجيل الماء هذا؟", "Delete this water entry?"))
                        .setNegativeButton(activity.localized("إلغاء", "Cancel"), null)
                        .setPositiveButton(activity.localized("حذف", "Delete"),
                                new RecordDeleteDialogClickListener(6, entryId, activity))
                        .show();
                break;
            default:
                // The general variant passes true to the same edit method and uses delete code 12,
                // with the same Cancel and Delete buttons.
                if (choice == 0) activity.editWaterEntryConfirmed(entryId, rowIndex, true);
                else new MainActivity.SecureBuilder(activity, activity).setMessage(activity.localized("حذف هذا التسجيل؟", "Delete this entry?"))
                        .setPositiveButton(activity.localized("حذف", "Delete"),
                                new RecordDeleteDialogClickListener(12, entryId, activity))
                        .setNegativeButton(activity.localized("إلغاء", "Cancel"), null).show();
                break;
        }
    }

}
