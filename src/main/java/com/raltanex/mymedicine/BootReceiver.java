/*
 * Receives system broadcasts and, for actions listed in UiSounds.HANDLED, re-arms the app's
 * reminders and schedules on a background thread. goAsync keeps the broadcast pending until
 * rescheduleAll returns and finish is called. rescheduleAll wraps each scheduler in its own try,
 * so one that fails is logged and the rest still run, and it adds a stock check only after a
 * normal boot.
 */
package com.raltanex.mymedicine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null intent or action is ignored.
        String action = intent == null ? null : intent.getAction();
        if (action == null) return;

        // Rescheduling runs on a background thread; only the handled actions are processed.
        boolean handled = false;
        // Plain membership test; a match anywhere in the list sets the flag.
        for (String a : UiSounds.HANDLED) if (a.equals(action)) {
            handled = true;
        }
        if (!handled) return;

        // The application context is used because the receiver's own context is not meant to
        // outlive onReceive.
        final Context app = context.getApplicationContext();
        final PendingResult pending = goAsync();
        new Thread(() -> {
            rescheduleAll(app, action);
            // finish is called only after the work, because the system may stop the process once
            // the broadcast completes.
            pending.finish();
        }, "checklee-reschedule").start();
    }

    public static void rescheduleAll(Context c, String action) {
        // Each reschedule is independent: one failure must not stop the rest from being re-armed.
        try {
            UiSounds.scheduleAll(c);
        } catch (Exception e) {
            // The text after "Reschedule failed: " names which scheduler failed, so log lines can
            // be told apart.
            Log.e("CheckleeReschedule", "Reschedule failed: " + "medication", e);
        }
        try {
            DiaryRules.all(c);
        } catch (Exception e) {
            Log.e("CheckleeReschedule", "Reschedule failed: " + "appointments", e);
        }
        try {
            UiSounds.all(c);
        } catch (Exception e) {
            Log.e("CheckleeReschedule", "Reschedule failed: " + "health", e);
        }
        try {
            UiSounds.scheduleWaterReminder(c);
        } catch (Exception e) {
            Log.e("CheckleeReschedule", "Reschedule failed: " + "water", e);
        }
        try {
            UiSounds.scheduleWeeklyReport(c);
        } catch (Exception e) {
            Log.e("CheckleeReschedule", "Reschedule failed: " + "weekly_report", e);
        }
        try {
            DiaryRules.schedulePendingAll(c);
        } catch (Exception e) {
            Log.e("CheckleeReschedule", "Reschedule failed: " + "smart", e);
        }
        try {
            UiSounds.schedule(c);
        } catch (Exception e) {
            Log.e("CheckleeReschedule", "Reschedule failed: " + "stock_schedule", e);
        }
        // Low-stock check only after a normal boot.
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            try {
                UiSounds.checkAndNotify(c);
            } catch (Exception e) {
                Log.e("CheckleeReschedule", "Reschedule failed: " + "stock_check", e);
            }
        }
    }
}
