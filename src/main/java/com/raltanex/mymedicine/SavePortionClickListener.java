/*
 * Checks the portion quantity from the portion screen, then either logs a new diary entry for the
 * catalog item or updates the entry being edited. The quantity comes from currentPortionQuantity
 * over the shown list. The activity's portionCount, portionMeal and portionEntryId supply the rest
 * of the state, and portionEntryId is reset to 0 once an edit is stored.
 */
package com.raltanex.mymedicine;

import android.view.View;
import android.widget.Toast;

import java.util.List;

public final class SavePortionClickListener implements View.OnClickListener {
    public final MainActivity mainActivity;
    public final List list;
    public final boolean servingBased;
    public final HouseholdMeasures.Measure measure;
    public final boolean editing;
    public final FoodCatalog.Item item;

    public SavePortionClickListener(MainActivity mainActivity, List list, boolean servingBased, HouseholdMeasures.Measure measure, boolean editing, FoodCatalog.Item item) {
        this.mainActivity = mainActivity;
        this.list = list;
        this.servingBased = servingBased;
        this.measure = measure;
        this.editing = editing;
        this.item = item;
    }

    public final void onClick(View view) {
        String[] healthTypes = MainActivity.HEALTH_TYPES;
        double currentPortionQuantity = mainActivity.currentPortionQuantity(this.list, servingBased);
        // Rejects NaN, infinity, zero, negatives and values above the cap, which is 100 when
        // servingBased and 5000 otherwise; 150 passes in the second mode but fails in the first.
        if (!Double.isFinite(currentPortionQuantity) || currentPortionQuantity <= 0.0d || currentPortionQuantity > ((double) (servingBased ? 100 : 5000))) {
            Toast.makeText(mainActivity, mainActivity.localized("راجع الكمية", "Check the amount"), 1).show();
            return;
        }
        // The base measure stores a null label; any other measure gets a label built from
        // portionCount.
        String label = measure.isBase() ? null : HouseholdMeasures.label(mainActivity.portionCount, measure, false);
        if (!this.editing) {
            mainActivity.logPortion(item, currentPortionQuantity, label, mainActivity.portionMeal, new MainActionRunnable(mainActivity, 2));
            return;
        }
        try {
            // Calories and the three nutrient values are recomputed from the item's stored figures
            // for the new quantity, and the label and meal are overwritten too.
            mainActivity.db.updatePortion(mainActivity.portionEntryId, currentPortionQuantity, HouseholdMeasures.calories(item.kcal100, currentPortionQuantity, item.unit), UiSounds.carbsFor(item.carbs, currentPortionQuantity, servingBased), UiSounds.carbsFor(item.protein, currentPortionQuantity, servingBased), UiSounds.carbsFor(item.fat, currentPortionQuantity, servingBased), label, mainActivity.portionMeal);
            mainActivity.portionEntryId = 0;
            mainActivity.returnToDiary();
        } catch (Exception e) {
            Toast.makeText(mainActivity, mainActivity.localized("تعذر الحفظ", "Save failed"), 1).show();
        }
    }
}
