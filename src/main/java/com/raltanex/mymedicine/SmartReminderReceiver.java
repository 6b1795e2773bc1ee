/*
 * Handles the fire, done and snooze broadcasts for one stored smart-measurement event, identified
 * by the event_id extra. The event is read together with its rule, and nothing happens unless the
 * event is still pending and its rule is enabled. Done hands the event to DiaryRules.complete.
 * Snooze reschedules it ten minutes ahead and removes the shown notification. Fire posts a
 * high-importance reminder with open, enter-measurement and snooze actions, all keyed by
 * DiaryRules.notificationId(id) so that later actions address the same notification.
 */
package com.raltanex.mymedicine;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class SmartReminderReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A missing extra defaults to -1, so that case, like any id of zero or below, ends the
        // call without touching the database.
        long id = intent.getLongExtra("event_id", -1L);
        if (id <= 0L) return;
        // Try-with-resources closes both the cursor and the Store on every return path. The code
        // reads columns by index: 4 due_at, 5 status, 6 type, 7 title and 8 enabled.
        try (Store store = new Store(context); Cursor cursor = store.getReadableDatabase().rawQuery(
                "SELECT e.id,e.rule_id,e.source_key,e.trigger_at,e.due_at,e.status,"
                        + "r.type,r.title,r.enabled,r.med_id FROM smart_events e "
                        + "JOIN smart_rules r ON r.id=e.rule_id WHERE e.id=?",
                new String[]{String.valueOf(id)})) {
            // An event that is not found, is no longer "pending", or belongs to a disabled rule is
            // ignored for all three actions, so a stale notification button cannot act twice.
            if (!cursor.moveToFirst() || !"pending".equals(cursor.getString(5)) ||
                    cursor.getInt(8) != 1) return;
            if ("com.raltanex.mymedicine.SMART_REMINDER_DONE".equals(action)) {
                DiaryRules.complete(context, id);
                return;
            }
            if ("com.raltanex.mymedicine.SMART_REMINDER_SNOOZE".equals(action)) {
                // 10 * 60_000 ms is 600,000 ms (ten minutes). Cancelling with the same
                // notificationId removes the notification currently showing for this event.
                DiaryRules.scheduleAt(context, id, System.currentTimeMillis() + 10 * 60_000L);
                NotificationManager manager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager != null) manager.cancel(DiaryRules.notificationId(id));
                return;
            }
            // Any action other than the three known ones is dropped.
            if (!"com.raltanex.mymedicine.SMART_REMINDER_FIRE".equals(action)) return;
            // For example, with due at 12:00 the reminder can appear from 11:59 until 16:00, and
            // the event stays pending outside that window.
            long now = System.currentTimeMillis(), due = cursor.getLong(4);
            // لا يظهر التنبيه قبل موعده بأكثر من دقيقة ولا بعده بأكثر من أربع ساعات
            if (now < due - 60_000L || now - due > 4 * 60 * 60_000L) return;
            NotificationManager manager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager == null) return;
            boolean english = UiSounds.isEnglish(context);
            String title = cursor.getString(7), type = cursor.getString(6);
            // "__auto__" marks a rule title to be replaced by localized text about checking after
            // a dose confirmation.
            if ("__auto__".equals(title)) {
                title = english ? "Check after dose confirmation" : "فحص بعد تأكيد الجرعة";
            }
            // createNotificationChannel with an existing id only updates the channel, so calling
            // it on every fire is harmless. The name follows the current language.
            String channel = "smart_measurements_v1";
            NotificationChannel notificationChannel = new NotificationChannel(channel,
                    english ? "Health and measurement reminders" : "تذكيرات الصحة والقياسات",
                    NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(notificationChannel);
            Notification.Builder builder = new Notification.Builder(context, channel);
            if (!"سكر".equals(type)) {
                "ضغط".equals(type);
            }
            new SimpleDateFormat("dd/MM HH:mm", Locale.getDefault()).format(new Date(due));
            // The headline and detail come from UiSounds.nextReminder for this measurement type,
            // and the rule title is appended after a bullet.
            GentleReminderCopy.Message message = UiSounds.nextReminder(context,
                    english, type);
            Notification.Builder protectedBuilder = builder
                    .setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
                    .setContentTitle(message.title).setContentText(message.detail + " • " + title)
                    .setStyle(new Notification.BigTextStyle().bigText(message.detail + " • " + title))
                    .setCategory(Notification.CATEGORY_REMINDER).setAutoCancel(true)
                    .setPriority(Notification.PRIORITY_HIGH);
            // The data URI carries the event id, so PendingIntents for different events stay
            // distinct. SINGLE_TOP with CLEAR_TOP brings an existing MainActivity forward instead
            // of stacking a new one.
            Intent open = new Intent(context, MainActivity.class)
                    .setAction("com.raltanex.mymedicine.OPEN_SMART_MEASUREMENT")
                    .setData(Uri.parse("mymedicine://smart-measurement/" + id))
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .putExtra("quick_measurement", type).putExtra("quick_smart_id", id);
            PendingIntent openPending = PendingIntent.getActivity(context,
                    DiaryRules.notificationId(id), open, PendingIntent.FLAG_IMMUTABLE
                            | PendingIntent.FLAG_UPDATE_CURRENT);
            // The content tap and the edit action use the same request code and intent, so both
            // resolve to the same PendingIntent. The snooze request code is 610,000,000 +
            // floorMod(id, 100,000,000), for example 610,000,042 for id 42.
            protectedBuilder.setContentIntent(openPending)
                    .addAction(new Notification.Action.Builder(android.R.drawable.ic_menu_edit,
                            DiaryRules.action(type, english), PendingIntent.getActivity(context,
                            DiaryRules.notificationId(id), open, PendingIntent.FLAG_IMMUTABLE
                                    | PendingIntent.FLAG_UPDATE_CURRENT)).build())
                    .addAction(new Notification.Action.Builder(android.R.drawable.ic_lock_idle_alarm,
                            english ? "Snooze 10 minutes" : "تأجيل 10 دقائق",
                            PendingIntent.getBroadcast(context,
                                    610_000_000 + (int) Math.floorMod(id, 100_000_000L),
                                    DiaryRules.intent(id, context, "com.raltanex.mymedicine.SMART_REMINDER_SNOOZE"),
                                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                            .build());
            // The chained setters return the same builder, so whatever DiaryRules.protect adds is
            // included when build() runs below.
            DiaryRules.protect(context, builder, channel,
                    android.R.drawable.ic_lock_idle_alarm, english, openPending, null);
            try {
                // A SecurityException from notify is swallowed, and the broadcast then ends
                // without posting anything.
                manager.notify(DiaryRules.notificationId(id), builder.build());
            } catch (SecurityException ignored) { }
        }
    }
}
