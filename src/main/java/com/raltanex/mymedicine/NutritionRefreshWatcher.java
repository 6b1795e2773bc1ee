/*
 * Reruns a supplied render action whenever the watched text changes, so the result follows each
 * edit; the before and after callbacks do nothing.
 */
package com.raltanex.mymedicine;

import android.text.Editable;
import android.text.TextWatcher;

public final class NutritionRefreshWatcher implements TextWatcher {
    public final int classId;
    public final Runnable renderResult;

    /**
     * Left empty because onTextChanged already renders, so rendering here too would run twice per
     * edit.
     */
    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public NutritionRefreshWatcher(Runnable runnable, int classId) {
        this.classId = classId;
        this.renderResult = runnable;
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Every text change re-renders. The edit details and classId are ignored.
        this.renderResult.run();
    }
}
