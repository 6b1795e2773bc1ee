package com.raltanex.mymedicine;

import java.util.List;

/**
 * Runs when the user picks another measure and converts the current quantity into it.
 */
public final class MainActivity$$ExternalSyntheticLambda98 implements Runnable {
    public final MainActivity f$0;
    public final List f$1;
    public final boolean f$2;
    public final int f$3;

    public MainActivity$$ExternalSyntheticLambda98(MainActivity mainActivity, List list, boolean servingBased, int measureIndex) {
        this.f$0 = mainActivity;
        this.f$1 = list;
        this.f$2 = servingBased;
        this.f$3 = measureIndex;
    }

    public final void run() {
        String[] healthTypes = MainActivity.HEALTH_TYPES;
        MainActivity mainActivity = this.f$0;
        List list = this.f$1;
        boolean servingBased = this.f$2;
        // Read before portionMeasure changes, so the quantity is still taken from the measure that
        // was in use before the switch.
        double quantity = mainActivity.currentPortionQuantity(list, servingBased);
        mainActivity.portionMeasure = this.f$3;
        HouseholdMeasures.Measure measure = (HouseholdMeasures.Measure) list.get(this.f$3);
        if (measure.isBase()) {
            mainActivity.portionAmount = quantity;
            if (servingBased) {
                // Serving counts never go below a quarter serving.
                mainActivity.portionCount = Math.max(0.25d, HouseholdMeasures.snap(quantity));
            }
        } else {
            // The gram total becomes a count of the new measure, e.g. 480 / 240 = 2 before
            // snapping; a result under 0.25 falls back to 1, and counts are capped at 20.
            double snap = HouseholdMeasures.snap(quantity / measure.grams);
            if (snap < 0.25d) {
                snap = 1.0d;
            }
            mainActivity.portionCount = Math.min(20.0d, snap);
        }
        mainActivity.foodPortion();
    }
}
