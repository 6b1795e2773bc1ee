/*
 * Opens a 24-hour time picker seeded from the minutes-since-midnight value in index 0 of a
 * one-element array. The array and the refresh runnable are handed to a
 * WaterReminderWindowTimeSetListener, which writes the chosen time back into that same array and
 * then runs the runnable, so the caller reads the result from the array it passed in. Variant 0
 * builds listener kind 1 and every other variant builds kind 0.
 */
package com.raltanex.mymedicine;

import android.app.TimePickerDialog;
import android.view.View;

/**
 * Opens a 24-hour time picker. Variants differ only in which variant of the result handler they
 * create.
 */
public final class WaterReminderTimeClickListener implements View.OnClickListener {
    // Selects which of the merged click handlers runs.
    public final int variant;
    public final MainActivity activity;
    public final FoodAndSupportFormRunnable timeLabelRefresh;
    /**
     * Must hold at least one element; index 0 is read on click and later overwritten by the time
     * listener.
     */
    public final int[] minuteHolder;

    public WaterReminderTimeClickListener(MainActivity activity, int[] minuteHolder, FoodAndSupportFormRunnable timeLabelRefresh, int variant) {
        this.variant = variant;
        this.activity = activity;
        this.minuteHolder = minuteHolder;
        this.timeLabelRefresh = timeLabelRefresh;
    }

    @Override
    public final void onClick(View view) {
        switch (this.variant) {
            case 0: {
                MainActivity activity = this.activity;
                String[] healthTypes = MainActivity.HEALTH_TYPES;
                activity.getClass();
                // minuteHolder[0] is minutes since midnight: 450 opens at 7:30.
                new TimePickerDialog(activity, new WaterReminderWindowTimeSetListener(minuteHolder, timeLabelRefresh, 1), minuteHolder[0] / 60, minuteHolder[0] % 60, true).show();
                return;
            }
            default: {
                MainActivity activity = this.activity;
                String[] healthTypes = MainActivity.HEALTH_TYPES;
                activity.getClass();
                new TimePickerDialog(activity, new WaterReminderWindowTimeSetListener(minuteHolder, timeLabelRefresh, 0), minuteHolder[0] / 60, minuteHolder[0] % 60, true).show();
                return;
            }
        }
    }
}
