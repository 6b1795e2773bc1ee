/*
 * Checks the appointment form, writes the appointment to the appointments table and reschedules
 * its reminder. scheduledTime is read through a one-element array when run executes, so whatever
 * value it holds at save time is used, and 0 means no time has been chosen. Any existing reminder
 * is cancelled before the row is written, and a new one is scheduled afterwards with the row's id.
 */
package com.raltanex.mymedicine;

import android.content.ContentValues;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

final class SaveAppointmentRunnable implements Runnable {
  private final MainActivity activity;
  private final EditText reasonField;
  private final long[] scheduledTime;
  private final Spinner statusSpinner;
  private final String[] statusValues;
  private final Spinner reminderSpinner;
  private final int[] reminderOptions;
  private final CheckBox alarmCheckBox;
  private final long appointmentId;
  private final EditText doctorField;
  private final EditText locationField;
  private final EditText instructionsField;
  private final EditText followupField;

  SaveAppointmentRunnable(
      MainActivity activity,
      EditText reasonField,
      long[] scheduledTime,
      String[] statusValues,
      Spinner statusSpinner,
      int[] reminderOptions,
      Spinner reminderSpinner,
      CheckBox alarmCheckBox,
      long appointmentId,
      EditText doctorField,
      EditText locationField,
      EditText instructionsField,
      EditText followupField
  ) {
    this.activity = activity;
    this.reasonField = reasonField;
    this.scheduledTime = scheduledTime;
    this.statusValues = statusValues;
    this.statusSpinner = statusSpinner;
    this.reminderOptions = reminderOptions;
    this.reminderSpinner = reminderSpinner;
    this.alarmCheckBox = alarmCheckBox;
    this.appointmentId = appointmentId;
    this.doctorField = doctorField;
    this.locationField = locationField;
    this.instructionsField = instructionsField;
    this.followupField = followupField;
  }

  @Override
  public final void run() {
    if (reasonField.getText().toString().trim().isEmpty()) { reasonField.setError(activity.tr("أدخل سبب الزيارة أو التخصص")); return; }
    if (scheduledTime[0] == 0) { Toast.makeText(activity, activity.tr("اختر التاريخ والوقت أولاً"), Toast.LENGTH_LONG).show(); return; }
    // Spinner positions index straight into statusValues and reminderOptions, so both arrays must
    // match their spinners' entries in order and length.
    final String status = statusValues[statusSpinner.getSelectedItemPosition()];
    final int reminder = reminderOptions[reminderSpinner.getSelectedItemPosition()];
    // The reminder minutes are turned into milliseconds. For example, an appointment at 10:00 with
    // a 30-minute reminder alerts at 09:30; saving at 09:30 or later is refused with a dialog.
    // This check applies only to upcoming appointments with the alarm on.
    if ("upcoming".equals(status) && alarmCheckBox.isChecked() && scheduledTime[0] - reminder * 60000L <= System.currentTimeMillis()) { new MainActivity.SecureBuilder(activity, activity).setTitle(activity.tr("راجع وقت التنبيه")).setMessage(activity.tr("وقت التنبيه المختار مضى أو قريب جداً. اختر وقت موعد لاحقاً أو فاصلاً أقصر أو أوقف التنبيه.")).setPositiveButton(activity.tr("حسناً"), null).show(); return; }
    // Cancelling comes after every check has passed, so a refused save leaves the old reminder in
    // place.
    if (appointmentId > 0) DiaryRules.cancel(activity, appointmentId);
    long id = appointmentId;
    SQLiteOpenHelper db = activity.db;
    ContentValues values = new ContentValues();
    values.put("title", reasonField.getText().toString().trim());
    values.put("doctor", doctorField.getText().toString().trim());
    values.put("location", locationField.getText().toString().trim());
    values.put("scheduled_at", scheduledTime[0]);
    values.put("reminder_minutes", reminder);
    values.put("alarm_enabled", alarmCheckBox.isChecked() ? 1 : 0);
    values.put("status", status);
    // Instructions and follow-up are stored untrimmed, unlike the other text fields.
    values.put("instructions", instructionsField.getText().toString());
    values.put("followup", followupField.getText().toString());
    // new appointment is inserted, an existing one is updated in place
    if (id <= 0) id = db.getWritableDatabase().insertOrThrow("appointments", null, values);
    else db.getWritableDatabase().update("appointments", values, "id=?", new String[]{"" + id});
    // For a new appointment the id here is the one returned by insertOrThrow, so the reminder is
    // tied to the new row.
    DiaryRules.schedule(activity, id, reasonField.getText().toString().trim(), scheduledTime[0], reminder, alarmCheckBox.isChecked(), status);
    activity.appointmentsScreen();
  }
}
