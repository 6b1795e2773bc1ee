/*
 * Watches a layout for height changes and, when it gets shorter, posts a scroll task for the
 * focused EditText to the ScrollView's message queue. Posting runs the task after the current
 * layout pass, so it works with the new, smaller size.
 */
package com.raltanex.mymedicine;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

public final class KeyboardScrollLayoutChangeListener implements View.OnLayoutChangeListener {
    public final MainActivity mainActivity;
    public final ScrollView scrollView;

    public KeyboardScrollLayoutChangeListener(MainActivity mainActivity, ScrollView scrollView) {
        this.mainActivity = mainActivity;
        this.scrollView = scrollView;
    }

    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        mainActivity.getClass();
        // The view shrank (e.g. the keyboard opened): keep the focused input visible
        if (bottom - top < oldBottom - oldTop) {
            View currentFocus = mainActivity.getCurrentFocus();
            // Only a focused EditText gets the task; if another view or no view has focus, the
            // shrink is ignored.
            if (currentFocus instanceof EditText) {
                TextFieldActionRunnable scrollTask = new TextFieldActionRunnable(mainActivity, (EditText) currentFocus, 6);
                scrollView.post(scrollTask);
            }
        }
    }
}
