/*
 * Writes a settings switch's new checked state as a boolean in SharedPreferences. The class id
 * picks the key and how the target is cast. Id 0 writes "enabled" in the "weekly_report_settings"
 * file and then reschedules the weekly report. Id 2 writes "hba1c_attachments", and 1 or any other
 * id writes "vibration".
 */
package com.raltanex.mymedicine;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

/** Stores a settings switch; the class id picks which setting. */
public final class SettingToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int classId;
    /**
     * Must be a MainActivity for id 0 and a SharedPreferences for every other id, or the cast
     * throws ClassCastException.
     */
    public final Object target;

    public SettingToggleListener(Object target, int classId) {
        this.classId = classId;
        this.target = target;
    }

    @Override public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.classId) {
            case 0:
                String[] strArr = MainActivity.HEALTH_TYPES;
                MainActivity mainActivity = (MainActivity) this.target;
                // apply updates the in-memory preferences at once and writes to disk later, so the
                // rescheduling on the next line can already read the new value.
                mainActivity.getSharedPreferences("weekly_report_settings", 0).edit().putBoolean("enabled", z).apply();
                UiSounds.scheduleWeeklyReport(mainActivity);
                return;
            case 1:
                String[] strArr2 = MainActivity.HEALTH_TYPES;
                SharedPreferences sharedPreferences = (SharedPreferences) this.target;
                sharedPreferences.edit().putBoolean("vibration", z).apply();
                return;
            case 2:
                String[] strArr3 = MainActivity.HEALTH_TYPES;
                SharedPreferences sharedPreferences2 = (SharedPreferences) this.target;
                sharedPreferences2.edit().putBoolean("hba1c_attachments", z).apply();
                return;
            default:
                // Ids outside 0 to 2 fall here and write the same "vibration" key as id 1.
                String[] strArr4 = MainActivity.HEALTH_TYPES;
                SharedPreferences sharedPreferences3 = (SharedPreferences) this.target;
                sharedPreferences3.edit().putBoolean("vibration", z).apply();
                return;
        }
    }
}
