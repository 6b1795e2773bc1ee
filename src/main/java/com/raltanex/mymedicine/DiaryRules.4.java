package com.raltanex.mymedicine;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import java.util.Calendar;
import java.util.Locale;

// Static helpers for diary meal labels, smart reminder rules, reminder
// notifications and their alert sounds.
public abstract class DiaryRules {
    public static ReminderAlertAudio.Playback active;
    public static final String[] KEYS = {"breakfast", "brunch", "lunch", "dinner", "snack", "other"};

    public static String label(String key, boolean english) {
        switch (normalize(key)) {
            case "breakfast":
                return english ? "Breakfast" : "فطور";
            case "lunch":
                return english ? "Lunch" : "غداء";
            case "dinner":
                return english ? "Dinner" : "عشاء";
            case "snack":
                return english ? "Snack" : "سناك";
            case "brunch":
                return english ? "Brunch" : "برنش";
            default:
                return english ? "Unclassified" : "غير محدد";
        }
    }

    public static String normalize(String key) {
        if (key != null) {
            for (String option : KEYS) if (option.equals(key)) return option;
        }
        // A null or unknown key maps to "other", which label shows as unclassified.
        return "other";
    }

    // Keeps a timestamp inside the day, or falls back to the meal's usual time.
    public static long loggedAt(long dayStart, long dayEnd, long timestamp, String key) {
        if (dayEnd <= dayStart) throw new IllegalArgumentException("Invalid day");
        // The day is half-open: dayStart counts as inside and dayEnd does not.
        if (timestamp >= dayStart && timestamp < dayEnd) return timestamp;
        int minutes;
        switch (normalize(key)) {
            case "breakfast": minutes = 8 * 60; break;
            case "lunch": minutes = 13 * 60 + 30; break;
            case "dinner": minutes = 19 * 60 + 30; break;
            case "snack": minutes = 16 * 60 + 30; break;
            case "brunch": minutes = 11 * 60; break;
            default: minutes = 12 * 60; break;
        }
        // The usual time is capped one minute before dayEnd so it stays inside a short day. For
        // example, dinner is 1,170 minutes, which is dayStart + 70,200,000 ms.
        return Math.min(dayEnd - 60_000L, dayStart + minutes * 60_000L);
    }

    // Folds Arabic letter variants and strips diacritics so texts can be compared.
    public static String normalizeText(String value) {
        if (value == null) return "";
        return value.toLowerCase(Locale.ROOT)
                .replace('أ', 'ا').replace('إ', 'ا').replace('آ', 'ا')
                .replace('ى', 'ي').replace('ة', 'ه').replace('ؤ', 'و').replace('ئ', 'ي')
                .replaceAll("[\u064B-\u065F\u0670]", "")
                .replaceAll("\\s+", " ").trim();
    }

    public static double parse(String value) {
        if (value == null) throw new IllegalArgumentException("Missing HbA1c value");
        // Accepts a comma decimal separator, so "7,2" gives 7.2.
        String normalized = value.trim().replace(',', '.');
        if (normalized.isEmpty()) throw new IllegalArgumentException("Missing HbA1c value");
        // A non-numeric value makes parseDouble throw NumberFormatException, which is an
        // IllegalArgumentException. "NaN" and "Infinity" parse but are rejected below.
        double result = Double.parseDouble(normalized);
        if (!Double.isFinite(result)) throw new IllegalArgumentException("Invalid HbA1c value");
        return result;
    }

    // Translates a default health reminder title; custom titles are returned unchanged.
    public static String healthTitle(String type, String title, boolean english) {
        if (title == null) return "";
        String ar = null; String en = null;
        if ("سكر".equals(type)) { ar = "قياس السكر"; en = "Glucose"; }
        else if ("ضغط".equals(type)) { ar = "قياس الضغط"; en = "Blood pressure"; }
        else if ("وزن".equals(type)) { ar = "قياس الوزن"; en = "Weight"; }
        else if ("تحليل".equals(type)) { ar = "تحليل مخبري"; en = "Lab test"; }
        else if ("موعد".equals(type)) { ar = "موعد صحي"; en = "Health appointment"; }
        else if ("مخصص".equals(type)) { ar = "تذكير خاص"; en = "Custom reminder"; }
        // Only an unchanged default title, in either language, is swapped for the current
        // language, so user-edited titles are kept.
        if (ar != null && (title.equals(ar) || title.equals(en))) return english ? en : ar;
        return title;
    }

    public static Intent intent(long eventId, Context context, String action) {
        return new Intent(context, SmartReminderReceiver.class)
                .setAction(action)
                .setData(Uri.parse("mymedicine://smart-reminder/" + action + "/" + eventId))
                .putExtra("event_id", eventId);
    }

