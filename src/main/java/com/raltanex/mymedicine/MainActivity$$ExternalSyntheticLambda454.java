package com.raltanex.mymedicine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

/**
 * Save handler for the water amount dialog; f$4 selects whether the history screen or the main
 * water screen is shown afterwards.
 */
public final /* synthetic */ class MainActivity$$ExternalSyntheticLambda454 implements View.OnClickListener {
    public final /* synthetic */ MainActivity f$0;
    public final /* synthetic */ EditText f$1;
    public final /* synthetic */ long f$2;
    public final /* synthetic */ AlertDialog f$3;
    public final /* synthetic */ boolean f$4;

    public /* synthetic */ MainActivity$$ExternalSyntheticLambda454(long j, AlertDialog alertDialog, EditText editText, MainActivity mainActivity, boolean z) {
        this.f$0 = mainActivity;
        this.f$1 = editText;
        this.f$2 = j;
        this.f$3 = alertDialog;
        this.f$4 = z;
    }

    public final void onClick(View view) {
        MainActivity mainActivity = this.f$0;
        EditText editText = this.f$1;
        long j = this.f$2;
        Dialog dialog = this.f$3;
        mainActivity.getClass();
        try {
            int parseInt = Integer.parseInt(editText.getText().toString());
            // Today's total must be read before saveWater so the goal check below can tell whether
            // this save crossed the target.
            int before = mainActivity.db.todayWaterMl();
            int target = UiSounds.target(mainActivity);
            mainActivity.db.saveWater(j, parseInt);
            int after = mainActivity.db.todayWaterMl();
            UiSounds.afterWaterChanged(mainActivity);
            // The dialog closes only after a successful save; any exception, from parsing or the
            // database, leaves it open with the amount error.
            dialog.dismiss();
            // Play the goal sound only when this change crossed the daily target
            if (before < target && after >= target) {
                UiSounds.play(mainActivity, 3);
            }
            if (this.f$4) {
                mainActivity.waterHistory();
            } else {
                mainActivity.waterScreen();
            }
        } catch (Exception e) {
            editText.setError(mainActivity.localized("الكمية 50 إلى 3000 مل", "Amount: 50–3000 ml"));
        }
    }
}
