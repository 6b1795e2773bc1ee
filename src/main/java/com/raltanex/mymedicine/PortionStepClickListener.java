/*
 * Handles the plus and minus buttons of the food-portion count. variant 0 steps the count up, and
 * any other value steps it down. Step sizes grow with the count: 0.25 below 1, 0.5 below 3, and 1
 * from there on. The result is kept between 0.25 and 20, after which the count display and the
 * preview are refreshed.
 */
package com.raltanex.mymedicine;

import android.view.View;

public final class PortionStepClickListener implements View.OnClickListener {
    // Selects which of the merged click handlers runs.
    public final int variant;
    public final MainActivity activity;
    public final FoodScreenActionRunnable countRefresh;
    public final Runnable[] previewHolder;

    public PortionStepClickListener(MainActivity activity, FoodScreenActionRunnable countRefresh, Runnable[] previewHolder, int variant) {
        this.variant = variant;
        this.activity = activity;
        this.countRefresh = countRefresh;
        this.previewHolder = previewHolder;
    }

    @Override
    public final void onClick(View view) {
        // previewHolder[0] is read at click time, so whatever is stored in that slot then is what
        // runs.
        MainActivity activity = this.activity;
        switch (this.variant) {
            case 0: {
                double count = activity.portionCount;
                HouseholdMeasures.Measure measure = HouseholdMeasures.TBSP;
                // Increasing from exactly 1 uses the 0.5 step, giving 1.5. Increasing from 19.5
                // gives 20.5, which is capped at 20.
                activity.portionCount = Math.min(20.0d, HouseholdMeasures.snap(count + (count < 1.0d ? 0.25d : count < 3.0d ? 0.5d : 1.0d)));
                countRefresh.run();
                previewHolder[0].run();
                return;
            }
            default: {
                double count = activity.portionCount;
                HouseholdMeasures.Measure measure = HouseholdMeasures.TBSP;
                // Decreasing uses <=, so a count of exactly 1 drops by 0.25 to 0.75, and exactly 3
                // drops by 0.5 to 2.5. The count never goes below 0.25.
                activity.portionCount = Math.max(0.25d, HouseholdMeasures.snap(count - (count <= 1.0d ? 0.25d : count <= 3.0d ? 0.5d : 1.0d)));
                countRefresh.run();
                previewHolder[0].run();
                return;
            }
        }
    }
}
