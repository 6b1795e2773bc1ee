package com.raltanex.mymedicine;

import android.widget.Toast;

public final class LogFoodToLibraryRunnable implements Runnable {
    public final MainActivity mainActivity;
    public final FoodCatalog.Item item;
    public final double amount;

    public LogFoodToLibraryRunnable(MainActivity mainActivity, FoodCatalog.Item item, double d) {
        this.mainActivity = mainActivity;
        this.item = item;
        this.amount = d;
    }

    @Override
    public final void run() {
        double d = this.amount;
        String[] strArr = MainActivity.HEALTH_TYPES;
        try {
            // This passes false as the tenth logFood argument, where UpdateLibraryAndLogFoodDialogClickListener passes true.
            // selectedMealType is read when this runs, not when the runnable was built.
            mainActivity.db.logFood(item.name, d, item.kcal100, item.carbs, item.protein, item.fat, item.unit, item.sourceLabel(), mainActivity.selectedMealType, false, null, System.currentTimeMillis());
            mainActivity.nutrition();
            // The toast appears only if both logFood and nutrition() return normally. Any
            // exception goes to the catch instead.
            Toast.makeText(mainActivity, mainActivity.localized("سُجّل الطعام وحُفظ في مكتبتي", "Food logged and saved to My Library"), 1).show();
        } catch (Exception e) {
            MainActivityHelpers.showToast(mainActivity, "تعذر حفظ الطعام", "Could not save food", mainActivity, 1);
        }
    }
}
