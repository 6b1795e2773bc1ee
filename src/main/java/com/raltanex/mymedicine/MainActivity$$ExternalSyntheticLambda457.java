package com.raltanex.mymedicine;

import android.content.DialogInterface;

/**
 * Releases the backup snapshot when the dialog is cancelled rather than confirmed.
 */
public final /* synthetic */ class MainActivity$$ExternalSyntheticLambda457 implements DialogInterface.OnCancelListener {
    public final /* synthetic */ EncryptedLocalBackup.Snapshot f$0;

    public /* synthetic */ MainActivity$$ExternalSyntheticLambda457(EncryptedLocalBackup.Snapshot snapshot) {
        this.f$0 = snapshot;
    }

    public final void onCancel(DialogInterface dialogInterface) {
        this.f$0.dispose();
    }
}
