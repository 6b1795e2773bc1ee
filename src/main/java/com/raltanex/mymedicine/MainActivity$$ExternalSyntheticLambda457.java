package com.raltanex.mymedicine;

import android.content.DialogInterface;

/**
 * Releases the backup snapshot when the dialog is cancelled rather than confirmed.
 */
public final class MainActivity$$ExternalSyntheticLambda457 implements DialogInterface.OnCancelListener {
    public final EncryptedLocalBackup.Snapshot snapshot;

    public MainActivity$$ExternalSyntheticLambda457(EncryptedLocalBackup.Snapshot snapshot) {
        this.snapshot = snapshot;
    }

    public final void onCancel(DialogInterface dialogInterface) {
        this.snapshot.dispose();
    }
}
