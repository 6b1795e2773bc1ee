/*
 * Disposes a backup snapshot when its dialog is cancelled, for example by back press or an outside
 * touch, so it is released even when no button is chosen.
 */
package com.raltanex.mymedicine;

import android.content.DialogInterface;

public final class DisposeBackupSnapshotCancelListener implements DialogInterface.OnCancelListener {
    public final EncryptedLocalBackup.Snapshot snapshot;

    public DisposeBackupSnapshotCancelListener(EncryptedLocalBackup.Snapshot snapshot) {
        this.snapshot = snapshot;
    }

    public final void onCancel(DialogInterface dialogInterface) {
        this.snapshot.dispose();
    }
}
