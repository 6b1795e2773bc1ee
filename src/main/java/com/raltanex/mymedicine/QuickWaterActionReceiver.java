/*
 * Logs one glass of water from a quick notification action. It checks the action, the reminder's
 * day and time window, the amount and the enabled preference. It then stores the water once per
 * reminder, records that in private preferences, cancels notification 700002 and calls UiSounds to
 * report it.
 */
package com.raltanex.mymedicine;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Collections;
import java.util.HashSet;

public final class QuickWaterActionReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public void onReceive(Context ctx, Intent intent) {
        if (!"com.raltanex.mymedicine.QUICK_WATER_LOG".equals(intent.getAction())) {
            return;
        }
        long due = intent.getLongExtra("due_at", 0L);
        long now = System.currentTimeMillis();
        String day = intent.getStringExtra("due_day");
        // Only accept the action on its own day, from a minute before it is due up to two hours after.
        if (!DiaryRules.day(now).equals(day) || due <= 0 || now < due - 60000L || now - due > 7200000) {
            return;
        }
        int amount = intent.getIntExtra("glass_ml", 250);
        // Valid amounts are multiples of 50 from 50 to 500; the amount is 250 when the extra is
        // missing.
        if (amount < 50 || amount > 500 || amount % 50 != 0 || !UiSounds.prefs(ctx).getBoolean("enabled", false)) {
            return;
        }
        String token = day + "/" + due;
        // Locks on the class so two deliveries in this process cannot both pass the duplicate
        // check before one of them records its token.
        synchronized (QuickWaterActionReceiver.class) {
            SharedPreferences sharedPreferences = ctx.getSharedPreferences("quick_water_actions", 0);
            HashSet<String> completed = new HashSet<>(sharedPreferences.getStringSet("completed_tokens", Collections.emptySet()));
            // Tokens from an earlier day are dropped, so the set holds only today's.
            if (!day.equals(sharedPreferences.getString("completed_day", ""))) {
                completed.clear();
            }
            // Each reminder may log water only once.
            if (completed.contains(token) || token.equals(sharedPreferences.getString("last_success", ""))) {
                return;
            }
            try {
                Store store = new Store(ctx);
                // The token is stored only after saveWater returns a positive result; commit()
                // writes before the lock is released.
                if (store.saveWater(0L, amount) > 0) {
                    completed.add(token);
                    sharedPreferences.edit().putString("completed_day", day).putStringSet("completed_tokens", completed).putString("last_success", token).commit();
                    UiSounds.afterWaterChanged(ctx);
                    NotificationManager nm = (NotificationManager) ctx.getSystemService("notification");
                    if (nm != null) {
                        nm.cancel(700002);
                    }
                    UiSounds.saved(ctx, "ماء");
                }
            } catch (Exception e) {
                Log.e("MyMedicineWater", "Quick water action not saved", e);
            }
        }
    }
}
