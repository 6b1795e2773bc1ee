/*
 * Handles only the daily inventory-check broadcast: any other action or a null intent is ignored;
 * otherwise it runs UiSounds.checkAndNotify, then UiSounds.schedule, in that order.
 */
package com.raltanex.mymedicine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class MedicationStockAlertReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public void onReceive(Context ctx, Intent intent) {
        if (intent == null || !"com.raltanex.mymedicine.INVENTORY_DAILY_CHECK".equals(intent.getAction())) {
            return;
        }
        UiSounds.checkAndNotify(ctx);
        UiSounds.schedule(ctx);
    }
}
