/*
 * Text watcher whose onTextChanged behaviour depends on classId. Id 0 stores the add-food query
 * and reruns a renderer. Id 1 parses the portion amount and reruns a renderer held in a one-slot
 * array. Any other id resets the saved-meal page size to 30 and reruns the array's renderer.
 */
package com.raltanex.mymedicine;

import android.text.Editable;
import android.text.TextWatcher;

public final class FoodSearchOrPortionWatcher implements TextWatcher {
    public final int classId;
    /**
     * A Runnable for id 0, otherwise a one-element Runnable array whose slot is read on every
     * change.
     */
    public final Object render;
    public final MainActivity activity;

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public FoodSearchOrPortionWatcher(MainActivity mainActivity, Object obj, int classId) {
        this.classId = classId;
        this.activity = mainActivity;
        this.render = obj;
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.classId) {
            case 0:
                this.activity.addQuery = charSequence.toString();
                ((Runnable) this.render).run();
                return;
            case 1: {
                try {
                    activity.portionAmount = Double.parseDouble(charSequence.toString().trim());
                } catch (Exception e) {
                    // Any unparsable text, including an empty field, sets the amount to 0.0.
                    activity.portionAmount = 0.0;
                }
                Runnable render = ((Runnable[]) this.render)[0];
                // For id 1, an empty slot is skipped and no render runs.
                if (render != null) {
                    render.run();
                }
                return;
            }
            default:
                // New text starts again from the first page of 30 results.
                this.activity.savedMealPageLimit = 30;
                ((Runnable[]) this.render)[0].run();
                return;
        }
    }
}
