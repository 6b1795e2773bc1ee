/*
 * Playback pairs one notification's MediaPlayer with the broadcast PendingResult. finish() stops
 * and releases the player, completes the PendingResult, and clears DiaryRules.active if it still
 * points at this session.
 */
package com.raltanex.mymedicine;

import android.content.BroadcastReceiver;
import android.media.MediaPlayer;
import java.util.concurrent.atomic.AtomicBoolean;

/** Reminder alert sound types; holds one {@link Playback} session. */
public final class ReminderAlertAudio {
/** جلسة تشغيل واحدة مرتبطة بإشعارها: تحرير آمن (مرة واحدة) للمشغّل وإتمام الاستقبال. */
public static final class Playback {
    public final int notificationId;
    public final BroadcastReceiver.PendingResult pending;
    public final AtomicBoolean done = new AtomicBoolean(false);
    public MediaPlayer player;

    public Playback(int notificationId, BroadcastReceiver.PendingResult pending) {
        this.notificationId = notificationId;
        this.pending = pending;
    }

    public final void finish() {
        // compareAndSet lets only the first caller through, so later calls cannot release the
        // player or finish the PendingResult a second time.
        if (!done.compareAndSet(false, true)) return;
        try {
            if (player != null) {
                if (player.isPlaying()) player.stop();
                player.release();
            }
        } catch (Exception ignored) {
        }
        // This still runs when stopping or releasing the player threw, because the first block
        // swallows its exception.
        try {
            pending.finish();
        } catch (Exception ignored) {
        }
        // The lock is on DiaryRules.class, and the slot is cleared only if it still holds this
        // session, so a newer session stored there is kept.
        synchronized (DiaryRules.class) {
            if (DiaryRules.active == this) DiaryRules.active = null;
        }
    }
}
}
