/*
 * Opens a date picker for one slot of a shared array of report dates, starting from the date
 * already in that slot. The chosen date is handled by ReportRangeDateSetListener, which gets the
 * same array, index, preferences and views.
 */
package com.raltanex.mymedicine;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.LocalDate;

final class DatePickerClickListener implements View.OnClickListener {
  private final MainActivity activity;
  private final String[] dates;
  private final int index;
  private final SharedPreferences preferences;
  private final Button button;
  private final String key;
  private final TextView label;
  private final Spinner spinner;

  DatePickerClickListener(MainActivity activity, String[] dates, int index, SharedPreferences preferences, Button button, String key, TextView label, Spinner spinner) { this.activity=activity; this.dates=dates; this.index=index; this.preferences=preferences; this.button=button; this.key=key; this.label=label; this.spinner=spinner; }

  @Override
  public final void onClick(View ignored) {
    LocalDate date;
    // A null, out-of-range or unparseable entry is caught, and the picker opens on today's date
    // instead.
    try { date = LocalDate.parse(dates[index]); } catch (Exception ignored2) { date = LocalDate.now(); }
    // DatePickerDialog months start at zero, while LocalDate months run 1 to 12. For example,
    // March is 3 in LocalDate and is passed to the dialog as 2.
    new DatePickerDialog(activity, new ReportRangeDateSetListener(activity, dates, index, preferences, button, key, label, spinner), date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth()).show();
  }
}
