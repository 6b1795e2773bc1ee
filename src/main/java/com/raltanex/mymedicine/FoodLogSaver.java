/*
 * Holds one pending food log entry and writes it once it is given the keep flag. The catalog
 * item's name, nutrients, unit and source label go to db.logFood together with the quantity, meal
 * type, note and eaten time, and then onSaved runs.
 */
package com.raltanex.mymedicine;

import java.util.function.Consumer;

public final class FoodLogSaver implements Consumer {
    public final MainActivity activity;
    public final FoodCatalog.Item item;
    public final double quantity;
    public final String mealType;
    public final String note;
    public final long eatenAt;
    public final Runnable onSaved;

    public FoodLogSaver(MainActivity activity, FoodCatalog.Item item, double quantity, String mealType, String note,
            long eatenAt, Runnable onSaved) {
        this.activity = activity;
        this.item = item;
        this.quantity = quantity;
        this.mealType = mealType;
        this.note = note;
        this.eatenAt = eatenAt;
        this.onSaved = onSaved;
    }

    @Override
    public final void accept(Object obj) {
        MainActivity a = this.activity;
        FoodCatalog.Item food = this.item;
        double qty = this.quantity;
        String meal = this.mealType;
        String note = this.note;
        long eat = this.eatenAt;
        Runnable after = this.onSaved;
        // The argument must be a Boolean, and this cast sits outside the try.
        Boolean keep = (Boolean) obj;
        try {
            a.db.logFood(food.name, qty, food.kcal100, food.carbs, food.protein, food.fat, food.unit, food.sourceLabel(), meal, keep, note, eat);
            after.run();
        }
        catch (Exception e) {
            MainActivityHelpers.showToast(a, "تعذر حفظ الطعام", "Could not save food", a, 1);
        }
    }
}
