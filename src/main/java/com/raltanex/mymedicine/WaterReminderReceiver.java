package com.raltanex.mymedicine;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Calendar;

/**
 * WaterReminderReceiver fires once per scheduled water reminder. A due reminder
 * is skipped when the user has already drunk enough or is on pace; when it does
 * fire it shows today's progress and how much to drink, with quick-log and
 * "Later" actions. The next reminder is re-armed on every delivery.
 */
public final class WaterReminderReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored without re-arming, so only the water reminder alarm drives
        // this path.
        if (!"com.raltanex.mymedicine.WATER_REMINDER".equals(intent.getAction())) return;
        // A missing "enabled" setting counts as off. When reminders are disabled nothing is
        // re-armed, so the chain stops here.
        if (!UiSounds.prefs(context).getBoolean("enabled", false)) return;

        long dueAt = intent.getLongExtra("due_at", 0L);
        long now = System.currentTimeMillis();

        // If the alarm arrives too early, too late or for another day, drop the
        // stale instance and set up the next occurrence.
        String dueDay = intent.getStringExtra("due_day");
        // An instance is accepted only from one minute before its due time to 90 minutes after,
        // and only for today. For example, due at 08:00 means accepted from 07:59 to 09:30. A
        // missing "due_at" reads as 0 and is always rejected.
        if (dueAt <= 0 || now < dueAt - 60_000L || now - dueAt > 90L * 60_000L
                || dueDay == null || !dueDay.equals(DiaryRules.day(now))) {
            UiSounds.scheduleWaterReminder(context);
            return;
        }

        // Today's total is read before re-arming; it is used only for the checks and text below.
        int todayMl = new Store(context).todayWaterMl();
        int goal = UiSounds.target(context);

        // Arm the next reminder before any early return.
        UiSounds.scheduleWaterReminder(context);

        // If today's total already meets the goal, send nothing.
        if (todayMl >= goal) return;

        // Also skip if the user is already on track for this moment.
        if (!UiSounds.behindPace(context, todayMl, now)) return;

        NotificationManager manager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) return;

        boolean en = UiSounds.isEnglish(context);
        // Re-creating an existing channel id keeps the user's importance setting; only the name
        // follows the current language.
        NotificationChannel channel = new NotificationChannel("water_reminders_v1",
                en ? "Water reminders" : "تذكيرات شرب الماء",
                NotificationManager.IMPORTANCE_DEFAULT);
        manager.createNotificationChannel(channel);

        // The data URI carries the day and due time, so each reminder's open intent differs by
        // more than its extras.
        Intent openIntent = new Intent(context, MainActivity.class)
                .setAction("com.raltanex.mymedicine.OPEN_WATER")
                .setData(android.net.Uri.parse("mymedicine://water-open/"
                        + dueDay + "/" + dueAt))
                .putExtra("open_water", true)
                .putExtra("quick_water_prompt", true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pi = PendingIntent.getActivity(context, 700001, openIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder builder = new Notification.Builder(context, "water_reminders_v1");
        GentleReminderCopy.Message reminder = UiSounds.nextReminder(context, en, "ماء");
        String title = reminder.title;
        // Progress-aware line, still in warm, non-shaming language.
        SharedPreferences settings = context.getSharedPreferences("water_settings", Context.MODE_PRIVATE);
        int startMin = settings.getInt("start_minute", 480);
        int endMin = settings.getInt("end_minute", 1260);
        int glassMl = settings.getInt("quick_glass_ml", 250);
        // Only the three offered glass sizes are honoured; any other stored value falls back to
        // 250 ml.
        if (glassMl != 150 && glassMl != 250 && glassMl != 500) glassMl = 250;

        // How much should be drunk by now, and how much is left of the daily
        // goal? The suggestion recovers the lag toward the pace if there is one,
        // otherwise tops up toward the daily goal, rounded up to a 50 ml step.
        Calendar now2 = Calendar.getInstance();
        now2.setTimeInMillis(now);
        int minuteNow = now2.get(Calendar.HOUR_OF_DAY) * 60 + now2.get(Calendar.MINUTE);
        int expectedNow;
        int suggestedMl;
        try {
            expectedNow = DiaryRules.expectedBy(UiSounds.target(context), startMin, endMin, minuteNow);
            int goalNow = UiSounds.target(context);
            int remaining = goalNow - todayMl;
            if (remaining <= 0) {
                suggestedMl = 0;
            } else {
                int lag = DiaryRules.expectedBy(goalNow, startMin, endMin, minuteNow) - todayMl;
                // With no lag against the expected pace, one glass is suggested instead.
                int base = lag > 0 ? lag : glassMl;
                // The amount is rounded up to a 50 ml step and kept within 50–500 ml. It is then
                // capped by the remaining goal, also rounded up. For example, a lag of 130 gives
                // 150, but with only 80 ml left it becomes 100.
                suggestedMl = Math.min(500, Math.max(50, ((base + 49) / 50) * 50));
                suggestedMl = Math.min(suggestedMl, Math.max(50, ((remaining + 49) / 50) * 50));
            }
        } catch (IllegalArgumentException bad) {
            // An expected amount of 0 switches the text to the opening nudge below.
            expectedNow = 0;
            suggestedMl = glassMl;
        }
        // Final guard so the button label and the logged amount are always a 50 ml step between 50
        // and 500.
        if (suggestedMl < 50 || suggestedMl > 500 || suggestedMl % 50 != 0) suggestedMl = 250;
        // Amounts above 150 ml are phrased as several sips rather than one drink.
        boolean sipped = suggestedMl > 150;

        String text;
        // Reached early in the window, or when expectedBy rejected its arguments.
        if (expectedNow <= 0) {
            // Early in the day: an opening nudge instead of progress numbers.
            text = en
                    ? "Start your day with " + suggestedMl + " ml of water" + (sipped ? ", in a few sips." : ".")
                    : "ابدأ يومك بـ " + suggestedMl + " مل من الماء" + (sipped ? " على دفعات." : ".");
        } else if (en) {
            text = "So far " + todayMl + " of " + expectedNow + " ml for this time. "
                    + "Drink about " + suggestedMl + " ml " + (sipped ? "in a few sips." : "now.");
        } else {
            text = "حتى الآن " + todayMl + " من " + expectedNow + " مل المطلوبة لهذا الوقت. "
                    + "اشرب نحو " + suggestedMl + " مل " + (sipped ? "على دفعات." : "الآن.");
        }
        builder.setSmallIcon(R.drawable.ic_water_notification)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new Notification.BigTextStyle().bigText(text))
                .setAutoCancel(true)
                .setContentIntent(pi)
                .setCategory(Notification.CATEGORY_REMINDER);
        // Quick log: credit the calculated amount directly from the
        // notification, no app opening required.
        PendingIntent quickLog = PendingIntent.getBroadcast(context, 700010,
                new Intent(context, QuickWaterActionReceiver.class)
                        .setAction("com.raltanex.mymedicine.QUICK_WATER_LOG")
                        // Each reminder is identified by its day, due time and
                        // amount, carried as data so its PendingIntent is distinct.
                        .setData(android.net.Uri.parse("mymedicine://water-quick/"
                                + dueDay + "/" + dueAt + "/" + suggestedMl))
                        .putExtra("due_at", dueAt)
                        .putExtra("due_day", dueDay)
                        .putExtra("glass_ml", suggestedMl),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.addAction(DiaryRules.dataChangingAction(en
                ? "I drank " + suggestedMl + " ml" : "شربت " + suggestedMl + " مل", quickLog));
        // Explicit "Later", handled by WaterDismissReceiver.
        PendingIntent laterPi = PendingIntent.getBroadcast(context, 700011,
                new Intent(context, WaterDismissReceiver.class)
                        .setAction("com.raltanex.mymedicine.WATER_DISMISS")
                        .setData(android.net.Uri.parse("mymedicine://water-dismiss/"
                                + dueDay + "/" + dueAt)),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.addAction(new Notification.Action.Builder(
                android.R.drawable.ic_menu_recent_history,
                en ? "Later" : "لاحقاً", laterPi).build());
        DiaryRules.protect(context, builder, "water_reminders_v1",
                R.drawable.ic_water_notification, en, pi, null);

        try {
            // A fixed id means a newer reminder replaces the previous one instead of stacking. A
            // SecurityException drops only this notice, because the next reminder is already
            // armed.
            manager.notify(700002, builder.build());
        } catch (SecurityException ignored) {
        }
    }

}
