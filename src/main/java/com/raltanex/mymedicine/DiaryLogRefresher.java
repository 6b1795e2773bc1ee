/*
 * Rebuilds the food diary list (kind 0) or the water diary list (any other kind) inside the given
 * layout. It reads the current filter, date and row limit from fields on the activity. First it
 * highlights the selected filter button. It then turns the filter into a start/end period in
 * milliseconds and runs a count-and-sum query that feeds a header line. After that it lists the
 * newest entries up to the row limit, and adds a "show more" button when the count exceeds that
 * limit. The runnables array is only handed on to the load-more listener.
 */
package com.raltanex.mymedicine;

import android.database.Cursor;

// Refreshes the food or water diary list for the selected period and filters.
public final class DiaryLogRefresher implements Runnable {
  /**
   * Zero selects the food branch; every other value falls through to the water branch.
   */
  private final int kind;
  private final MainActivity activity;
  /**
   * Must hold at least five buttons, because the loops index them by filter values 0 to 4.
   */
  private final android.widget.Button[] buttons;
  private final android.widget.LinearLayout layout;
  /**
   * Indexed directly by the filter value whenever that value is not 4, so it needs entries 0 to 3.
   */
  private final String[] labels;
  private final Runnable[] runnables;

  public DiaryLogRefresher(MainActivity activity, android.widget.Button[] buttons,
      android.widget.LinearLayout layout, String[] labels, Runnable[] runnables, int kind) {
    this.kind = kind;
    this.activity = activity;
    this.buttons = buttons;
    this.layout = layout;
    this.labels = labels;
    this.runnables = runnables;
  }

