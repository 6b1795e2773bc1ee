/*
 * Saves a food with its amount and unit to the stored food library, then reopens the nutrition
 * screen on the saved-food section, searching for that food. Any exception during the save or the
 * reload shows a localized failure toast instead.
 */
package com.raltanex.mymedicine;

import android.content.DialogInterface;

public final class UpdateLibraryFoodDialogClickListener implements DialogInterface.OnClickListener {
    public final MainActivity mainActivity;
    public final String foodName;
    public final double amount;
    public final String unit;

    public UpdateLibraryFoodDialogClickListener(MainActivity mainActivity, String foodName, double amount, String unit) {
        this.mainActivity = mainActivity;
        this.foodName = foodName;
        this.amount = amount;
        this.unit = unit;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        try {
            mainActivity.db.rememberFoodOnly(foodName, amount, unit, true);
            // These fields are set before nutrition() runs, so the screen opens on section 2 with
            // scope 2, already searching for the saved food's name.
            mainActivity.preferredNutritionSection = 2;
            mainActivity.savedMealScope = 2;
            mainActivity.savedMealSearchQuery = foodName;
            mainActivity.nutrition();
        } catch (Exception e) {
            MainActivityHelpers.showToast(mainActivity, "تعذر الحفظ", "Save failed", mainActivity, 1);
        }
    }
}
