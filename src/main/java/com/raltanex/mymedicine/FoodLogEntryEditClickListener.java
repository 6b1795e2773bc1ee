/*
 * Holds one food-log entry's id, name, quantity and kcal, and on a click sets MainActivity's
 * reopenFoodLogAfterEdit flag before handing those values to editFoodEntry.
 */
package com.raltanex.mymedicine;

import android.view.View;

public final class FoodLogEntryEditClickListener implements View.OnClickListener {
    public final MainActivity mainActivity;
    public final long entryId;
    public final String foodName;
    public final double quantity;
    public final double kcal;

    /**
     * j is the entry id, str the name, d the quantity and d2 the kcal, and editFoodEntry receives
     * them in this same order.
     */
    public FoodLogEntryEditClickListener(MainActivity mainActivity, long j, String str, double d, double d2) {
        this.mainActivity = mainActivity;
        this.entryId = j;
        this.foodName = str;
        this.quantity = d;
        this.kcal = d2;
    }

    @Override
    public final void onClick(View view) {
        // The flag is set before editFoodEntry runs, so it is already true during that call.
        mainActivity.reopenFoodLogAfterEdit = true;
        mainActivity.editFoodEntry(this.entryId, this.foodName, this.quantity, this.kcal);
    }
}
