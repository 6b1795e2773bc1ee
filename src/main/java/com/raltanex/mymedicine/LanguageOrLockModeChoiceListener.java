package com.raltanex.mymedicine;

import android.content.DialogInterface;

public final class LanguageOrLockModeChoiceListener implements DialogInterface.OnClickListener {
    public final int classId;
    public final MainActivity mainActivity;
    public final String[] optionValues;

    public LanguageOrLockModeChoiceListener(MainActivity mainActivity, String[] strArr, int i) {
        this.classId = i;
        this.mainActivity = mainActivity;
        this.optionValues = strArr;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String[] strArr = this.optionValues;
        switch (this.classId) {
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
                // i must index into optionValues. apply() writes asynchronously, and the dialog closes
                // without waiting for it.
                mainActivity.pinPrefs().edit().putString("lock_mode", strArr[i]).apply();
                dialogInterface.dismiss();
                return;
        }
    }
}
