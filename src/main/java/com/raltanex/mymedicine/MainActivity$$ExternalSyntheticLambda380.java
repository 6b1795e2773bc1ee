package com.raltanex.mymedicine;

import android.content.DialogInterface;

public final class MainActivity$$ExternalSyntheticLambda380 implements DialogInterface.OnClickListener {
    public final MainActivity f$0;
    public final FoodCatalog.Item f$1;
    public final double f$2;

    public MainActivity$$ExternalSyntheticLambda380(MainActivity mainActivity, FoodCatalog.Item item, double d) {
        this.f$0 = mainActivity;
        this.f$1 = item;
        this.f$2 = d;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MainActivity mainActivity = this.f$0;
        FoodCatalog.Item item = this.f$1;
        double d = this.f$2;
        String[] strArr = MainActivity.HEALTH_TYPES;
        try {
            // This confirmed path passes true as the tenth logFood argument. It shows no success
            // toast, and only failures reach the user.
            mainActivity.db.logFood(item.name, d, item.kcal100, item.carbs, item.protein, item.fat, item.unit, item.sourceLabel(), mainActivity.selectedMealType, true, null, System.currentTimeMillis());
            mainActivity.nutrition();
        } catch (Exception e) {
            MainActivity$$ExternalSyntheticOutline11.showToast(mainActivity, "تعذر الحفظ", "Save failed", mainActivity, 1);
        }
    }
}
