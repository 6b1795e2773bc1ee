/*
 * Routes a dialog button click to one stored object, picked by an id fixed at construction. The
 * dialog and button index are ignored.
 */
package com.raltanex.mymedicine;

import android.content.DialogInterface;

public final class CallbackOrBackupDisposeDialogClickListener implements DialogInterface.OnClickListener {
    public final int classId;
    public final Object runnable;

    /**
     * The object must match the id: a Runnable or null for 0, LabelProductLogRunnable for 1,
     * LogFoodToLibraryRunnable for 2, and EncryptedLocalBackup.Snapshot otherwise. A mismatch only
     * throws ClassCastException when the button is clicked.
     */
    public CallbackOrBackupDisposeDialogClickListener(Object obj, int i) {
        this.classId = i;
        this.runnable = obj;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Id 0 runs an optional callback and ignores a null one. Ids 1 and 2 run stored actions,
        // and any other id disposes the backup snapshot.
        switch (this.classId) {
            case 0:
                String[] strArr = MainActivity.HEALTH_TYPES;
                // Case 0 casts to plain Runnable, so any action, or none, can be attached.
                Runnable runnable = (Runnable) this.runnable;
                if (runnable != null) {
                    runnable.run();
                }
                break;
            case 1:
                String[] strArr2 = MainActivity.HEALTH_TYPES;
                ((LabelProductLogRunnable) this.runnable).run();
                break;
            case 2:
                String[] strArr3 = MainActivity.HEALTH_TYPES;
                ((LogFoodToLibraryRunnable) this.runnable).run();
                break;
            default:
                String[] strArr4 = MainActivity.HEALTH_TYPES;
                ((EncryptedLocalBackup.Snapshot) this.runnable).dispose();
                break;
        }
    }
}
