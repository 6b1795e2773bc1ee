/*
 * Writes an edited food diary entry back from its name, amount and calorie fields and its meal
 * spinner, then redraws the nutrition screen. The name is trimmed, but the numbers are parsed as
 * typed. Any parse or database exception shows a long toast and leaves the editor open.
 */
package com.raltanex.mymedicine;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

public final class SaveFoodEntryEditRunnable implements Runnable {
    public final MainActivity mainActivity;
    public final EditText amountText;
    public final EditText caloriesText;
    public final long foodId;
    public final EditText nameText;
    public final Spinner mealSpinner;

    public SaveFoodEntryEditRunnable(MainActivity mainActivity, EditText amountText, EditText caloriesText, long foodId, EditText nameText, Spinner mealSpinner) {
        this.mainActivity = mainActivity;
        this.amountText = amountText;
        this.caloriesText = caloriesText;
        this.foodId = foodId;
        this.nameText = nameText;
        this.mealSpinner = mealSpinner;
    }

    public final void run() {
        String[] healthTypes = MainActivity.HEALTH_TYPES;
        mainActivity.getClass();
        try {
            double amount = Double.parseDouble(amountText.getText().toString());
            double calories = Double.parseDouble(caloriesText.getText().toString());
            // updateFood runs before setFoodMealType, so if the meal update throws, the new name
            // and numbers are already stored.
            mainActivity.db.updateFood(foodId, nameText.getText().toString().trim(), amount, calories);
            // Math.max turns the spinner's -1 "no selection" position into 0, so the first
            // DiaryRules key is used and the array is not read out of bounds.
            mainActivity.db.setFoodMealType(foodId, DiaryRules.KEYS[Math.max(0, mealSpinner.getSelectedItemPosition())]);
            mainActivity.nutrition();
        } catch (Exception e) {
            Toast.makeText(mainActivity, mainActivity.tr("\u0631\u0627\u062c\u0639 \u0627\u0644\u0627\u0633\u0645 \u0648\u0627\u0644\u0643\u0645\u064a\u0629 \u0648\u0627\u0644\u0633\u0639\u0631\u0627\u062a"), 1).show();
        }
    }
}
