package com.raltanex.mymedicine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

public final class MainActivity$$ExternalSyntheticLambda368 implements DialogInterface.OnShowListener {
    public final int $r8$classId;
    public final MainActivity f$0;
    public final AlertDialog f$1;
    public final Object f$2;
    public final Object f$3;
    public final Object f$4;

    public MainActivity$$ExternalSyntheticLambda368(MainActivity mainActivity, AlertDialog alertDialog, EditText editText, EditText editText2, AlertDialog alertDialog2) {
        this.$r8$classId = 0;
        this.f$0 = mainActivity;
        this.f$1 = alertDialog;
        this.f$2 = editText;
        this.f$3 = editText2;
        this.f$4 = alertDialog2;
    }

    /**
     * This variant puts the flags in f$4 and the values in f$2, not in parameter order. The casts
     * in onShow depend on that slot layout.
     */
    public MainActivity$$ExternalSyntheticLambda368(MainActivity mainActivity, AlertDialog alertDialog, boolean[] flags, int[] values, Runnable runnable) {
        this.$r8$classId = 1;
        this.f$0 = mainActivity;
        this.f$1 = alertDialog;
        this.f$4 = flags;
        this.f$2 = values;
        this.f$3 = runnable;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        Object captured3 = this.f$3;
        Object captured2 = this.f$2;
        Object captured4 = this.f$4;
        switch (this.$r8$classId) {
            case 0: {
                String[] strArr = MainActivity.HEALTH_TYPES;
                MainActivity mainActivity = this.f$0;
                AlertDialog alertDialog = this.f$1;
                // The fields go to Lambda448 in the order its variant 0 expects. Swapping f$2 and
                // f$3 would swap the two text fields.
                alertDialog.getButton(-1).setOnClickListener(new DialogActionListener(mainActivity, (EditText) captured2, (EditText) captured3, alertDialog, (AlertDialog) captured4, 0));
                return;
            }
            default: {
                String[] strArr = MainActivity.HEALTH_TYPES;
                MainActivity mainActivity = this.f$0;
                AlertDialog alertDialog = this.f$1;
                alertDialog.getButton(-1).setOnClickListener(new DialogActionListener(mainActivity, (boolean[]) captured4, (int[]) captured2, alertDialog, (Runnable) captured3, 1));
                return;
            }
        }
    }
}
