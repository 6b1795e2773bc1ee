/*
 * Posts health and measurement reminder notifications and handles their Done and Snooze buttons.
 * Every broadcast must carry a positive reminder id and a day string; it then reads the stored
 * row, which must have column 8 equal to 1, and checks that the row applies to that day before
 * acting. Done is handed to UiSounds before the per-day status check, so it still works after a
 * snooze. Alarm and snoozed-delivery broadcasts build a notification whose actions send Done or
 * Snooze broadcasts back to this receiver with the same id and day.
 */
package com.raltanex.mymedicine;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioAttributes;
import android.net.Uri;
import android.provider.Settings;

import java.util.Locale;

public final class HealthReminderReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        long healthId = intent.getLongExtra("reminder_id", 0L);
        String dueDay = intent.getStringExtra("due_day");
        // Only the shape of the day is checked: four digits, dash, two digits, dash, two digits.
        if (healthId <= 0 || dueDay == null || !dueDay.matches("\\d{4}-\\d{2}-\\d{2}")) return;
        Store store = new Store(context);
        try (Cursor updated = store.healthReminder(healthId)) {
            if (!updated.moveToFirst() || updated.getInt(8) != 1) return;
            Cursor row = updated;
            String type = row.getString(1);
            String title = row.getString(2);
            String direction = row.getString(3);
            boolean english = UiSounds.isEnglish(context);
            int hour = row.getInt(4), minute = row.getInt(5);
            int weekday = row.getInt(7), snoozeMinutes = row.getInt(9);
            // Uses the row's time, column 6 and weekday to decide whether this reminder is due on
            // dueDay; broadcasts for other days are dropped.
            if (!DiaryRules.matchesDay(direction, dueDay, hour, minute, row.getString(6), weekday)) return;
            if ("com.raltanex.mymedicine.HEALTH_REMINDER_DONE".equals(action)) {
                UiSounds.complete(healthId, context, dueDay); return;
            }
            // Any saved status for this day, such as an earlier Done or Snooze, stops the rest of
            // the handling, so a repeated alarm for the same day posts nothing.
            if (store.healthReminderStatus(healthId, dueDay) != null) return;
            if ("com.raltanex.mymedicine.HEALTH_REMINDER_SNOOZE".equals(action)) {
                UiSounds.snooze(context, healthId, dueDay, snoozeMinutes); return;
            }
            if (!"com.raltanex.mymedicine.HEALTH_REMINDER_ALARM".equals(action)
                    && !"com.raltanex.mymedicine.HEALTH_REMINDER_SNOOZED_DELIVERY".equals(action)) return;
            // Only the primary alarm passes a time one second ahead to UiSounds.schedule; snoozed
            // deliveries skip this call.
            if ("com.raltanex.mymedicine.HEALTH_REMINDER_ALARM".equals(action)) {
                UiSounds.schedule(context, healthId, System.currentTimeMillis() + 1_000);
            }
            NotificationManager manager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager == null) return;
            SharedPreferences preferences =
                    context.getSharedPreferences("health_alarm_settings", Context.MODE_PRIVATE);
            String sound = preferences.getString("sound", "");
            boolean vibration = preferences.getBoolean("vibration", true);
            Uri alarmTone = sound.isEmpty() ? Settings.System.DEFAULT_NOTIFICATION_URI
                    : "silent".equals(sound) ? null : Uri.parse(sound);
            // Android does not let an app change a channel's sound or vibration once it exists, so
            // each sound and vibration pair gets its own channel id from the hash of
            // "sound/vibration".
            String channelId = "health_reminders_" + Integer.toHexString(
                    (sound + "/" + vibration).hashCode());
            NotificationChannel channel = new NotificationChannel(channelId,
                    english ? "Health and measurement reminders" : "تذكيرات الصحة والقياسات",
                    NotificationManager.IMPORTANCE_HIGH);
            channel.enableVibration(vibration);
            channel.setSound(alarmTone, alarmTone == null ? null
                    : new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            manager.createNotificationChannel(channel);
            Notification.Builder builder = new Notification.Builder(context, channelId);
            // Measurement kinds open a quick entry screen instead of offering "Done"
            boolean quick = "سكر".equals(type)
                    || "ضغط".equals(type)
                    || "وزن".equals(type);
            boolean validationLink = quick || "تحليل".equals(type)
                    || "موعد".equals(type)
                    || "مخصص".equals(type);
            GentleReminderCopy.Message support = validationLink
                    ? UiSounds.nextReminder(context, english, type) : null;
            String gentleTitle = validationLink
                    ? support.title : english ? "Health reminder" : "تذكير صحي";
            String cleanTitle = DiaryRules.healthTitle(type, title, english);
            // A title equal to a stock measurement name, in either language, is left out of the
            // text so it is not shown twice.
            boolean separateTitle = quick && title != null && !title.equals("قياس السكر")
                    && !title.equals("Glucose") && !title.equals("قياس الضغط")
                    && !title.equals("Blood pressure") && !title.equals("قياس الوزن")
                    && !title.equals("Weight");
            // Non-quick text is cleanTitle, the day and a zero-padded time; hour 7 and minute 5
            // give "07:05". Locale.US keeps the digits ASCII under an Arabic locale.
            String detail = quick ? support.detail + (separateTitle ? " • " + cleanTitle : "")
                    : cleanTitle + " • " + dueDay + " "
                    + String.format(Locale.US, "%02d:%02d", hour, minute)
                    + (validationLink ? " • " + support.detail : "");
            builder.setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
                    .setContentTitle(gentleTitle)
                    .setContentText(detail)
                    .setCategory(Notification.CATEGORY_REMINDER)
                    .setAutoCancel(true)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setStyle(new Notification.BigTextStyle().bigText(detail));
            Intent open = new Intent(context, MainActivity.class)
                    .setAction("com.raltanex.mymedicine.OPEN_HEALTH_REMINDER")
                    .setData(Uri.parse("mymedicine://health-reminder/" + healthId + "/" + dueDay))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Quick types open the activity with the measurement kind, id and day so an entry
            // screen can be shown; other types open the reminders list.
            if (quick) open.putExtra("quick_measurement", type)
                    .putExtra("quick_health_id", healthId)
                    .putExtra("quick_health_day", dueDay);
            else open.putExtra("open_health_reminders", true);
            // The request code comes from the id and day, so each day's reminder gets its own
            // PendingIntent; FLAG_UPDATE_CURRENT swaps in the new extras when the same one is
            // created again.
            PendingIntent openPending = PendingIntent.getActivity(
                    context, UiSounds.notificationId(healthId, dueDay), open,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(openPending);
            if (quick) {
                // The edit action uses the same intent, request code and flags as the content
                // intent.
                PendingIntent pending = PendingIntent.getActivity(
                        context, UiSounds.notificationId(healthId, dueDay), open,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                builder.addAction(new Notification.Action.Builder(
                        android.R.drawable.ic_menu_edit,
                        DiaryRules.action(type, english), pending).build());
            } else {
                String completeText = english ? "Done" : "تم الإنجاز";
                // The id and day extras are set so this receiver's checks at the top pass when the
                // Done broadcast comes back.
                Intent complete = UiSounds.dayIntent(context, healthId,
                                "com.raltanex.mymedicine.HEALTH_REMINDER_DONE", dueDay)
                        .putExtra("reminder_id", healthId).putExtra("due_day", dueDay);
                builder.addAction(DiaryRules.dataChangingAction(completeText,
                        PendingIntent.getBroadcast(context,
                                UiSounds.notificationId(healthId, dueDay), complete,
                                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)));
            }
            String laterText = english ? "Snooze" : "تأجيل";
            Intent snooze = UiSounds.dayIntent(context, healthId,
                            "com.raltanex.mymedicine.HEALTH_REMINDER_SNOOZE", dueDay)
                    .putExtra("reminder_id", healthId).putExtra("due_day", dueDay);
            builder.addAction(new Notification.Action.Builder(
                    android.R.drawable.ic_lock_idle_alarm, laterText,
                    PendingIntent.getBroadcast(context,
                            UiSounds.notificationId(healthId, dueDay), snooze,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)).build());
            DiaryRules.protect(context, builder, channelId,
                    android.R.drawable.ic_lock_idle_alarm, english, openPending, null);
            try {
                // The same notification id is used for every re-post of one reminder on one day,
                // so it replaces the earlier notification. If posting throws SecurityException,
                // nothing is shown and no error is raised.
                manager.notify(UiSounds.notificationId(healthId, dueDay), builder.build());
            } catch (SecurityException ignored) {
            }
        }
    }
}
