/*
 * Marks a report-share audit row once the user picks a target in the system chooser, storing that
 * app's package name and the status app_selected.
 */
package com.raltanex.mymedicine;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/** Records only the share target selected in Android's chooser. */
public final class ReportShareReceiver extends BroadcastReceiver {
    /**
     * The deprecated untyped getParcelableExtra is still needed on versions before Android 13.
     */
    @SuppressWarnings("deprecation")
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null || !"com.raltanex.mymedicine.REPORT_SHARE_SELECTED".equals(intent.getAction())) return;
        long auditId = intent.getLongExtra("audit_id", -1L);
        ComponentName chosen = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName.class)
                : intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
        // Without a positive audit id and a chosen component there is no row to update.
        if (auditId <= 0 || chosen == null) return;
        Store store = new Store(context);
        try {
            String packageName = chosen.getPackageName();
            if (auditId > 0) {
                ContentValues values = new ContentValues();
                values.put("status", "app_selected");
                // A null package is stored as an empty string.
                values.put("target_app", packageName == null ? "" : packageName);
                store.getWritableDatabase().update("report_share_log", values, "id=?",
                        new String[]{String.valueOf(auditId)});
            }
        } finally {
            // The store is closed even when the update throws.
            store.close();
        }
    }
}
