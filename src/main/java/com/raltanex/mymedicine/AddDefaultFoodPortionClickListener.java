/*
 * Logs one default portion of a food item on tap, using the first household measure offered for
 * that food, and shows a toast once the portion is logged.
 */
package com.raltanex.mymedicine;

import android.view.View;

import java.util.HashMap;

public final class AddDefaultFoodPortionClickListener implements View.OnClickListener {
    public final MainActivity mainActivity;
    public final FoodCatalog.Item item;
    public final boolean unitBased;
    public final boolean english;

    public AddDefaultFoodPortionClickListener(MainActivity mainActivity, FoodCatalog.Item item, boolean unitBased, boolean english) {
        this.mainActivity = mainActivity;
        this.item = item;
        this.unitBased = unitBased;
        this.english = english;
    }

    @Override
    public final void onClick(View view) {
        String[] healthTypes = MainActivity.HEALTH_TYPES;
        mainActivity.getClass();
        String name = item.name;
        boolean isDish = MainActivity.isDish(item);
        HashMap customMeasures = mainActivity.db.customMeasures(item.name);
        double amount = 100.0d;
        // The first measure from HouseholdMeasures.forFood is the default; the list must not be
        // empty or get(0) throws.
        HouseholdMeasures.Measure measure = (HouseholdMeasures.Measure) HouseholdMeasures.forFood(name, item.unit, isDish, customMeasures).get(0);
        boolean isBase = measure.isBase();
        // A non-base measure logs its gram weight rounded to one decimal, e.g. 12.34 becomes 12.3;
        // a base measure logs 1 for unit-based items and 100 otherwise.
        if (!isBase) {
            amount = Math.round((((double) measure.grams) * 1.0d) * 10.0d) / 10.0d;
        } else if (unitBased) {
            amount = 1.0d;
        }
        // Only non-base measures get a label, built for a quantity of 1.
        String label = measure.isBase() ? null : HouseholdMeasures.label(1.0d, measure, false);
        mainActivity.logPortion(item, amount, label, mainActivity.addMeal, new FoodPortionAddedToastRunnable(mainActivity, label, amount, measure, this.english, item));
    }
}
