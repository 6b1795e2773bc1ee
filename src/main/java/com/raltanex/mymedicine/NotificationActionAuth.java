/*
 * Marks a notification action so the system sends it only while the device is unlocked.
 */
package com.raltanex.mymedicine;

import android.app.Notification;

public abstract class NotificationActionAuth {
    public static void requireAuthentication(final Notification.Action.Builder builder) {
        builder.setAuthenticationRequired(true);
    }
}
