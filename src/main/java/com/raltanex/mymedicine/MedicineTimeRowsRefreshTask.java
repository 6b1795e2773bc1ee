/*
 * Defers one of two actions so it can run later. Variant 0 reruns a MedicineTimeRowsRunnable to
 * rebuild the dose-time rows, and any other variant calls finish on a ReminderAlertAudio.Playback.
 */
package com.raltanex.mymedicine;

/**
 * classId decides the type of target, and the cast must match it.
 */
public final class MedicineTimeRowsRefreshTask implements Runnable {
    public final int classId;
    public final Object target;

    public MedicineTimeRowsRefreshTask(Object target, int classId) {
        this.classId = classId;
        this.target = target;
    }

    public final void run() {
        switch (this.classId) {
            case 0:
                ((MedicineTimeRowsRunnable) this.target).run();
                return;
            default:
                ((ReminderAlertAudio.Playback) this.target).finish();
                return;
        }
    }
}
