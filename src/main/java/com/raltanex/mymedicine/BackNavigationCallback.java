package com.raltanex.mymedicine;

import android.window.OnBackInvokedCallback;

// Back-invoked callback bridging to the shared back-navigation routing method.
public final class BackNavigationCallback implements OnBackInvokedCallback {
    private final MainActivity activity;

    BackNavigationCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackInvoked() {
        // This class has no logic of its own; the back routing is in handleBackNavigation.
        activity.handleBackNavigation();
    }
}
