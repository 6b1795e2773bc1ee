/*
 * Suggests a condition icon as the name is typed. Unless the user has already picked one by hand,
 * each text change stores the key from UiSounds.suggest in the shared selection and the activity's
 * pending key, then runs the preview update.
 */
package com.raltanex.mymedicine;

import android.text.Editable;
import android.text.TextWatcher;

public final class ConditionIconSuggestWatcher implements TextWatcher {
    public final MainActivity activity;
    /**
     * One-element array shared with the form, so the suggested key is visible outside this
     * watcher.
     */
    public final String[] selectedIconKey;
    public final MainActivityFormActionRunnable update;

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public ConditionIconSuggestWatcher(MainActivity mainActivity, String[] selected, MainActivityFormActionRunnable update) {
        this.activity = mainActivity;
        this.selectedIconKey = selected;
        this.update = update;
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Once an icon is chosen manually, typing no longer replaces it.
        if (this.activity.conditionIconManuallyChosen) {
            return;
        }
        String suggestedCondition = UiSounds.suggest(s.toString());
        String suggested = suggestedCondition;
        selectedIconKey[0] = suggested;
        this.activity.pendingConditionIconKey = selectedIconKey[0];
        this.update.run();
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable s) {
    }
}
