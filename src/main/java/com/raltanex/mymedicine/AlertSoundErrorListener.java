/*
 * Handles a MediaPlayer error the same way the completion listener handles the end of a sound: id
 * 0 runs a MainActivityFormActionRunnable, and any other id finishes a
 * ReminderAlertAudio.Playback.
 */
package com.raltanex.mymedicine;

import android.media.MediaPlayer;

public final class AlertSoundErrorListener implements MediaPlayer.OnErrorListener {
    public final int classId;
    public final Object target;

    public AlertSoundErrorListener(Object target, int classId) {
        this.classId = classId;
        this.target = target;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        switch (this.classId) {
            case 0:
                ((MainActivityFormActionRunnable) this.target).run();
                // Returning true marks the error as handled, so MediaPlayer does not also call its
                // completion listener.
                return true;
            default:
                ((ReminderAlertAudio.Playback) this.target).finish();
                return true;
        }
    }
}
