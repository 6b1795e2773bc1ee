/*
 * Turns a picked hour and minute into minutes since midnight, writes that into index 0 of the
 * array shared with the click listener that opened the picker, and runs the given runnable so the
 * caller can refresh. Both classId branches do the same work.
 */
package com.raltanex.mymedicine;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

public final class WaterReminderWindowTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final int classId;
    public final int[] minutesHolder;
    public final FoodAndSupportFormRunnable runnable;

    public WaterReminderWindowTimeSetListener(int[] iArr, FoodAndSupportFormRunnable runnable, int i) {
        this.classId = i;
        this.minutesHolder = iArr;
        this.runnable = runnable;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int i, int i2) {
        int[] iArr = this.minutesHolder;
        switch (this.classId) {
            case 0:
                String[] strArr = MainActivity.HEALTH_TYPES;
                // The time is stored as minutes since midnight, in the range 0 to 1439. For
                // example, 14:30 gives 14*60+30 = 870.
                iArr[0] = (i * 60) + i2;
                // Runs after the write, so the refresh reads the new minutes.
                runnable.run();
                return;
            default:
                String[] strArr2 = MainActivity.HEALTH_TYPES;
                iArr[0] = (i * 60) + i2;
                runnable.run();
                return;
        }
    }
}
