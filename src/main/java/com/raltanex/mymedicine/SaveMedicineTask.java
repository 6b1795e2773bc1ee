/*
 * Validates the medicine dialog, then writes everything about one medicine in a fixed order: the
 * meds row first, because its id keys every later row and preference. Reminder times and the
 * condition and metric links are each replaced wholesale inside their own transaction, while
 * inventory is written with a replace-on-conflict insert. Vibration and snooze choices go to
 * SharedPreferences under id-suffixed keys. Scheduling through UiSounds and the medicine list
 * refresh run only after all writes succeed.
 */
package com.raltanex.mymedicine;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.HashSet;

// Validates the medicine dialog and saves the medicine, its reminder times, inventory,
// linked conditions and metrics, and its vibration and snooze preferences.
public final class SaveMedicineTask implements Runnable {
  public final MainActivity activity;
  public final EditText nameText;
  public final EditText expiryText;
  public final EditText stockText;
  public final EditText unitsPerDoseText;
  public final EditText thresholdText;
  public final EditText unitText;
  public final long medId;
  public final EditText doseText;
  public final EditText noteText;
  public final ArrayList times;
  public final HashSet conditionIds;
  public final HashSet metricTypes;
  public final Spinner vibrationSpinner;
  public final int[] snoozeOptions;
  public final Spinner snoozeSpinner;
  public final SharedPreferences prefs;

  public SaveMedicineTask(MainActivity activity, EditText nameText, EditText expiryText, EditText stockText, EditText unitsPerDoseText, EditText thresholdText, EditText unitText, long medId, EditText doseText, EditText noteText, ArrayList times, HashSet conditionIds, HashSet metricTypes, Spinner vibrationSpinner, int[] snoozeOptions, Spinner snoozeSpinner, SharedPreferences prefs) {
    this.activity = activity;
    this.nameText = nameText; this.expiryText = expiryText; this.stockText = stockText; this.unitsPerDoseText = unitsPerDoseText; this.thresholdText = thresholdText; this.unitText = unitText; this.medId = medId;
    this.doseText = doseText; this.noteText = noteText; this.times = times; this.conditionIds = conditionIds; this.metricTypes = metricTypes; this.vibrationSpinner = vibrationSpinner;
    this.snoozeOptions = snoozeOptions; this.snoozeSpinner = snoozeSpinner; this.prefs = prefs;
  }

