package com.raltanex.mymedicine;

import android.view.View;

/**
 * Step buttons for the portion count: variant 0 steps up, any other value steps down.
 */
public final class MainActivity$$ExternalSyntheticLambda102 implements View.OnClickListener {
    // Selects which of the merged click handlers runs.
    public final int variant;
    public final MainActivity activity;
    public final MainActivity$$ExternalSyntheticLambda90 refresh;
    public final Runnable[] runnables;

    public MainActivity$$ExternalSyntheticLambda102(MainActivity activity, MainActivity$$ExternalSyntheticLambda90 refresh, Runnable[] runnables, int variant) {
        this.variant = variant;
        this.activity = activity;
        this.refresh = refresh;
        this.runnables = runnables;
    }

    @Override
    public final void onClick(View view) {
        // runnables[0] is read at click time, so whatever is stored in that slot then is what
        // runs.
        Runnable[] runnables = this.runnables;
        MainActivity$$ExternalSyntheticLambda90 refresh = this.refresh;
        MainActivity activity = this.activity;
        switch (this.variant) {
            case 0: {
                double count = activity.portionCount;
                HouseholdMeasures.Measure measure = HouseholdMeasures.TBSP;
                // Step grows with size: 0.5→0.75, 2→2.5, 5→6. Snapped, then capped at 20.
                activity.portionCount = Math.min(20.0d, HouseholdMeasures.snap(count + (count < 1.0d ? 0.25d : count < 3.0d ? 0.5d : 1.0d)));
                refresh.run();
                runnables[0].run();
                return;
            }
            default: {
                double count = activity.portionCount;
                HouseholdMeasures.Measure measure = HouseholdMeasures.TBSP;
                // Uses <= where the increment uses <, so each step reverses exactly: 1→0.75 undoes
                // 0.75→1, and 1.5→1 undoes 1→1.5. Floor is 0.25.
                activity.portionCount = Math.max(0.25d, HouseholdMeasures.snap(count - (count <= 1.0d ? 0.25d : count <= 3.0d ? 0.5d : 1.0d)));
                // Refresh first so the second callback sees the updated count, matching the step
                // buttons.
                refresh.run();
                runnables[0].run();
                return;
            }
        }
    }
}