  @Override
  public final void run() {
    final Runnable[] runnables = this.runnables;
    final String[] labels = this.labels;
    final android.widget.Button[] buttons = this.buttons;
    switch (kind) {
      case 0: {
        // Each filter value maps to one button: the selected one gets white text on teal, the
        // others get green text on a pale tint.
        for (int i = 0; i < 5; i++) {
          boolean selected = activity.foodLogFilter == i;
          buttons[i].setTextColor(selected ? activity.white : activity.green);
          buttons[i].setBackgroundTintList(android.content.res.ColorStateList.valueOf(
              selected ? activity.teal : android.graphics.Color.rgb(230, 241, 238)));
        }
        final android.widget.LinearLayout layout = this.layout;
        layout.removeAllViews();

        long[] period;
        // Filter 3 means all time, and filter 4 means the single date stored in foodLogDateMillis.
        // Any other value is passed to DiaryRules.daysBefore as its first argument, together with
        // the current time.
        if (activity.foodLogFilter == 3) {
          // -1 on both ends means no period limit
          period = new long[] {-1L, -1L};
        } else if (activity.foodLogFilter == 4) {
          java.util.Calendar day = java.util.Calendar.getInstance();
          day.setTimeInMillis(activity.foodLogDateMillis);
          period = DiaryRules.forDate(day.get(java.util.Calendar.YEAR),
              day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DATE),
              java.util.TimeZone.getDefault());
        } else {
          period = DiaryRules.daysBefore(activity.foodLogFilter, System.currentTimeMillis(),
              java.util.TimeZone.getDefault());
        }
        // Meal filter 0 means no meal restriction; higher values index KEYS shifted by one, so 2
        // selects KEYS[1].
        final String mealFilter = activity.foodLogMealFilter == 0
            ? null
            : DiaryRules.KEYS[activity.foodLogMealFilter - 1];
        Store db = activity.db;
        long start = period[0];
        long end = period[1];
        String[] summaryArgs;
        String summaryQuery;
        // There are four query variants, with or without a meal type and with or without a period.
        // Only start and end both negative count as unbounded. A period with one negative bound,
        // or an end not after its start, throws instead of being queried.
        if (mealFilter != null && !mealFilter.isEmpty()) {
          String mealType = DiaryRules.normalize(mealFilter);
          if (start < 0L && end < 0L) {
            summaryArgs = new String[] {mealType};
            summaryQuery = "SELECT COUNT(*),COALESCE(SUM(calories),0) FROM food WHERE meal_type=?";
          } else {
            if (start < 0L || end <= start) {
              throw new IllegalArgumentException("Invalid food period");
            }
            // The bounds are bound as strings and compared half-open, so an entry created exactly
            // at end is left out of this period.
            summaryArgs = new String[] {"" + start, "" + end, mealType};
            summaryQuery = "SELECT COUNT(*),COALESCE(SUM(calories),0) FROM food WHERE created>=? AND created<? AND meal_type=?";
          }
        } else {
          if (start < 0L && end < 0L) {
            summaryArgs = new String[0];
            summaryQuery = "SELECT COUNT(*),COALESCE(SUM(calories),0) FROM food";
          } else {
            if (start < 0L || end <= start) {
              throw new IllegalArgumentException("Invalid food period");
            }
            summaryArgs = new String[] {"" + start, "" + end};
            summaryQuery = "SELECT COUNT(*),COALESCE(SUM(calories),0) FROM food WHERE created>=? AND created<?";
          }
        }
        Store.FoodPeriodSummary summary;
        // An aggregate query with COUNT returns one row even over zero matches, and COALESCE turns
        // the NULL sum of no rows into 0.
        try (Cursor cursor = db.getReadableDatabase().rawQuery(summaryQuery, summaryArgs)) {
          if (cursor.moveToFirst()) {
            summary = new Store.FoodPeriodSummary(cursor.getInt(0), cursor.getDouble(1));
          } else {
            summary = new Store.FoodPeriodSummary(0, 0.0);
          }
        }
        // A single-date filter shows that date, for example 05/03/2024, as the label instead of a
        // fixed text.
        String label = activity.foodLogFilter == 4
            ? new java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.getDefault())
                .format(new java.util.Date(activity.foodLogDateMillis))
            : labels[activity.foodLogFilter];
        android.widget.TextView count = activity.small(label + " • " + summary.count
            + activity.localized(" سجل • ", " entries • ")
            + Math.round(summary.calories)
            + activity.localized(" سعرة", " kcal"), 14, activity.green);
        count.setPadding(activity.dp(8), activity.dp(9), activity.dp(8), activity.dp(9));
        layout.addView(count);
        // The summary count decides whether the row query runs at all, so an empty period shows
        // only the header and a notice.
        if (summary.count == 0) {
          layout.addView(activity.small(activity.localized(
              "لا توجد وجبات مسجلة في هذه الفترة.",
              "No meals logged for this period."), 14, activity.muted));
        } else {
          Cursor c;
          // The row query repeats the summary's filter choice so the listed rows match the counted
          // ones.
          if (mealFilter != null && !mealFilter.isEmpty()) {
            String mealType = DiaryRules.normalize(mealFilter);
            // Clamps the LIMIT to at least 1, so a foodLogMaxRows of 0 or -3 still lists one row.
            int max = Math.max(1, activity.foodLogMaxRows);
            if (start < 0L && end < 0L) {
              // Rows come newest first, and the id breaks ties between entries with the same
              // created time.
              c = db.getReadableDatabase()
                  .rawQuery("SELECT * FROM food WHERE meal_type=? ORDER BY created DESC,id DESC LIMIT ?",
                  new String[] {mealType, "" + max});
            } else {
              if (start < 0L || end <= start) {
                throw new IllegalArgumentException("Invalid food period");
              }
              c = db.getReadableDatabase()
                  .rawQuery("SELECT * FROM food WHERE created>=? AND created<? AND meal_type=? ORDER BY created DESC,id DESC LIMIT ?",
                  new String[] {"" + start, "" + end, mealType, "" + max});
            }
          } else {
            int max = Math.max(1, activity.foodLogMaxRows);
            if (start < 0L && end < 0L) {
              c = db.getReadableDatabase()
                  .rawQuery("SELECT * FROM food ORDER BY created DESC,id DESC LIMIT ?",
                  new String[] {"" + max});
            } else {
              if (start < 0L || end <= start) {
                throw new IllegalArgumentException("Invalid food period");
              }
              c = db.getReadableDatabase()
                  .rawQuery("SELECT * FROM food WHERE created>=? AND created<? ORDER BY created DESC,id DESC LIMIT ?",
                  new String[] {"" + start, "" + end, "" + max});
            }
          }
          try {
            while (c.moveToNext()) {
              // The columns are read by position from SELECT *: 0 id, 1 meal key, 2 amount, 3
              // kcal, 5 logged name, and 6 a time in milliseconds, so this depends on the food
              // table's column order.
              long id = c.getLong(0);
              String mealKey = c.getString(1);
              double amount = c.getDouble(2);
              double kcal = c.getDouble(3);
              String loggedName = c.getString(5);
              // The carbs column is looked up by name, so a table without carbs_g, or a null value
              // in it, just drops the carbs part of the title.
              int carbsColumn = c.getColumnIndex("carbs_g");
              Double carbs = carbsColumn < 0 ? null : Store.nullableDouble(c, carbsColumn);
              String title = activity.tr(mealKey) + " • " + Math.round(kcal)
                  + activity.localized(" سعرة", " kcal") + (carbs == null ? "" :
                  " • " + UiSounds.grams(carbs.doubleValue())
                  + activity.localized(" غ كربوهيدرات", " g carbs"));
              String time = new java.text.SimpleDateFormat(
                  "dd/MM HH:mm", java.util.Locale.getDefault())
                  .format(new java.util.Date(c.getLong(6)));
              // The category comes from a separate foodMealType lookup by id, made once per row,
              // and uses English labels only when uiLanguage is "en".
              String category = DiaryRules.label(
                  activity.db.foodMealType(id), "en".equals(activity.uiLanguage()));
              String sub = category + " • " + time + " • " + amount
                  + activity.localized(" غ/مل أو حصة • ", " g/ml or serving • ")
                  + activity.tr(loggedName);
              final android.widget.LinearLayout row = new android.widget.LinearLayout(activity);
              row.setOrientation(android.widget.LinearLayout.VERTICAL);
              row.setBackground(MainActivity.shape(activity.white, activity.dp(12)));
              row.setPadding(activity.dp(12), activity.dp(9), activity.dp(12), activity.dp(9));
              android.widget.TextView first = activity.small(title, 15, activity.green);
              first.setTypeface(null, android.graphics.Typeface.BOLD);
              row.addView(first);
              row.addView(activity.small(sub, 12, activity.muted));
              android.widget.LinearLayout.LayoutParams rowParams =
                  new android.widget.LinearLayout.LayoutParams(-1, -2);
              rowParams.setMargins(0, 0, 0, activity.dp(5));
              layout.addView(row, rowParams);
              // Tapping a row passes its id and the values shown to the edit listener.
              row.setOnClickListener(new FoodLogEntryEditClickListener(activity, id, mealKey, amount, kcal));
            }
          } finally {
            c.close();
          }
        }
        // This compares against the raw foodLogMaxRows, not the clamped max. With 25 entries and a
        // limit of 20, the button appears; its listener gets runnables and kind 0.
        if (summary.count > activity.foodLogMaxRows) {
          android.widget.Button more = new android.widget.Button(activity);
          more.setAllCaps(false);
          more.setText(activity.localized("عرض المزيد من السجلات", "Show more entries"));
          more.setTextColor(activity.green);
          more.setTextSize(13);
          layout.addView(more, new android.widget.LinearLayout.LayoutParams(-1, -2));
          more.setOnClickListener(new FoodWaterLoadMoreClickListener(activity, runnables, 0));
        }
        return;
      }
      // The water branch repeats the button highlighting and period choice, but reads the waterLog
      // fields.
      default: {
        for (int i = 0; i < 5; i++) {
          boolean selected = activity.waterLogFilter == i;
          buttons[i].setTextColor(selected ? activity.white : activity.green);
          buttons[i].setBackgroundTintList(android.content.res.ColorStateList.valueOf(
              selected ? activity.teal : android.graphics.Color.rgb(230, 241, 238)));
        }
        final android.widget.LinearLayout layout = this.layout;
        layout.removeAllViews();

        long[] period;
        if (activity.waterLogFilter == 3) {
          // -1 on both ends means no period limit
          period = new long[] {-1L, -1L};
        } else if (activity.waterLogFilter == 4) {
          java.util.Calendar day = java.util.Calendar.getInstance();
          day.setTimeInMillis(activity.waterLogDateMillis);
          period = DiaryRules.forDate(day.get(java.util.Calendar.YEAR),
              day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DATE),
              java.util.TimeZone.getDefault());
        } else {
          period = DiaryRules.daysBefore(activity.waterLogFilter, System.currentTimeMillis(),
              java.util.TimeZone.getDefault());
        }
        Store db = activity.db;
        long start = period[0];
        long end = period[1];
        String[] summaryArgs;
        String periodFilter = "";
        // Unlike the food branch, there is one query string with an optional WHERE suffix. Null
        // arguments go with the unbounded form, which has no placeholders.
        if (start < 0L && end < 0L) {
          summaryArgs = null;
        } else {
          if (start < 0L || end <= start) {
            throw new IllegalArgumentException("Invalid water period");
          }
          summaryArgs = new String[] {"" + start, "" + end};
          periodFilter = " WHERE created>=? AND created<?";
        }
        Store.WaterPeriodSummary summary;
        try (Cursor cursor = db.getReadableDatabase()
            .rawQuery("SELECT COUNT(*),COALESCE(SUM(amount_ml),0) FROM water_entries".concat(periodFilter),
            summaryArgs)) {
          if (cursor.moveToFirst()) {
            // The summed amount_ml is read as an int, as is the entry count.
            summary = new Store.WaterPeriodSummary(cursor.getInt(0), cursor.getInt(1));
          } else {
            summary = new Store.WaterPeriodSummary(0, 0);
          }
        }
        String label = activity.waterLogFilter == 4
            ? new java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.getDefault())
                .format(new java.util.Date(activity.waterLogDateMillis))
            : labels[activity.waterLogFilter];
        android.widget.TextView total = activity.small(label
            + " • " + summary.totalMl + activity.localized(" مل", " ml")
            + " • " + summary.entries + activity.localized(" تسجيل", " entries"),
            16, activity.green);
        total.setTypeface(null, android.graphics.Typeface.BOLD);
        total.setPadding(activity.dp(7), activity.dp(10), activity.dp(7), activity.dp(12));
        layout.addView(total);
        if (summary.entries == 0) {
          layout.addView(activity.small(activity.localized(
              "لا توجد كميات ماء مسجلة في هذه الفترة.",
              "No water logged for this period."), 14, activity.muted));
        } else {
          // Row fetching is left to Store.waterEntriesForPeriod with the unclamped waterLogMaxRows
          // and the raw period, which may be -1 on both ends.
          Cursor c = activity.db.waterEntriesForPeriod(activity.waterLogMaxRows, period[0],
              period[1]);
          try {
          // The water cursor's columns are read by position: 0 id, 1 amount in ml, 2 a time in
          // milliseconds.
          while (c.moveToNext()) {
            long id = c.getLong(0);
            int amount = c.getInt(1);
            String time = new java.text.SimpleDateFormat(
                "dd/MM/yyyy HH:mm", java.util.Locale.getDefault())
                .format(new java.util.Date(c.getLong(2)));
            // The title is also passed to MainActivity.iconType to pick the card's icon.
            String title = activity.localized(amount + " مل", amount + " ml");
            // Each card gets its own kind-2 runnable carrying this entry's id and amount as its
            // action.
            WaterEntryOrTimingMenuRunnable action = new WaterEntryOrTimingMenuRunnable(activity, id, amount, 2);
            activity.cardWithIcon(title, time, MainActivity.iconType(title), action, layout);
          }
          } finally {
            c.close();
          }
          // The water "show more" button sits inside the non-empty branch and passes kind 2 to the
          // load-more listener, where food passes 0.
          if (summary.entries > activity.waterLogMaxRows) {
            android.widget.Button more = new android.widget.Button(activity);
            more.setAllCaps(false);
            more.setText(activity.localized("عرض المزيد", "Show more"));
            layout.addView(more);
            more.setOnClickListener(new FoodWaterLoadMoreClickListener(activity, runnables, 2));
          }
        }
      }
    }
  }
}
