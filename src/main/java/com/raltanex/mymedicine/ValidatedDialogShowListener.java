package com.raltanex.mymedicine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

// Once the dialog shows, puts its own click handler on the positive button so
// the dialog is not closed automatically.
public final class ValidatedDialogShowListener implements DialogInterface.OnShowListener {
    private final MainActivity activity;
    private final AlertDialog dialog;
    private final EditText firstField;
    private final boolean flag;
    private final EditText secondField;
    private final Uri uri;

    ValidatedDialogShowListener(AlertDialog dialog, Uri uri, EditText firstField,
                                EditText secondField, MainActivity activity, boolean flag) {
        this.activity = activity;
        this.dialog = dialog;
        this.firstField = firstField;
        this.flag = flag;
        this.secondField = secondField;
        this.uri = uri;
    }

    @Override
    public void onShow(DialogInterface d) {
        final MainActivity a = activity;
        final AlertDialog dialog = this.dialog;
        // This runs in onShow because the dialog's buttons are available only once it is shown.
        View slot = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        EditText firstField = this.firstField;
        EditText secondField = this.secondField;
        Uri uri = this.uri;
        boolean flag = this.flag;
        // This replaces the default handler, which would close the dialog on every tap. The dialog
        // now stays open unless submitBackupPassword closes it, so invalid input
        // can be corrected.
        slot.setOnClickListener(v -> a.submitBackupPassword(dialog, uri,
                firstField, secondField, flag));
    }
}
