package com.raltanex.mymedicine;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Same as the label-logging runnable, except the flag passed to logFood is true and success shows
 * no toast.
 */
public final class MainActivity$$ExternalSyntheticLambda334 implements DialogInterface.OnClickListener {
    public final MainActivity f$0;
    public final String f$1;
    public final double f$2;
    public final double f$3;
    public final Double f$4;
    public final Double f$5;
    public final Double f$6;
    public final String f$7;

    public MainActivity$$ExternalSyntheticLambda334(MainActivity mainActivity, String str, double d, double d2, Double d3, Double d4, Double d5, String str2) {
        this.f$0 = mainActivity;
        this.f$1 = str;
        this.f$2 = d;
        this.f$3 = d2;
        this.f$4 = d3;
        this.f$5 = d4;
        this.f$6 = d5;
        this.f$7 = str2;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        String str = this.f$1;
        double d = this.f$2;
        double d2 = this.f$3;
        Double d3 = this.f$4;
        Double d4 = this.f$5;
        Double d5 = this.f$6;
        String str2 = this.f$7;
        String[] strArr = MainActivity.HEALTH_TYPES;
        MainActivity mainActivity = this.f$0;
        mainActivity.getClass();
        try {
            // The time is read at click time, so the entry is stamped when the dialog is confirmed
            // rather than when it was built.
            mainActivity.db.logFood(str, d, d2, d3, d4, d5, str2, "ملصق غذائي", mainActivity.selectedMealType, true, null, System.currentTimeMillis());
            mainActivity.preferredNutritionSection = 2;
            mainActivity.savedMealScope = 2;
            mainActivity.savedMealSearchQuery = str;
            mainActivity.nutrition();
        } catch (Exception unused) {
            Toast.makeText(mainActivity, mainActivity.localized("تعذر الحفظ", "Save failed"), 1).show();
        }
    }
}
