package com.raltanex.mymedicine;

/**
 * Session lock hooks called after lock_mode changes. The lock timing itself (PIN gate after
 * lock_mode minutes in the background) is enforced by MainActivity's onResume and onPause through
 * pinPrefs' background_at, so no timer or service runs here.
 */
public final class SessionGate {
    private SessionGate() {
    }

    /** Nothing to stop: no lock service runs; the lock is checked in MainActivity.onResume. */
    public static void stopService(MainActivity a) {
    }

    /** With lock set, records now as background_at, so the lock period counts from this moment. */
    public static void arm(MainActivity a, boolean lock) {
        if (lock) a.pinPrefs().edit().putLong("background_at", System.currentTimeMillis()).apply();
    }
}
