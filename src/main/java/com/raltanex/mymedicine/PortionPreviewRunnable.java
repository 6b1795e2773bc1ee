/*
 * Recomputes the nutrition preview of the food-portion screen from the current portion state and
 * writes it into the given views. Calories, carbs, protein and fat are all derived from one
 * quantity taken from currentPortionQuantity. The optional measure note and the action button's
 * text ("save" when editing, "add to meal" otherwise) are updated from the same quantity. Several
 * views arrive as arrays so the caller can fill or swap them after this object is built.
 */
package com.raltanex.mymedicine;

import android.widget.Button;
import android.widget.TextView;

import java.util.List;

public final class PortionPreviewRunnable implements Runnable {
    public final MainActivity mainActivity;
    public final List list;
    public final boolean servingBased;
    public final FoodCatalog.Item item;
    public final TextView[] calorieViews;
    public final TextView[] carbViews;
    public final TextView macroView;
    public final TextView[] measureNote;
    public final HouseholdMeasures.Measure measure;
    public final Button button;
    public final boolean editing;

    public PortionPreviewRunnable(MainActivity mainActivity, List list, boolean servingBased, FoodCatalog.Item item, TextView[] calorieViews, TextView[] carbViews, TextView macroView, TextView[] measureNote, HouseholdMeasures.Measure measure, Button button, boolean editing) {
        this.mainActivity = mainActivity;
        this.list = list;
        this.servingBased = servingBased;
        this.item = item;
        this.calorieViews = calorieViews;
        this.carbViews = carbViews;
        this.macroView = macroView;
        this.measureNote = measureNote;
        this.measure = measure;
        this.button = button;
        this.editing = editing;
    }

    public final void run() {
        String[] healthTypes = MainActivity.HEALTH_TYPES;
        // Every figure below uses this single quantity, so the preview matches whatever
        // portionCount, portionAmount and portionMeasure hold at the moment of the call.
        double portionQuantity = mainActivity.currentPortionQuantity(this.list, this.servingBased);
        double quantity = portionQuantity;
        long calories = HouseholdMeasures.calories(item.kcal100, quantity, item.unit);
        // A null result marks the carbs as unknown. The two carb views then show a dash and an
        // "unknown" label instead of numbers.
        Double inServing = UiSounds.carbsFor(item.carbs, quantity, this.servingBased);
        calorieViews[0].setText(String.valueOf(calories));
        calorieViews[1].setText(mainActivity.localized("سعرة", "kcal"));
        carbViews[0].setText(inServing == null ? "—" : UiSounds.grams(inServing) + mainActivity.localized(" غ", " g"));
        // Carbs are also shown as servings of 15 g, rounded to one decimal. For example, 37 g / 15
        // = 2.466…, times 10 = 24.66, rounded to 25, divided by 10 = 2.5 servings.
        carbViews[1].setText(inServing == null ? mainActivity.localized("كربوهيدرات غير معروفة", "carbs unknown") : mainActivity.localized("كربوهيدرات · ", "carbs · ") + UiSounds.grams(((double) Math.round((inServing / 15.0d) * 10.0d)) / 10.0d) + mainActivity.localized(" حصة", " serv."));
        this.macroView.setText(mainActivity.macroPart(mainActivity.localized("بروتين", "Protein"), UiSounds.carbsFor(item.protein, quantity, this.servingBased)) + "  •  " + mainActivity.macroPart(mainActivity.localized("دهون", "Fat"), UiSounds.carbsFor(item.fat, quantity, this.servingBased)));
        // The note view sits in a holder slot that may be empty. When the slot is null, the note
        // is skipped and the rest of the preview is still updated.
        TextView textView = this.measureNote[0];
        if (textView != null) {
            String measureText;
            // For the base measure the note shows only a plain label. For other measures it gives
            // the weight of one unit and the resulting total grams.
            if (measure.isBase()) {
                measureText = mainActivity.localized("حصة", "serving");
            } else {
                measureText = mainActivity.localized(measure.ar + " = " + HouseholdMeasures.grams(measure.grams) + " غ · المجموع " + HouseholdMeasures.grams(quantity) + " غ", "1 " + measure.en + " = " + HouseholdMeasures.grams(measure.grams) + " g · total " + HouseholdMeasures.grams(quantity) + " g");
            }
            textView.setText(measureText);
        }
        StringBuilder sb = new StringBuilder();
        String actionText;
        // The button reads either "save change" or "add to" the meal held in portionMeal, and it
        // always ends with the calorie total computed above.
        if (this.editing) {
            actionText = mainActivity.localized("حفظ التعديل", "Save change");
        } else {
            actionText = mainActivity.localized("أضف إلى " + DiaryRules.title(mainActivity.portionMeal, false), "Add to " + DiaryRules.label(mainActivity.portionMeal, true));
        }
        sb.append(actionText);
        sb.append(" · ");
        sb.append(calories);
        sb.append(mainActivity.localized(" سعرة", " kcal"));
        button.setText(sb.toString());
    }
}
