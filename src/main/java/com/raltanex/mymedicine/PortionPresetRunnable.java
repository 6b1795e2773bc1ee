/*
 * Applies a fixed portion count from a preset, then refreshes the count display and the live
 * preview.
 */
package com.raltanex.mymedicine;

public final class PortionPresetRunnable implements Runnable {
    public final MainActivity activity;
    public final double presetCount;
    public final Runnable[] previewHolder;
    public final FoodScreenActionRunnable countRefresh;

    public PortionPresetRunnable(MainActivity activity, double presetCount, FoodScreenActionRunnable countRefresh, Runnable[] previewHolder) {
        this.activity = activity;
        this.presetCount = presetCount;
        this.countRefresh = countRefresh;
        this.previewHolder = previewHolder;
    }

    @Override
    public final void run() {
        this.activity.portionCount = this.presetCount;
        // Refreshing the count display comes before the preview, and the preview is read from slot
        // 0 when this runs.
        this.countRefresh.run();
        this.previewHolder[0].run();
    }
}
