/*
 * Holds a target and an int to act on later, with variant choosing the action. Variant 0 shows the
 * dose timeline for that day, 1 sets the food filter and reopens the add-food screen, 2 scrolls
 * the active scroll view to that vertical offset, and others put the number into an EditText. The
 * target is typed as KeyEvent.Callback, so both the activity and an EditText fit.
 */
package com.raltanex.mymedicine;

import android.view.KeyEvent;
import android.widget.EditText;

public final class DoseDayOrFoodFilterRunnable implements Runnable {
    // Selects which of the merged actions runs.
    public final int variant;
    /**
     * Must be a MainActivity for variants 0 to 2 and an EditText for any other variant.
     */
    public final KeyEvent.Callback target;
    public final int value;

    public DoseDayOrFoodFilterRunnable(KeyEvent.Callback target, int value, int variant) {
        this.variant = variant;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        KeyEvent.Callback callback = this.target;
        int value = this.value;
        switch (this.variant) {
            case 0: {
                MainActivity activity = (MainActivity) callback;
                String[] healthTypes = MainActivity.HEALTH_TYPES;
                activity.doseTimelineForDay(value);
                return;
            }
            case 1: {
                MainActivity activity = (MainActivity) callback;
                // The new filter is in place before foodAdd runs.
                activity.addFilter = value;
                activity.foodAdd();
                return;
            }
            case 2:
                ((MainActivity) callback).activeScroll.scrollTo(0, value);
                return;
            default: {
                String[] healthTypes = MainActivity.HEALTH_TYPES;
                ((EditText) callback).setText(String.valueOf(value));
                return;
            }
        }
    }
}
