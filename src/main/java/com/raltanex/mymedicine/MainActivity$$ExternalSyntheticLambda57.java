package com.raltanex.mymedicine;

/**
 * Does nothing when run; it fills a Runnable slot without side effects.
 */
public final /* synthetic */ class MainActivity$$ExternalSyntheticLambda57 implements Runnable {
    public final void run() {
    }
}
