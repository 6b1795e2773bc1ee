package com.raltanex.mymedicine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * getButton returns null before the dialog is shown, so the binding has to happen in onShow.
 * Replacing the button's click listener stops the automatic dismiss, leaving it to SaveEditedWaterEntryClickListener.
 */
public final class SaveButtonBinder implements DialogInterface.OnShowListener {
    public final MainActivity activity;
    public final AlertDialog dialog;
    public final EditText input;
    public final long key;
    public final boolean add;

    public SaveButtonBinder(long key, AlertDialog dialog, EditText input, MainActivity activity, boolean add) {
        this.activity = activity;
        this.dialog = dialog;
        this.input = input;
        this.key = key;
        this.add = add;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        MainActivity a = this.activity;
        AlertDialog d = this.dialog;
        EditText v = this.input;
        long key = this.key;
        boolean add = this.add;

        d.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new SaveEditedWaterEntryClickListener(key, d, v, a, add));
    }
}
