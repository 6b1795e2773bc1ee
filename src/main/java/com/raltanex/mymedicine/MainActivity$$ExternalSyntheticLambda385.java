package com.raltanex.mymedicine;

import android.content.DialogInterface;

/**
 * Stores the food by name, amount and unit, then reopens nutrition. The section, scope and search
 * query are set before nutrition() so the rebuilt screen opens filtered by this food's name.
 */
public final class MainActivity$$ExternalSyntheticLambda385 implements DialogInterface.OnClickListener {
    public final MainActivity f$0;
    public final String f$1;
    public final double f$2;
    public final String f$3;

    public MainActivity$$ExternalSyntheticLambda385(MainActivity mainActivity, String foodName, double amount, String unit) {
        this.f$0 = mainActivity;
        this.f$1 = foodName;
        this.f$2 = amount;
        this.f$3 = unit;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        String foodName = this.f$1;
        double amount = this.f$2;
        String unit = this.f$3;
        MainActivity mainActivity = this.f$0;
        try {
            mainActivity.db.rememberFoodOnly(foodName, amount, unit, true);
            mainActivity.preferredNutritionSection = 2;
            mainActivity.savedMealScope = 2;
            mainActivity.savedMealSearchQuery = foodName;
            mainActivity.nutrition();
        } catch (Exception e) {
            // Any failure while saving shows a "Save failed" message and leaves the screen as it
            // was.
            MainActivity$$ExternalSyntheticOutline11.showToast(mainActivity, "تعذر الحفظ", "Save failed", mainActivity, 1);
        }
    }
}
