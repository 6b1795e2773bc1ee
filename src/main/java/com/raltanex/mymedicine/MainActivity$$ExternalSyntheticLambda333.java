package com.raltanex.mymedicine;

import android.widget.Toast;

/**
 * Logs a scanned label product to today with the flag false, then opens the saved-meals section
 * filtered by the product name.
 */
public final class MainActivity$$ExternalSyntheticLambda333 implements Runnable {
    public final MainActivity f$0;
    public final String f$1;
    public final double f$2;
    public final double f$3;
    public final Double f$4;
    public final Double f$5;
    public final Double f$6;
    public final String f$7;

    public MainActivity$$ExternalSyntheticLambda333(MainActivity mainActivity, String str, double d, double d2, Double d3, Double d4, Double d5, String str2) {
        this.f$0 = mainActivity;
        this.f$1 = str;
        this.f$2 = d;
        this.f$3 = d2;
        this.f$4 = d3;
        this.f$5 = d4;
        this.f$6 = d5;
        this.f$7 = str2;
    }

    @Override // java.lang.Runnable
    public final void run() {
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
