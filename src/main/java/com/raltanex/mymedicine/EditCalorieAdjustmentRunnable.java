/*
 * Captures the entry id, label, direction and calories at construction and replays them into
 * MainActivity.editManualCalories when run, so the edit can be queued as a plain Runnable.
 */
package com.raltanex.mymedicine;

/**
 * Defers editManualCalories. Arguments pass in constructor order: id, label, direction, calories.
 */
public final class EditCalorieAdjustmentRunnable implements Runnable {
    public final MainActivity activity;
    public final double calories;
    public final long id;
    public final int direction;
    public final String label;

    public EditCalorieAdjustmentRunnable(MainActivity activity, long id, String label, int direction, double calories) {
        this.activity = activity;
        this.id = id;
        this.label = label;
        this.direction = direction;
        this.calories = calories;
    }

    @Override
    public final void run() {
        String[] healthTypes = MainActivity.HEALTH_TYPES;
        // All fields are final, so this call always uses exactly the values given to the
        // constructor.
        this.activity.editManualCalories(this.id, this.label, this.direction, this.calories);
    }
}
