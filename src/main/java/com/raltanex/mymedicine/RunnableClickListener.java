package com.raltanex.mymedicine;

import android.view.View;

/**
 * Runs {@code runnable} when clicked. Every {@code kind} behaves the same.
 */
public final class RunnableClickListener implements View.OnClickListener {

    public final int kind;
    public final Runnable runnable;

    public RunnableClickListener(Runnable runnable, int kind) {
        this.kind = kind;
        this.runnable = runnable;
    }

    @Override
    public void onClick(View ignored) {
        // kind is stored but never read; every click only runs the runnable, and the clicked view
        // is not passed on.
        runnable.run();
    }
}