    public static void onDoseStatusChanged(Context context, long medId, String date,
                                    String slot, boolean taken) {
        String sourceKey;
        try {
            sourceKey = UiSounds.medicationKey(medId, date, slot);
        } catch (IllegalArgumentException invalid) {
            // A dose that cannot form a key is ignored silently.
            return;
        }
        Store store = new Store(context);
        // Marking a dose as not taken cancels that dose's pending follow-ups, both the alarm and
        // the stored status.
        if (!taken) {
            try (Cursor rows = store.getReadableDatabase().rawQuery(
                    "SELECT e.id FROM smart_events e JOIN smart_rules r ON r.id=e.rule_id " +
                            "WHERE r.med_id=? AND e.source_key=? AND e.status='pending'",
                    new String[]{Long.toString(medId), sourceKey})) {
                while (rows.moveToNext()) {
                    long eventId = rows.getLong(0);
                    cancelEvent(context, eventId);
                    store.setSmartEventStatus(eventId, "cancelled");
                }
            }
            return;
        }
        // Follow-ups are scheduled only for doses taken on today's date, not for back-filled days.
        if (!dayKey(System.currentTimeMillis()).equals(date)) return;
        long now = System.currentTimeMillis();
        try (Cursor rules = store.getReadableDatabase().rawQuery(
                "SELECT id,type,title,delay_minutes,trigger_slot FROM smart_rules " +
                        "WHERE med_id=? AND enabled=1",
                new String[]{Long.toString(medId)})) {
            while (rules.moveToNext()) {
                long ruleId = rules.getLong(0);
                int delay = rules.getInt(3); String triggerSlot = rules.getString(4);
                if (!slot.equals(triggerSlot)) continue;
                // A delay outside 15..720 minutes throws, and no rules after it are scheduled.
                if (now <= 0 || delay < 15 || delay > 720) {
                    throw new IllegalArgumentException("Invalid smart reminder delay");
                }
                schedulePending(context,
                        store.smartEventFor(ruleId, now, now + delay * 60_000L, sourceKey));
            }
        }
    }

    public static boolean matchesDay(String startDay, String today, int hour, int minute,
                              String repeat, int weekdays) {
        long todayTime = at(today, hour, minute);
        long startTime = at(startDay, hour, minute);
        // No repeat matches a day before its start.
        if (todayTime < startTime) return false;
        if ("once".equals(repeat)) return startDay.equals(today);
        if ("daily".equals(repeat)) return true;
        if ("monthly".equals(repeat)) {
            // Start days past the month's end fall on its last day.
            Calendar start = Calendar.getInstance(); start.setTimeInMillis(startTime);
            Calendar now = Calendar.getInstance(); now.setTimeInMillis(todayTime);
            // For example, a start on the 31st matches on 28 February in a 28-day year.
            return now.get(Calendar.DAY_OF_MONTH) == Math.min(start.get(Calendar.DAY_OF_MONTH),
                    now.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        if ("weekly".equals(repeat)) {
            // Bit 0 is Sunday, bit 6 is Saturday.
            Calendar calendar = Calendar.getInstance(); calendar.setTimeInMillis(todayTime);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. For example, weekdays =
            // 0b0000010 matches Mondays only.
            return ((1 << (calendar.get(Calendar.DAY_OF_WEEK) - 1)) & weekdays) != 0;
        }
        return false;
    }

    // Plays a short alert sound only when the phone is in normal ringer mode and the channel may alert.
    public static void play(Context context, int soundResource, Uri uri, String channelId,
                             BroadcastReceiver.PendingResult pending) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        boolean allowed = uri != null && audio != null && notifications != null &&
                audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL &&
                audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0 &&
                notifications.getCurrentInterruptionFilter() ==
                        NotificationManager.INTERRUPTION_FILTER_ALL;
        NotificationChannel channel = allowed ? notifications.getNotificationChannel(channelId) : null;
        // Every early exit must finish the broadcast's PendingResult, or the receiver is never
        // released.
        if (channel == null || channel.getImportance() < NotificationManager.IMPORTANCE_DEFAULT) {
            pending.finish();
            return;
        }
        ReminderAlertAudio.Playback playback =
                new ReminderAlertAudio.Playback(soundResource, pending);
        // Only one alert plays at a time. Any earlier playback is finished before this one is
        // recorded.
        synchronized (DiaryRules.class) {
            if (active != null) active.finish();
            active = playback;
        }
        try {
            MediaPlayer player = MediaPlayer.create(context, uri, null,
                    new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build(), 0);
            if (player == null) {
                playback.finish();
                return;
            }
            playback.player = player;
            player.setLooping(false);
            player.setOnCompletionListener(finished -> playback.finish());
            player.setOnErrorListener((failed, what, extra) -> {
                playback.finish();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            });
            // Caps the alert at 4.5 seconds even if neither the completion nor the error callback
            // fires.
            new Handler(Looper.getMainLooper()).postDelayed(playback::finish, 4_500L);
            player.start();
        } catch (Exception ignored) {
            playback.finish();
        }
    }

    // Hides the reminder details on the lock screen behind a generic public version.
    public static void protect(Context context, Notification.Builder builder,
                                String channelId, int smallIcon, boolean openOnUnlock,
                                PendingIntent openIntent, PendingIntent mute) {
        Notification.Builder public_ = new Notification.Builder(context, channelId)
                .setSmallIcon(smallIcon).setVisibility(Notification.VISIBILITY_PUBLIC)
                .setContentTitle(openOnUnlock ? "Checklee reminder" : "تذكير من شيكلي")
                .setContentText(openOnUnlock ? "Unlock to view details" : "افتح الهاتف لعرض التفاصيل");
        if (openIntent != null) {
            public_.setContentIntent(openIntent).addAction(new Notification.Action.Builder(
                    smallIcon, openOnUnlock ? "Open reminder" : "فتح التذكير", openIntent).build());
        }
        if (mute != null) public_.addAction(new Notification.Action.Builder(
                android.R.drawable.ic_lock_silent_mode,
                openOnUnlock ? "Silence" : "إسكات الصوت", mute).build());
        // The private main notification makes the lock screen show only the generic public version
        // built above.
        builder.setPublicVersion(public_.build()).setVisibility(Notification.VISIBILITY_PRIVATE);
    }

    // Keeps smart reminder notification ids in their own range.
    public static int notificationId(long eventId) {
        // floorMod keeps the offset in 0..99,999,999 even for negative ids, so results stay within
        // 710,000,000..809,999,999, well below Integer.MAX_VALUE. For example, eventId -1 gives
        // 809,999,999. Ids 100,000,000 apart share a notification id.
        return 710_000_000 + (int) Math.floorMod(eventId, 100_000_000L);
    }

}
