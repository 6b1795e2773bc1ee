package com.raltanex.mymedicine;

/**
 * $r8$classId decides the type of f$0, and the cast must match it.
 */
public final class MainActivity$22$$ExternalSyntheticLambda3 implements Runnable {
    public final int $r8$classId;
    public final Object f$0;

    public MainActivity$22$$ExternalSyntheticLambda3(Object target, int classId) {
        this.$r8$classId = classId;
        this.f$0 = target;
    }

    public final void run() {
        switch (this.$r8$classId) {
            // Reruns the reminder-time list renderer.
            case 0:
                ((MainActivity$22) this.f$0).run();
                return;
            default:
                ((ReminderAlertAudio.Playback) this.f$0).finish();
                return;
        }
    }
}
