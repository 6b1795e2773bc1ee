/*
 * For a broadcast carrying the WATER_DISMISS action, cancels this app's notification with id
 * 700002 and no tag; it ignores every other intent.
 */
package com.raltanex.mymedicine;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Cancels the water reminder notification when the dismiss action is received. */
public final class WaterDismissReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!"com.raltanex.mymedicine.WATER_DISMISS".equals(intent.getAction())) return;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) manager.cancel(700002);
    }
}
