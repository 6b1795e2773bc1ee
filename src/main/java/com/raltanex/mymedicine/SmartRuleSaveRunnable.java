/*
 * Reads a smart reminder rule from its form, saves it through the database helper, then returns to
 * the smart reminders center. Spinner positions index into the parallel ruleTypes, ruleIds and
 * reminderOptions lists, so each list must line up with its spinner's entries.
 */
package com.raltanex.mymedicine;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;

final class SmartRuleSaveRunnable implements Runnable {
  private final MainActivity activity;
  private final String[] ruleTypes;
  private final Spinner ruleTypeSpinner;
  private final ArrayList ruleIds;
  private final Spinner ruleIdSpinner;
  private final Spinner doseTimeSpinner;
  private final EditText noteField;
  private final long ruleId;
  private final int[] reminderOptions;
  private final Spinner reminderSpinner;
  private final CheckBox enabledCheckBox;

  SmartRuleSaveRunnable(
      MainActivity activity,
      String[] ruleTypes,
      Spinner ruleTypeSpinner,
      ArrayList ruleIds,
      Spinner ruleIdSpinner,
      Spinner doseTimeSpinner,
      EditText noteField,
      long ruleId,
      int[] reminderOptions,
      Spinner reminderSpinner,
      CheckBox enabledCheckBox
  ) {
    this.activity = activity;
    this.ruleTypes = ruleTypes;
    this.ruleTypeSpinner = ruleTypeSpinner;
    this.ruleIds = ruleIds;
    this.ruleIdSpinner = ruleIdSpinner;
    this.doseTimeSpinner = doseTimeSpinner;
    this.noteField = noteField;
    this.ruleId = ruleId;
    this.reminderOptions = reminderOptions;
    this.reminderSpinner = reminderSpinner;
    this.enabledCheckBox = enabledCheckBox;
  }

  @Override
  public final void run() {
    String type = ruleTypes[ruleTypeSpinner.getSelectedItemPosition()];
    // Entries in the raw list are unboxed as Long. This lookup and the one above run before the
    // try, so a failure here does not become the toast.
    long linkedId = (Long) ruleIds.get(ruleIdSpinner.getSelectedItemPosition());
    // The selected item is null when the dose time spinner has no entries.
    if (doseTimeSpinner.getSelectedItem() == null) { MainActivityHelpers.showToast(activity, "اختر موعد جرعة مفعّلاً", "Select an active dose time", activity, Toast.LENGTH_LONG); return; }
    String time = doseTimeSpinner.getSelectedItem().toString();
    String note = noteField.getText().toString().trim();
    // An empty note is stored as the __auto__ marker rather than as an empty string.
    if (note.isEmpty()) note = "__auto__";
    try {
      int minutes = reminderOptions[reminderSpinner.getSelectedItemPosition()];
      activity.db.saveSmartRule(ruleId, type, note, linkedId, time, minutes, enabledCheckBox.isChecked());
      // The old rule's reminders are cancelled only after the save succeeds. A new rule, with an
      // id of 0 or less, has nothing to cancel.
      if (ruleId > 0) DiaryRules.cancelRule(activity, ruleId);
      activity.smartRemindersCenter();
    } catch (Exception e) {
      MainActivityHelpers.showToast(activity, "تعذر حفظ التذكير", "Could not save reminder", activity, Toast.LENGTH_LONG);
    }
  }
}
