/*
 * Wraps two calls whose typed-extra and back-callback forms exist only from API level 33.
 */
package com.raltanex.mymedicine;

import android.content.ComponentName;
import android.content.Intent;
import android.window.OnBackInvokedDispatcher;

public abstract class Api33Calls {
    public static Object chosenComponent(Intent intent) {
        return intent.getParcelableExtra("android.intent.extra.CHOSEN_COMPONENT", ComponentName.class);
    }

    public static void registerBackCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, BackNavigationCallback callback) {
        // Priority 0 is the platform's default priority for back callbacks.
        onBackInvokedDispatcher.registerOnBackInvokedCallback(0, callback);
    }
}
