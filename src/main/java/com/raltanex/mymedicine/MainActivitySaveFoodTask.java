/*
 * Validates a custom food form and saves it to the activity's database, asking first when a
 * library entry conflicts. Fields are checked in a fixed order, carbs parse, carbs range, protein
 * and fat parse, macro totals, name, then amount and calorie ranges, and the first failure marks
 * one input and stops. A conflict opens a dialog offering update-and-log, log-and-keep or cancel.
 */
package com.raltanex.mymedicine;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

public final class MainActivitySaveFoodTask implements Runnable {
    public final MainActivity activity;
    public final EditText nameInput;
    public final Spinner unitSpinner;
    public final EditText amountInput;
    public final EditText caloriesInput;
    public final EditText carbsInput;
    public final EditText proteinInput;
    public final EditText fatInput;

    public MainActivitySaveFoodTask(MainActivity activity, EditText nameInput, Spinner unitSpinner, EditText amountInput,
                             EditText caloriesInput, EditText carbsInput, EditText proteinInput, EditText fatInput) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.unitSpinner = unitSpinner;
        this.amountInput = amountInput;
        this.caloriesInput = caloriesInput;
        this.carbsInput = carbsInput;
        this.proteinInput = proteinInput;
        this.fatInput = fatInput;
    }

    @Override
    public final void run() {
            try {
                String name = nameInput.getText().toString().trim();
                // Picker position 1 maps to "مل"; every other position, including no selection,
                // maps to "غ".
                String unit = unitSpinner.getSelectedItemPosition() == 1 ? "مل" : "غ";
                // An empty or non-numeric amount or calories value throws here and lands in the
                // outer catch, which marks the amount field.
                double amount = Double.parseDouble(amountInput.getText().toString());
                double kcal = Double.parseDouble(caloriesInput.getText().toString());
                Double carbs;
                try {
                    // parseOptional lets a blank field stand as no value, so only text that fails
                    // to parse triggers this error.
                    carbs = UiSounds.parseOptional(carbsInput.getText().toString());
                } catch (Exception invalidCarbs) {
                    carbsInput.setError(activity.localized("أدخل رقماً أو اترك الحقل فارغاً", "Enter a number or leave empty"));
                    return;
                }
                // validCarbsReference receives false as its second argument; the message shows the
                // accepted range of 0–100 g per 100.
                if (!UiSounds.validCarbsReference(carbs, false)) {
                    carbsInput.setError(activity.localized("الكربوهيدرات بين 0 و100 غ لكل 100", "Carbohydrates must be 0–100 g per 100"));
                    return;
                }
                Double protein;
                Double fat;
                try {
                    protein = UiSounds.parseOptional(proteinInput.getText().toString());
                    fat = UiSounds.parseOptional(fatInput.getText().toString());
                } catch (Exception invalidMacros) {
                    // A parse failure in either protein or fat is reported on the protein field.
                    proteinInput.setError(activity.localized("أدخل رقماً أو اترك الحقل فارغاً", "Enter a number or leave empty"));
                    return;
                }
                // The failure message states the rule: protein and fat each 0–100, and their sum
                // with carbs no more than 100 g.
                if (!UiSounds.validMacros(carbs, protein, fat, false)) {
                    fatInput.setError(activity.localized("البروتين والدهون بين 0 و100، ومجموعها مع الكربوهيدرات لا يتجاوز 100 غ", "Protein and fat 0–100; with carbs no more than 100 g"));
                    return;
                }
                if (name.isEmpty()) {
                    nameInput.setError(activity.localized("أدخل اسم المنتج", "Enter product name"));
                    return;
                }
                // parseDouble accepts "NaN" and "Infinity", so the isFinite checks are needed.
                // Amount may be 0 up to 1500, while calories must be above 0 and at most 5000, and
                // names may have at most 120 characters.
                if (name.length() > 120 || !Double.isFinite(amount) || !Double.isFinite(kcal)
                        || amount < 0 || amount > 1500 || kcal <= 0 || kcal > 5000) {
                    caloriesInput.setError(activity.localized("راجع اسم المنتج والكمية والسعرات", "Check name, amount and calories"));
                    return;
                }
                // The plain save is kept in a runnable so that both the no-conflict path and the
                // dialog's neutral button run the same code.
                Runnable save = () -> {
                    activity.db.saveFood(name, amount, kcal, carbs, protein, fat, unit);
                    Toast.makeText(activity, activity.localized("تم حفظ المنتج", "Product saved"), Toast.LENGTH_LONG).show();
                };
                // Only on a conflict does the save wait for a user choice; otherwise it runs
                // immediately.
                if (activity.db.hasLibraryFoodConflict(amount, name, unit)) {
                    new MainActivity.SecureBuilder(activity, activity)
                            .setTitle(activity.localized("المنتج موجود في مكتبتي", "Product already in My Library"))
                            .setMessage(activity.localized("تختلف السعرات أو وحدة القياس عن المنتج المحفوظ. اختر كيفية المتابعة.", "Calories or units differ from the saved product. Choose what to do."))
                            .setPositiveButton(activity.localized("تحديث المحفوظ وتسجيل", "Update saved product and log"), (dialog, which) ->
                                    activity.requireReminderFoodLabel(name, () -> {
                                        // The update runs only through requireReminderFoodLabel's
                                        // callback, and its toast appears only when a changed item
                                        // is returned.
                                        FoodCatalog.Item changed = activity.updateLibraryFoodAndLog(name, amount, kcal, carbs, protein, fat, unit);
                                        if (changed != null) {
                                            Toast.makeText(activity, activity.localized("تم تحديث المنتج وربطه بالإدراجات والتذكيرات المرتبطة", "Product updated and linked entries and reminders updated"), Toast.LENGTH_LONG).show();
                                        }
                                    }))
                            .setNeutralButton(activity.localized("تسجيل وإبقاء المحفوظ", "Log and keep existing"), (dialog, which) ->
                                    save.run())
                            .setNegativeButton(activity.localized("إلغاء", "Cancel"), null)
                            .show();
                } else {
                    save.run();
                }
            } catch (Exception ignored) {
                amountInput.setError(activity.localized("راجع السعرات والكمية", "Check calories and amount"));
            }
    }

}
