/*
 * When the reading dialog is shown, it takes over the positive button and moves focus into the
 * first input. The dialog's positive-button handler is replaced with
 * HealthReadingSaveClickListener, which is given the two labels, the two times, the three inputs
 * and the dialog.
 */
package com.raltanex.mymedicine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

public final class ReadingDialogShowListener implements DialogInterface.OnShowListener {
    public final MainActivity host;
    public final AlertDialog alertDialog;
    public final EditText firstInput;
    public final EditText secondInput;
    public final EditText thirdInput;
    public final String firstLabel;
    public final long firstTime;
    public final String secondLabel;
    public final long secondTime;

    public ReadingDialogShowListener(long firstTime, long secondTime, AlertDialog alertDialog, EditText firstInput, EditText secondInput, EditText thirdInput, MainActivity activity, String firstLabel, String secondLabel) {
        this.host = activity;
        this.alertDialog = alertDialog;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.firstLabel = firstLabel;
        this.firstTime = firstTime;
        this.secondLabel = secondLabel;
        this.secondTime = secondTime;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        MainActivity activity = this.host;
        AlertDialog dialog = this.alertDialog;
        EditText firstInput = this.firstInput;
        long secondTime = this.secondTime;
        EditText secondInput = this.secondInput;
        EditText thirdInput = this.thirdInput;
        String firstLabel = this.firstLabel;
        long firstTime = this.firstTime;
        String secondLabel = this.secondLabel;
        String[] types = MainActivity.HEALTH_TYPES;
        // -1 is the positive button. Its buttons exist only once the dialog is shown, which is why
        // this runs in onShow. A listener set directly on the Button replaces the dialog's default
        // dismiss-on-click, so the dialog stays open unless the new listener closes it.
        dialog.getButton(-1).setOnClickListener(new HealthReadingSaveClickListener(firstTime, secondTime, dialog, firstInput, secondInput, thirdInput, activity, firstLabel, secondLabel));
        firstInput.requestFocus();
        // 5 is SOFT_INPUT_STATE_ALWAYS_VISIBLE, which opens the keyboard together with the focus
        // request above.
        dialog.getWindow().setSoftInputMode(5);
    }
}
