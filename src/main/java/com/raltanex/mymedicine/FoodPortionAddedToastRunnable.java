/*
 * Shows a short toast after a food is added, combining the portion text, the item's display name
 * and HouseholdMeasures.calories for its per-100 value, amount and unit. When portionLabel is
 * null, the text is built from amount, measure and the language flag instead.
 */
package com.raltanex.mymedicine;

import android.widget.Toast;

public final class FoodPortionAddedToastRunnable implements Runnable {
    public final MainActivity mainActivity;
    public final String portionLabel;
    public final double amount;
    public final HouseholdMeasures.Measure measure;
    /**
     * english picks the language of the generated portion label and the item name; the fixed words
     * follow the activity's own localized choice.
     */
    public final boolean english;
    public final FoodCatalog.Item item;

    public FoodPortionAddedToastRunnable(MainActivity mainActivity, String portionLabel, double amount, HouseholdMeasures.Measure measure, boolean english, FoodCatalog.Item item) {
        this.mainActivity = mainActivity;
        this.portionLabel = portionLabel;
        this.amount = amount;
        this.measure = measure;
        this.english = english;
        this.item = item;
    }

    @Override
    public final void run() {
        String[] healthTypes = MainActivity.HEALTH_TYPES;
        Toast.makeText(mainActivity, mainActivity.localized("أُضيف: ", "Added: ") + (portionLabel != null ? portionLabel : HouseholdMeasures.label(amount, measure, english)) + " " + item.displayName(english) + " (" + HouseholdMeasures.calories(item.kcal100, amount, item.unit) + mainActivity.localized(" سعرة)", " kcal)"), 0).show();
    }
}
