/*
 * Updates the food-portion state when the user switches to the household measure at measureIndex,
 * keeping the total amount the same across the switch. The current quantity is read before
 * portionMeasure changes, so it still reflects the old measure. The count or amount is then
 * re-expressed in the new measure, and foodPortion() redraws the screen.
 */
package com.raltanex.mymedicine;

import java.util.List;

public final class PortionMeasureChangeRunnable implements Runnable {
    public final MainActivity mainActivity;
    public final List list;
    public final boolean servingBased;
    public final int measureIndex;

    public PortionMeasureChangeRunnable(MainActivity mainActivity, List list, boolean servingBased, int measureIndex) {
        this.mainActivity = mainActivity;
        this.list = list;
        this.servingBased = servingBased;
        this.measureIndex = measureIndex;
    }

    public final void run() {
        String[] healthTypes = MainActivity.HEALTH_TYPES;
        // This must run before portionMeasure is overwritten, because the quantity depends on the
        // measure that was selected until now.
        double quantity = mainActivity.currentPortionQuantity(list, servingBased);
        mainActivity.portionMeasure = this.measureIndex;
        HouseholdMeasures.Measure measure = (HouseholdMeasures.Measure) list.get(this.measureIndex);
        if (measure.isBase()) {
            mainActivity.portionAmount = quantity;
            if (servingBased) {
                mainActivity.portionCount = Math.max(0.25d, HouseholdMeasures.snap(quantity));
            }
        } else {
            // The count is the old total divided by the new measure's weight. For example, 400 g
            // with a 15 g measure gives about 26.7 before snap. Anything snap returns above 20 is
            // cut to 20.
            double snap = HouseholdMeasures.snap(quantity / measure.grams);
            // A result that rounds below a quarter falls back to 1 unit rather than a near-zero
            // count.
            if (snap < 0.25d) {
                snap = 1.0d;
            }
            mainActivity.portionCount = Math.min(20.0d, snap);
        }
        mainActivity.foodPortion();
    }
}
