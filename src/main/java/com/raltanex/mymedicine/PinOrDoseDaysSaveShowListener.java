package com.raltanex.mymedicine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

public final class PinOrDoseDaysSaveShowListener implements DialogInterface.OnShowListener {
    public final int classId;
    public final MainActivity mainActivity;
    public final AlertDialog alertDialog;
    public final Object captured2;
    public final Object captured3;
    public final Object captured4;

    public PinOrDoseDaysSaveShowListener(MainActivity mainActivity, AlertDialog alertDialog, EditText editText, EditText editText2, AlertDialog alertDialog2) {
        this.classId = 0;
        this.mainActivity = mainActivity;
        this.alertDialog = alertDialog;
        this.captured2 = editText;
        this.captured3 = editText2;
        this.captured4 = alertDialog2;
    }

    /**
     * This variant puts the flags in captured4 and the values in captured2, not in parameter order. The casts
     * in onShow depend on that slot layout.
     */
    public PinOrDoseDaysSaveShowListener(MainActivity mainActivity, AlertDialog alertDialog, boolean[] flags, int[] values, Runnable runnable) {
        this.classId = 1;
        this.mainActivity = mainActivity;
        this.alertDialog = alertDialog;
        this.captured4 = flags;
        this.captured2 = values;
        this.captured3 = runnable;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        switch (this.classId) {
            case 0: {
                String[] strArr = MainActivity.HEALTH_TYPES;
                // The fields go to DialogActionListener in the order its variant 0 expects. Swapping captured2 and
                // captured3 would swap the two text fields.
                alertDialog.getButton(-1).setOnClickListener(new DialogActionListener(mainActivity, (EditText) captured2, (EditText) captured3, alertDialog, (AlertDialog) captured4, 0));
                return;
            }
            default: {
                String[] strArr = MainActivity.HEALTH_TYPES;
                alertDialog.getButton(-1).setOnClickListener(new DialogActionListener(mainActivity, (boolean[]) captured4, (int[]) captured2, alertDialog, (Runnable) captured3, 1));
                return;
            }
        }
    }
}
