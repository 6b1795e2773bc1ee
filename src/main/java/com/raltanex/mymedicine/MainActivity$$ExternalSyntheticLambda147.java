package com.raltanex.mymedicine;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

public final /* synthetic */ class MainActivity$$ExternalSyntheticLambda147 implements Runnable {
    public final /* synthetic */ MainActivity f$0;
    public final /* synthetic */ EditText f$1;
    public final /* synthetic */ EditText f$2;
    public final /* synthetic */ long f$3;
    public final /* synthetic */ EditText f$4;
    public final /* synthetic */ Spinner f$5;

    public /* synthetic */ MainActivity$$ExternalSyntheticLambda147(MainActivity mainActivity, EditText amountText, EditText caloriesText, long foodId, EditText nameText, Spinner mealSpinner) {
        this.f$0 = mainActivity;
        this.f$1 = amountText;
        this.f$2 = caloriesText;
        this.f$3 = foodId;
        this.f$4 = nameText;
        this.f$5 = mealSpinner;
    }

    /**
     * Saves edits to a food entry and its meal slot, then refreshes the nutrition screen.
     */
    public final void run() {
        MainActivity mainActivity = this.f$0;
        EditText amountText = this.f$1;
        EditText caloriesText = this.f$2;
        long foodId = this.f$3;
        EditText nameText = this.f$4;
        Spinner mealSpinner = this.f$5;
        String[] healthTypes = MainActivity.HEALTH_TYPES;
        mainActivity.getClass();
        try {
            // An empty or non-numeric amount or calories field throws before updateFood, so
            // nothing is written and only the toast appears.
            double amount = Double.parseDouble(amountText.getText().toString());
            double calories = Double.parseDouble(caloriesText.getText().toString());
            mainActivity.db.updateFood(foodId, nameText.getText().toString().trim(), amount, calories);
            // getSelectedItemPosition returns -1 with no selection, and Math.max maps that to the
            // first meal key. updateFood has already run, so a failure here keeps the new name and
            // numbers with the old meal.
            mainActivity.db.setFoodMealType(foodId, DiaryRules.KEYS[Math.max(0, mealSpinner.getSelectedItemPosition())]);
            mainActivity.nutrition();
        } catch (Exception e) {
            Toast.makeText(mainActivity, mainActivity.tr("\u0631\u0627\u062c\u0639 \u0627\u0644\u0627\u0633\u0645 \u0648\u0627\u0644\u0643\u0645\u064a\u0629 \u0648\u0627\u0644\u0633\u0639\u0631\u0627\u062a"), 1).show();
        }
    }
}
