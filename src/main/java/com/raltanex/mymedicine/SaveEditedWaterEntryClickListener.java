/*
 * Saves a new amount for one water entry from a dialog. It reads today's total before and after
 * the save so the goal sound plays only on the change that reaches the target. On success the
 * dialog closes and either the water history or the main water screen is redrawn. On any exception
 * the dialog stays open and the amount field shows the range hint as its error.
 */
package com.raltanex.mymedicine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

/**
 * Save handler for the water amount dialog; fromHistory selects whether the history screen or the main
 * water screen is shown afterwards.
 */
public final class SaveEditedWaterEntryClickListener implements View.OnClickListener {
    public final MainActivity mainActivity;
    public final EditText amountField;
    public final long waterEntryId;
    public final AlertDialog alertDialog;
    public final boolean fromHistory;

    public SaveEditedWaterEntryClickListener(long j, AlertDialog alertDialog, EditText editText, MainActivity mainActivity, boolean z) {
        this.mainActivity = mainActivity;
        this.amountField = editText;
        this.waterEntryId = j;
        this.alertDialog = alertDialog;
        this.fromHistory = z;
    }

    public final void onClick(View view) {
        EditText editText = this.amountField;
        long j = this.waterEntryId;
        Dialog dialog = this.alertDialog;
        mainActivity.getClass();
        try {
            // Not trimmed, so spaces or a decimal such as "250.5" throw and reach the catch.
            int parseInt = Integer.parseInt(editText.getText().toString());
            // Read before saveWater so the totals can be compared: before 1900, target 2000, after
            // 2150 plays the sound; an edit from 2100 to 2300 does not.
            int before = mainActivity.db.todayWaterMl();
            int target = UiSounds.target(mainActivity);
            mainActivity.db.saveWater(j, parseInt);
            int after = mainActivity.db.todayWaterMl();
            UiSounds.afterWaterChanged(mainActivity);
            dialog.dismiss();
            // Play the goal sound only when this change crossed the daily target
            if (before < target && after >= target) {
                UiSounds.play(mainActivity, 3);
            }
            if (this.fromHistory) {
                mainActivity.waterHistory();
            } else {
                mainActivity.waterScreen();
            }
        } catch (Exception e) {
            editText.setError(mainActivity.localized("الكمية 50 إلى 3000 مل", "Amount: 50–3000 ml"));
        }
    }
}