  @Override
  public final void run() {
    EditText st = stockText, un = unitsPerDoseText, lo = thresholdText, unit = unitText;
    MainActivity activity = this.activity;
    // An empty or blank name skips everything and only sets an error on the name field.
    if (!nameText.getText().toString().trim().isEmpty()) {
      String expiry = expiryText.getText().toString().trim();
      Double stock;
      double units, low;
      try {
        String stockRaw = st.getText().toString().trim();
        // A blank stock becomes null, meaning untracked, but blank units or threshold fail
        // Double.parseDouble with NumberFormatException.
        stock = stockRaw.isEmpty() ? null : Double.parseDouble(stockRaw);
        units = Double.parseDouble(un.getText().toString().trim()); low = Double.parseDouble(lo.getText().toString().trim());
        // Any parse failure or failed check, such as zero units per dose or a unit over 40
        // characters, reaches the catch, which sets one combined error on the stock field and
        // returns before anything is written.
        if ((stock != null && !DiaryRules.validNumber(stock, 1000000)) || !DiaryRules.validNumber(units, 100000) || units == 0 || !DiaryRules.validNumber(low, 1000000) || !DiaryRules.validExpiry(expiry) || unit.getText().toString().trim().isEmpty() || unit.length() > 40) throw new IllegalArgumentException("Invalid stock");
      } catch (Exception e) { st.setError(activity.localized("راجع الكمية، عدد الوحدات، الحدّ وتاريخ الصلاحية (YYYY-MM-DD)", "Check stock amount, units, threshold and expiry date (YYYY-MM-DD)")); return; }
      long id = medId;
      // For an existing medicine, cancelMed runs with its id before any row changes; a new
      // medicine (id 0) skips it.
      if (id > 0) UiSounds.cancelMed(activity, id);
      SQLiteOpenHelper db = activity.db;

      // Medicine row: a zero id inserts a new medicine, any other id updates it.
      ContentValues med = new ContentValues();
      med.put("name", nameText.getText().toString().trim());
      med.put("dose", doseText.getText().toString().trim());
      med.put("note", noteText.getText().toString().trim());
      // insertOrThrow stops a failed insert here, before any times are written under its id.
      if (id == 0) id = db.getWritableDatabase().insertOrThrow("meds", null, med);
      else db.getWritableDatabase().update("meds", med, "id=?", new String[]{"" + id});

      // Reminder times: each entry is {hour, minute, days mask}; no two may share a slot.
      HashSet<Object> slots = new HashSet<>();
      // This pass runs before the transaction, so a malformed or duplicate entry throws before the
      // old times are deleted; when DiaryRules.slot returns a key already added, add gives false
      // and the loop throws.
      for (int[] time : (ArrayList<int[]>) times) {
        if (time == null || time.length < 3 || time[0] < 0 || time[0] > 23 || time[1] < 0 || time[1] > 59 || !UiSounds.valid(time[2]) || !slots.add(DiaryRules.slot(time[0], time[1])))
          throw new IllegalArgumentException("Invalid or duplicate medication schedule");
      }
      SQLiteDatabase timesDb = db.getWritableDatabase();
      // Deleting and reinserting inside one transaction means a failed insertOrThrow skips
      // setTransactionSuccessful, so endTransaction rolls back and the old times stay. Every saved
      // time starts enabled.
      timesDb.beginTransaction();
      try {
        timesDb.delete("med_times", "med_id=?", new String[]{"" + id});
        for (int[] time : (ArrayList<int[]>) times) {
          ContentValues row = new ContentValues();
          row.put("med_id", id);
          row.put("hour", time[0]);
          row.put("minute", time[1]);
          row.put("days_mask", time[2]);
          row.put("enabled", 1);
          timesDb.insertOrThrow("med_times", null, row);
        }
        timesDb.setTransactionSuccessful();
      } finally { timesDb.endTransaction(); }

      // Inventory: stock tracking is on only when a stock amount was entered.
      String unitName = unit.getText().toString().trim();
      // Re-checks the parsed values together with a positive id from the insert or update step.
      if (id <= 0 || (stock != null && !DiaryRules.validNumber(stock, 1000000)) || !DiaryRules.validNumber(units, 100000) || units == 0 || !DiaryRules.validNumber(low, 1000000) || !DiaryRules.validExpiry(expiry) || unitName.trim().isEmpty() || unitName.length() > 40)
        throw new IllegalArgumentException("Invalid medication inventory");
      ContentValues inventory = new ContentValues();
      // Example: blank stock stores 0.0 with tracking 0, while "12" stores 12.0 with tracking 1.
      inventory.put("stock", stock != null ? stock : 0.0);
      inventory.put("tracking", stock == null ? 0 : 1);
      inventory.put("unit", unitName.trim());
      inventory.put("units_per_dose", units);
      inventory.put("low_threshold", low);
      inventory.put("expiry_date", expiry);
      inventory.put("updated_at", System.currentTimeMillis());
      SQLiteDatabase inventoryDb = db.getWritableDatabase();
      inventory.put("med_id", id);
      // CONFLICT_REPLACE deletes any existing row that clashes on a unique key and inserts this
      // one, so a repeat save does not throw.
      inventoryDb.insertWithOnConflict("med_inventory", null, inventory, SQLiteDatabase.CONFLICT_REPLACE);

      // Linked conditions (only ones that still exist) and linked metric types.
      if (id <= 0) throw new IllegalArgumentException("Invalid medication association");
      SQLiteDatabase linksDb = db.getWritableDatabase();
      linksDb.beginTransaction();
      try {
        // Both link tables are cleared and rebuilt together, so an exception from the metric loop
        // rolls back the condition links as well.
        linksDb.delete("med_conditions", "med_id=?", new String[]{String.valueOf(id)});
        linksDb.delete("med_metric_links", "med_id=?", new String[]{String.valueOf(id)});
        for (Long conditionId : (HashSet<Long>) conditionIds) {
          // Null and non-positive ids are skipped, and each remaining id costs one lookup; ids
          // with no conditions row are dropped silently.
          if (conditionId == null || conditionId <= 0) continue;
          boolean exists;
          try (Cursor cursor = linksDb.rawQuery("SELECT 1 FROM conditions WHERE id=?", new String[]{String.valueOf(conditionId)})) {
            exists = cursor.moveToFirst();
          }
          if (!exists) continue;
          ContentValues row = new ContentValues();
          row.put("med_id", id);
          row.put("condition_id", conditionId);
          linksDb.insertWithOnConflict("med_conditions", null, row, SQLiteDatabase.CONFLICT_IGNORE);
        }
        for (String metric : (HashSet<String>) metricTypes) {
          // Only the two listed metric labels are accepted; any other throws, undoing all link
          // changes in this transaction.
          if (!"سكر".equals(metric) && !"ضغط".equals(metric)) throw new IllegalArgumentException("Unknown metric type");
          ContentValues row = new ContentValues();
          row.put("med_id", id);
          row.put("metric_type", metric);
          linksDb.insertOrThrow("med_metric_links", null, row);
        }
        linksDb.setTransactionSuccessful();
      } finally { linksDb.endTransaction(); }

      // Math.max turns a -1 selection (nothing chosen) into index 0. Vibration position 0 removes
      // the key, 1 stores 1 and any higher position stores 0; for example, position 2 with id 7
      // stores vibrate_7 = 0.
      int vibrationChoice = vibrationSpinner.getSelectedItemPosition(), snoozeMinutes = snoozeOptions[Math.max(0, snoozeSpinner.getSelectedItemPosition())];
      SharedPreferences.Editor e = prefs.edit();
      if (vibrationChoice == 0) e.remove("vibrate_" + id);
      else e.putInt("vibrate_" + id, vibrationChoice == 1 ? 1 : 0);
      if (snoozeMinutes == 0) e.remove("snooze_" + id); else e.putInt("snooze_" + id, snoozeMinutes);
      // apply() updates the in-memory preferences at once, so the scheduling calls that follow
      // already read the new vibration and snooze values.
      e.apply(); UiSounds.scheduleAll(activity); UiSounds.schedule(activity); UiSounds.checkAndNotify(activity); activity.meds();
    } else nameText.setError(activity.localized("أدخل اسم الدواء", "Enter medicine name"));
  }
}
