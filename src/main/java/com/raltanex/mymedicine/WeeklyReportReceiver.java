/*
 * Handles the weekly-report alarm broadcast and turns the last seven days of stored records into
 * one summary notification. It re-arms the next report first, then stops if reports are disabled
 * or one was already sent today, using a date key kept in the weekly_report_settings preferences.
 * Four SQL counts (taken doses, readings, total water, distinct food days) are read through Store
 * over the same half-open time range. Only the nonzero figures are joined into English or Arabic
 * text, and the day is recorded as sent only after posting succeeds.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The week in review: a quiet notification summarizing what was tracked in the
 * last seven days, pointing back at the app. It is sent at most once per day and
 * the next report is re-armed on every delivery.
 */
public final class WeeklyReportReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"com.raltanex.mymedicine.WEEKLY_REPORT".equals(intent.getAction())) return;
        // Re-arming before any check means every early return below still leaves the next report
        // scheduled.
        UiSounds.scheduleWeeklyReport(context);

        SharedPreferences settings = context.getSharedPreferences("weekly_report_settings",
                Context.MODE_PRIVATE);
        // The default of true sends reports until the user switches them off.
        if (!settings.getBoolean("enabled", true)) return;
        long now = System.currentTimeMillis();
        // A fixed Locale.US pattern keeps the key's digits the same whatever the UI language; the
        // date is in the device's default time zone.
        String todayKey = new SimpleDateFormat("yyyy-MM-dd",
                Locale.US).format(new Date(now));
        // The empty default never matches a formatted date, so the first run always passes this
        // check.
        if (todayKey.equals(settings.getString("last_sent", ""))) return;

        // The week is the seven days ending at the current window end.
        long weekEnd = DiaryRules.windowEnd(now);
        long weekStart = weekEnd - 7L * 24 * 60 * 60 * 1000;
        Store store = new Store(context);
        // With a fixed seven-day span this is 604800000 / 86400000 = 7.0, so 7; max(1, …) keeps
        // the later division from dividing by zero.
        int weekDays = (int) Math.max(1, Math.round(
                (weekEnd - weekStart) / (24.0 * 60 * 60 * 1000)));
        // The range is created >= weekStart and created < weekEnd, so an entry exactly at weekEnd
        // falls outside this week.
        int doses = store.scalarInt(weekStart, weekEnd,
                "SELECT COUNT(*) FROM taken WHERE status='taken' AND created>=? AND created<?");
        int pressures = store.scalarInt(weekStart, weekEnd,
                "SELECT COUNT(*) FROM readings WHERE created>=? AND created<?");
        int waterMl = store.scalarInt(weekStart, weekEnd,
                "SELECT COALESCE(SUM(amount_ml),0) FROM water_entries WHERE created>=? AND created<?");
        // created is in milliseconds, so it is divided by 1000 for SQLite's unixepoch modifier and
        // grouped by local calendar day.
        int foodDays = store.scalarInt(weekStart, weekEnd,
                "SELECT COUNT(DISTINCT date(created/1000,'unixepoch','localtime')) FROM food"
                        + " WHERE created>=? AND created<?");
        // Example: 10500 ml over 7 days gives 1500 ml/day; a total of 3 ml or less rounds to 0 and
        // drops the water part.
        int waterAvg = Math.round(waterMl / (float) weekDays);

        boolean en = UiSounds.isEnglish(context);
        NotificationManager manager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) return;
        // Creating a channel whose id already exists is allowed; Android then updates its name, so
        // the label follows the current language.
        NotificationChannel channel = new NotificationChannel("weekly_report_v1",
                en ? "Weekly summary" : "الملخّص الأسبوعي", NotificationManager.IMPORTANCE_LOW);
        manager.createNotificationChannel(channel);
        PendingIntent pi = PendingIntent.getActivity(context, 700051,
                new Intent(context, MainActivity.class)
                        .setAction("com.raltanex.mymedicine.OPEN_WEEKLY")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // A sentence of real things — or an invitation when the week was empty.
        List<String> parts = new ArrayList<>();
        String text;
        // Each figure is added only when above zero; with no parts at all the text becomes an
        // invitation instead of a summary.
        if (en) {
            if (doses > 0) parts.add(doses + " dose" + (doses == 1 ? "" : "s") + " logged");
            if (pressures > 0) parts.add(pressures + " reading" + (pressures == 1 ? "" : "s"));
            if (waterAvg > 0) parts.add("water averaging " + waterAvg + " ml/day");
            if (foodDays > 0) parts.add("meals noted on " + foodDays + " day" + (foodDays == 1 ? "" : "s"));
            text = parts.isEmpty()
                    ? "A fresh week ahead. One small step is enough to begin — open Checklee to start."
                    : "This past week: " + UiSounds.join(parts, ", ") + ". Open Checklee to review your week.";
        } else {
            if (doses > 0) parts.add("سجّلت " + doses + " جرعة دواء");
            if (pressures > 0) parts.add(pressures + " قياساً");
            if (waterAvg > 0) parts.add("متوسط ماء " + waterAvg + " مل/يوم");
            if (foodDays > 0) parts.add("وجبات في " + foodDays + " أيام");
            text = parts.isEmpty()
                    ? "أسبوع جديد أمامك. خطوة صغيرة تكفي للبداية — افتح شيكلي لتبدأ."
                    : "هذا الأسبوع: " + UiSounds.join(parts, "، ") + ". افتح شيكلي لمراجعة أسبوعك.";
        }
        Notification.Builder builder = new Notification.Builder(context, "weekly_report_v1");
        builder.setSmallIcon(R.drawable.ic_water_notification)
                .setContentTitle(en ? "Your week in Checklee 💚" : "ملخّص أسبوعك 💚")
                .setContentText(text)
                .setStyle(new Notification.BigTextStyle().bigText(text))
                .setAutoCancel(true)
                .setContentIntent(pi)
                .setCategory(Notification.CATEGORY_REMINDER);
        DiaryRules.protect(context, builder, "weekly_report_v1", R.drawable.ic_water_notification,
                en, pi, null);
        try {
            manager.notify(700052, builder.build());
            // Written only after notify returns, so a SecurityException leaves today unmarked and
            // a later delivery the same day can try again.
            settings.edit().putString("last_sent", todayKey).apply();
        } catch (SecurityException ignored) {
        }
    }
}
