package com.raltanex.mymedicine;

import android.app.TimePickerDialog;
import android.view.View;

/**
 * Opens a 24-hour time picker. Variants differ only in which variant of the result handler they
 * create.
 */
public final class MainActivity$$ExternalSyntheticLambda136 implements View.OnClickListener {
    // Selects which of the merged click handlers runs.
    public final int variant;
    public final MainActivity activity;
    public final MainActivity$$ExternalSyntheticLambda87 listener;
    public final int[] times;

    public MainActivity$$ExternalSyntheticLambda136(MainActivity activity, int[] times, MainActivity$$ExternalSyntheticLambda87 listener, int variant) {
        this.variant = variant;
        this.activity = activity;
        this.times = times;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        MainActivity$$ExternalSyntheticLambda87 listener = this.listener;
        int[] times = this.times;
        switch (this.variant) {
            case 0: {
                MainActivity activity = this.activity;
                String[] healthTypes = MainActivity.HEALTH_TYPES;
                activity.getClass();
                // times[0] is minutes since midnight: 450 opens at 7:30.
                new TimePickerDialog(activity, new MainActivity$$ExternalSyntheticLambda373(times, listener, 1), times[0] / 60, times[0] % 60, true).show();
                return;
            }
            default: {
                MainActivity activity = this.activity;
                String[] healthTypes = MainActivity.HEALTH_TYPES;
                activity.getClass();
                new TimePickerDialog(activity, new MainActivity$$ExternalSyntheticLambda373(times, listener, 0), times[0] / 60, times[0] % 60, true).show();
                return;
            }
        }
    }
}
