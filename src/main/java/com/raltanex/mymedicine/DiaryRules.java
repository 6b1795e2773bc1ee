package com.raltanex.mymedicine;

/**
 * Schedule calculations for reminders and the short labels used for diary actions.
 */
public abstract class DiaryRules {
  public static ReminderAlertAudio.Playback active;

  public static final String[] TABLES = {"meds", "med_times", "taken", "readings", "water_entries", "food", "user_food_library", "meal_templates", "meal_components", "calorie_adjustments", "lifestyle", "conditions", "med_conditions", "med_metric_links", "appointments", "med_inventory", "med_stock_dose", "med_stock_purchases", "lab_results", "condition_records", "report_share_log", "health_reminders", "health_reminder_events", "smart_reminders", "smart_measurements"};
  public static final String[] MAIN_MEALS = {"breakfast", "lunch", "dinner", "snack"};
  public static final String[] KEYS = {"breakfast", "brunch", "lunch", "dinner", "snack", "other"};

  // Next water reminder time after afterMs, stepping through the daily window over up to four days.
  public static long next(long afterMs, int startMin, int endMin, int intervalMin, boolean skipSameDayFirstLate) {
    // Intervals must be 30 to 360 minutes, and the window must lie within one day.
    if(startMin < 0 || endMin > 1439 || endMin <= startMin || intervalMin < 30 || intervalMin > 360) {
        throw new IllegalArgumentException("Invalid water reminder window");
    }
    java.util.Calendar cursor = java.util.Calendar.getInstance();
    cursor.setTimeInMillis(afterMs);
    for(int day = 0; day < 4; day++, cursor.add(java.util.Calendar.DAY_OF_MONTH, 1)) {
        java.util.Calendar base = (java.util.Calendar) cursor.clone();
        base.set(java.util.Calendar.HOUR_OF_DAY, 0);
        base.set(java.util.Calendar.MINUTE, 0);
        base.set(java.util.Calendar.SECOND, 0);
        base.set(java.util.Calendar.MILLISECOND, 0);
        // With the flag set, today gets no slots at all, even ones still ahead of afterMs.
        if(day == 0 && skipSameDayFirstLate) continue;
        // The last slot equals endMin only when the step lands on it. For example, 480 to 1320
        // every 90 minutes stops at 1290.
        for(int minute = startMin; minute <= endMin; minute += intervalMin) {
            java.util.Calendar candidate = (java.util.Calendar) base.clone();
            candidate.set(java.util.Calendar.HOUR_OF_DAY, minute / 60);
            candidate.set(java.util.Calendar.MINUTE, minute % 60);
            long value = candidate.getTimeInMillis();
            if(value > afterMs) return value;
        }
    }
    throw new IllegalStateException("No scheduled time");
}

  // Next occurrence of a once/daily/weekly/monthly reminder after the given time, or null if none.
  public static Long next(String firstDate, int h, int m, String repeat, int weekDays, long after) {
    if(!"once".equals(repeat)&&!"daily".equals(repeat)&&!"weekly".equals(repeat)&&!"monthly".equals(repeat)) throw new IllegalArgumentException("Unknown repeat");
    long first=at(firstDate,h,m);
    // A once reminder whose time is not after the given time yields null.
    if("once".equals(repeat))return first>after?first:null;
    // Day of month is reset to 1 before clamping, so a day-31 first date never rolls into the next
    // month. In a short month it lands on the last day, e.g. 28 or 29 in February. The loop gives
    // up after 240 months.
    if("monthly".equals(repeat)){java.util.Calendar f=java.util.Calendar.getInstance();f.setTimeInMillis(first);int fd=f.get(java.util.Calendar.DAY_OF_MONTH);java.util.Calendar cand=(java.util.Calendar)f.clone();for(int i=0;i<240;i++){cand.set(java.util.Calendar.DAY_OF_MONTH,1);cand.set(java.util.Calendar.DAY_OF_MONTH,Math.min(fd,cand.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)));cand.set(java.util.Calendar.HOUR_OF_DAY,h);cand.set(java.util.Calendar.MINUTE,m);long v=cand.getTimeInMillis();if(v>=first&&v>after)return v;cand.set(java.util.Calendar.DAY_OF_MONTH,1);cand.add(java.util.Calendar.MONTH,1);}return null;}
    java.util.Calendar d=java.util.Calendar.getInstance();d.setTimeInMillis(Math.max(first,after));d.set(java.util.Calendar.HOUR_OF_DAY,0);d.set(java.util.Calendar.MINUTE,0);d.set(java.util.Calendar.SECOND,0);d.set(java.util.Calendar.MILLISECOND,0);
    // DAY_OF_WEEK minus 1 maps Sunday to bit 0 and Saturday to bit 6 of weekDays. Days are tried
    // for 372 iterations, and null comes back if no bit matches.
    for(int i=0;i<372;i++){java.util.Calendar c=(java.util.Calendar)d.clone();c.set(java.util.Calendar.HOUR_OF_DAY,h);c.set(java.util.Calendar.MINUTE,m);long v=c.getTimeInMillis();int day=d.get(java.util.Calendar.DAY_OF_WEEK)-1;if(v>=first&&v>after&&("daily".equals(repeat)||(weekDays&(1<<day))!=0))return v;d.add(java.util.Calendar.DAY_OF_MONTH,1);}return null;
}

  public static String action(String key,boolean english){if("ماء".equals(key))return english?"I drank 250 ml":"شربت 250 مل";if("سكر".equals(key))return english?"Log glucose":"تسجيل السكر";if("ضغط".equals(key))return english?"Log blood pressure":"تسجيل الضغط";if("وزن".equals(key))return english?"Log weight":"تسجيل الوزن";return english?"Open reminder":"فتح التذكير";}
}
