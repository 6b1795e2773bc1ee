package com.raltanex.mymedicine;

/**
 * Defers editManualCalories. Arguments pass in constructor order: id, text, index, amount.
 */
public final class MainActivity$$ExternalSyntheticLambda121 implements Runnable {
    public final MainActivity activity;
    public final double amount;
    public final long id;
    public final int index;
    public final String text;

    public MainActivity$$ExternalSyntheticLambda121(MainActivity activity, long id, String text, int index, double amount) {
        this.activity = activity;
        this.id = id;
        this.text = text;
        this.index = index;
        this.amount = amount;
    }

    @Override
    public final void run() {
        String[] healthTypes = MainActivity.HEALTH_TYPES;
        this.activity.editManualCalories(this.id, this.text, this.index, this.amount);
    }
}
