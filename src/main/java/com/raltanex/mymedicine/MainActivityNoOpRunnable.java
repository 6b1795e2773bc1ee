/*
 * A Runnable whose run does nothing, for callers that need an action.
 */
package com.raltanex.mymedicine;

public final class MainActivityNoOpRunnable implements Runnable {
    public final void run() {
    }
}
