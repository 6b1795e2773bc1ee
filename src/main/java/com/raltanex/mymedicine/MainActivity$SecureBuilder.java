package com.raltanex.mymedicine;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The privacy setting is read when create runs, so a change affects only dialogs created
 * afterwards.
 */
public final class MainActivity$SecureBuilder extends AlertDialog.Builder {
    public final MainActivity this$0;

    public MainActivity$SecureBuilder(MainActivity activity, Context context) {
        super(context);
        this.this$0 = activity;
    }

    @Override // android.app.AlertDialog.Builder
    public AlertDialog create() {
        // The window can be null, so the flag is set only when one exists.
        AlertDialog create = super.create();
        // FLAG_SECURE keeps the dialog out of screenshots and recents when privacy is on.
        if (this.this$0.screenPrivacyEnabled() && create.getWindow() != null)
            create.getWindow().setFlags(8192, 8192);
        return create;
    }
}
