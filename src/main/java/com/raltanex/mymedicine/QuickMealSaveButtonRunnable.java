/*
 * Runs the quick-meal save with a fixed flag: FALSE for classId 0 and TRUE for any other value.
 */
package com.raltanex.mymedicine;

public final class QuickMealSaveButtonRunnable implements Runnable {
    public final int classId;
    public final QuickMealSaveConsumer saveAction;

    public QuickMealSaveButtonRunnable(QuickMealSaveConsumer saveAction, int classId) {
        this.classId = classId;
        this.saveAction = saveAction;
    }

    public final void run() {
        String[] healthTypes = MainActivity.HEALTH_TYPES;
        // The flag reaches QuickMealSaveConsumer.accept as its choice argument, which is then
        // passed on to saveQuickMeal.
        switch (this.classId) {
            case 0:
                saveAction.accept(Boolean.FALSE);
                return;
            default:
                saveAction.accept(Boolean.TRUE);
                return;
        }
    }
}
