/*
 * Dialog button handler that turns a stored choice index into the Boolean that FoodLogSaver.accept
 * passes to the food log as its keep flag.
 */
package com.raltanex.mymedicine;

import android.content.DialogInterface;

public final class ChoiceConfirmListener implements DialogInterface.OnClickListener {
    public final FoodLogSaver saver;
    public final int choice;

    public ChoiceConfirmListener(FoodLogSaver saver, int choice) {
        this.choice = choice;
        this.saver = saver;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FoodLogSaver imgHandler = this.saver;
        // Only choice 0 gives TRUE. Any other index, including negative ones, gives FALSE.
        switch (this.choice) {
            case 0:
                imgHandler.accept(Boolean.TRUE);
                break;
            default:
                imgHandler.accept(Boolean.FALSE);
                break;
        }
    }
}
