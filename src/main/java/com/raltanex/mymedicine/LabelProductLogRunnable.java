package com.raltanex.mymedicine;

import android.widget.Toast;

/**
 * Logs a scanned label product to today with the flag false, then opens the saved-meals section
 * filtered by the product name.
 */
public final class LabelProductLogRunnable implements Runnable {
    public final MainActivity mainActivity;
    public final String productName;
    public final double amount;
    public final double kcalPer100;
    public final Double carbs;
    public final Double protein;
    public final Double fat;
    public final String unit;

    public LabelProductLogRunnable(MainActivity mainActivity, String str, double d, double d2, Double d3, Double d4, Double d5, String str2) {
        this.mainActivity = mainActivity;
        this.productName = str;
        this.amount = d;
        this.kcalPer100 = d2;
        this.carbs = d3;
        this.protein = d4;
        this.fat = d5;
        this.unit = str2;
    }

    @Override // java.lang.Runnable
    public final void run() {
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
            mainActivity.db.logFood(str, d, d2, d3, d4, d5, str2, "ملصق غذائي", mainActivity.selectedMealType, false, null, System.currentTimeMillis());
            // Section and scope 2 are set, and the query is set to the product name, before
            // nutrition() is called.
            mainActivity.preferredNutritionSection = 2;
            mainActivity.savedMealScope = 2;
            mainActivity.savedMealSearchQuery = str;
            mainActivity.nutrition();
            Toast.makeText(mainActivity, mainActivity.localized("حُفظ المنتج في مكتبتي وسُجّل في اليوم", "Product saved to My Library and logged today"), 1).show();
        } catch (Exception unused) {
            Toast.makeText(mainActivity, mainActivity.localized("تعذر حفظ المنتج", "Could not save product"), 1).show();
        }
    }
}
