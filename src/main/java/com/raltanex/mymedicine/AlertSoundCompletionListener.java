/*
 * Forwards the end of a MediaPlayer playback to a single target chosen by the id fixed at
 * construction, so one listener class serves two kinds of sound.
 */
package com.raltanex.mymedicine;

import android.media.MediaPlayer;

/**
 * Completion listener. Case 0 runs the cleanup runnable; any other classId finishes the
 * ReminderAlertAudio.Playback target.
 */
public final class AlertSoundCompletionListener implements MediaPlayer.OnCompletionListener {
    public final int classId;
    public final Object target;

    /**
     * The target's type must match classId, or the cast throws ClassCastException only when
     * playback completes.
     */
    public AlertSoundCompletionListener(Object target, int classId) {
        this.classId = classId;
        this.target = target;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        switch (this.classId) {
            case 0:
                ((MainActivityFormActionRunnable) this.target).run();
                return;
            default:
                ((ReminderAlertAudio.Playback) this.target).finish();
                return;
        }
    }
}
