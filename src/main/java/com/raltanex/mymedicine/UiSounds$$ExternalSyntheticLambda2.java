package com.raltanex.mymedicine;

import android.media.MediaPlayer;

public final class UiSounds$$ExternalSyntheticLambda2 implements MediaPlayer.OnErrorListener {
    public final int classId;
    public final Object target;

    public UiSounds$$ExternalSyntheticLambda2(Object target, int classId) {
        this.classId = classId;
        this.target = target;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        switch (this.classId) {
            case 0:
                ((UiSounds$$ExternalSyntheticLambda0) this.target).run();
                return true;
            default:
                ((ReminderAlertAudio.Playback) this.target).finish();
                return true;
        }
    }
}
