/*
 * Dialog button handler that saves the water amount fixed at construction through
 * MainActivity.saveWaterAmount, ignoring which button or item was clicked.
 */
package com.raltanex.mymedicine;

import android.content.DialogInterface;

public final class SaveWaterAmountListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final int amount;

    public SaveWaterAmountListener(MainActivity activity, int amount) {
        this.activity = activity;
        this.amount = amount;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity a = this.activity;
        a.saveWaterAmount(this.amount);
    }
}
