package com.raltanex.mymedicine;

import android.view.View;
import android.widget.Toast;

import java.util.List;

/**
 * Click handler that saves the portion, either as a new diary entry or as an update to the entry
 * being edited.
 */
public final class MainActivity$$ExternalSyntheticLambda97 implements View.OnClickListener {
    public final MainActivity f$0;
    public final List f$1;
    public final boolean f$2;
    public final HouseholdMeasures.Measure f$3;
    public final boolean f$4;
    public final FoodCatalog.Item f$5;

    public MainActivity$$ExternalSyntheticLambda97(MainActivity mainActivity, List list, boolean servingBased, HouseholdMeasures.Measure measure, boolean editing, FoodCatalog.Item item) {
        this.f$0 = mainActivity;
        this.f$1 = list;
        this.f$2 = servingBased;
        this.f$3 = measure;
        this.f$4 = editing;
        this.f$5 = item;
    }

    public final void onClick(View view) {
        String[] healthTypes = MainActivity.HEALTH_TYPES;
        MainActivity mainActivity = this.f$0;
        boolean servingBased = this.f$2;
        double currentPortionQuantity = mainActivity.currentPortionQuantity(this.f$1, servingBased);
        // Rejects NaN, infinity, zero or negative amounts, and anything above 100 servings or 5000
        // g/ml.
        if (!Double.isFinite(currentPortionQuantity) || currentPortionQuantity <= 0.0d || currentPortionQuantity > ((double) (servingBased ? 100 : 5000))) {
            Toast.makeText(mainActivity, mainActivity.localized("راجع الكمية", "Check the amount"), 1).show();
            return;
        }
        HouseholdMeasures.Measure measure = this.f$3;
        // Only a household measure stores a label; the base unit saves null.
        String label = measure.isBase() ? null : HouseholdMeasures.label(mainActivity.portionCount, measure, false);
        FoodCatalog.Item item = this.f$5;
        if (!this.f$4) {
            // A new entry is logged and the method returns, so the update branch below runs only
            // when editing.
            mainActivity.logPortion(item, currentPortionQuantity, label, mainActivity.portionMeal, new MainActionRunnable(mainActivity, 2));
            return;
        }
        try {
            // Calories and macros are worked out again with the same helpers as the preview, so
            // the stored row matches the number on the button.
            mainActivity.db.updatePortion(mainActivity.portionEntryId, currentPortionQuantity, HouseholdMeasures.calories(item.kcal100, currentPortionQuantity, item.unit), UiSounds.carbsFor(item.carbs, currentPortionQuantity, servingBased), UiSounds.carbsFor(item.protein, currentPortionQuantity, servingBased), UiSounds.carbsFor(item.fat, currentPortionQuantity, servingBased), label, mainActivity.portionMeal);
            // Clearing the id means the next portion screen starts as a new entry. On failure the
            // id is kept, so the user can retry the same edit.
            mainActivity.portionEntryId = 0;
            mainActivity.returnToDiary();
        } catch (Exception e) {
            Toast.makeText(mainActivity, mainActivity.localized("تعذر الحفظ", "Save failed"), 1).show();
        }
    }
}
