/*
 * Checks and stores the water goal and reminder settings in the given SharedPreferences, then
 * reschedules the water reminder and returns to the water screen. Start, end, glass size and
 * interval come from one-element arrays and from option arrays indexed by spinner position, all
 * read only when run executes. The checks run in order: the goal must parse, lie in 250–8000 ml,
 * and the end minute must be after the start. The first failure shows its message, and nothing is
 * saved.
 */
package com.raltanex.mymedicine;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

public final class SaveWaterReminderRunnable implements Runnable {
    public final MainActivity activity;
    public final EditText goalText;
    public final int[] endMinute;
    public final int[] startMinute;
    public final SharedPreferences prefs;
    public final int[] glassMl;
    public final Spinner glassSpinner;
    public final CheckBox enabledBox;
    public final int[] intervalMinutes;
    public final Spinner intervalSpinner;

    public SaveWaterReminderRunnable(MainActivity activity, EditText goalText, int[] endMinute, int[] startMinute, SharedPreferences prefs, int[] glassMl, Spinner glassSpinner, CheckBox enabledBox, int[] intervalMinutes, Spinner intervalSpinner) {
        this.activity = activity;
        this.goalText = goalText;
        this.endMinute = endMinute;
        this.startMinute = startMinute;
        this.prefs = prefs;
        this.glassMl = glassMl;
        this.glassSpinner = glassSpinner;
        this.enabledBox = enabledBox;
        this.intervalMinutes = intervalMinutes;
        this.intervalSpinner = intervalSpinner;
    }

    @Override
    public final void run() {
        EditText editText = this.goalText;
        String[] healthTypes = MainActivity.HEALTH_TYPES;
        MainActivity activity = this.activity;
        activity.getClass();
        int target;
        try {
            target = Integer.parseInt(editText.getText().toString().trim());
        } catch (Exception unused) {
            editText.setError(activity.localized("أدخل هدفاً صحيحاً", "Enter a valid goal"));
            return;
        }
        // Both bounds are inclusive: 250 and 8000 pass, 249 and 8001 fail.
        if (target < 250 || target > 8000) {
            editText.setError(activity.localized("اختر 250 إلى 8000 مل", "Choose 250–8000 ml"));
        } else if (this.endMinute[0] <= this.startMinute[0]) {
            MainActivityHelpers.showToast(activity, "نهاية التذكير يجب أن تكون بعد بدايته", "End time must be later than start time", activity, 1);
        } else {
            // The spinner positions index glassMl and intervalMinutes directly, so each spinner
            // must list the same number of options as its array. apply() updates the in-memory
            // preferences at once and writes to disk in the background.
            this.prefs.edit().putInt("quick_glass_ml", this.glassMl[this.glassSpinner.getSelectedItemPosition()]).putInt("target_ml", target).putBoolean("enabled", this.enabledBox.isChecked()).putInt("start_minute", this.startMinute[0]).putInt("end_minute", this.endMinute[0]).putInt("interval_minutes", this.intervalMinutes[this.intervalSpinner.getSelectedItemPosition()]).apply();
            UiSounds.scheduleWaterReminder(activity);
            activity.waterScreen();
        }
    }
}
