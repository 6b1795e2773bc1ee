/*
 * Sets a log filter on MainActivity, or deletes one entry from a list, when a view is clicked,
 * then runs a redraw. The first constructor keeps the activity, a filter option and a one-slot
 * reload array under a caller-chosen classId. The second keeps a MedicineTimeRowsRunnable, its
 * list and a row index, with classId fixed at 2; any classId other than 0 or 1 takes that removal
 * path.
 */
package com.raltanex.mymedicine;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;

// Kind 0 filters the food log and kind 1 the water log (option 4 asks for a day);
// kind 2 removes one entry from a list and redraws it.
public final class FilterClickListener implements View.OnClickListener {
  public final int classId;
  public final Object target;
  public final Object extra;
  public final int option;

  public FilterClickListener(MainActivity activity, int option, Runnable[] reload, int classId) {
    this.classId = classId;
    this.target = activity;
    this.option = option;
    this.extra = reload;
  }

  public FilterClickListener(MedicineTimeRowsRunnable owner, ArrayList list, int position) {
    this.classId = 2;
    this.target = owner;
    this.extra = list;
    this.option = position;
  }

  @Override
  public final void onClick(View view) {
    int position = this.option;
    Object extra = this.extra;
    Object target = this.target;
    switch (classId) {
      case 0:
      {
        Runnable[] reload = (Runnable[]) extra;
        MainActivity activity = (MainActivity) target;
        // Option 4 opens a date picker seeded from the stored day (Calendar fields 1, 2 and 5 are
        // year, month and day), and nothing changes until a day is picked; reload[0] is read only
        // when the pick or click happens.
        if (position == 4) { Calendar calendar = Calendar.getInstance(); calendar.setTimeInMillis(activity.foodLogDateMillis); new DatePickerDialog(activity, (picker, y, m, d) -> {
                  // clear() before set() leaves the time at midnight, so the stored millis marks
                  // the start of the picked day.
                  Calendar c = Calendar.getInstance(); c.clear(); c.set(y, m, d);
                  activity.foodLogDateMillis = c.getTimeInMillis(); activity.foodLogFilter = 4; activity.foodLogMaxRows = 75; reload[0].run(); },
                  calendar.get(1), calendar.get(2), calendar.get(5)).show();
        } else { activity.foodLogFilter = position; activity.foodLogMaxRows = 75; reload[0].run(); } return;
      }
      case 1:
      {
        Runnable[] reload = (Runnable[]) extra;
        MainActivity activity = (MainActivity) target;
        if (position == 4) { Calendar calendar = Calendar.getInstance(); calendar.setTimeInMillis(activity.waterLogDateMillis); new DatePickerDialog(activity, (picker, y, m, d) -> {
                  Calendar c = Calendar.getInstance(); c.clear(); c.set(y, m, d);
                  activity.waterLogDateMillis = c.getTimeInMillis(); activity.waterLogFilter = 4; activity.waterLogMaxRows = 75; reload[0].run(); },
                  calendar.get(1), calendar.get(2), calendar.get(5)).show();
        } else { activity.waterLogFilter = position; activity.waterLogMaxRows = 75; reload[0].run(); } return;
      }
      default:
      {
        var renderer = (MedicineTimeRowsRunnable) target;
        // The int position makes this a removal by index, so later entries shift down one before
        // the rows redraw.
        ArrayList items = (ArrayList) extra; items.remove(position); renderer.run(); return;
      }
    }
  }
}
