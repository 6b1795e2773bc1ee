/*
 * Stores a checkbox's new state as a boolean under prefKey in the given SharedPreferences. Mode 0
 * and every other mode perform the same write, so classId does not change the result.
 */
package com.raltanex.mymedicine;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

public final class PreferenceCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SharedPreferences prefs;
    public final String prefKey;
    public final int classId;

    public PreferenceCheckListener(SharedPreferences sharedPreferences, String key, int classId) {
        this.classId = classId;
        this.prefs = sharedPreferences;
        this.prefKey = key;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        String key = this.prefKey;
        SharedPreferences preferences = this.prefs;
        switch (this.classId) {
            case 0:
                String[] tabs = MainActivity.HEALTH_TYPES;
                // apply() updates the in-memory value at once and does not wait for the disk
                // write.
                preferences.edit().putBoolean(key, isChecked).apply();
                return;
            case 1:
            default:
                String[] tabs2 = MainActivity.HEALTH_TYPES;
                preferences.edit().putBoolean(key, isChecked).apply();
                return;
        }
    }
}
