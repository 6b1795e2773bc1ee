/*
 * When the dialog is confirmed, logs the captured food item at the captured amount: its name,
 * nutrient fields, unit and source label go into the database under the activity's currently
 * selected meal type, stamped with the current time, and the nutrition screen is then rebuilt.
 */
package com.raltanex.mymedicine;

import android.content.DialogInterface;

public final class UpdateLibraryAndLogFoodDialogClickListener implements DialogInterface.OnClickListener {
    public final MainActivity mainActivity;
    public final FoodCatalog.Item item;
    public final double amount;

    public UpdateLibraryAndLogFoodDialogClickListener(MainActivity mainActivity, FoodCatalog.Item item, double d) {
        this.mainActivity = mainActivity;
        this.item = item;
        this.amount = d;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        double d = this.amount;
        String[] strArr = MainActivity.HEALTH_TYPES;
        try {
            // This confirmed path passes true as the tenth logFood argument. It shows no success
            // toast, and only failures reach the user.
            mainActivity.db.logFood(item.name, d, item.kcal100, item.carbs, item.protein, item.fat, item.unit, item.sourceLabel(), mainActivity.selectedMealType, true, null, System.currentTimeMillis());
            // Reached only if logFood returns normally, so a failed save skips the rebuild.
            mainActivity.nutrition();
        } catch (Exception e) {
            MainActivityHelpers.showToast(mainActivity, "تعذر الحفظ", "Save failed", mainActivity, 1);
        }
    }
}
