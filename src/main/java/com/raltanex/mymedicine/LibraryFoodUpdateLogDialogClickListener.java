package com.raltanex.mymedicine;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Same as the label-logging runnable, except the flag passed to logFood is true and success shows
 * no toast.
 */
public final class LibraryFoodUpdateLogDialogClickListener implements DialogInterface.OnClickListener {
    public final MainActivity mainActivity;
    public final String productName;
    public final double amount;
    public final double kcalPer100;
    public final Double carbs;
    public final Double protein;
    public final Double fat;
    public final String unit;

    public LibraryFoodUpdateLogDialogClickListener(MainActivity mainActivity, String str, double d, double d2, Double d3, Double d4, Double d5, String str2) {
        this.mainActivity = mainActivity;
        this.productName = str;
        this.amount = d;
        this.kcalPer100 = d2;
        this.carbs = d3;
        this.protein = d4;
        this.fat = d5;
        this.unit = str2;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        String str = this.productName;
        double d = this.amount;
        double d2 = this.kcalPer100;
        Double d3 = this.carbs;
        Double d4 = this.protein;
        Double d5 = this.fat;
        String str2 = this.unit;
        String[] strArr = MainActivity.HEALTH_TYPES;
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
