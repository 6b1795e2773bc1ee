/*
 * List-item handler for a saved meal, where which picks the action: 0 logs the meal, 1 opens its
 * editor, and any other index asks for confirmation before deleting.
 */
package com.raltanex.mymedicine;

import android.content.DialogInterface;

public final class MealActionListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final String name;
    public final double kcal;
    public final long mealId;

    public MealActionListener(MainActivity activity, String name, double kcal, long mealId) {
        this.activity = activity;
        this.name = name;
        this.kcal = kcal;
        this.mealId = mealId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity a = this.activity;
        if (which == 0) {
            Store db = a.db;
            String type = a.selectedMealType;
            String th = name;
            long time = System.currentTimeMillis();
            // Logs one portion at the stored kcal with no carb, protein or fat values, using the
            // currently selected meal type and the current time, with keep set to FALSE.
            db.logFood(th, 1.0d, kcal, null, null, null, "حصة", "وجبة محفوظة", type, Boolean.FALSE, null, time);
            a.nutrition();
        } else {
            long currentMealId = this.mealId;
            // Deletion is never immediate: a confirm dialog, whose text says past food logs stay,
            // passes the meal id to RecordDeleteDialogClickListener only when the user accepts.
            if (which == 1) a.quickMealEditor(currentMealId, false);
            else MainActivityHelpers.newSecureBuilder(a, a, a).setMessage(a.localized("حذف هذه الوجبة؟ لن تُحذف سجلات الطعام السابقة.", "Delete this meal? Past food logs will not be deleted.")).setNegativeButton(a.localized("إلغاء", "Cancel"), null).setPositiveButton(a.localized("حذف", "Delete"), new RecordDeleteDialogClickListener(11, currentMealId, a)).show();
        }
    }
}
