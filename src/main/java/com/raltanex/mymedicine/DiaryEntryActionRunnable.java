/*
 * Runs the diary-entry actions behind the option rows. Variant 0 opens the portion editor, or the
 * plain edit form for entries it cannot scale. Variant 1 copies the entry into its own meal on the
 * shown day. Other values ask before deleting. The portion path sets MainActivity's portion fields
 * first and then calls foodPortion.
 */
package com.raltanex.mymedicine;

import java.util.HashMap;
import java.util.List;

public final class DiaryEntryActionRunnable implements Runnable {
    /**
     * 0 edits the amount, 1 adds the entry again, and any other value deletes it.
     */
    public final int classId;
    public final MainActivity mainActivity;
    public final MainActivity.DiaryEntry diaryEntry;

    public DiaryEntryActionRunnable(MainActivity mainActivity, MainActivity.DiaryEntry diaryEntry, int i) {
        this.classId = i;
        this.mainActivity = mainActivity;
        this.diaryEntry = diaryEntry;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.classId) {
            case 0:
                // Entries without a unit, or with zero or negative quantity, go to the plain
                // editor. This check also keeps the divisions below from dividing by zero.
                if (diaryEntry.unit != null && !(diaryEntry.quantity <= 0.0)) {
                    // Entries in servings ("حصة") hold values per serving, others per 100 units
                    boolean perServing = "حصة".equals(diaryEntry.unit);
                    FoodCatalog.Item item = mainActivity.db.libraryItem(diaryEntry.name);
                    boolean matchesLibrary = false;
                    if (item != null && diaryEntry.unit.equals(item.unit)) {
                        // Library energy is per 100 units except for serving-unit foods, where it
                        // is per serving. For example, 250 kcal per 100 g at 40 g gives 100 kcal.
                        double calories = item.kcal100 * diaryEntry.quantity;
                        if (!"حصة".equals(item.unit)) {
                            calories /= 100.0;
                        }
                        // A difference of up to about 1 kcal still counts as the same food, which
                        // allows for rounded stored calories.
                        matchesLibrary = Math.abs(calories - diaryEntry.calories) <= 1.01;
                    }
                    if (!matchesLibrary) {
                        // Rebuild the food from the logged values when the library entry is missing or differs
                        double kcal100 = (perServing ? diaryEntry.calories : diaryEntry.calories * 100.0) / diaryEntry.quantity;
                        Double carbs = null;
                        if (diaryEntry.carbs != null) {
                            double value = diaryEntry.carbs;
                            carbs = (perServing ? value : value * 100.0) / diaryEntry.quantity;
                        }
                        Double protein = null;
                        if (diaryEntry.protein != null) {
                            double value = diaryEntry.protein;
                            protein = (perServing ? value : value * 100.0) / diaryEntry.quantity;
                        }
                        Double fat = null;
                        if (diaryEntry.fat != null) {
                            double value = diaryEntry.fat;
                            fat = (perServing ? value : value * 100.0) / diaryEntry.quantity;
                        }
                        // The rebuilt item carries the entry's name, unit, source and derived
                        // values, and any macro the entry lacked stays null.
                        item = new FoodCatalog.Item("سجل", diaryEntry.name, kcal100, diaryEntry.unit, null, diaryEntry.source, null, carbs, "", null, protein, fat, "", false, "");
                    }
                    boolean dish = MainActivity.isDish(item);
                    String name = item.name;
                    HashMap measures = mainActivity.db.customMeasures(name);
                    List measureList = HouseholdMeasures.forFood(name, item.unit, dish, measures);
                    // Tries to express the logged amount as a count of one of the food's measures.
                    double[] match = HouseholdMeasures.match(measureList, diaryEntry.portion, diaryEntry.quantity);
                    mainActivity.portionItem = item;
                    mainActivity.portionMeal = diaryEntry.meal;
                    mainActivity.portionEntryId = diaryEntry.id;
                    if (match != null) {
                        mainActivity.portionMeasure = (int) match[0];
                        mainActivity.portionCount = match[1];
                    } else {
                        // With no match, the last measure is used. The count is the quantity for
                        // servings and 1 otherwise, and the raw quantity is also kept in
                        // portionAmount, which the match path does not set.
                        mainActivity.portionMeasure = measureList.size() - 1;
                        mainActivity.portionCount = perServing ? diaryEntry.quantity : 1.0;
                        mainActivity.portionAmount = diaryEntry.quantity;
                    }
                    mainActivity.foodPortion();
                } else {
                    mainActivity.reopenFoodLogAfterEdit = false;
                    mainActivity.editFoodEntry(diaryEntry.id, diaryEntry.name, diaryEntry.quantity, diaryEntry.calories);
                }
                return;
            case 1:
                long[] range = MainActivity.diaryRange(mainActivity.diaryOffset);
                String meal = diaryEntry.meal;
                // Unlike the add-again in the click listener, this copy keeps the entry's own
                // meal, and the nutrition screen is rebuilt afterwards.
                mainActivity.db.repeatFood(diaryEntry.id, DiaryRules.loggedAt(range[0], range[1], System.currentTimeMillis(), meal), meal);
                mainActivity.nutrition();
                return;
            default:
                // The delete happens only from the positive button, through the delete form of
                // DiaryFoodEntryDialogClickListener.
                MainActivityHelpers.newSecureBuilder(mainActivity, mainActivity, mainActivity).setMessage(mainActivity.localized("حذف «" + diaryEntry.name + "» من هذا اليوم؟", "Delete “" + diaryEntry.name + "” from this day?")).setNegativeButton(mainActivity.localized("إلغاء", "Cancel"), null).setPositiveButton(mainActivity.localized("حذف", "Delete"), new DiaryFoodEntryDialogClickListener(mainActivity, diaryEntry)).show();
                return;
        }
    }
}
