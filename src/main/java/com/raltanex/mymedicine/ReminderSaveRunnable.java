/*
 * Reads the health reminder editor's widgets, validates them, saves the reminder and re-arms its
 * alarm, then returns to the reminders center. The one-element arrays carry the date, hour and
 * minute chosen elsewhere in the editor. Parallel arrays map spinner positions to type, repeat and
 * sound keys. A failed check shows a toast and returns without saving, leaving the editor as it
 * is.
 */
package com.raltanex.mymedicine;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

public final class ReminderSaveRunnable implements Runnable {
    public final MainActivity host;
    public final EditText nameInput;
    public final Spinner typeSpinner;
    /**
     * Indexed by repeatSpinner position; HEALTH_TYPES and soundIdValues do the same for the type
     * and sound spinners.
     */
    public final String[] repeatKeys;
    public final Spinner repeatSpinner;
    public final CheckBox[] dayBoxes;
    public final int[] dayNumbers;
    public final String[] dateStrings;
    public final int[] hourValues;
    public final int[] minuteValues;
    public final CheckBox activeBox;
    public final long savedId;
    public final int[] soundIdValues;
    public final Spinner soundChoice;

    public ReminderSaveRunnable(MainActivity activity, EditText nameInput, Spinner typeSpinner, String[] repeatKeys, Spinner repeatSpinner, CheckBox[] dayBoxes, int[] dayNumbers, String[] dateStrings, int[] hourValues, int[] minuteValues, CheckBox activeBox, long savedId, int[] soundIdValues, Spinner soundChoice) {
        this.host = activity;
        this.nameInput = nameInput;
        this.typeSpinner = typeSpinner;
        this.repeatKeys = repeatKeys;
        this.repeatSpinner = repeatSpinner;
        this.dayBoxes = dayBoxes;
        this.dayNumbers = dayNumbers;
        this.dateStrings = dateStrings;
        this.hourValues = hourValues;
        this.minuteValues = minuteValues;
        this.activeBox = activeBox;
        this.savedId = savedId;
        this.soundIdValues = soundIdValues;
        this.soundChoice = soundChoice;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Spinner soundChoice = this.soundChoice;
        int[] soundIds = this.soundIdValues;
        MainActivity activity = this.host;
        activity.getClass();
        String name = this.nameInput.getText().toString().trim();
        String[] types = MainActivity.HEALTH_TYPES;
        // A blank name falls back to the display name of the selected type.
        if (name.isEmpty()) name = activity.healthTypeName(types[this.typeSpinner.getSelectedItemPosition()]);
        String repeat = this.repeatKeys[this.repeatSpinner.getSelectedItemPosition()];
        int days = 0;
        for (int i = 0; i < 7; i++) {
            // Builds the weekday bitmask, where a checked box sets bit dayNumbers[i] - 1. For
            // example, day number 1 sets bit 0 (value 1) and day 7 sets bit 6 (value 64).
            if (this.dayBoxes[i].isChecked()) days |= 1 << (this.dayNumbers[i] - 1);
        }
        // Weekly repeats need at least one day. The mask is still computed and saved for every
        // other repeat rule.
        if ("weekly".equals(repeat) && days == 0) {
            Toast.makeText(activity, activity.localized("اختر يوماً واحداً على الأقل", "Select at least one weekday"), 1).show();
            return;
        }
        long time = DiaryRules.at(this.dateStrings[0], this.hourValues[0], this.minuteValues[0]);
        // An enabled one-time reminder must lie in the future, while a disabled one may keep a
        // past time.
        if ("once".equals(repeat) && this.activeBox.isChecked() && time <= System.currentTimeMillis()) {
            Toast.makeText(activity, activity.localized("اختر موعداً مستقبلياً", "Choose a future time"), 1).show();
            return;
        }
        try {
            long id = this.savedId;
            // For an existing reminder, its pending alarm is cancelled first so the old time can
            // never fire. The new alarm uses the id returned by the save; a failed save re-arms
            // the stored reminder.
            if (id > 0) UiSounds.cancel(activity, id);
            // saveHealthReminder receives savedId and returns the id that is then scheduled, using
            // the current time as the reference.
            UiSounds.schedule(activity, activity.db.saveHealthReminder(this.savedId, types[this.typeSpinner.getSelectedItemPosition()], name, this.dateStrings[0], this.hourValues[0], this.minuteValues[0], repeat, days, this.activeBox.isChecked(), soundIds[soundChoice.getSelectedItemPosition()]), System.currentTimeMillis());
            activity.healthRemindersCenter();
        } catch (Exception e) {
            if (this.savedId > 0) UiSounds.schedule(activity, this.savedId, System.currentTimeMillis());
            Toast.makeText(activity, activity.localized("تعذر حفظ التذكير", "Could not save reminder"), 1).show();
        }
    }
}
