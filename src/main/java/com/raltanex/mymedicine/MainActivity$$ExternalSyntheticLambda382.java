package com.raltanex.mymedicine;

import android.content.DialogInterface;

public final class MainActivity$$ExternalSyntheticLambda382 implements DialogInterface.OnClickListener {
    public final int $r8$classId;
    public final MainActivity f$0;
    public final String[] f$1;

    public MainActivity$$ExternalSyntheticLambda382(MainActivity mainActivity, String[] strArr, int i) {
        this.$r8$classId = i;
        this.f$0 = mainActivity;
        this.f$1 = strArr;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String[] strArr = this.f$1;
        MainActivity mainActivity = this.f$0;
        switch (this.$r8$classId) {
            case 0:
                String[] strArr2 = MainActivity.HEALTH_TYPES;
                // The dialog is dismissed first. The language changes only when the choice differs
                // from the current one, so picking it again does nothing.
                dialogInterface.dismiss();
                if (!strArr[i].equals(mainActivity.uiLanguage())) {
                    mainActivity.changeLanguage(strArr[i]);
                    return;
                }
                return;
            default:
                String[] strArr3 = MainActivity.HEALTH_TYPES;
                // i must index into f$1. apply() writes asynchronously, and the dialog closes
                // without waiting for it.
                mainActivity.pinPrefs().edit().putString("lock_mode", strArr[i]).apply();
                dialogInterface.dismiss();
                return;
        }
    }
}
