package com.raltanex.mymedicine;

/**
 * Preset portion button. Sets an exact count, unlike the step buttons.
 */
public final class MainActivity$$ExternalSyntheticLambda104 implements Runnable {
    public final MainActivity activity;
    public final double portion;
    public final Runnable[] runnables;
    public final MainActivity$$ExternalSyntheticLambda90 lambda;

    public MainActivity$$ExternalSyntheticLambda104(MainActivity activity, double portion, MainActivity$$ExternalSyntheticLambda90 lambda, Runnable[] runnables) {
        this.activity = activity;
        this.portion = portion;
        this.lambda = lambda;
        this.runnables = runnables;
    }

    @Override
    public final void run() {
        // No snapping or clamping here; the preset value is used as given.
        this.activity.portionCount = this.portion;
        this.lambda.run();
        this.runnables[0].run();
    }
}
