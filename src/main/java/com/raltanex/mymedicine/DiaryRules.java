package com.raltanex.mymedicine;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

/**
 * Schedule calculations for reminders and the short labels used for diary actions.
 */
public abstract class DiaryRules {
  /**
   * Playback of the alert sound now in progress, or null. play finishes the previous playback and
   * stores the new one inside a block synchronized on DiaryRules.class, so two broadcasts arriving
   * together cannot both leave a sound running through this field. Any other code that swaps this
   * field should take the same lock.
   */
  public static ReminderAlertAudio.Playback active;

  /**
   * Tables that fromDatabase hashes and that fromManifest accepts as names. fromDatabase skips a
   * table listed here but absent from a database, while fromManifest rejects a manifest naming a
   * table outside this list. Adding a table changes which rows the audit covers, so both sides of
   * a comparison must use the same list. The names are pasted inside double quotes into SELECT
   * statements, so they must stay plain identifiers.
   */
  public static final String[] TABLES = {"meds", "med_times", "taken", "readings", "water_entries", "food", "user_food_library", "meal_templates", "meal_components", "calorie_adjustments", "lifestyle", "conditions", "med_conditions", "med_metric_links", "appointments", "med_inventory", "med_stock_dose", "med_stock_purchases", "lab_results", "condition_records", "report_share_log", "health_reminders", "health_reminder_events", "smart_reminders", "smart_measurements"};
  /**
   * Four of the meal keys, without brunch and the catch-all other. Its spellings are identical to
   * those in KEYS, so any value taken from here passes normalize unchanged.
   */
  public static final String[] MAIN_MEALS = {"breakfast", "lunch", "dinner", "snack"};
  /**
   * Meal keys that normalize accepts by exact, case-sensitive match; anything else maps to other,
   * the last entry. label, title and loggedAt switch on these same strings, so a new key needs a
   * case in each of them or it falls to their default branch.
   */
  public static final String[] KEYS = {"breakfast", "brunch", "lunch", "dinner", "snack", "other"};

  // Next water reminder time after afterMs, stepping through the daily window over up to four days.
  public static long next(long afterMs, int startMin, int endMin, int intervalMin, boolean skipSameDayFirstLate) {
    // The window must start at or after midnight, end no later than 23:59 and strictly after the
    // start, and step by 30 to 360 minutes. With these bounds every day holds at least the start
    // slot, and the next day's start slot always lies after afterMs.
    if(startMin < 0 || endMin > 1439 || endMin <= startMin || intervalMin < 30 || intervalMin > 360) {
        throw new IllegalArgumentException("Invalid water reminder window");
    }
    // The calendar uses the device's default zone. cursor keeps afterMs's time of day and moves
    // forward one calendar day per pass, while base below is that day's local midnight.
    java.util.Calendar cursor = java.util.Calendar.getInstance();
    cursor.setTimeInMillis(afterMs);
    // The increment also runs after continue, so skipping day 0 still advances the cursor to the
    // next day.
    for(int day = 0; day < 4; day++, cursor.add(java.util.Calendar.DAY_OF_MONTH, 1)) {
        java.util.Calendar base = (java.util.Calendar) cursor.clone();
        base.set(java.util.Calendar.HOUR_OF_DAY, 0);
        base.set(java.util.Calendar.MINUTE, 0);
        base.set(java.util.Calendar.SECOND, 0);
        base.set(java.util.Calendar.MILLISECOND, 0);
        // With skipSameDayFirstLate set, no slot on afterMs's own day is offered, even if later
        // slots remain that day. Example: afterMs at 10:15, window 480 to 1320, step 120 gives
        // 12:00 the same day without the flag and 08:00 the next day with it.
        if(day == 0 && skipSameDayFirstLate) continue;
        // endMin is inclusive: a window of 480 to 1320 with step 120 yields eight slots, 08:00,
        // 10:00 and so on up to 22:00. When the step does not divide the span, the last slot falls
        // before endMin; step 90 from 480 ends at 1290, which is 21:30.
        for(int minute = startMin; minute <= endMin; minute += intervalMin) {
            java.util.Calendar candidate = (java.util.Calendar) base.clone();
            // Hour and minute are set on a copy of midnight, so each slot keeps its wall-clock
            // time across daylight-saving changes instead of a fixed millisecond offset from
            // midnight.
            candidate.set(java.util.Calendar.HOUR_OF_DAY, minute / 60);
            candidate.set(java.util.Calendar.MINUTE, minute % 60);
            long value = candidate.getTimeInMillis();
            // The slot must be strictly later than afterMs, so a slot equal to afterMs is not
            // returned again. Days and minutes are both scanned in ascending order, so the first
            // qualifying slot is the earliest.
            if(value > afterMs) return value;
        }
    }
    // Reached only when no candidate in the four scanned days lies after afterMs.
    throw new IllegalStateException("No scheduled time");
}

  // Next occurrence of a once/daily/weekly/monthly reminder after the given time, or null if none.
  public static Long next(String firstDate, int h, int m, String repeat, int weekDays, long after) {
    // Only these four repeat values are accepted; any other string, including null, is rejected
    // here. matchesDay, by contrast, returns false for an unknown repeat instead of throwing.
    if(!"once".equals(repeat)&&!"daily".equals(repeat)&&!"weekly".equals(repeat)&&!"monthly".equals(repeat)) throw new IllegalArgumentException("Unknown repeat");
    // first is the initial occurrence built by at, with zero seconds and milliseconds. A malformed
    // firstDate, or an hour or minute out of range, therefore throws before any repeat logic runs.
    long first=at(firstDate,h,m);
    // A one-off reminder has one possible time: it is returned while it lies after `after`, and
    // null once that time has passed.
    if("once".equals(repeat))return first>after?first:null;
    // Monthly: cand walks month by month from first's month, for at most 240 months. Each pass
    // resets to day 1 before choosing the day, so getActualMaximum refers to the month being
    // visited, and first's day is then clamped to that month's length. A start on the 31st lands
    // on the 30th in a 30-day month and on the 28th or 29th in February, then returns to the 31st
    // later, because fd never changes. Resetting to day 1 before adding a month keeps the add from
    // spilling into the month after. The result is null after 240 months with no match.
    if("monthly".equals(repeat)){java.util.Calendar f=java.util.Calendar.getInstance();f.setTimeInMillis(first);int fd=f.get(java.util.Calendar.DAY_OF_MONTH);java.util.Calendar cand=(java.util.Calendar)f.clone();for(int i=0;i<240;i++){cand.set(java.util.Calendar.DAY_OF_MONTH,1);cand.set(java.util.Calendar.DAY_OF_MONTH,Math.min(fd,cand.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)));cand.set(java.util.Calendar.HOUR_OF_DAY,h);cand.set(java.util.Calendar.MINUTE,m);long v=cand.getTimeInMillis();if(v>=first&&v>after)return v;cand.set(java.util.Calendar.DAY_OF_MONTH,1);cand.add(java.util.Calendar.MONTH,1);}return null;}
    // Daily and weekly: scanning starts at local midnight of whichever is later, first or after,
    // so days before the start date or already past are never visited.
    java.util.Calendar d=java.util.Calendar.getInstance();d.setTimeInMillis(Math.max(first,after));d.set(java.util.Calendar.HOUR_OF_DAY,0);d.set(java.util.Calendar.MINUTE,0);d.set(java.util.Calendar.SECOND,0);d.set(java.util.Calendar.MILLISECOND,0);
    // Up to 372 days are tried, a year plus a week, which covers any non-empty weekday set.
    // DAY_OF_WEEK minus one maps Sunday to bit 0 and Saturday to bit 6, so weekDays 34 (bits 1 and
    // 5) allows Monday and Friday. Daily ignores the mask, and a weekly call with weekDays 0 runs
    // all 372 passes and returns null. v must both reach first and exceed after, so a slot earlier
    // on the start day, or equal to after, is skipped.
    for(int i=0;i<372;i++){java.util.Calendar c=(java.util.Calendar)d.clone();c.set(java.util.Calendar.HOUR_OF_DAY,h);c.set(java.util.Calendar.MINUTE,m);long v=c.getTimeInMillis();int day=d.get(java.util.Calendar.DAY_OF_WEEK)-1;if(v>=first&&v>after&&("daily".equals(repeat)||(weekDays&(1<<day))!=0))return v;d.add(java.util.Calendar.DAY_OF_MONTH,1);}return null;
}

  /**
   * Maps the water, glucose, blood-pressure and weight type keys to the text of their notification
   * action in English or Arabic; the water action records a fixed 250 ml. Any other key gets the
   * generic open-reminder label. This includes null, because equals is called on the literal.
   */
  public static String action(String key,boolean english){if("ماء".equals(key))return english?"I drank 250 ml":"شربت 250 مل";if("سكر".equals(key))return english?"Log glucose":"تسجيل السكر";if("ضغط".equals(key))return english?"Log blood pressure":"تسجيل الضغط";if("وزن".equals(key))return english?"Log weight":"تسجيل الوزن";return english?"Open reminder":"فتح التذكير";}

    /**
     * Adds food item names in Arabic with their English translation.
     *
     * @param foodItemTranslation HashMap to put item name translation
     */
    public static void addTranslations(HashMap<String, String> foodItemTranslation) {
        //main meal
        foodItemTranslation.put("أرز أبيض مطبوخ مع صدر دجاج مطبوخ", "cooked white rice with cooked chicken breast");
        // Each key is a first item, then the separator مع with one space on each side, then a
        // second item. addTo splits on that exact separator and looks up both halves by bank name,
        // so a key whose halves do not match bank items exactly is left out of the catalog. This
        // first group pairs each of 18 staples with each of 15 proteins, always in the same
        // protein order.
        foodItemTranslation.put("أرز أبيض مطبوخ مع فخذ دجاج مشوي", "cooked white rice with roasted chicken thigh");
        foodItemTranslation.put("أرز أبيض مطبوخ مع ديك رومي مشوي", "cooked white rice with roast turkey");
        foodItemTranslation.put("أرز أبيض مطبوخ مع لحم بقري قليل الدهن مطبوخ", "cooked white rice with cooked lean beef");
        foodItemTranslation.put("أرز أبيض مطبوخ مع لحم غنم مطبوخ", "cooked white rice with cooked lamb");
        foodItemTranslation.put("أرز أبيض مطبوخ مع لحم مفروم مطبوخ", "cooked white rice with cooked ground beef");
        foodItemTranslation.put("أرز أبيض مطبوخ مع سمك سلمون مطبوخ", "cooked white rice with cooked salmon");
        foodItemTranslation.put("أرز أبيض مطبوخ مع تونة بالماء مصفاة", "cooked white rice with drained canned tuna");
        foodItemTranslation.put("أرز أبيض مطبوخ مع سردين معلب", "cooked white rice with canned sardines");
        foodItemTranslation.put("أرز أبيض مطبوخ مع روبيان مطبوخ", "cooked white rice with cooked shrimp");
        foodItemTranslation.put("أرز أبيض مطبوخ مع بيضة مسلوقة", "cooked white rice with boiled egg");
        foodItemTranslation.put("أرز أبيض مطبوخ مع جبنة موزاريلا", "cooked white rice with mozzarella cheese");
        foodItemTranslation.put("أرز أبيض مطبوخ مع جبنة بيضاء", "cooked white rice with white cheese");
        foodItemTranslation.put("أرز أبيض مطبوخ مع فلافل مقلية", "cooked white rice with fried falafel");
        foodItemTranslation.put("أرز أبيض مطبوخ مع كبدة دجاج مطبوخة", "cooked white rice with cooked chicken liver");

        // Same 15 proteins in the same order, with brown rice as the staple; each staple block in
        // this group repeats that list.
        foodItemTranslation.put("أرز بني مطبوخ مع صدر دجاج مطبوخ", "cooked brown rice with cooked chicken breast");
        foodItemTranslation.put("أرز بني مطبوخ مع فخذ دجاج مشوي", "cooked brown rice with roasted chicken thigh");
        foodItemTranslation.put("أرز بني مطبوخ مع ديك رومي مشوي", "cooked brown rice with roast turkey");
        foodItemTranslation.put("أرز بني مطبوخ مع لحم بقري قليل الدهن مطبوخ", "cooked brown rice with cooked lean beef");
        foodItemTranslation.put("أرز بني مطبوخ مع لحم غنم مطبوخ", "cooked brown rice with cooked lamb");
        foodItemTranslation.put("أرز بني مطبوخ مع لحم مفروم مطبوخ", "cooked brown rice with cooked ground beef");
        foodItemTranslation.put("أرز بني مطبوخ مع سمك سلمون مطبوخ", "cooked brown rice with cooked salmon");
        foodItemTranslation.put("أرز بني مطبوخ مع تونة بالماء مصفاة", "cooked brown rice with drained canned tuna");
        foodItemTranslation.put("أرز بني مطبوخ مع سردين معلب", "cooked brown rice with canned sardines");
        foodItemTranslation.put("أرز بني مطبوخ مع روبيان مطبوخ", "cooked brown rice with cooked shrimp");
        foodItemTranslation.put("أرز بني مطبوخ مع بيضة مسلوقة", "cooked brown rice with boiled egg");
        foodItemTranslation.put("أرز بني مطبوخ مع جبنة موزاريلا", "cooked brown rice with mozzarella cheese");
        foodItemTranslation.put("أرز بني مطبوخ مع جبنة بيضاء", "cooked brown rice with white cheese");
        foodItemTranslation.put("أرز بني مطبوخ مع فلافل مقلية", "cooked brown rice with fried falafel");
        foodItemTranslation.put("أرز بني مطبوخ مع كبدة دجاج مطبوخة", "cooked brown rice with cooked chicken liver");

        foodItemTranslation.put("برغل مطبوخ مع صدر دجاج مطبوخ", "cooked bulgur with cooked chicken breast");
        foodItemTranslation.put("برغل مطبوخ مع فخذ دجاج مشوي", "cooked bulgur with roasted chicken thigh");
        foodItemTranslation.put("برغل مطبوخ مع ديك رومي مشوي", "cooked bulgur with roast turkey");
        foodItemTranslation.put("برغل مطبوخ مع لحم بقري قليل الدهن مطبوخ", "cooked bulgur with cooked lean beef");
        foodItemTranslation.put("برغل مطبوخ مع لحم غنم مطبوخ", "cooked bulgur with cooked lamb");
        foodItemTranslation.put("برغل مطبوخ مع لحم مفروم مطبوخ", "cooked bulgur with cooked ground beef");
        foodItemTranslation.put("برغل مطبوخ مع سمك سلمون مطبوخ", "cooked bulgur with cooked salmon");
        foodItemTranslation.put("برغل مطبوخ مع تونة بالماء مصفاة", "cooked bulgur with drained canned tuna");
        foodItemTranslation.put("برغل مطبوخ مع سردين معلب", "cooked bulgur with canned sardines");
        foodItemTranslation.put("برغل مطبوخ مع روبيان مطبوخ", "cooked bulgur with cooked shrimp");
        foodItemTranslation.put("برغل مطبوخ مع بيضة مسلوقة", "cooked bulgur with boiled egg");
        foodItemTranslation.put("برغل مطبوخ مع جبنة موزاريلا", "cooked bulgur with mozzarella cheese");
        foodItemTranslation.put("برغل مطبوخ مع جبنة بيضاء", "cooked bulgur with white cheese");
        foodItemTranslation.put("برغل مطبوخ مع فلافل مقلية", "cooked bulgur with fried falafel");
        foodItemTranslation.put("برغل مطبوخ مع كبدة دجاج مطبوخة", "cooked bulgur with cooked chicken liver");

        foodItemTranslation.put("كسكس مطبوخ مع صدر دجاج مطبوخ", "cooked couscous with cooked chicken breast");
        foodItemTranslation.put("كسكس مطبوخ مع فخذ دجاج مشوي", "cooked couscous with roasted chicken thigh");
        foodItemTranslation.put("كسكس مطبوخ مع ديك رومي مشوي", "cooked couscous with roast turkey");
        foodItemTranslation.put("كسكس مطبوخ مع لحم بقري قليل الدهن مطبوخ", "cooked couscous with cooked lean beef");
        foodItemTranslation.put("كسكس مطبوخ مع لحم غنم مطبوخ", "cooked couscous with cooked lamb");
        foodItemTranslation.put("كسكس مطبوخ مع لحم مفروم مطبوخ", "cooked couscous with cooked ground beef");
        foodItemTranslation.put("كسكس مطبوخ مع سمك سلمون مطبوخ", "cooked couscous with cooked salmon");
        foodItemTranslation.put("كسكس مطبوخ مع تونة بالماء مصفاة", "cooked couscous with drained canned tuna");
        foodItemTranslation.put("كسكس مطبوخ مع سردين معلب", "cooked couscous with canned sardines");
        foodItemTranslation.put("كسكس مطبوخ مع روبيان مطبوخ", "cooked couscous with cooked shrimp");
        foodItemTranslation.put("كسكس مطبوخ مع بيضة مسلوقة", "cooked couscous with boiled egg");
        foodItemTranslation.put("كسكس مطبوخ مع جبنة موزاريلا", "cooked couscous with mozzarella cheese");
        foodItemTranslation.put("كسكس مطبوخ مع جبنة بيضاء", "cooked couscous with white cheese");
        foodItemTranslation.put("كسكس مطبوخ مع فلافل مقلية", "cooked couscous with fried falafel");
        foodItemTranslation.put("كسكس مطبوخ مع كبدة دجاج مطبوخة", "cooked couscous with cooked chicken liver");

        foodItemTranslation.put("معكرونة مطبوخة مع صدر دجاج مطبوخ", "cooked pasta with cooked chicken breast");
        foodItemTranslation.put("معكرونة مطبوخة مع فخذ دجاج مشوي", "cooked pasta with roasted chicken thigh");
        foodItemTranslation.put("معكرونة مطبوخة مع ديك رومي مشوي", "cooked pasta with roast turkey");
        foodItemTranslation.put("معكرونة مطبوخة مع لحم بقري قليل الدهن مطبوخ", "cooked pasta with cooked lean beef");
        foodItemTranslation.put("معكرونة مطبوخة مع لحم غنم مطبوخ", "cooked pasta with cooked lamb");
        foodItemTranslation.put("معكرونة مطبوخة مع لحم مفروم مطبوخ", "cooked pasta with cooked ground beef");
        foodItemTranslation.put("معكرونة مطبوخة مع سمك سلمون مطبوخ", "cooked pasta with cooked salmon");
        foodItemTranslation.put("معكرونة مطبوخة مع تونة بالماء مصفاة", "cooked pasta with drained canned tuna");
        foodItemTranslation.put("معكرونة مطبوخة مع سردين معلب", "cooked pasta with canned sardines");
        foodItemTranslation.put("معكرونة مطبوخة مع روبيان مطبوخ", "cooked pasta with cooked shrimp");
        foodItemTranslation.put("معكرونة مطبوخة مع بيضة مسلوقة", "cooked pasta with boiled egg");
        foodItemTranslation.put("معكرونة مطبوخة مع جبنة موزاريلا", "cooked pasta with mozzarella cheese");
        foodItemTranslation.put("معكرونة مطبوخة مع جبنة بيضاء", "cooked pasta with white cheese");
        foodItemTranslation.put("معكرونة مطبوخة مع فلافل مقلية", "cooked pasta with fried falafel");
        foodItemTranslation.put("معكرونة مطبوخة مع كبدة دجاج مطبوخة", "cooked pasta with cooked chicken liver");

        foodItemTranslation.put("كينوا مطبوخة مع صدر دجاج مطبوخ", "cooked quinoa with cooked chicken breast");
        foodItemTranslation.put("كينوا مطبوخة مع فخذ دجاج مشوي", "cooked quinoa with roasted chicken thigh");
        foodItemTranslation.put("كينوا مطبوخة مع ديك رومي مشوي", "cooked quinoa with roast turkey");
        foodItemTranslation.put("كينوا مطبوخة مع لحم بقري قليل الدهن مطبوخ", "cooked quinoa with cooked lean beef");
        foodItemTranslation.put("كينوا مطبوخة مع لحم غنم مطبوخ", "cooked quinoa with cooked lamb");
        foodItemTranslation.put("كينوا مطبوخة مع لحم مفروم مطبوخ", "cooked quinoa with cooked ground beef");
        foodItemTranslation.put("كينوا مطبوخة مع سمك سلمون مطبوخ", "cooked quinoa with cooked salmon");
        foodItemTranslation.put("كينوا مطبوخة مع تونة بالماء مصفاة", "cooked quinoa with drained canned tuna");
        foodItemTranslation.put("كينوا مطبوخة مع سردين معلب", "cooked quinoa with canned sardines");
        foodItemTranslation.put("كينوا مطبوخة مع روبيان مطبوخ", "cooked quinoa with cooked shrimp");
        foodItemTranslation.put("كينوا مطبوخة مع بيضة مسلوقة", "cooked quinoa with boiled egg");
        foodItemTranslation.put("كينوا مطبوخة مع جبنة موزاريلا", "cooked quinoa with mozzarella cheese");
        foodItemTranslation.put("كينوا مطبوخة مع جبنة بيضاء", "cooked quinoa with white cheese");
        foodItemTranslation.put("كينوا مطبوخة مع فلافل مقلية", "cooked quinoa with fried falafel");
        foodItemTranslation.put("كينوا مطبوخة مع كبدة دجاج مطبوخة", "cooked quinoa with cooked chicken liver");

        foodItemTranslation.put("ذرة مسلوقة مع صدر دجاج مطبوخ", "boiled sweet corn with cooked chicken breast");
        foodItemTranslation.put("ذرة مسلوقة مع فخذ دجاج مشوي", "boiled sweet corn with roasted chicken thigh");
        foodItemTranslation.put("ذرة مسلوقة مع ديك رومي مشوي", "boiled sweet corn with roast turkey");
        foodItemTranslation.put("ذرة مسلوقة مع لحم بقري قليل الدهن مطبوخ", "boiled sweet corn with cooked lean beef");
        foodItemTranslation.put("ذرة مسلوقة مع لحم غنم مطبوخ", "boiled sweet corn with cooked lamb");
        foodItemTranslation.put("ذرة مسلوقة مع لحم مفروم مطبوخ", "boiled sweet corn with cooked ground beef");
        foodItemTranslation.put("ذرة مسلوقة مع سمك سلمون مطبوخ", "boiled sweet corn with cooked salmon");
        foodItemTranslation.put("ذرة مسلوقة مع تونة بالماء مصفاة", "boiled sweet corn with drained canned tuna");
        foodItemTranslation.put("ذرة مسلوقة مع سردين معلب", "boiled sweet corn with canned sardines");
        foodItemTranslation.put("ذرة مسلوقة مع روبيان مطبوخ", "boiled sweet corn with cooked shrimp");
        foodItemTranslation.put("ذرة مسلوقة مع بيضة مسلوقة", "boiled sweet corn with boiled egg");
        foodItemTranslation.put("ذرة مسلوقة مع جبنة موزاريلا", "boiled sweet corn with mozzarella cheese");
        foodItemTranslation.put("ذرة مسلوقة مع جبنة بيضاء", "boiled sweet corn with white cheese");
        foodItemTranslation.put("ذرة مسلوقة مع فلافل مقلية", "boiled sweet corn with fried falafel");
        foodItemTranslation.put("ذرة مسلوقة مع كبدة دجاج مطبوخة", "boiled sweet corn with cooked chicken liver");

        foodItemTranslation.put("بطاطا مسلوقة مع صدر دجاج مطبوخ", "boiled potatoes with cooked chicken breast");
        foodItemTranslation.put("بطاطا مسلوقة مع فخذ دجاج مشوي", "boiled potatoes with roasted chicken thigh");
        foodItemTranslation.put("بطاطا مسلوقة مع ديك رومي مشوي", "boiled potatoes with roast turkey");
        foodItemTranslation.put("بطاطا مسلوقة مع لحم بقري قليل الدهن مطبوخ", "boiled potatoes with cooked lean beef");
        foodItemTranslation.put("بطاطا مسلوقة مع لحم غنم مطبوخ", "boiled potatoes with cooked lamb");
        foodItemTranslation.put("بطاطا مسلوقة مع لحم مفروم مطبوخ", "boiled potatoes with cooked ground beef");
        foodItemTranslation.put("بطاطا مسلوقة مع سمك سلمون مطبوخ", "boiled potatoes with cooked salmon");
        foodItemTranslation.put("بطاطا مسلوقة مع تونة بالماء مصفاة", "boiled potatoes with drained canned tuna");
        foodItemTranslation.put("بطاطا مسلوقة مع سردين معلب", "boiled potatoes with canned sardines");
        foodItemTranslation.put("بطاطا مسلوقة مع روبيان مطبوخ", "boiled potatoes with cooked shrimp");
        foodItemTranslation.put("بطاطا مسلوقة مع بيضة مسلوقة", "boiled potatoes with boiled egg");
        foodItemTranslation.put("بطاطا مسلوقة مع جبنة موزاريلا", "boiled potatoes with mozzarella cheese");
        foodItemTranslation.put("بطاطا مسلوقة مع جبنة بيضاء", "boiled potatoes with white cheese");
        foodItemTranslation.put("بطاطا مسلوقة مع فلافل مقلية", "boiled potatoes with fried falafel");
        foodItemTranslation.put("بطاطا مسلوقة مع كبدة دجاج مطبوخة", "boiled potatoes with cooked chicken liver");

        foodItemTranslation.put("بطاطا مشوية مع صدر دجاج مطبوخ", "baked potatoes with cooked chicken breast");
        foodItemTranslation.put("بطاطا مشوية مع فخذ دجاج مشوي", "baked potatoes with roasted chicken thigh");
        foodItemTranslation.put("بطاطا مشوية مع ديك رومي مشوي", "baked potatoes with roast turkey");
        foodItemTranslation.put("بطاطا مشوية مع لحم بقري قليل الدهن مطبوخ", "baked potatoes with cooked lean beef");
        foodItemTranslation.put("بطاطا مشوية مع لحم غنم مطبوخ", "baked potatoes with cooked lamb");
        foodItemTranslation.put("بطاطا مشوية مع لحم مفروم مطبوخ", "baked potatoes with cooked ground beef");
        foodItemTranslation.put("بطاطا مشوية مع سمك سلمون مطبوخ", "baked potatoes with cooked salmon");
        foodItemTranslation.put("بطاطا مشوية مع تونة بالماء مصفاة", "baked potatoes with drained canned tuna");
        foodItemTranslation.put("بطاطا مشوية مع سردين معلب", "baked potatoes with canned sardines");
        foodItemTranslation.put("بطاطا مشوية مع روبيان مطبوخ", "baked potatoes with cooked shrimp");
        foodItemTranslation.put("بطاطا مشوية مع بيضة مسلوقة", "baked potatoes with boiled egg");
        foodItemTranslation.put("بطاطا مشوية مع جبنة موزاريلا", "baked potatoes with mozzarella cheese");
        foodItemTranslation.put("بطاطا مشوية مع جبنة بيضاء", "baked potatoes with white cheese");
        foodItemTranslation.put("بطاطا مشوية مع فلافل مقلية", "baked potatoes with fried falafel");
        foodItemTranslation.put("بطاطا مشوية مع كبدة دجاج مطبوخة", "baked potatoes with cooked chicken liver");

        foodItemTranslation.put("بطاطا حلوة مطبوخة مع صدر دجاج مطبوخ", "cooked sweet potatoes with cooked chicken breast");
        foodItemTranslation.put("بطاطا حلوة مطبوخة مع فخذ دجاج مشوي", "cooked sweet potatoes with roasted chicken thigh");
        foodItemTranslation.put("بطاطا حلوة مطبوخة مع ديك رومي مشوي", "cooked sweet potatoes with roast turkey");
        foodItemTranslation.put("بطاطا حلوة مطبوخة مع لحم بقري قليل الدهن مطبوخ", "cooked sweet potatoes with cooked lean beef");
        foodItemTranslation.put("بطاطا حلوة مطبوخة مع لحم غنم مطبوخ", "cooked sweet potatoes with cooked lamb");
        foodItemTranslation.put("بطاطا حلوة مطبوخة مع لحم مفروم مطبوخ", "cooked sweet potatoes with cooked ground beef");
        foodItemTranslation.put("بطاطا حلوة مطبوخة مع سمك سلمون مطبوخ", "cooked sweet potatoes with cooked salmon");
        foodItemTranslation.put("بطاطا حلوة مطبوخة مع تونة بالماء مصفاة", "cooked sweet potatoes with drained canned tuna");
        foodItemTranslation.put("بطاطا حلوة مطبوخة مع سردين معلب", "cooked sweet potatoes with canned sardines");
        foodItemTranslation.put("بطاطا حلوة مطبوخة مع روبيان مطبوخ", "cooked sweet potatoes with cooked shrimp");
        foodItemTranslation.put("بطاطا حلوة مطبوخة مع بيضة مسلوقة", "cooked sweet potatoes with boiled egg");
        foodItemTranslation.put("بطاطا حلوة مطبوخة مع جبنة موزاريلا", "cooked sweet potatoes with mozzarella cheese");
        foodItemTranslation.put("بطاطا حلوة مطبوخة مع جبنة بيضاء", "cooked sweet potatoes with white cheese");
        foodItemTranslation.put("بطاطا حلوة مطبوخة مع فلافل مقلية", "cooked sweet potatoes with fried falafel");
        foodItemTranslation.put("بطاطا حلوة مطبوخة مع كبدة دجاج مطبوخة", "cooked sweet potatoes with cooked chicken liver");

        foodItemTranslation.put("خبز عربي مع صدر دجاج مطبوخ", "pita bread with cooked chicken breast");
        foodItemTranslation.put("خبز عربي مع فخذ دجاج مشوي", "pita bread with roasted chicken thigh");
        foodItemTranslation.put("خبز عربي مع ديك رومي مشوي", "pita bread with roast turkey");
        foodItemTranslation.put("خبز عربي مع لحم بقري قليل الدهن مطبوخ", "pita bread with cooked lean beef");
        foodItemTranslation.put("خبز عربي مع لحم غنم مطبوخ", "pita bread with cooked lamb");
        foodItemTranslation.put("خبز عربي مع لحم مفروم مطبوخ", "pita bread with cooked ground beef");
        foodItemTranslation.put("خبز عربي مع سمك سلمون مطبوخ", "pita bread with cooked salmon");
        foodItemTranslation.put("خبز عربي مع تونة بالماء مصفاة", "pita bread with drained canned tuna");
        foodItemTranslation.put("خبز عربي مع سردين معلب", "pita bread with canned sardines");
        foodItemTranslation.put("خبز عربي مع روبيان مطبوخ", "pita bread with cooked shrimp");
        foodItemTranslation.put("خبز عربي مع بيضة مسلوقة", "pita bread with boiled egg");
        foodItemTranslation.put("خبز عربي مع جبنة موزاريلا", "pita bread with mozzarella cheese");
        foodItemTranslation.put("خبز عربي مع جبنة بيضاء", "pita bread with white cheese");
        foodItemTranslation.put("خبز عربي مع فلافل مقلية", "pita bread with fried falafel");
        foodItemTranslation.put("خبز عربي مع كبدة دجاج مطبوخة", "pita bread with cooked chicken liver");

        foodItemTranslation.put("خبز قمح كامل مع صدر دجاج مطبوخ", "whole-wheat bread with cooked chicken breast");
        foodItemTranslation.put("خبز قمح كامل مع فخذ دجاج مشوي", "whole-wheat bread with roasted chicken thigh");
        foodItemTranslation.put("خبز قمح كامل مع ديك رومي مشوي", "whole-wheat bread with roast turkey");
        foodItemTranslation.put("خبز قمح كامل مع لحم بقري قليل الدهن مطبوخ", "whole-wheat bread with cooked lean beef");
        foodItemTranslation.put("خبز قمح كامل مع لحم غنم مطبوخ", "whole-wheat bread with cooked lamb");
        foodItemTranslation.put("خبز قمح كامل مع لحم مفروم مطبوخ", "whole-wheat bread with cooked ground beef");
        foodItemTranslation.put("خبز قمح كامل مع سمك سلمون مطبوخ", "whole-wheat bread with cooked salmon");
        foodItemTranslation.put("خبز قمح كامل مع تونة بالماء مصفاة", "whole-wheat bread with drained canned tuna");
        foodItemTranslation.put("خبز قمح كامل مع سردين معلب", "whole-wheat bread with canned sardines");
        foodItemTranslation.put("خبز قمح كامل مع روبيان مطبوخ", "whole-wheat bread with cooked shrimp");
        foodItemTranslation.put("خبز قمح كامل مع بيضة مسلوقة", "whole-wheat bread with boiled egg");
        foodItemTranslation.put("خبز قمح كامل مع جبنة موزاريلا", "whole-wheat bread with mozzarella cheese");
        foodItemTranslation.put("خبز قمح كامل مع جبنة بيضاء", "whole-wheat bread with white cheese");
        foodItemTranslation.put("خبز قمح كامل مع فلافل مقلية", "whole-wheat bread with fried falafel");
        foodItemTranslation.put("خبز قمح كامل مع كبدة دجاج مطبوخة", "whole-wheat bread with cooked chicken liver");

        foodItemTranslation.put("خبز أبيض مع صدر دجاج مطبوخ", "white bread with cooked chicken breast");
        foodItemTranslation.put("خبز أبيض مع فخذ دجاج مشوي", "white bread with roasted chicken thigh");
        foodItemTranslation.put("خبز أبيض مع ديك رومي مشوي", "white bread with roast turkey");
        foodItemTranslation.put("خبز أبيض مع لحم بقري قليل الدهن مطبوخ", "white bread with cooked lean beef");
        foodItemTranslation.put("خبز أبيض مع لحم غنم مطبوخ", "white bread with cooked lamb");
        foodItemTranslation.put("خبز أبيض مع لحم مفروم مطبوخ", "white bread with cooked ground beef");
        foodItemTranslation.put("خبز أبيض مع سمك سلمون مطبوخ", "white bread with cooked salmon");
        foodItemTranslation.put("خبز أبيض مع تونة بالماء مصفاة", "white bread with drained canned tuna");
        foodItemTranslation.put("خبز أبيض مع سردين معلب", "white bread with canned sardines");
        foodItemTranslation.put("خبز أبيض مع روبيان مطبوخ", "white bread with cooked shrimp");
        foodItemTranslation.put("خبز أبيض مع بيضة مسلوقة", "white bread with boiled egg");
        foodItemTranslation.put("خبز أبيض مع جبنة موزاريلا", "white bread with mozzarella cheese");
        foodItemTranslation.put("خبز أبيض مع جبنة بيضاء", "white bread with white cheese");
        foodItemTranslation.put("خبز أبيض مع فلافل مقلية", "white bread with fried falafel");
        foodItemTranslation.put("خبز أبيض مع كبدة دجاج مطبوخة", "white bread with cooked chicken liver");

        foodItemTranslation.put("بطاطا مقلية مع صدر دجاج مطبوخ", "fried potatoes with cooked chicken breast");
        foodItemTranslation.put("بطاطا مقلية مع فخذ دجاج مشوي", "fried potatoes with roasted chicken thigh");
        foodItemTranslation.put("بطاطا مقلية مع ديك رومي مشوي", "fried potatoes with roast turkey");
        foodItemTranslation.put("بطاطا مقلية مع لحم بقري قليل الدهن مطبوخ", "fried potatoes with cooked lean beef");
        foodItemTranslation.put("بطاطا مقلية مع لحم غنم مطبوخ", "fried potatoes with cooked lamb");
        foodItemTranslation.put("بطاطا مقلية مع لحم مفروم مطبوخ", "fried potatoes with cooked ground beef");
        foodItemTranslation.put("بطاطا مقلية مع سمك سلمون مطبوخ", "fried potatoes with cooked salmon");
        foodItemTranslation.put("بطاطا مقلية مع تونة بالماء مصفاة", "fried potatoes with drained canned tuna");
        foodItemTranslation.put("بطاطا مقلية مع سردين معلب", "fried potatoes with canned sardines");
        foodItemTranslation.put("بطاطا مقلية مع روبيان مطبوخ", "fried potatoes with cooked shrimp");
        foodItemTranslation.put("بطاطا مقلية مع بيضة مسلوقة", "fried potatoes with boiled egg");
        foodItemTranslation.put("بطاطا مقلية مع جبنة موزاريلا", "fried potatoes with mozzarella cheese");
        foodItemTranslation.put("بطاطا مقلية مع جبنة بيضاء", "fried potatoes with white cheese");
        foodItemTranslation.put("بطاطا مقلية مع فلافل مقلية", "fried potatoes with fried falafel");
        foodItemTranslation.put("بطاطا مقلية مع كبدة دجاج مطبوخة", "fried potatoes with cooked chicken liver");

        foodItemTranslation.put("عدس مطبوخ مع صدر دجاج مطبوخ", "cooked lentils with cooked chicken breast");
        foodItemTranslation.put("عدس مطبوخ مع فخذ دجاج مشوي", "cooked lentils with roasted chicken thigh");
        foodItemTranslation.put("عدس مطبوخ مع ديك رومي مشوي", "cooked lentils with roast turkey");
        foodItemTranslation.put("عدس مطبوخ مع لحم بقري قليل الدهن مطبوخ", "cooked lentils with cooked lean beef");
        foodItemTranslation.put("عدس مطبوخ مع لحم غنم مطبوخ", "cooked lentils with cooked lamb");
        foodItemTranslation.put("عدس مطبوخ مع لحم مفروم مطبوخ", "cooked lentils with cooked ground beef");
        foodItemTranslation.put("عدس مطبوخ مع سمك سلمون مطبوخ", "cooked lentils with cooked salmon");
        foodItemTranslation.put("عدس مطبوخ مع تونة بالماء مصفاة", "cooked lentils with drained canned tuna");
        foodItemTranslation.put("عدس مطبوخ مع سردين معلب", "cooked lentils with canned sardines");
        foodItemTranslation.put("عدس مطبوخ مع روبيان مطبوخ", "cooked lentils with cooked shrimp");
        foodItemTranslation.put("عدس مطبوخ مع بيضة مسلوقة", "cooked lentils with boiled egg");
        foodItemTranslation.put("عدس مطبوخ مع جبنة موزاريلا", "cooked lentils with mozzarella cheese");
        foodItemTranslation.put("عدس مطبوخ مع جبنة بيضاء", "cooked lentils with white cheese");
        foodItemTranslation.put("عدس مطبوخ مع فلافل مقلية", "cooked lentils with fried falafel");
        foodItemTranslation.put("عدس مطبوخ مع كبدة دجاج مطبوخة", "cooked lentils with cooked chicken liver");

        foodItemTranslation.put("حمص مسلوق مع صدر دجاج مطبوخ", "boiled chickpeas with cooked chicken breast");
        foodItemTranslation.put("حمص مسلوق مع فخذ دجاج مشوي", "boiled chickpeas with roasted chicken thigh");
        foodItemTranslation.put("حمص مسلوق مع ديك رومي مشوي", "boiled chickpeas with roast turkey");
        foodItemTranslation.put("حمص مسلوق مع لحم بقري قليل الدهن مطبوخ", "boiled chickpeas with cooked lean beef");
        foodItemTranslation.put("حمص مسلوق مع لحم غنم مطبوخ", "boiled chickpeas with cooked lamb");
        foodItemTranslation.put("حمص مسلوق مع لحم مفروم مطبوخ", "boiled chickpeas with cooked ground beef");
        foodItemTranslation.put("حمص مسلوق مع سمك سلمون مطبوخ", "boiled chickpeas with cooked salmon");
        foodItemTranslation.put("حمص مسلوق مع تونة بالماء مصفاة", "boiled chickpeas with drained canned tuna");
        foodItemTranslation.put("حمص مسلوق مع سردين معلب", "boiled chickpeas with canned sardines");
        foodItemTranslation.put("حمص مسلوق مع روبيان مطبوخ", "boiled chickpeas with cooked shrimp");
        foodItemTranslation.put("حمص مسلوق مع بيضة مسلوقة", "boiled chickpeas with boiled egg");
        foodItemTranslation.put("حمص مسلوق مع جبنة موزاريلا", "boiled chickpeas with mozzarella cheese");
        foodItemTranslation.put("حمص مسلوق مع جبنة بيضاء", "boiled chickpeas with white cheese");
        foodItemTranslation.put("حمص مسلوق مع فلافل مقلية", "boiled chickpeas with fried falafel");
        foodItemTranslation.put("حمص مسلوق مع كبدة دجاج مطبوخة", "boiled chickpeas with cooked chicken liver");

        foodItemTranslation.put("فاصوليا بيضاء مطبوخة مع صدر دجاج مطبوخ", "cooked white beans with cooked chicken breast");
        foodItemTranslation.put("فاصوليا بيضاء مطبوخة مع فخذ دجاج مشوي", "cooked white beans with roasted chicken thigh");
        foodItemTranslation.put("فاصوليا بيضاء مطبوخة مع ديك رومي مشوي", "cooked white beans with roast turkey");
        foodItemTranslation.put("فاصوليا بيضاء مطبوخة مع لحم بقري قليل الدهن مطبوخ", "cooked white beans with cooked lean beef");
        foodItemTranslation.put("فاصوليا بيضاء مطبوخة مع لحم غنم مطبوخ", "cooked white beans with cooked lamb");
        foodItemTranslation.put("فاصوليا بيضاء مطبوخة مع لحم مفروم مطبوخ", "cooked white beans with cooked ground beef");
        foodItemTranslation.put("فاصوليا بيضاء مطبوخة مع سمك سلمون مطبوخ", "cooked white beans with cooked salmon");
        foodItemTranslation.put("فاصوليا بيضاء مطبوخة مع تونة بالماء مصفاة", "cooked white beans with drained canned tuna");
        foodItemTranslation.put("فاصوليا بيضاء مطبوخة مع سردين معلب", "cooked white beans with canned sardines");
        foodItemTranslation.put("فاصوليا بيضاء مطبوخة مع روبيان مطبوخ", "cooked white beans with cooked shrimp");
        foodItemTranslation.put("فاصوليا بيضاء مطبوخة مع بيضة مسلوقة", "cooked white beans with boiled egg");
        foodItemTranslation.put("فاصوليا بيضاء مطبوخة مع جبنة موزاريلا", "cooked white beans with mozzarella cheese");
        foodItemTranslation.put("فاصوليا بيضاء مطبوخة مع جبنة بيضاء", "cooked white beans with white cheese");
        foodItemTranslation.put("فاصوليا بيضاء مطبوخة مع فلافل مقلية", "cooked white beans with fried falafel");
        foodItemTranslation.put("فاصوليا بيضاء مطبوخة مع كبدة دجاج مطبوخة", "cooked white beans with cooked chicken liver");

        // This staple's Arabic name joins its two words with a prefixed letter, not the separator,
        // so every key in this block still splits into exactly two parts. Its English text is the
        // one that contains a second "with".
        foodItemTranslation.put("حمص بطحينة مع صدر دجاج مطبوخ", "hummus with tahini with cooked chicken breast");
        foodItemTranslation.put("حمص بطحينة مع فخذ دجاج مشوي", "hummus with tahini with roasted chicken thigh");
        foodItemTranslation.put("حمص بطحينة مع ديك رومي مشوي", "hummus with tahini with roast turkey");
        foodItemTranslation.put("حمص بطحينة مع لحم بقري قليل الدهن مطبوخ", "hummus with tahini with cooked lean beef");
        foodItemTranslation.put("حمص بطحينة مع لحم غنم مطبوخ", "hummus with tahini with cooked lamb");
        foodItemTranslation.put("حمص بطحينة مع لحم مفروم مطبوخ", "hummus with tahini with cooked ground beef");
        foodItemTranslation.put("حمص بطحينة مع سمك سلمون مطبوخ", "hummus with tahini with cooked salmon");
        foodItemTranslation.put("حمص بطحينة مع تونة بالماء مصفاة", "hummus with tahini with drained canned tuna");
        foodItemTranslation.put("حمص بطحينة مع سردين معلب", "hummus with tahini with canned sardines");
        foodItemTranslation.put("حمص بطحينة مع روبيان مطبوخ", "hummus with tahini with cooked shrimp");
        foodItemTranslation.put("حمص بطحينة مع بيضة مسلوقة", "hummus with tahini with boiled egg");
        foodItemTranslation.put("حمص بطحينة مع جبنة موزاريلا", "hummus with tahini with mozzarella cheese");
        foodItemTranslation.put("حمص بطحينة مع جبنة بيضاء", "hummus with tahini with white cheese");
        foodItemTranslation.put("حمص بطحينة مع فلافل مقلية", "hummus with tahini with fried falafel");
        foodItemTranslation.put("حمص بطحينة مع كبدة دجاج مطبوخة", "hummus with tahini with cooked chicken liver");


        //side dish
        foodItemTranslation.put("أرز أبيض مطبوخ مع خيار", "cooked white rice with cucumber");
        // Second group: the same 18 staples, each paired with 18 vegetables and herbs in a fixed
        // order. Keys must stay unique across the whole method. put replaces an existing entry, so
        // addTo would then see only the last English text.
        foodItemTranslation.put("أرز أبيض مطبوخ مع بندورة", "cooked white rice with tomato");
        foodItemTranslation.put("أرز أبيض مطبوخ مع خس", "cooked white rice with lettuce");
        foodItemTranslation.put("أرز أبيض مطبوخ مع جزر", "cooked white rice with carrot");
        foodItemTranslation.put("أرز أبيض مطبوخ مع بصل", "cooked white rice with onion");
        foodItemTranslation.put("أرز أبيض مطبوخ مع فلفل حلو", "cooked white rice with sweet pepper");
        foodItemTranslation.put("أرز أبيض مطبوخ مع سبانخ", "cooked white rice with spinach");
        foodItemTranslation.put("أرز أبيض مطبوخ مع بروكلي", "cooked white rice with broccoli");
        foodItemTranslation.put("أرز أبيض مطبوخ مع قرنبيط", "cooked white rice with cauliflower");
        foodItemTranslation.put("أرز أبيض مطبوخ مع كوسا", "cooked white rice with zucchini");
        foodItemTranslation.put("أرز أبيض مطبوخ مع باذنجان", "cooked white rice with eggplant");
        foodItemTranslation.put("أرز أبيض مطبوخ مع ملفوف", "cooked white rice with cabbage");
        foodItemTranslation.put("أرز أبيض مطبوخ مع فطر", "cooked white rice with mushrooms");
        foodItemTranslation.put("أرز أبيض مطبوخ مع فاصوليا خضراء", "cooked white rice with green beans");
        foodItemTranslation.put("أرز أبيض مطبوخ مع شمندر", "cooked white rice with beetroot");
        // The vegetable half here is a multi-word phrase that is matched as a whole. The bank item
        // must carry exactly this Arabic name for the pair to reach the catalog.
        foodItemTranslation.put("أرز أبيض مطبوخ مع ملوخية مطبوخة دون زيت", "cooked white rice with cooked molokhia leaves");
        foodItemTranslation.put("أرز أبيض مطبوخ مع بقدونس", "cooked white rice with parsley");
        foodItemTranslation.put("أرز أبيض مطبوخ مع ثوم", "cooked white rice with garlic");

        foodItemTranslation.put("أرز بني مطبوخ مع خيار", "cooked brown rice with cucumber");
        foodItemTranslation.put("أرز بني مطبوخ مع بندورة", "cooked brown rice with tomato");
        foodItemTranslation.put("أرز بني مطبوخ مع خس", "cooked brown rice with lettuce");
        foodItemTranslation.put("أرز بني مطبوخ مع جزر", "cooked brown rice with carrot");
        foodItemTranslation.put("أرز بني مطبوخ مع بصل", "cooked brown rice with onion");
        foodItemTranslation.put("أرز بني مطبوخ مع فلفل حلو", "cooked brown rice with sweet pepper");
        foodItemTranslation.put("أرز بني مطبوخ مع سبانخ", "cooked brown rice with spinach");
        foodItemTranslation.put("أرز بني مطبوخ مع بروكلي", "cooked brown rice with broccoli");
        foodItemTranslation.put("أرز بني مطبوخ مع قرنبيط", "cooked brown rice with cauliflower");
        foodItemTranslation.put("أرز بني مطبوخ مع كوسا", "cooked brown rice with zucchini");
        foodItemTranslation.put("أرز بني مطبوخ مع باذنجان", "cooked brown rice with eggplant");
        foodItemTranslation.put("أرز بني مطبوخ مع ملفوف", "cooked brown rice with cabbage");
        foodItemTranslation.put("أرز بني مطبوخ مع فطر", "cooked brown rice with mushrooms");
        foodItemTranslation.put("أرز بني مطبوخ مع فاصوليا خضراء", "cooked brown rice with green beans");
        foodItemTranslation.put("أرز بني مطبوخ مع شمندر", "cooked brown rice with beetroot");
        foodItemTranslation.put("أرز بني مطبوخ مع ملوخية مطبوخة دون زيت", "cooked brown rice with cooked molokhia leaves");
        foodItemTranslation.put("أرز بني مطبوخ مع بقدونس", "cooked brown rice with parsley");
        foodItemTranslation.put("أرز بني مطبوخ مع ثوم", "cooked brown rice with garlic");

        foodItemTranslation.put("برغل مطبوخ مع خيار", "cooked bulgur with cucumber");
        foodItemTranslation.put("برغل مطبوخ مع بندورة", "cooked bulgur with tomato");
        foodItemTranslation.put("برغل مطبوخ مع خس", "cooked bulgur with lettuce");
        foodItemTranslation.put("برغل مطبوخ مع جزر", "cooked bulgur with carrot");
        foodItemTranslation.put("برغل مطبوخ مع بصل", "cooked bulgur with onion");
        foodItemTranslation.put("برغل مطبوخ مع فلفل حلو", "cooked bulgur with sweet pepper");
        foodItemTranslation.put("برغل مطبوخ مع سبانخ", "cooked bulgur with spinach");
        foodItemTranslation.put("برغل مطبوخ مع بروكلي", "cooked bulgur with broccoli");
        foodItemTranslation.put("برغل مطبوخ مع قرنبيط", "cooked bulgur with cauliflower");
        foodItemTranslation.put("برغل مطبوخ مع كوسا", "cooked bulgur with zucchini");
        foodItemTranslation.put("برغل مطبوخ مع باذنجان", "cooked bulgur with eggplant");
        foodItemTranslation.put("برغل مطبوخ مع ملفوف", "cooked bulgur with cabbage");
        foodItemTranslation.put("برغل مطبوخ مع فطر", "cooked bulgur with mushrooms");
        foodItemTranslation.put("برغل مطبوخ مع فاصوليا خضراء", "cooked bulgur with green beans");
        foodItemTranslation.put("برغل مطبوخ مع شمندر", "cooked bulgur with beetroot");
        foodItemTranslation.put("برغل مطبوخ مع ملوخية مطبوخة دون زيت", "cooked bulgur with cooked molokhia leaves");
        foodItemTranslation.put("برغل مطبوخ مع بقدونس", "cooked bulgur with parsley");
        foodItemTranslation.put("برغل مطبوخ مع ثوم", "cooked bulgur with garlic");

        foodItemTranslation.put("كسكس مطبوخ مع خيار", "cooked couscous with cucumber");
        foodItemTranslation.put("كسكس مطبوخ مع بندورة", "cooked couscous with tomato");
        foodItemTranslation.put("كسكس مطبوخ مع خس", "cooked couscous with lettuce");
        foodItemTranslation.put("كسكس مطبوخ مع جزر", "cooked couscous with carrot");
        foodItemTranslation.put("كسكس مطبوخ مع بصل", "cooked couscous with onion");
        foodItemTranslation.put("كسكس مطبوخ مع فلفل حلو", "cooked couscous with sweet pepper");
        foodItemTranslation.put("كسكس مطبوخ مع سبانخ", "cooked couscous with spinach");
        foodItemTranslation.put("كسكس مطبوخ مع بروكلي", "cooked couscous with broccoli");
        foodItemTranslation.put("كسكس مطبوخ مع قرنبيط", "cooked couscous with cauliflower");
        foodItemTranslation.put("كسكس مطبوخ مع كوسا", "cooked couscous with zucchini");
        foodItemTranslation.put("كسكس مطبوخ مع باذنجان", "cooked couscous with eggplant");
        foodItemTranslation.put("كسكس مطبوخ مع ملفوف", "cooked couscous with cabbage");
        foodItemTranslation.put("كسكس مطبوخ مع فطر", "cooked couscous with mushrooms");
        foodItemTranslation.put("كسكس مطبوخ مع فاصوليا خضراء", "cooked couscous with green beans");
        foodItemTranslation.put("كسكس مطبوخ مع شمندر", "cooked couscous with beetroot");
        foodItemTranslation.put("كسكس مطبوخ مع ملوخية مطبوخة دون زيت", "cooked couscous with cooked molokhia leaves");
        foodItemTranslation.put("كسكس مطبوخ مع بقدونس", "cooked couscous with parsley");
        foodItemTranslation.put("كسكس مطبوخ مع ثوم", "cooked couscous with garlic");

        foodItemTranslation.put("معكرونة مطبوخة مع خيار", "cooked pasta with cucumber");
        foodItemTranslation.put("معكرونة مطبوخة مع بندورة", "cooked pasta with tomato");
        foodItemTranslation.put("معكرونة مطبوخة مع خس", "cooked pasta with lettuce");
        foodItemTranslation.put("معكرونة مطبوخة مع جزر", "cooked pasta with carrot");
        foodItemTranslation.put("معكرونة مطبوخة مع بصل", "cooked pasta with onion");
        foodItemTranslation.put("معكرونة مطبوخة مع فلفل حلو", "cooked pasta with sweet pepper");
        foodItemTranslation.put("معكرونة مطبوخة مع سبانخ", "cooked pasta with spinach");
        foodItemTranslation.put("معكرونة مطبوخة مع بروكلي", "cooked pasta with broccoli");
        foodItemTranslation.put("معكرونة مطبوخة مع قرنبيط", "cooked pasta with cauliflower");
        foodItemTranslation.put("معكرونة مطبوخة مع كوسا", "cooked pasta with zucchini");
        foodItemTranslation.put("معكرونة مطبوخة مع باذنجان", "cooked pasta with eggplant");
        foodItemTranslation.put("معكرونة مطبوخة مع ملفوف", "cooked pasta with cabbage");
        foodItemTranslation.put("معكرونة مطبوخة مع فطر", "cooked pasta with mushrooms");
        foodItemTranslation.put("معكرونة مطبوخة مع فاصوليا خضراء", "cooked pasta with green beans");
        foodItemTranslation.put("معكرونة مطبوخة مع شمندر", "cooked pasta with beetroot");
        foodItemTranslation.put("معكرونة مطبوخة مع ملوخية مطبوخة دون زيت", "cooked pasta with cooked molokhia leaves");
        foodItemTranslation.put("معكرونة مطبوخة مع بقدونس", "cooked pasta with parsley");
        foodItemTranslation.put("معكرونة مطبوخة مع ثوم", "cooked pasta with garlic");

        foodItemTranslation.put("كينوا مطبوخة مع خيار", "cooked quinoa with cucumber");
        foodItemTranslation.put("كينوا مطبوخة مع بندورة", "cooked quinoa with tomato");
        foodItemTranslation.put("كينوا مطبوخة مع خس", "cooked quinoa with lettuce");
        foodItemTranslation.put("كينوا مطبوخة مع جزر", "cooked quinoa with carrot");
        foodItemTranslation.put("كينوا مطبوخة مع بصل", "cooked quinoa with onion");
        foodItemTranslation.put("كينوا مطبوخة مع فلفل حلو", "cooked quinoa with sweet pepper");
        foodItemTranslation.put("كينوا مطبوخة مع سبانخ", "cooked quinoa with spinach");
        foodItemTranslation.put("كينوا مطبوخة مع بروكلي", "cooked quinoa with broccoli");
        foodItemTranslation.put("كينوا مطبوخة مع قرنبيط", "cooked quinoa with cauliflower");
        foodItemTranslation.put("كينوا مطبوخة مع كوسا", "cooked quinoa with zucchini");
        foodItemTranslation.put("كينوا مطبوخة مع باذنجان", "cooked quinoa with eggplant");
        foodItemTranslation.put("كينوا مطبوخة مع ملفوف", "cooked quinoa with cabbage");
        foodItemTranslation.put("كينوا مطبوخة مع فطر", "cooked quinoa with mushrooms");
        foodItemTranslation.put("كينوا مطبوخة مع فاصوليا خضراء", "cooked quinoa with green beans");
        foodItemTranslation.put("كينوا مطبوخة مع شمندر", "cooked quinoa with beetroot");
        foodItemTranslation.put("كينوا مطبوخة مع ملوخية مطبوخة دون زيت", "cooked quinoa with cooked molokhia leaves");
        foodItemTranslation.put("كينوا مطبوخة مع بقدونس", "cooked quinoa with parsley");
        foodItemTranslation.put("كينوا مطبوخة مع ثوم", "cooked quinoa with garlic");

        foodItemTranslation.put("ذرة مسلوقة مع خيار", "boiled sweet corn with cucumber");
        foodItemTranslation.put("ذرة مسلوقة مع بندورة", "boiled sweet corn with tomato");
        foodItemTranslation.put("ذرة مسلوقة مع خس", "boiled sweet corn with lettuce");
        foodItemTranslation.put("ذرة مسلوقة مع جزر", "boiled sweet corn with carrot");
        foodItemTranslation.put("ذرة مسلوقة مع بصل", "boiled sweet corn with onion");
        foodItemTranslation.put("ذرة مسلوقة مع فلفل حلو", "boiled sweet corn with sweet pepper");
        foodItemTranslation.put("ذرة مسلوقة مع سبانخ", "boiled sweet corn with spinach");
        foodItemTranslation.put("ذرة مسلوقة مع بروكلي", "boiled sweet corn with broccoli");
        foodItemTranslation.put("ذرة مسلوقة مع قرنبيط", "boiled sweet corn with cauliflower");
        foodItemTranslation.put("ذرة مسلوقة مع كوسا", "boiled sweet corn with zucchini");
        foodItemTranslation.put("ذرة مسلوقة مع باذنجان", "boiled sweet corn with eggplant");
        foodItemTranslation.put("ذرة مسلوقة مع ملفوف", "boiled sweet corn with cabbage");
        foodItemTranslation.put("ذرة مسلوقة مع فطر", "boiled sweet corn with mushrooms");
        foodItemTranslation.put("ذرة مسلوقة مع فاصوليا خضراء", "boiled sweet corn with green beans");
        foodItemTranslation.put("ذرة مسلوقة مع شمندر", "boiled sweet corn with beetroot");
        foodItemTranslation.put("ذرة مسلوقة مع ملوخية مطبوخة دون زيت", "boiled sweet corn with cooked molokhia leaves");
        foodItemTranslation.put("ذرة مسلوقة مع بقدونس", "boiled sweet corn with parsley");
        foodItemTranslation.put("ذرة مسلوقة مع ثوم", "boiled sweet corn with garlic");

        foodItemTranslation.put("بطاطا مسلوقة مع خيار", "boiled potatoes with cucumber");
        foodItemTranslation.put("بطاطا مسلوقة مع بندورة", "boiled potatoes with tomato");
        foodItemTranslation.put("بطاطا مسلوقة مع خس", "boiled potatoes with lettuce");
        foodItemTranslation.put("بطاطا مسلوقة مع جزر", "boiled potatoes with carrot");
        foodItemTranslation.put("بطاطا مسلوقة مع بصل", "boiled potatoes with onion");
        foodItemTranslation.put("بطاطا مسلوقة مع فلفل حلو", "boiled potatoes with sweet pepper");
        foodItemTranslation.put("بطاطا مسلوقة مع سبانخ", "boiled potatoes with spinach");
        foodItemTranslation.put("بطاطا مسلوقة مع بروكلي", "boiled potatoes with broccoli");
        foodItemTranslation.put("بطاطا مسلوقة مع قرنبيط", "boiled potatoes with cauliflower");
        foodItemTranslation.put("بطاطا مسلوقة مع كوسا", "boiled potatoes with zucchini");
        foodItemTranslation.put("بطاطا مسلوقة مع باذنجان", "boiled potatoes with eggplant");
        foodItemTranslation.put("بطاطا مسلوقة مع ملفوف", "boiled potatoes with cabbage");
        foodItemTranslation.put("بطاطا مسلوقة مع فطر", "boiled potatoes with mushrooms");
        foodItemTranslation.put("بطاطا مسلوقة مع فاصوليا خضراء", "boiled potatoes with green beans");
        foodItemTranslation.put("بطاطا مسلوقة مع شمندر", "boiled potatoes with beetroot");
        foodItemTranslation.put("بطاطا مسلوقة مع ملوخية مطبوخة دون زيت", "boiled potatoes with cooked molokhia leaves");
        foodItemTranslation.put("بطاطا مسلوقة مع بقدونس", "boiled potatoes with parsley");
        foodItemTranslation.put("بطاطا مسلوقة مع ثوم", "boiled potatoes with garlic");

        foodItemTranslation.put("بطاطا مشوية مع خيار", "baked potatoes with cucumber");
        foodItemTranslation.put("بطاطا مشوية مع بندورة", "baked potatoes with tomato");
        foodItemTranslation.put("بطاطا مشوية مع خس", "baked potatoes with lettuce");
        foodItemTranslation.put("بطاطا مشوية مع جزر", "baked potatoes with carrot");
        foodItemTranslation.put("بطاطا مشوية مع بصل", "baked potatoes with onion");
        foodItemTranslation.put("بطاطا مشوية مع فلفل حلو", "baked potatoes with sweet pepper");
        foodItemTranslation.put("بطاطا مشوية مع سبانخ", "baked potatoes with spinach");
        foodItemTranslation.put("بطاطا مشوية مع بروكلي", "baked potatoes with broccoli");
        foodItemTranslation.put("بطاطا مشوية مع قرنبيط", "baked potatoes with cauliflower");
        foodItemTranslation.put("بطاطا مشوية مع كوسا", "baked potatoes with zucchini");
        foodItemTranslation.put("بطاطا مشوية مع باذنجان", "baked potatoes with eggplant");
        foodItemTranslation.put("بطاطا مشوية مع ملفوف", "baked potatoes with cabbage");
        foodItemTranslation.put("بطاطا مشوية مع فطر", "baked potatoes with mushrooms");
        foodItemTranslation.put("بطاطا مشوية مع فاصوليا خضراء", "baked potatoes with green beans");
        foodItemTranslation.put("بطاطا مشوية مع شمندر", "baked potatoes with beetroot");
        foodItemTranslation.put("بطاطا مشوية مع ملوخية مطبوخة دون زيت", "baked potatoes with cooked molokhia leaves");
        foodItemTranslation.put("بطاطا مشوية مع بقدونس", "baked potatoes with parsley");
        foodItemTranslation.put("بطاطا مشوية مع ثوم", "baked potatoes with garlic");

        foodItemTranslation.put("بطاطا حلوة مطبوخة مع خيار", "cooked sweet potatoes with cucumber");
        foodItemTranslation.put("بطاطا حلوة مطبوخة مع بندورة", "cooked sweet potatoes with tomato");
        foodItemTranslation.put("بطاطا حلوة مطبوخة مع خس", "cooked sweet potatoes with lettuce");
        foodItemTranslation.put("بطاطا حلوة مطبوخة مع جزر", "cooked sweet potatoes with carrot");
        foodItemTranslation.put("بطاطا حلوة مطبوخة مع بصل", "cooked sweet potatoes with onion");
        foodItemTranslation.put("بطاطا حلوة مطبوخة مع فلفل حلو", "cooked sweet potatoes with sweet pepper");
        foodItemTranslation.put("بطاطا حلوة مطبوخة مع سبانخ", "cooked sweet potatoes with spinach");
        foodItemTranslation.put("بطاطا حلوة مطبوخة مع بروكلي", "cooked sweet potatoes with broccoli");
        foodItemTranslation.put("بطاطا حلوة مطبوخة مع قرنبيط", "cooked sweet potatoes with cauliflower");
        foodItemTranslation.put("بطاطا حلوة مطبوخة مع كوسا", "cooked sweet potatoes with zucchini");
        foodItemTranslation.put("بطاطا حلوة مطبوخة مع باذنجان", "cooked sweet potatoes with eggplant");
        foodItemTranslation.put("بطاطا حلوة مطبوخة مع ملفوف", "cooked sweet potatoes with cabbage");
        foodItemTranslation.put("بطاطا حلوة مطبوخة مع فطر", "cooked sweet potatoes with mushrooms");
        foodItemTranslation.put("بطاطا حلوة مطبوخة مع فاصوليا خضراء", "cooked sweet potatoes with green beans");
        foodItemTranslation.put("بطاطا حلوة مطبوخة مع شمندر", "cooked sweet potatoes with beetroot");
        foodItemTranslation.put("بطاطا حلوة مطبوخة مع ملوخية مطبوخة دون زيت", "cooked sweet potatoes with cooked molokhia leaves");
        foodItemTranslation.put("بطاطا حلوة مطبوخة مع بقدونس", "cooked sweet potatoes with parsley");
        foodItemTranslation.put("بطاطا حلوة مطبوخة مع ثوم", "cooked sweet potatoes with garlic");

        foodItemTranslation.put("خبز عربي مع خيار", "pita bread with cucumber");
        foodItemTranslation.put("خبز عربي مع بندورة", "pita bread with tomato");
        foodItemTranslation.put("خبز عربي مع خس", "pita bread with lettuce");
        foodItemTranslation.put("خبز عربي مع جزر", "pita bread with carrot");
        foodItemTranslation.put("خبز عربي مع بصل", "pita bread with onion");
        foodItemTranslation.put("خبز عربي مع فلفل حلو", "pita bread with sweet pepper");
        foodItemTranslation.put("خبز عربي مع سبانخ", "pita bread with spinach");
        foodItemTranslation.put("خبز عربي مع بروكلي", "pita bread with broccoli");
        foodItemTranslation.put("خبز عربي مع قرنبيط", "pita bread with cauliflower");
        foodItemTranslation.put("خبز عربي مع كوسا", "pita bread with zucchini");
        foodItemTranslation.put("خبز عربي مع باذنجان", "pita bread with eggplant");
        foodItemTranslation.put("خبز عربي مع ملفوف", "pita bread with cabbage");
        foodItemTranslation.put("خبز عربي مع فطر", "pita bread with mushrooms");
        foodItemTranslation.put("خبز عربي مع فاصوليا خضراء", "pita bread with green beans");
        foodItemTranslation.put("خبز عربي مع شمندر", "pita bread with beetroot");
        foodItemTranslation.put("خبز عربي مع ملوخية مطبوخة دون زيت", "pita bread with cooked molokhia leaves");
        foodItemTranslation.put("خبز عربي مع بقدونس", "pita bread with parsley");
        foodItemTranslation.put("خبز عربي مع ثوم", "pita bread with garlic");

        foodItemTranslation.put("خبز قمح كامل مع خيار", "whole-wheat bread with cucumber");
        foodItemTranslation.put("خبز قمح كامل مع بندورة", "whole-wheat bread with tomato");
        foodItemTranslation.put("خبز قمح كامل مع خس", "whole-wheat bread with lettuce");
        foodItemTranslation.put("خبز قمح كامل مع جزر", "whole-wheat bread with carrot");
        foodItemTranslation.put("خبز قمح كامل مع بصل", "whole-wheat bread with onion");
        foodItemTranslation.put("خبز قمح كامل مع فلفل حلو", "whole-wheat bread with sweet pepper");
        foodItemTranslation.put("خبز قمح كامل مع سبانخ", "whole-wheat bread with spinach");
        foodItemTranslation.put("خبز قمح كامل مع بروكلي", "whole-wheat bread with broccoli");
        foodItemTranslation.put("خبز قمح كامل مع قرنبيط", "whole-wheat bread with cauliflower");
        foodItemTranslation.put("خبز قمح كامل مع كوسا", "whole-wheat bread with zucchini");
        foodItemTranslation.put("خبز قمح كامل مع باذنجان", "whole-wheat bread with eggplant");
        foodItemTranslation.put("خبز قمح كامل مع ملفوف", "whole-wheat bread with cabbage");
        foodItemTranslation.put("خبز قمح كامل مع فطر", "whole-wheat bread with mushrooms");
        foodItemTranslation.put("خبز قمح كامل مع فاصوليا خضراء", "whole-wheat bread with green beans");
        foodItemTranslation.put("خبز قمح كامل مع شمندر", "whole-wheat bread with beetroot");
        foodItemTranslation.put("خبز قمح كامل مع ملوخية مطبوخة دون زيت", "whole-wheat bread with cooked molokhia leaves");
        foodItemTranslation.put("خبز قمح كامل مع بقدونس", "whole-wheat bread with parsley");
        foodItemTranslation.put("خبز قمح كامل مع ثوم", "whole-wheat bread with garlic");

        foodItemTranslation.put("خبز أبيض مع خيار", "white bread with cucumber");
        foodItemTranslation.put("خبز أبيض مع بندورة", "white bread with tomato");
        foodItemTranslation.put("خبز أبيض مع خس", "white bread with lettuce");
        foodItemTranslation.put("خبز أبيض مع جزر", "white bread with carrot");
        foodItemTranslation.put("خبز أبيض مع بصل", "white bread with onion");
        foodItemTranslation.put("خبز أبيض مع فلفل حلو", "white bread with sweet pepper");
        foodItemTranslation.put("خبز أبيض مع سبانخ", "white bread with spinach");
        foodItemTranslation.put("خبز أبيض مع بروكلي", "white bread with broccoli");
        foodItemTranslation.put("خبز أبيض مع قرنبيط", "white bread with cauliflower");
        foodItemTranslation.put("خبز أبيض مع كوسا", "white bread with zucchini");
        foodItemTranslation.put("خبز أبيض مع باذنجان", "white bread with eggplant");
        foodItemTranslation.put("خبز أبيض مع ملفوف", "white bread with cabbage");
        foodItemTranslation.put("خبز أبيض مع فطر", "white bread with mushrooms");
        foodItemTranslation.put("خبز أبيض مع فاصوليا خضراء", "white bread with green beans");
        foodItemTranslation.put("خبز أبيض مع شمندر", "white bread with beetroot");
        foodItemTranslation.put("خبز أبيض مع ملوخية مطبوخة دون زيت", "white bread with cooked molokhia leaves");
        foodItemTranslation.put("خبز أبيض مع بقدونس", "white bread with parsley");
        foodItemTranslation.put("خبز أبيض مع ثوم", "white bread with garlic");

        foodItemTranslation.put("بطاطا مقلية مع خيار", "fried potatoes with cucumber");
        foodItemTranslation.put("بطاطا مقلية مع بندورة", "fried potatoes with tomato");
        foodItemTranslation.put("بطاطا مقلية مع خس", "fried potatoes with lettuce");
        foodItemTranslation.put("بطاطا مقلية مع جزر", "fried potatoes with carrot");
        foodItemTranslation.put("بطاطا مقلية مع بصل", "fried potatoes with onion");
        foodItemTranslation.put("بطاطا مقلية مع فلفل حلو", "fried potatoes with sweet pepper");
        foodItemTranslation.put("بطاطا مقلية مع سبانخ", "fried potatoes with spinach");
        foodItemTranslation.put("بطاطا مقلية مع بروكلي", "fried potatoes with broccoli");
        foodItemTranslation.put("بطاطا مقلية مع قرنبيط", "fried potatoes with cauliflower");
        foodItemTranslation.put("بطاطا مقلية مع كوسا", "fried potatoes with zucchini");
        foodItemTranslation.put("بطاطا مقلية مع باذنجان", "fried potatoes with eggplant");
        foodItemTranslation.put("بطاطا مقلية مع ملفوف", "fried potatoes with cabbage");
        foodItemTranslation.put("بطاطا مقلية مع فطر", "fried potatoes with mushrooms");
        foodItemTranslation.put("بطاطا مقلية مع فاصوليا خضراء", "fried potatoes with green beans");
        foodItemTranslation.put("بطاطا مقلية مع شمندر", "fried potatoes with beetroot");
        foodItemTranslation.put("بطاطا مقلية مع ملوخية مطبوخة دون زيت", "fried potatoes with cooked molokhia leaves");
        foodItemTranslation.put("بطاطا مقلية مع بقدونس", "fried potatoes with parsley");
        foodItemTranslation.put("بطاطا مقلية مع ثوم", "fried potatoes with garlic");

        foodItemTranslation.put("عدس مطبوخ مع خيار", "cooked lentils with cucumber");
        foodItemTranslation.put("عدس مطبوخ مع بندورة", "cooked lentils with tomato");
        foodItemTranslation.put("عدس مطبوخ مع خس", "cooked lentils with lettuce");
        foodItemTranslation.put("عدس مطبوخ مع جزر", "cooked lentils with carrot");
        foodItemTranslation.put("عدس مطبوخ مع بصل", "cooked lentils with onion");
        foodItemTranslation.put("عدس مطبوخ مع فلفل حلو", "cooked lentils with sweet pepper");
        foodItemTranslation.put("عدس مطبوخ مع سبانخ", "cooked lentils with spinach");
        foodItemTranslation.put("عدس مطبوخ مع بروكلي", "cooked lentils with broccoli");
        foodItemTranslation.put("عدس مطبوخ مع قرنبيط", "cooked lentils with cauliflower");
        foodItemTranslation.put("عدس مطبوخ مع كوسا", "cooked lentils with zucchini");
        foodItemTranslation.put("عدس مطبوخ مع باذنجان", "cooked lentils with eggplant");
        foodItemTranslation.put("عدس مطبوخ مع ملفوف", "cooked lentils with cabbage");
        foodItemTranslation.put("عدس مطبوخ مع فطر", "cooked lentils with mushrooms");
        foodItemTranslation.put("عدس مطبوخ مع فاصوليا خضراء", "cooked lentils with green beans");
        foodItemTranslation.put("عدس مطبوخ مع شمندر", "cooked lentils with beetroot");
        foodItemTranslation.put("عدس مطبوخ مع ملوخية مطبوخة دون زيت", "cooked lentils with cooked molokhia leaves");
        foodItemTranslation.put("عدس مطبوخ مع بقدونس", "cooked lentils with parsley");
        foodItemTranslation.put("عدس مطبوخ مع ثوم", "cooked lentils with garlic");

        foodItemTranslation.put("حمص مسلوق مع خيار", "boiled chickpeas with cucumber");
        foodItemTranslation.put("حمص مسلوق مع بندورة", "boiled chickpeas with tomato");
        foodItemTranslation.put("حمص مسلوق مع خس", "boiled chickpeas with lettuce");
        foodItemTranslation.put("حمص مسلوق مع جزر", "boiled chickpeas with carrot");
        foodItemTranslation.put("حمص مسلوق مع بصل", "boiled chickpeas with onion");
        foodItemTranslation.put("حمص مسلوق مع فلفل حلو", "boiled chickpeas with sweet pepper");
        foodItemTranslation.put("حمص مسلوق مع سبانخ", "boiled chickpeas with spinach");
        foodItemTranslation.put("حمص مسلوق مع بروكلي", "boiled chickpeas with broccoli");
        foodItemTranslation.put("حمص مسلوق مع قرنبيط", "boiled chickpeas with cauliflower");
        foodItemTranslation.put("حمص مسلوق مع كوسا", "boiled chickpeas with zucchini");
        foodItemTranslation.put("حمص مسلوق مع باذنجان", "boiled chickpeas with eggplant");
        foodItemTranslation.put("حمص مسلوق مع ملفوف", "boiled chickpeas with cabbage");
        foodItemTranslation.put("حمص مسلوق مع فطر", "boiled chickpeas with mushrooms");
        foodItemTranslation.put("حمص مسلوق مع فاصوليا خضراء", "boiled chickpeas with green beans");
        foodItemTranslation.put("حمص مسلوق مع شمندر", "boiled chickpeas with beetroot");
        foodItemTranslation.put("حمص مسلوق مع ملوخية مطبوخة دون زيت", "boiled chickpeas with cooked molokhia leaves");
        foodItemTranslation.put("حمص مسلوق مع بقدونس", "boiled chickpeas with parsley");
        foodItemTranslation.put("حمص مسلوق مع ثوم", "boiled chickpeas with garlic");

        foodItemTranslation.put("فاصوليا بيضاء مطبوخة مع خيار", "cooked white beans with cucumber");
        foodItemTranslation.put("فاصوليا بيضاء مطبوخة مع بندورة", "cooked white beans with tomato");
        foodItemTranslation.put("فاصوليا بيضاء مطبوخة مع خس", "cooked white beans with lettuce");
        foodItemTranslation.put("فاصوليا بيضاء مطبوخة مع جزر", "cooked white beans with carrot");
        foodItemTranslation.put("فاصوليا بيضاء مطبوخة مع بصل", "cooked white beans with onion");
        foodItemTranslation.put("فاصوليا بيضاء مطبوخة مع فلفل حلو", "cooked white beans with sweet pepper");
        foodItemTranslation.put("فاصوليا بيضاء مطبوخة مع سبانخ", "cooked white beans with spinach");
        foodItemTranslation.put("فاصوليا بيضاء مطبوخة مع بروكلي", "cooked white beans with broccoli");
        foodItemTranslation.put("فاصوليا بيضاء مطبوخة مع قرنبيط", "cooked white beans with cauliflower");
        foodItemTranslation.put("فاصوليا بيضاء مطبوخة مع كوسا", "cooked white beans with zucchini");
        foodItemTranslation.put("فاصوليا بيضاء مطبوخة مع باذنجان", "cooked white beans with eggplant");
        foodItemTranslation.put("فاصوليا بيضاء مطبوخة مع ملفوف", "cooked white beans with cabbage");
        foodItemTranslation.put("فاصوليا بيضاء مطبوخة مع فطر", "cooked white beans with mushrooms");
        foodItemTranslation.put("فاصوليا بيضاء مطبوخة مع فاصوليا خضراء", "cooked white beans with green beans");
        foodItemTranslation.put("فاصوليا بيضاء مطبوخة مع شمندر", "cooked white beans with beetroot");
        foodItemTranslation.put("فاصوليا بيضاء مطبوخة مع ملوخية مطبوخة دون زيت", "cooked white beans with cooked molokhia leaves");
        foodItemTranslation.put("فاصوليا بيضاء مطبوخة مع بقدونس", "cooked white beans with parsley");
        foodItemTranslation.put("فاصوليا بيضاء مطبوخة مع ثوم", "cooked white beans with garlic");

        foodItemTranslation.put("حمص بطحينة مع خيار", "hummus with tahini with cucumber");
        foodItemTranslation.put("حمص بطحينة مع بندورة", "hummus with tahini with tomato");
        foodItemTranslation.put("حمص بطحينة مع خس", "hummus with tahini with lettuce");
        foodItemTranslation.put("حمص بطحينة مع جزر", "hummus with tahini with carrot");
        foodItemTranslation.put("حمص بطحينة مع بصل", "hummus with tahini with onion");
        foodItemTranslation.put("حمص بطحينة مع فلفل حلو", "hummus with tahini with sweet pepper");
        foodItemTranslation.put("حمص بطحينة مع سبانخ", "hummus with tahini with spinach");
        foodItemTranslation.put("حمص بطحينة مع بروكلي", "hummus with tahini with broccoli");
        foodItemTranslation.put("حمص بطحينة مع قرنبيط", "hummus with tahini with cauliflower");
        foodItemTranslation.put("حمص بطحينة مع كوسا", "hummus with tahini with zucchini");
        foodItemTranslation.put("حمص بطحينة مع باذنجان", "hummus with tahini with eggplant");
        foodItemTranslation.put("حمص بطحينة مع ملفوف", "hummus with tahini with cabbage");
        foodItemTranslation.put("حمص بطحينة مع فطر", "hummus with tahini with mushrooms");
        foodItemTranslation.put("حمص بطحينة مع فاصوليا خضراء", "hummus with tahini with green beans");
        foodItemTranslation.put("حمص بطحينة مع شمندر", "hummus with tahini with beetroot");
        foodItemTranslation.put("حمص بطحينة مع ملوخية مطبوخة دون زيت", "hummus with tahini with cooked molokhia leaves");
        foodItemTranslation.put("حمص بطحينة مع بقدونس", "hummus with tahini with parsley");
        foodItemTranslation.put("حمص بطحينة مع ثوم", "hummus with tahini with garlic");


        //protein portions
        foodItemTranslation.put("صدر دجاج مطبوخ مع خيار", "cooked chicken breast with cucumber");
        // Third group: each of the 15 proteins as the first half, paired with the same 18
        // vegetables and herbs. The protein names are spelled exactly as the second halves of the
        // first group, so one bank item serves both positions.
        foodItemTranslation.put("صدر دجاج مطبوخ مع بندورة", "cooked chicken breast with tomato");
        foodItemTranslation.put("صدر دجاج مطبوخ مع خس", "cooked chicken breast with lettuce");
        foodItemTranslation.put("صدر دجاج مطبوخ مع جزر", "cooked chicken breast with carrot");
        foodItemTranslation.put("صدر دجاج مطبوخ مع بصل", "cooked chicken breast with onion");
        foodItemTranslation.put("صدر دجاج مطبوخ مع فلفل حلو", "cooked chicken breast with sweet pepper");
        foodItemTranslation.put("صدر دجاج مطبوخ مع سبانخ", "cooked chicken breast with spinach");
        foodItemTranslation.put("صدر دجاج مطبوخ مع بروكلي", "cooked chicken breast with broccoli");
        foodItemTranslation.put("صدر دجاج مطبوخ مع قرنبيط", "cooked chicken breast with cauliflower");
        foodItemTranslation.put("صدر دجاج مطبوخ مع كوسا", "cooked chicken breast with zucchini");
        foodItemTranslation.put("صدر دجاج مطبوخ مع باذنجان", "cooked chicken breast with eggplant");
        foodItemTranslation.put("صدر دجاج مطبوخ مع ملفوف", "cooked chicken breast with cabbage");
        foodItemTranslation.put("صدر دجاج مطبوخ مع فطر", "cooked chicken breast with mushrooms");
        foodItemTranslation.put("صدر دجاج مطبوخ مع فاصوليا خضراء", "cooked chicken breast with green beans");
        foodItemTranslation.put("صدر دجاج مطبوخ مع شمندر", "cooked chicken breast with beetroot");
        foodItemTranslation.put("صدر دجاج مطبوخ مع ملوخية مطبوخة دون زيت", "cooked chicken breast with cooked molokhia leaves");
        foodItemTranslation.put("صدر دجاج مطبوخ مع بقدونس", "cooked chicken breast with parsley");
        foodItemTranslation.put("صدر دجاج مطبوخ مع ثوم", "cooked chicken breast with garlic");

        foodItemTranslation.put("فخذ دجاج مشوي مع خيار", "roasted chicken thigh with cucumber");
        foodItemTranslation.put("فخذ دجاج مشوي مع بندورة", "roasted chicken thigh with tomato");
        foodItemTranslation.put("فخذ دجاج مشوي مع خس", "roasted chicken thigh with lettuce");
        foodItemTranslation.put("فخذ دجاج مشوي مع جزر", "roasted chicken thigh with carrot");
        foodItemTranslation.put("فخذ دجاج مشوي مع بصل", "roasted chicken thigh with onion");
        foodItemTranslation.put("فخذ دجاج مشوي مع فلفل حلو", "roasted chicken thigh with sweet pepper");
        foodItemTranslation.put("فخذ دجاج مشوي مع سبانخ", "roasted chicken thigh with spinach");
        foodItemTranslation.put("فخذ دجاج مشوي مع بروكلي", "roasted chicken thigh with broccoli");
        foodItemTranslation.put("فخذ دجاج مشوي مع قرنبيط", "roasted chicken thigh with cauliflower");
        foodItemTranslation.put("فخذ دجاج مشوي مع كوسا", "roasted chicken thigh with zucchini");
        foodItemTranslation.put("فخذ دجاج مشوي مع باذنجان", "roasted chicken thigh with eggplant");
        foodItemTranslation.put("فخذ دجاج مشوي مع ملفوف", "roasted chicken thigh with cabbage");
        foodItemTranslation.put("فخذ دجاج مشوي مع فطر", "roasted chicken thigh with mushrooms");
        foodItemTranslation.put("فخذ دجاج مشوي مع فاصوليا خضراء", "roasted chicken thigh with green beans");
        foodItemTranslation.put("فخذ دجاج مشوي مع شمندر", "roasted chicken thigh with beetroot");
        foodItemTranslation.put("فخذ دجاج مشوي مع ملوخية مطبوخة دون زيت", "roasted chicken thigh with cooked molokhia leaves");
        foodItemTranslation.put("فخذ دجاج مشوي مع بقدونس", "roasted chicken thigh with parsley");
        foodItemTranslation.put("فخذ دجاج مشوي مع ثوم", "roasted chicken thigh with garlic");

        foodItemTranslation.put("ديك رومي مشوي مع خيار", "roast turkey with cucumber");
        foodItemTranslation.put("ديك رومي مشوي مع بندورة", "roast turkey with tomato");
        foodItemTranslation.put("ديك رومي مشوي مع خس", "roast turkey with lettuce");
        foodItemTranslation.put("ديك رومي مشوي مع جزر", "roast turkey with carrot");
        foodItemTranslation.put("ديك رومي مشوي مع بصل", "roast turkey with onion");
        foodItemTranslation.put("ديك رومي مشوي مع فلفل حلو", "roast turkey with sweet pepper");
        foodItemTranslation.put("ديك رومي مشوي مع سبانخ", "roast turkey with spinach");
        foodItemTranslation.put("ديك رومي مشوي مع بروكلي", "roast turkey with broccoli");
        foodItemTranslation.put("ديك رومي مشوي مع قرنبيط", "roast turkey with cauliflower");
        foodItemTranslation.put("ديك رومي مشوي مع كوسا", "roast turkey with zucchini");
        foodItemTranslation.put("ديك رومي مشوي مع باذنجان", "roast turkey with eggplant");
        foodItemTranslation.put("ديك رومي مشوي مع ملفوف", "roast turkey with cabbage");
        foodItemTranslation.put("ديك رومي مشوي مع فطر", "roast turkey with mushrooms");
        foodItemTranslation.put("ديك رومي مشوي مع فاصوليا خضراء", "roast turkey with green beans");
        foodItemTranslation.put("ديك رومي مشوي مع شمندر", "roast turkey with beetroot");
        foodItemTranslation.put("ديك رومي مشوي مع ملوخية مطبوخة دون زيت", "roast turkey with cooked molokhia leaves");
        foodItemTranslation.put("ديك رومي مشوي مع بقدونس", "roast turkey with parsley");
        foodItemTranslation.put("ديك رومي مشوي مع ثوم", "roast turkey with garlic");

        foodItemTranslation.put("لحم بقري قليل الدهن مطبوخ مع خيار", "cooked lean beef with cucumber");
        foodItemTranslation.put("لحم بقري قليل الدهن مطبوخ مع بندورة", "cooked lean beef with tomato");
        foodItemTranslation.put("لحم بقري قليل الدهن مطبوخ مع خس", "cooked lean beef with lettuce");
        foodItemTranslation.put("لحم بقري قليل الدهن مطبوخ مع جزر", "cooked lean beef with carrot");
        foodItemTranslation.put("لحم بقري قليل الدهن مطبوخ مع بصل", "cooked lean beef with onion");
        foodItemTranslation.put("لحم بقري قليل الدهن مطبوخ مع فلفل حلو", "cooked lean beef with sweet pepper");
        foodItemTranslation.put("لحم بقري قليل الدهن مطبوخ مع سبانخ", "cooked lean beef with spinach");
        foodItemTranslation.put("لحم بقري قليل الدهن مطبوخ مع بروكلي", "cooked lean beef with broccoli");
        foodItemTranslation.put("لحم بقري قليل الدهن مطبوخ مع قرنبيط", "cooked lean beef with cauliflower");
        foodItemTranslation.put("لحم بقري قليل الدهن مطبوخ مع كوسا", "cooked lean beef with zucchini");
        foodItemTranslation.put("لحم بقري قليل الدهن مطبوخ مع باذنجان", "cooked lean beef with eggplant");
        foodItemTranslation.put("لحم بقري قليل الدهن مطبوخ مع ملفوف", "cooked lean beef with cabbage");
        foodItemTranslation.put("لحم بقري قليل الدهن مطبوخ مع فطر", "cooked lean beef with mushrooms");
        foodItemTranslation.put("لحم بقري قليل الدهن مطبوخ مع فاصوليا خضراء", "cooked lean beef with green beans");
        foodItemTranslation.put("لحم بقري قليل الدهن مطبوخ مع شمندر", "cooked lean beef with beetroot");
        foodItemTranslation.put("لحم بقري قليل الدهن مطبوخ مع ملوخية مطبوخة دون زيت", "cooked lean beef with cooked molokhia leaves");
        foodItemTranslation.put("لحم بقري قليل الدهن مطبوخ مع بقدونس", "cooked lean beef with parsley");
        foodItemTranslation.put("لحم بقري قليل الدهن مطبوخ مع ثوم", "cooked lean beef with garlic");

        foodItemTranslation.put("لحم غنم مطبوخ مع خيار", "cooked lamb with cucumber");
        foodItemTranslation.put("لحم غنم مطبوخ مع بندورة", "cooked lamb with tomato");
        foodItemTranslation.put("لحم غنم مطبوخ مع خس", "cooked lamb with lettuce");
        foodItemTranslation.put("لحم غنم مطبوخ مع جزر", "cooked lamb with carrot");
        foodItemTranslation.put("لحم غنم مطبوخ مع بصل", "cooked lamb with onion");
        foodItemTranslation.put("لحم غنم مطبوخ مع فلفل حلو", "cooked lamb with sweet pepper");
        foodItemTranslation.put("لحم غنم مطبوخ مع سبانخ", "cooked lamb with spinach");
        foodItemTranslation.put("لحم غنم مطبوخ مع بروكلي", "cooked lamb with broccoli");
        foodItemTranslation.put("لحم غنم مطبوخ مع قرنبيط", "cooked lamb with cauliflower");
        foodItemTranslation.put("لحم غنم مطبوخ مع كوسا", "cooked lamb with zucchini");
        foodItemTranslation.put("لحم غنم مطبوخ مع باذنجان", "cooked lamb with eggplant");
        foodItemTranslation.put("لحم غنم مطبوخ مع ملفوف", "cooked lamb with cabbage");
        foodItemTranslation.put("لحم غنم مطبوخ مع فطر", "cooked lamb with mushrooms");
        foodItemTranslation.put("لحم غنم مطبوخ مع فاصوليا خضراء", "cooked lamb with green beans");
        foodItemTranslation.put("لحم غنم مطبوخ مع شمندر", "cooked lamb with beetroot");
        foodItemTranslation.put("لحم غنم مطبوخ مع ملوخية مطبوخة دون زيت", "cooked lamb with cooked molokhia leaves");
        foodItemTranslation.put("لحم غنم مطبوخ مع بقدونس", "cooked lamb with parsley");
        foodItemTranslation.put("لحم غنم مطبوخ مع ثوم", "cooked lamb with garlic");

        foodItemTranslation.put("لحم مفروم مطبوخ مع خيار", "cooked ground beef with cucumber");
        foodItemTranslation.put("لحم مفروم مطبوخ مع بندورة", "cooked ground beef with tomato");
        foodItemTranslation.put("لحم مفروم مطبوخ مع خس", "cooked ground beef with lettuce");
        foodItemTranslation.put("لحم مفروم مطبوخ مع جزر", "cooked ground beef with carrot");
        foodItemTranslation.put("لحم مفروم مطبوخ مع بصل", "cooked ground beef with onion");
        foodItemTranslation.put("لحم مفروم مطبوخ مع فلفل حلو", "cooked ground beef with sweet pepper");
        foodItemTranslation.put("لحم مفروم مطبوخ مع سبانخ", "cooked ground beef with spinach");
        foodItemTranslation.put("لحم مفروم مطبوخ مع بروكلي", "cooked ground beef with broccoli");
        foodItemTranslation.put("لحم مفروم مطبوخ مع قرنبيط", "cooked ground beef with cauliflower");
        foodItemTranslation.put("لحم مفروم مطبوخ مع كوسا", "cooked ground beef with zucchini");
        foodItemTranslation.put("لحم مفروم مطبوخ مع باذنجان", "cooked ground beef with eggplant");
        foodItemTranslation.put("لحم مفروم مطبوخ مع ملفوف", "cooked ground beef with cabbage");
        foodItemTranslation.put("لحم مفروم مطبوخ مع فطر", "cooked ground beef with mushrooms");
        foodItemTranslation.put("لحم مفروم مطبوخ مع فاصوليا خضراء", "cooked ground beef with green beans");
        foodItemTranslation.put("لحم مفروم مطبوخ مع شمندر", "cooked ground beef with beetroot");
        foodItemTranslation.put("لحم مفروم مطبوخ مع ملوخية مطبوخة دون زيت", "cooked ground beef with cooked molokhia leaves");
        foodItemTranslation.put("لحم مفروم مطبوخ مع بقدونس", "cooked ground beef with parsley");
        foodItemTranslation.put("لحم مفروم مطبوخ مع ثوم", "cooked ground beef with garlic");

        foodItemTranslation.put("سمك سلمون مطبوخ مع خيار", "cooked salmon with cucumber");
        foodItemTranslation.put("سمك سلمون مطبوخ مع بندورة", "cooked salmon with tomato");
        foodItemTranslation.put("سمك سلمون مطبوخ مع خس", "cooked salmon with lettuce");
        foodItemTranslation.put("سمك سلمون مطبوخ مع جزر", "cooked salmon with carrot");
        foodItemTranslation.put("سمك سلمون مطبوخ مع بصل", "cooked salmon with onion");
        foodItemTranslation.put("سمك سلمون مطبوخ مع فلفل حلو", "cooked salmon with sweet pepper");
        foodItemTranslation.put("سمك سلمون مطبوخ مع سبانخ", "cooked salmon with spinach");
        foodItemTranslation.put("سمك سلمون مطبوخ مع بروكلي", "cooked salmon with broccoli");
        foodItemTranslation.put("سمك سلمون مطبوخ مع قرنبيط", "cooked salmon with cauliflower");
        foodItemTranslation.put("سمك سلمون مطبوخ مع كوسا", "cooked salmon with zucchini");
        foodItemTranslation.put("سمك سلمون مطبوخ مع باذنجان", "cooked salmon with eggplant");
        foodItemTranslation.put("سمك سلمون مطبوخ مع ملفوف", "cooked salmon with cabbage");
        foodItemTranslation.put("سمك سلمون مطبوخ مع فطر", "cooked salmon with mushrooms");
        foodItemTranslation.put("سمك سلمون مطبوخ مع فاصوليا خضراء", "cooked salmon with green beans");
        foodItemTranslation.put("سمك سلمون مطبوخ مع شمندر", "cooked salmon with beetroot");
        foodItemTranslation.put("سمك سلمون مطبوخ مع ملوخية مطبوخة دون زيت", "cooked salmon with cooked molokhia leaves");
        foodItemTranslation.put("سمك سلمون مطبوخ مع بقدونس", "cooked salmon with parsley");
        foodItemTranslation.put("سمك سلمون مطبوخ مع ثوم", "cooked salmon with garlic");

        foodItemTranslation.put("تونة بالماء مصفاة مع خيار", "drained canned tuna with cucumber");
        foodItemTranslation.put("تونة بالماء مصفاة مع بندورة", "drained canned tuna with tomato");
        foodItemTranslation.put("تونة بالماء مصفاة مع خس", "drained canned tuna with lettuce");
        foodItemTranslation.put("تونة بالماء مصفاة مع جزر", "drained canned tuna with carrot");
        foodItemTranslation.put("تونة بالماء مصفاة مع بصل", "drained canned tuna with onion");
        foodItemTranslation.put("تونة بالماء مصفاة مع فلفل حلو", "drained canned tuna with sweet pepper");
        foodItemTranslation.put("تونة بالماء مصفاة مع سبانخ", "drained canned tuna with spinach");
        foodItemTranslation.put("تونة بالماء مصفاة مع بروكلي", "drained canned tuna with broccoli");
        foodItemTranslation.put("تونة بالماء مصفاة مع قرنبيط", "drained canned tuna with cauliflower");
        foodItemTranslation.put("تونة بالماء مصفاة مع كوسا", "drained canned tuna with zucchini");
        foodItemTranslation.put("تونة بالماء مصفاة مع باذنجان", "drained canned tuna with eggplant");
        foodItemTranslation.put("تونة بالماء مصفاة مع ملفوف", "drained canned tuna with cabbage");
        foodItemTranslation.put("تونة بالماء مصفاة مع فطر", "drained canned tuna with mushrooms");
        foodItemTranslation.put("تونة بالماء مصفاة مع فاصوليا خضراء", "drained canned tuna with green beans");
        foodItemTranslation.put("تونة بالماء مصفاة مع شمندر", "drained canned tuna with beetroot");
        foodItemTranslation.put("تونة بالماء مصفاة مع ملوخية مطبوخة دون زيت", "drained canned tuna with cooked molokhia leaves");
        foodItemTranslation.put("تونة بالماء مصفاة مع بقدونس", "drained canned tuna with parsley");
        foodItemTranslation.put("تونة بالماء مصفاة مع ثوم", "drained canned tuna with garlic");

        foodItemTranslation.put("سردين معلب مع خيار", "canned sardines with cucumber");
        foodItemTranslation.put("سردين معلب مع بندورة", "canned sardines with tomato");
        foodItemTranslation.put("سردين معلب مع خس", "canned sardines with lettuce");
        foodItemTranslation.put("سردين معلب مع جزر", "canned sardines with carrot");
        foodItemTranslation.put("سردين معلب مع بصل", "canned sardines with onion");
        foodItemTranslation.put("سردين معلب مع فلفل حلو", "canned sardines with sweet pepper");
        foodItemTranslation.put("سردين معلب مع سبانخ", "canned sardines with spinach");
        foodItemTranslation.put("سردين معلب مع بروكلي", "canned sardines with broccoli");
        foodItemTranslation.put("سردين معلب مع قرنبيط", "canned sardines with cauliflower");
        foodItemTranslation.put("سردين معلب مع كوسا", "canned sardines with zucchini");
        foodItemTranslation.put("سردين معلب مع باذنجان", "canned sardines with eggplant");
        foodItemTranslation.put("سردين معلب مع ملفوف", "canned sardines with cabbage");
        foodItemTranslation.put("سردين معلب مع فطر", "canned sardines with mushrooms");
        foodItemTranslation.put("سردين معلب مع فاصوليا خضراء", "canned sardines with green beans");
        foodItemTranslation.put("سردين معلب مع شمندر", "canned sardines with beetroot");
        foodItemTranslation.put("سردين معلب مع ملوخية مطبوخة دون زيت", "canned sardines with cooked molokhia leaves");
        foodItemTranslation.put("سردين معلب مع بقدونس", "canned sardines with parsley");
        foodItemTranslation.put("سردين معلب مع ثوم", "canned sardines with garlic");

        foodItemTranslation.put("روبيان مطبوخ مع خيار", "cooked shrimp with cucumber");
        foodItemTranslation.put("روبيان مطبوخ مع بندورة", "cooked shrimp with tomato");
        foodItemTranslation.put("روبيان مطبوخ مع خس", "cooked shrimp with lettuce");
        foodItemTranslation.put("روبيان مطبوخ مع جزر", "cooked shrimp with carrot");
        foodItemTranslation.put("روبيان مطبوخ مع بصل", "cooked shrimp with onion");
        foodItemTranslation.put("روبيان مطبوخ مع فلفل حلو", "cooked shrimp with sweet pepper");
        foodItemTranslation.put("روبيان مطبوخ مع سبانخ", "cooked shrimp with spinach");
        foodItemTranslation.put("روبيان مطبوخ مع بروكلي", "cooked shrimp with broccoli");
        foodItemTranslation.put("روبيان مطبوخ مع قرنبيط", "cooked shrimp with cauliflower");
        foodItemTranslation.put("روبيان مطبوخ مع كوسا", "cooked shrimp with zucchini");
        foodItemTranslation.put("روبيان مطبوخ مع باذنجان", "cooked shrimp with eggplant");
        foodItemTranslation.put("روبيان مطبوخ مع ملفوف", "cooked shrimp with cabbage");
        foodItemTranslation.put("روبيان مطبوخ مع فطر", "cooked shrimp with mushrooms");
        foodItemTranslation.put("روبيان مطبوخ مع فاصوليا خضراء", "cooked shrimp with green beans");
        foodItemTranslation.put("روبيان مطبوخ مع شمندر", "cooked shrimp with beetroot");
        foodItemTranslation.put("روبيان مطبوخ مع ملوخية مطبوخة دون زيت", "cooked shrimp with cooked molokhia leaves");
        foodItemTranslation.put("روبيان مطبوخ مع بقدونس", "cooked shrimp with parsley");
        foodItemTranslation.put("روبيان مطبوخ مع ثوم", "cooked shrimp with garlic");

        foodItemTranslation.put("بيضة مسلوقة مع خيار", "boiled egg with cucumber");
        foodItemTranslation.put("بيضة مسلوقة مع بندورة", "boiled egg with tomato");
        foodItemTranslation.put("بيضة مسلوقة مع خس", "boiled egg with lettuce");
        foodItemTranslation.put("بيضة مسلوقة مع جزر", "boiled egg with carrot");
        foodItemTranslation.put("بيضة مسلوقة مع بصل", "boiled egg with onion");
        foodItemTranslation.put("بيضة مسلوقة مع فلفل حلو", "boiled egg with sweet pepper");
        foodItemTranslation.put("بيضة مسلوقة مع سبانخ", "boiled egg with spinach");
        foodItemTranslation.put("بيضة مسلوقة مع بروكلي", "boiled egg with broccoli");
        foodItemTranslation.put("بيضة مسلوقة مع قرنبيط", "boiled egg with cauliflower");
        foodItemTranslation.put("بيضة مسلوقة مع كوسا", "boiled egg with zucchini");
        foodItemTranslation.put("بيضة مسلوقة مع باذنجان", "boiled egg with eggplant");
        foodItemTranslation.put("بيضة مسلوقة مع ملفوف", "boiled egg with cabbage");
        foodItemTranslation.put("بيضة مسلوقة مع فطر", "boiled egg with mushrooms");
        foodItemTranslation.put("بيضة مسلوقة مع فاصوليا خضراء", "boiled egg with green beans");
        foodItemTranslation.put("بيضة مسلوقة مع شمندر", "boiled egg with beetroot");
        foodItemTranslation.put("بيضة مسلوقة مع ملوخية مطبوخة دون زيت", "boiled egg with cooked molokhia leaves");
        foodItemTranslation.put("بيضة مسلوقة مع بقدونس", "boiled egg with parsley");
        foodItemTranslation.put("بيضة مسلوقة مع ثوم", "boiled egg with garlic");

        foodItemTranslation.put("جبنة موزاريلا مع خيار", "mozzarella cheese with cucumber");
        foodItemTranslation.put("جبنة موزاريلا مع بندورة", "mozzarella cheese with tomato");
        foodItemTranslation.put("جبنة موزاريلا مع خس", "mozzarella cheese with lettuce");
        foodItemTranslation.put("جبنة موزاريلا مع جزر", "mozzarella cheese with carrot");
        foodItemTranslation.put("جبنة موزاريلا مع بصل", "mozzarella cheese with onion");
        foodItemTranslation.put("جبنة موزاريلا مع فلفل حلو", "mozzarella cheese with sweet pepper");
        foodItemTranslation.put("جبنة موزاريلا مع سبانخ", "mozzarella cheese with spinach");
        foodItemTranslation.put("جبنة موزاريلا مع بروكلي", "mozzarella cheese with broccoli");
        foodItemTranslation.put("جبنة موزاريلا مع قرنبيط", "mozzarella cheese with cauliflower");
        foodItemTranslation.put("جبنة موزاريلا مع كوسا", "mozzarella cheese with zucchini");
        foodItemTranslation.put("جبنة موزاريلا مع باذنجان", "mozzarella cheese with eggplant");
        foodItemTranslation.put("جبنة موزاريلا مع ملفوف", "mozzarella cheese with cabbage");
        foodItemTranslation.put("جبنة موزاريلا مع فطر", "mozzarella cheese with mushrooms");
        foodItemTranslation.put("جبنة موزاريلا مع فاصوليا خضراء", "mozzarella cheese with green beans");
        foodItemTranslation.put("جبنة موزاريلا مع شمندر", "mozzarella cheese with beetroot");
        foodItemTranslation.put("جبنة موزاريلا مع ملوخية مطبوخة دون زيت", "mozzarella cheese with cooked molokhia leaves");
        foodItemTranslation.put("جبنة موزاريلا مع بقدونس", "mozzarella cheese with parsley");
        foodItemTranslation.put("جبنة موزاريلا مع ثوم", "mozzarella cheese with garlic");

        foodItemTranslation.put("جبنة بيضاء مع خيار", "white cheese with cucumber");
        foodItemTranslation.put("جبنة بيضاء مع بندورة", "white cheese with tomato");
        foodItemTranslation.put("جبنة بيضاء مع خس", "white cheese with lettuce");
        foodItemTranslation.put("جبنة بيضاء مع جزر", "white cheese with carrot");
        foodItemTranslation.put("جبنة بيضاء مع بصل", "white cheese with onion");
        foodItemTranslation.put("جبنة بيضاء مع فلفل حلو", "white cheese with sweet pepper");
        foodItemTranslation.put("جبنة بيضاء مع سبانخ", "white cheese with spinach");
        foodItemTranslation.put("جبنة بيضاء مع بروكلي", "white cheese with broccoli");
        foodItemTranslation.put("جبنة بيضاء مع قرنبيط", "white cheese with cauliflower");
        foodItemTranslation.put("جبنة بيضاء مع كوسا", "white cheese with zucchini");
        foodItemTranslation.put("جبنة بيضاء مع باذنجان", "white cheese with eggplant");
        foodItemTranslation.put("جبنة بيضاء مع ملفوف", "white cheese with cabbage");
        foodItemTranslation.put("جبنة بيضاء مع فطر", "white cheese with mushrooms");
        foodItemTranslation.put("جبنة بيضاء مع فاصوليا خضراء", "white cheese with green beans");
        foodItemTranslation.put("جبنة بيضاء مع شمندر", "white cheese with beetroot");
        foodItemTranslation.put("جبنة بيضاء مع ملوخية مطبوخة دون زيت", "white cheese with cooked molokhia leaves");
        foodItemTranslation.put("جبنة بيضاء مع بقدونس", "white cheese with parsley");
        foodItemTranslation.put("جبنة بيضاء مع ثوم", "white cheese with garlic");

        foodItemTranslation.put("فلافل مقلية مع خيار", "fried falafel with cucumber");
        foodItemTranslation.put("فلافل مقلية مع بندورة", "fried falafel with tomato");
        foodItemTranslation.put("فلافل مقلية مع خس", "fried falafel with lettuce");
        foodItemTranslation.put("فلافل مقلية مع جزر", "fried falafel with carrot");
        foodItemTranslation.put("فلافل مقلية مع بصل", "fried falafel with onion");
        foodItemTranslation.put("فلافل مقلية مع فلفل حلو", "fried falafel with sweet pepper");
        foodItemTranslation.put("فلافل مقلية مع سبانخ", "fried falafel with spinach");
        foodItemTranslation.put("فلافل مقلية مع بروكلي", "fried falafel with broccoli");
        foodItemTranslation.put("فلافل مقلية مع قرنبيط", "fried falafel with cauliflower");
        foodItemTranslation.put("فلافل مقلية مع كوسا", "fried falafel with zucchini");
        foodItemTranslation.put("فلافل مقلية مع باذنجان", "fried falafel with eggplant");
        foodItemTranslation.put("فلافل مقلية مع ملفوف", "fried falafel with cabbage");
        foodItemTranslation.put("فلافل مقلية مع فطر", "fried falafel with mushrooms");
        foodItemTranslation.put("فلافل مقلية مع فاصوليا خضراء", "fried falafel with green beans");
        foodItemTranslation.put("فلافل مقلية مع شمندر", "fried falafel with beetroot");
        foodItemTranslation.put("فلافل مقلية مع ملوخية مطبوخة دون زيت", "fried falafel with cooked molokhia leaves");
        foodItemTranslation.put("فلافل مقلية مع بقدونس", "fried falafel with parsley");
        foodItemTranslation.put("فلافل مقلية مع ثوم", "fried falafel with garlic");

        foodItemTranslation.put("كبدة دجاج مطبوخة مع خيار", "cooked chicken liver with cucumber");
        foodItemTranslation.put("كبدة دجاج مطبوخة مع بندورة", "cooked chicken liver with tomato");
        foodItemTranslation.put("كبدة دجاج مطبوخة مع خس", "cooked chicken liver with lettuce");
        foodItemTranslation.put("كبدة دجاج مطبوخة مع جزر", "cooked chicken liver with carrot");
        foodItemTranslation.put("كبدة دجاج مطبوخة مع بصل", "cooked chicken liver with onion");
        foodItemTranslation.put("كبدة دجاج مطبوخة مع فلفل حلو", "cooked chicken liver with sweet pepper");
        foodItemTranslation.put("كبدة دجاج مطبوخة مع سبانخ", "cooked chicken liver with spinach");
        foodItemTranslation.put("كبدة دجاج مطبوخة مع بروكلي", "cooked chicken liver with broccoli");
        foodItemTranslation.put("كبدة دجاج مطبوخة مع قرنبيط", "cooked chicken liver with cauliflower");
        foodItemTranslation.put("كبدة دجاج مطبوخة مع كوسا", "cooked chicken liver with zucchini");
        foodItemTranslation.put("كبدة دجاج مطبوخة مع باذنجان", "cooked chicken liver with eggplant");
        foodItemTranslation.put("كبدة دجاج مطبوخة مع ملفوف", "cooked chicken liver with cabbage");
        foodItemTranslation.put("كبدة دجاج مطبوخة مع فطر", "cooked chicken liver with mushrooms");
        foodItemTranslation.put("كبدة دجاج مطبوخة مع فاصوليا خضراء", "cooked chicken liver with green beans");
        foodItemTranslation.put("كبدة دجاج مطبوخة مع شمندر", "cooked chicken liver with beetroot");
        foodItemTranslation.put("كبدة دجاج مطبوخة مع ملوخية مطبوخة دون زيت", "cooked chicken liver with cooked molokhia leaves");
        foodItemTranslation.put("كبدة دجاج مطبوخة مع بقدونس", "cooked chicken liver with parsley");
        // Last entry. When the caller passes a LinkedHashMap, as addTo does, the map now holds
        // every pair in declaration order.
        foodItemTranslation.put("كبدة دجاج مطبوخة مع ثوم", "cooked chicken liver with garlic");
    }

    /**
     * Appends the composite dishes (FoodCatalog.Item's 5-argument constructor) after the bank rows:
     * each "A مع B" name of addTranslations whose two parts are gram-measured bank rows. The code
     * holds no amounts for the parts, so the estimate takes equal weights: the mean of their kcal
     * per 100 g.
     */
    public static void addTo(java.util.ArrayList<FoodCatalog.Item> items) {
        // Indexes the rows already in items by name; a name that appears twice keeps the later
        // item. The index is filled before any composite is appended, so a composite never serves
        // as a half of another composite.
        HashMap<String, FoodCatalog.Item> bank = new HashMap<>();
        for (FoodCatalog.Item item : items) bank.put(item.name, item);
        // LinkedHashMap keeps the put order of addTranslations, so composites are appended group
        // by group in declaration order; a plain HashMap would scatter them.
        java.util.LinkedHashMap<String, String> composites = new java.util.LinkedHashMap<>();
        addTranslations(composites);
        for (java.util.Map.Entry<String, String> dish : composites.entrySet()) {
            // A key without the separator yields one part; a key with the separator twice yields
            // three parts. In both cases second stays null and the key is skipped below.
            String[] parts = dish.getKey().split(" مع ");
            FoodCatalog.Item first = bank.get(parts[0]), second = parts.length == 2 ? bank.get(parts[1]) : null;
            // Both halves must exist and be measured in grams (the unit string غ). The average
            // below is per 100 g, so only gram-measured halves are combined.
            if (first == null || second == null || !"غ".equals(first.unit) || !"غ".equals(second.unit)) continue;
            // Example: halves at 130 and 166 kcal per 100 g give 148. The group label is the
            // composite-dishes category, and the Arabic name and English text come from the map.
            // The last argument lists the two halves joined by an Arabic comma.
            items.add(new FoodCatalog.Item((first.kcal100 + second.kcal100) / 2, "أطباق مركبة", dish.getKey(),
                    dish.getValue(), parts[0] + "، " + parts[1]));
        }
    }


    /** Stock and expiry alert for a medicine or vitamin item. */
    public static String alert(boolean tracked, double remaining,
                        double lowQuantity, String expiryDate, LocalDate today) {
        // Low stock counts only for tracked items. A remaining amount equal to the threshold
        // already counts as low, for example 5 left against a threshold of 5.
        boolean low = tracked && remaining <= lowQuantity;
        // A missing or malformed expiry sets days to the largest long, which passes both checks
        // below and leaves only the stock result.
        long days = (validExpiry(expiryDate) && !expiryDate.isEmpty())
                ? ChronoUnit.DAYS.between(today, LocalDate.parse(expiryDate))
                : Long.MAX_VALUE;
        // Expired takes precedence over low stock: an item past its date reports expired even when
        // its stock is also low. The expiry day itself gives days 0, which is not expired.
        if (days < 0) {
            return "expired";
        }
        // Within 30 days, including day 0. With expiry 12 days after today and 2 remaining against
        // a threshold of 5, the result is expiry_and_low; with 8 remaining it is expires_soon.
        if (days <= 30) {
            return low ? "expiry_and_low" : "expires_soon";
        }
        // An empty string means there is nothing to report.
        return low ? "low" : "";
    }

    /** Schedules the alarms of all upcoming appointments that have their alarm enabled. */
    public static void all(Context context) {
        // Selects only future appointments that are upcoming and have the alarm on; scheduled_at
        // is compared in milliseconds against the current clock. Rows come in time order, and each
        // still goes through schedule, which re-checks the status and whether the trigger time,
        // due minus lead, has already passed.
        android.database.Cursor cursor = new Store(context).getReadableDatabase().rawQuery(
                "SELECT id,title,doctor,location,scheduled_at,reminder_minutes,alarm_enabled,status "
                        + "FROM appointments WHERE status='upcoming' AND alarm_enabled=1 "
                        + "AND scheduled_at>? ORDER BY scheduled_at",
                new String[]{String.valueOf(System.currentTimeMillis())});
        // try-with-resources closes the cursor even if schedule throws partway through the rows.
        try (cursor) {
            while (cursor.moveToNext()) {
                // Column 4 is the due time and column 5 the lead in minutes. Column 6 becomes the
                // enabled flag only when it equals 1.
                schedule(context, cursor.getLong(0), cursor.getString(1),
                        cursor.getLong(4), cursor.getInt(5), cursor.getInt(6) == 1,
                        cursor.getString(7));
            }
        }
    }

    /**
     * Re-arms the alarm of each pending smart event whose rule is enabled, earliest due time
     * first. Each id goes to schedulePending, which reads the row again and skips events whose due
     * time has passed. Such events stay pending without an alarm.
     */
    public static void schedulePendingAll(Context context) {
        android.database.Cursor cursor = new Store(context).getReadableDatabase().rawQuery(
                "SELECT e.id,e.due_at FROM smart_events e "
                        + "JOIN smart_rules r ON r.id=e.rule_id "
                        + "WHERE e.status='pending' AND r.enabled=1 "
                        + "ORDER BY e.due_at",
                null);
        try (cursor) {
            while (cursor.moveToNext()) {
                schedulePending(context, cursor.getLong(0));
            }
        }
    }

    /**
     * Returns the epoch milliseconds of a local wall-clock minute in the default zone. The pattern
     * check accepts only a four-digit year and two-digit month and day. The non-lenient calendar
     * then rejects values such as month 13, or day 31 in a 30-day month, throwing
     * IllegalArgumentException when getTimeInMillis computes the fields.
     */
    public static long at(String date, int h, int m) {
        if (date == null || !date.matches("\\d{4}-\\d{2}-\\d{2}")
                || h < 0 || h > 23 || m < 0 || m > 59) {
            throw new IllegalArgumentException("Invalid date/time");
        }
        String[] p = date.split("-");
        Calendar c = Calendar.getInstance();
        c.setLenient(false);
        // The month becomes Calendar's zero-based form, so 01 becomes 0.
        c.set(Integer.parseInt(p[0]),
                Integer.parseInt(p[1]) - 1,
                Integer.parseInt(p[2]),
                h, m, 0);
        // The six-argument set leaves the milliseconds from getInstance's current time, so they
        // are cleared here. Without this step, two calls for the same minute could return
        // different values.
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Removes the alarm that schedule set for appointment id. The intent must match schedule's in
     * component and action; extras do not take part in PendingIntent matching. The request code,
     * 100_000_000 plus id modulo 100_000_000, is the one schedule computes.
     */
    public static void cancel(Context context, long id) {
        Intent intent = new Intent(context, ReminderReceiver.class)
                .setAction("com.raltanex.mymedicine.APPOINTMENT_ALARM");
        // FLAG_NO_CREATE returns null instead of creating a PendingIntent, so cancelling an
        // appointment that never had an alarm does nothing. Ids that share a remainder, such as 5
        // and 100_000_005, share this request code and therefore the same PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                (int) (id % 100_000_000L) + 100_000_000, intent,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pendingIntent != null) {
            ((android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                    .cancel(pendingIntent);
            // The PendingIntent itself is cancelled as well as the alarm, so a later
            // FLAG_NO_CREATE lookup returns null.
            pendingIntent.cancel();
        }
    }

    /**
     * Undoes scheduleAt for one smart event and removes its notification if one is shown. intent()
     * adds a data URI that contains the event id. Two events whose ids share a remainder modulo
     * 100_000_000 therefore still map to different PendingIntents.
     */
    public static void cancelSmartEvent(Context context, long eventId) {
        // Request codes fall in the band 610_000_000 to 709_999_999. floorMod keeps the offset
        // non-negative for negative ids, so -1 gives 709_999_999.
        PendingIntent alarm = PendingIntent.getBroadcast(context,
                (int) Math.floorMod(eventId, 100_000_000L) + 610_000_000,
                intent(eventId, context, "com.raltanex.mymedicine.SMART_REMINDER_FIRE"),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (alarm != null) {
            AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (manager != null) {
                manager.cancel(alarm);
            }
            alarm.cancel();
        }
        // The notification is removed even when no alarm is found, because the alarm may already
        // have fired and posted it under notificationId.
        NotificationManager manager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notificationId(eventId));
        }
    }

    /**
     * Cancels every pending event of a rule. For each event, the alarm and notification are
     * removed first, then the stored status becomes cancelled; events already done or cancelled
     * are not selected.
     */
    public static void cancelRule(Context context, long ruleId) {
        Store store = new Store(context);
        android.database.Cursor cursor = store.getReadableDatabase().rawQuery(
                "SELECT id FROM smart_events WHERE rule_id=? AND status='pending'",
                new String[]{String.valueOf(ruleId)});
        try (cursor) {
            while (cursor.moveToNext()) {
                long eventId = cursor.getLong(0);
                cancelSmartEvent(context, eventId);
                store.setSmartEventStatus(eventId, "cancelled");
            }
        }
    }

    /**
     * Builds a grams text. A ratio at or below zero gives zero grams, and calories at or above
     * ratio give a dash instead of a number. Otherwise UiSounds.grams formats gramsPerUnit, and a
     * positive calories value appends + ?. Example with ratio 10: calories 0 gives the plain
     * value, 4 gives the value with + ?, and 10 gives the dash. latinDigits chooses between the g
     * and غ units.
     */
    public static String carbs(double gramsPerUnit, int ratio, int calories,
                        boolean latinDigits) {
        if (ratio <= 0) {
            return latinDigits ? "0 g" : "0 غ";
        }
        if (calories >= ratio) {
            return "—";
        }
        String value = UiSounds.grams(gramsPerUnit)
                + (latinDigits ? " g" : " غ");
        return calories > 0 ? value + " + ?" : value;
    }

    /**
     * Marks an event done and only then removes its alarm and notification. When
     * setSmartEventStatus returns false, nothing is cancelled.
     */
    public static void complete(Context context, long id) {
        if (new Store(context).setSmartEventStatus(id, "done")) {
            cancelSmartEvent(context, id);
        }
    }

    public static void completeNearest(long loggedAt, Context context, String type) {
        // Completes the pending event of this rule type whose due time lies closest
        // before the log time, at most four hours back.
        android.database.Cursor cursor = new Store(context).getReadableDatabase().rawQuery(
                "SELECT e.id,e.due_at FROM smart_events e JOIN smart_rules r ON e.rule_id=r.id "
                        + "WHERE r.type=? AND r.enabled=1 AND e.status='pending' "
                        + "AND e.due_at>=? AND e.due_at<=?",
                new String[]{type, String.valueOf(loggedAt - 4 * 3_600_000L),
                        String.valueOf(loggedAt)});
        // best stays -1 until a row qualifies. distance starts at the largest long, so the first
        // valid row always replaces it.
        long best = -1, distance = Long.MAX_VALUE;
        try (cursor) {
            while (cursor.moveToNext()) {
                long due = cursor.getLong(1);
                // Re-checks the SQL window in Java and drops rows with a due time of zero or less.
                // Only events due at or before the log time, and at most four hours (14_400_000
                // ms) earlier, qualify.
                if (due <= 0 || loggedAt < due || loggedAt > due + 4 * 3_600_000L) {
                    continue;
                }
                // Here due is never after loggedAt, so the smallest distance belongs to the latest
                // due time. Example: a log at 12:00 with events due 08:30, 09:00 and 11:30
                // completes the 11:30 event, while an event due 07:59 falls outside the window.
                // Ties keep the first row read, and without ORDER BY that row is whichever SQLite
                // returns first.
                long current = Math.abs(due - loggedAt);
                if (current < distance) {
                    best = cursor.getLong(0);
                    distance = current;
                }
            }
        }
        // Ids of zero or less are never completed, and with no qualifying row nothing happens.
        if (best > 0) {
            complete(context, best);
        }
    }

    /**
     * Builds a notification action for buttons that change stored data. From API level S the
     * system asks for the device to be unlocked before running it; on older levels it runs from
     * the lock screen as is. The constructor that takes an int icon is deprecated, hence the
     * suppression.
     */
    @SuppressWarnings("deprecation")
    public static Notification.Action dataChangingAction(String label, PendingIntent intent) {
        Notification.Action.Builder builder = new Notification.Action.Builder(
                android.R.drawable.checkbox_on_background, label, intent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            builder.setAuthenticationRequired(true);
        }
        return builder.build();
    }

    /**
     * Formats the local calendar day of an instant, in the default zone, as yyyy-MM-dd with Latin
     * digits because Locale.US is fixed. onDoseStatusChanged compares this string with a stored
     * date, so both must use this form. A new formatter is created on each call, so no
     * SimpleDateFormat instance is shared between threads.
     */
    public static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    /**
     * Gives the same output as day, used as the key form of a calendar day.
     */
    public static String formatDayKey(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    /**
     * Uses the same pattern as day and formatDayKey, so the shown label is identical to the key.
     */
    public static String formatDayLabel(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    // [from,to) in the displayed zone. DST shortens or extends the day correctly.
    public static long[] daysBefore(int daysAgo, long nowMillis, TimeZone zone) {
        // Only today (0), yesterday (1) and the day before (2) are allowed.
        if (daysAgo < 0 || daysAgo > 2) {
            throw new IllegalArgumentException("offset must be 0, 1 or 2");
        }
        // The calendar uses the zone the caller passes, not the default, so day boundaries follow
        // the displayed zone. Locale.ROOT keeps the Gregorian calendar whatever the device locale.
        Calendar day = Calendar.getInstance(zone, Locale.ROOT);
        day.setTimeInMillis(nowMillis);
        // Calendar days are subtracted, not 24-hour blocks, so an offset across a daylight-saving
        // change still lands on the right date.
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        // forDate rebuilds the day from its year, month and date, dropping the time of day carried
        // over from nowMillis.
        return forDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
                day.get(Calendar.DAY_OF_MONTH), zone);
    }

    // Expected volume by the current minute, as a share of the goal clamped to the window.
    public static int expectedBy(int goal, int startMinute, int endMinute, int currentMinute) {
        // currentMinute itself is not checked; values before or after the window are handled by
        // the clamp below. Here endMinute may be 1_440, one more than next allows.
        if (goal <= 0 || startMinute < 0 || endMinute > 1_440 || endMinute <= startMinute) {
            throw new IllegalArgumentException("Invalid water goal/window");
        }
        // The share of the window already elapsed. Example: goal 2000, window 480 to 1320 (840
        // minutes), current 900 gives 420 / 840 = 0.5 and a result of 1000. Before 08:00 the
        // result is 0, and after 22:00 it is the full 2000.
        double fraction = (currentMinute - startMinute)
                / (double) (endMinute - startMinute);
        fraction = Math.max(0d, Math.min(1d, fraction));
        // Math.round rounds halves up, so goal 2001 at the halfway point gives 1001.
        return (int) Math.round(goal * fraction);
    }

    /**
     * The month is zero-based, so 0 is January. clear drops the current time and any stale fields,
     * so the day starts at exactly 00:00:00.000. The non-lenient calendar rejects impossible dates
     * such as month 12 or day 0 when getTimeInMillis runs. Adding one calendar day to find the end
     * keeps the next midnight correct on a daylight-saving day.
     */
    public static long[] forDate(int year, int zeroBasedMonth, int day, TimeZone zone) {
        Calendar start = Calendar.getInstance(zone, Locale.ROOT);
        start.clear();
        start.setLenient(false);
        start.set(year, zeroBasedMonth, day, 0, 0, 0);
        long from = start.getTimeInMillis();
        start.add(Calendar.DAY_OF_MONTH, 1);
        return new long[]{from, start.getTimeInMillis()};
    }

    /**
     * Returns a new empty PDF file in the cache's reports folder and first removes old report PDFs
     * there. Files last modified more than seven days ago (604_800_000 ms), whose names start with
     * either of the two report prefixes and end in .pdf, are deleted. Other files and newer
     * reports are kept, and a failed delete is ignored.
     */
    public static File freshPdf(Context context) throws IOException {
        File dir = new File(context.getCacheDir(), "reports");
        // mkdirs returns false when the folder already exists, so isDirectory is checked first.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create report directory");
        }
        // listFiles returns null on an I/O error. In that case no old files are removed, but the
        // new file is still created.
        File[] old = dir.listFiles();
        if (old != null) {
            long cutoff = System.currentTimeMillis() - 7L * 24 * 3_600_000L;
            for (File file : old) {
                if (file.isFile() && (file.getName().startsWith("Checklee_Report_")
                        || file.getName().startsWith("MyMedicine_Report_"))
                        && file.getName().endsWith(".pdf")
                        && file.lastModified() < cutoff) {
                    file.delete();
                }
            }
        }
        // createTempFile inserts a unique middle part, so two reports created at the same moment
        // do not overwrite each other.
        return File.createTempFile("Checklee_Report_", ".pdf", dir);
    }

    /** Audits a database image by writing it to a temporary file and opening it read-only. */
    public static BackupDataAudit.Report fromBytes(Context context, byte[] decryptedDatabase)
            throws IOException, NoSuchAlgorithmException {
        // The bytes go to a temporary file in the app's cache folder because SQLiteDatabase opens
        // databases by path, not from a byte array.
        File file = File.createTempFile("mymedicine_audit_", ".db", context.getCacheDir());
        try {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(decryptedDatabase);
                // sync forces the bytes to storage before SQLite opens the file through another
                // descriptor.
                out.getFD().sync();
            }
            // The database is opened read-only, so the audit cannot change the image. The return
            // inside this try closes the database before the finally block deletes the main file
            // and its -wal and -shm companions.
            try (SQLiteDatabase db = SQLiteDatabase.openDatabase(
                    file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY)) {
                return fromDatabase(db);
            }
        } finally {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
            //noinspection ResultOfMethodCallIgnored
            new File(file.getPath() + "-wal").delete();
            //noinspection ResultOfMethodCallIgnored
            new File(file.getPath() + "-shm").delete();
        }
    }
    /**
     * For each table in TABLES that exists in db, records a row count and a SHA-256 digest in
     * lowercase hex. Each row is hashed on its own: the column count, then a 4-byte length and the
     * value bytes of every cell. The table digest takes one type byte per cell, in the order rows
     * are read, and then the sorted row hashes as ASCII hex. The TreeMap keeps tables sorted by
     * name.
     */
    public static BackupDataAudit.Report fromDatabase(SQLiteDatabase db)
            throws NoSuchAlgorithmException {
        java.util.TreeMap<String, BackupDataAudit.Record> records =
                new java.util.TreeMap<>();
        for (String table : TABLES) {
            boolean exists;
            // Looks the table up in sqlite_master; a table absent from this database is skipped
            // instead of failing the SELECT below.
            try (android.database.Cursor found = db.rawQuery(
                    "SELECT 1 FROM sqlite_master WHERE type='table' AND name=?",
                    new String[]{table})) {
                exists = found.moveToFirst();
            }
            if (!exists) {
                continue;
            }
            MessageDigest full = MessageDigest.getInstance("SHA-256");
            java.util.ArrayList<String> rowHashes = new java.util.ArrayList<>();
            long rows = 0;
            try (android.database.Cursor cursor = db.rawQuery(
                    "SELECT * FROM \"" + table + "\"", null)) {
                while (cursor.moveToNext()) {
                    rows++;
                    MessageDigest row = MessageDigest.getInstance("SHA-256");
                    // The column count comes first, as 4 bytes big-endian, so rows with different
                    // column counts start their hash input differently.
                    row.update(ByteBuffer.allocate(4).putInt(cursor.getColumnCount()).array());
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        int type = cursor.getType(i);
                        // The cell's type code goes into the table digest, not the row digest. A
                        // NULL and an empty string give the same row bytes (length 0) but
                        // different type bytes here.
                        full.update((byte) type);
                        byte[] value;
                        switch (type) {
                            case android.database.Cursor.FIELD_TYPE_NULL:
                                value = new byte[0];
                                break;
                            case android.database.Cursor.FIELD_TYPE_INTEGER:
                                // Integers are written as 8 bytes in ByteBuffer's default
                                // big-endian order.
                                value = ByteBuffer.allocate(8)
                                        .putLong(cursor.getLong(i)).array();
                                break;
                            case android.database.Cursor.FIELD_TYPE_FLOAT:
                                // Floats are written as their IEEE bit pattern, so 0.0 and -0.0
                                // differ, while doubleToLongBits maps every NaN to one pattern.
                                value = ByteBuffer.allocate(8)
                                        .putLong(Double.doubleToLongBits(cursor.getDouble(i)))
                                        .array();
                                break;
                            case android.database.Cursor.FIELD_TYPE_BLOB:
                                value = cursor.getBlob(i);
                                break;
                            default:
                                // Text is written as its UTF-8 bytes.
                                value = cursor.getString(i).getBytes(StandardCharsets.UTF_8);
                        }
                        // Each value is prefixed with its length, so cells "ab" and "c" hash
                        // differently from "a" and "bc".
                        row.update(ByteBuffer.allocate(4).putInt(value.length).array());
                        row.update(value);
                    }
                    rowHashes.add(toHex(row.digest()));
                }
            }
            // Sorting the hex strings makes the rows' share of the table digest independent of the
            // order in which SQLite returned them.
            Collections.sort(rowHashes);
            for (String hash : rowHashes) {
                full.update(hash.getBytes(StandardCharsets.US_ASCII));
            }
            // A table with zero rows records count 0 and the digest of empty input.
            records.put(table, new BackupDataAudit.Record(rows, toHex(full.digest())));
        }
        return new BackupDataAudit.Report(records);
    }
    /**
     * Parses the audit section of a backup manifest into the same shape fromDatabase builds.
     * Expected keys: audit.version equal to 1, audit.tables as a comma-separated list of names,
     * and for each name audit.<name>.count and audit.<name>.sha256. The count must be a
     * non-negative long and the digest 64 lowercase hex characters, as toHex writes. Every failure
     * is an IOException whose message is one of the QA001C codes.
     */
    public static BackupDataAudit.Report fromManifest(Properties properties) throws IOException {
        // The version is compared as text, so values such as 1.0 or 01 are rejected.
        if (!String.valueOf(1)
                .equals(properties.getProperty("audit.version"))) {
            throw new IOException("QA001C_UNSUPPORTED_AUDIT");
        }
        // A missing audit.tables defaults to empty and is rejected the same way as an empty value.
        String list = properties.getProperty("audit.tables", "");
        if (list.isEmpty()) {
            throw new IOException("QA001C_EMPTY_AUDIT");
        }
        java.util.TreeMap<String, BackupDataAudit.Record> records =
                new java.util.TreeMap<>();
        // Names are not trimmed, so "meds, taken" with a space after the comma fails the TABLES
        // check. split drops trailing empty strings, so a trailing comma passes, while two commas
        // in a row produce an empty name that fails.
        for (String table : list.split(",")) {
            // Rejects names outside TABLES and any name listed twice.
            if (!java.util.Arrays.asList(TABLES).contains(table)
                    || records.containsKey(table)) {
                throw new IOException("QA001C_BAD_TABLE_AUDIT");
            }
            try {
                // A missing count defaults to -1 and fails the range check below. A non-numeric
                // count throws NumberFormatException, which becomes the bad-count code with the
                // original exception as cause.
                long rows = Long.parseLong(properties.getProperty("audit." + table + ".count", "-1"));
                String digest = properties.getProperty("audit." + table + ".sha256", "");
                // Uppercase hex fails the pattern; toHex writes only lowercase.
                if (rows < 0 || !digest.matches("[a-f0-9]{64}")) {
                    throw new IOException("QA001C_BAD_AUDIT_VALUE");
                }
                records.put(table, new BackupDataAudit.Record(rows, digest));
            } catch (NumberFormatException e) {
                throw new IOException("QA001C_BAD_COUNT", e);
            }
        }
        return new BackupDataAudit.Report(records);
    }

// Static helpers for diary meal labels, smart reminder rules, reminder
// notifications and their alert sounds.

    public static String label(String key, boolean english) {
        // normalize turns unknown keys into other, which falls to the default. The Arabic words
        // here are the short forms; title returns different Arabic wording for the same keys.
        switch (normalize(key)) {
            case "breakfast":
                return english ? "Breakfast" : "فطور";
            case "lunch":
                return english ? "Lunch" : "غداء";
            case "dinner":
                return english ? "Dinner" : "عشاء";
            case "snack":
                return english ? "Snack" : "سناك";
            case "brunch":
                return english ? "Brunch" : "برنش";
            default:
                return english ? "Unclassified" : "غير محدد";
        }
    }

    /**
     * Returns the entry of KEYS equal to key, or other. Matching is exact, so "Lunch", or "lunch"
     * with a trailing space, becomes other.
     */
    public static String normalize(String key) {
        if (key != null) {
            for (String option : KEYS) if (option.equals(key)) return option;
        }
        return "other";
    }

    // Keeps a timestamp inside the day, or falls back to the meal's usual time.
    public static long loggedAt(long dayStart, long dayEnd, long timestamp, String key) {
        // The day is the half-open range [dayStart, dayEnd), and its end must come after its
        // start.
        if (dayEnd <= dayStart) throw new IllegalArgumentException("Invalid day");
        // A timestamp inside the day is kept as it is, whatever the meal.
        if (timestamp >= dayStart && timestamp < dayEnd) return timestamp;
        int minutes;
        // Fallback offsets from dayStart per meal: breakfast 08:00, brunch 11:00, lunch 13:30,
        // snack 16:30, dinner 19:30, and 12:00 for other or unknown keys.
        switch (normalize(key)) {
            case "breakfast": minutes = 8 * 60; break;
            case "lunch": minutes = 13 * 60 + 30; break;
            case "dinner": minutes = 19 * 60 + 30; break;
            case "snack": minutes = 16 * 60 + 30; break;
            case "brunch": minutes = 11 * 60; break;
            default: minutes = 12 * 60; break;
        }
        // Capping at one minute before dayEnd keeps the result inside the day when the range is
        // shorter than the meal's offset. Example: dinner on an 18-hour range gives dayEnd minus
        // 60_000 ms instead of 19:30.
        return Math.min(dayEnd - 60_000L, dayStart + minutes * 60_000L);
    }

    // Folds Arabic letter variants and strips diacritics so texts can be compared.
    public static String normalizeText(String value) {
        // Null becomes the empty string, so callers can compare results without a null check.
        if (value == null) return "";
        // Lower-casing uses Locale.ROOT, so Latin letters fold the same on every device. Alef with
        // hamza or madda becomes bare alef, alef maqsura and ya with hamza become ya, ta marbuta
        // becomes ha, and waw with hamza becomes waw. The class U+064B to U+065F plus U+0670
        // removes Arabic vowel and related marks. Runs of whitespace then collapse to one space,
        // and the ends are trimmed.
        return value.toLowerCase(Locale.ROOT)
                .replace('أ', 'ا').replace('إ', 'ا').replace('آ', 'ا')
                .replace('ى', 'ي').replace('ة', 'ه').replace('ؤ', 'و').replace('ئ', 'ي')
                .replaceAll("[\u064B-\u065F\u0670]", "")
                .replaceAll("\\s+", " ").trim();
    }

    /**
     * Parses an HbA1c entry written with either a dot or a comma and with spaces around it
     * allowed: "6,5" and " 6.5 " both give 6.5.
     */
    public static double parse(String value) {
        if (value == null) throw new IllegalArgumentException("Missing HbA1c value");
        String normalized = value.trim().replace(',', '.');
        if (normalized.isEmpty()) throw new IllegalArgumentException("Missing HbA1c value");
        // parseDouble throws NumberFormatException for any other text. No range check is made, so
        // values such as 0 or 40 pass.
        double result = Double.parseDouble(normalized);
        // parseDouble accepts the words NaN and Infinity; those results are rejected here.
        if (!Double.isFinite(result)) throw new IllegalArgumentException("Invalid HbA1c value");
        return result;
    }

    // Translates a default health reminder title; custom titles are returned unchanged.
    public static String healthTitle(String type, String title, boolean english) {
        // A null title gives the empty string.
        if (title == null) return "";
        String ar = null; String en = null;
        // Each known type key has one default Arabic title and one English title. A title counts
        // as a default only if it equals one of the two exactly.
        if ("سكر".equals(type)) { ar = "قياس السكر"; en = "Glucose"; }
        else if ("ضغط".equals(type)) { ar = "قياس الضغط"; en = "Blood pressure"; }
        else if ("وزن".equals(type)) { ar = "قياس الوزن"; en = "Weight"; }
        else if ("تحليل".equals(type)) { ar = "تحليل مخبري"; en = "Lab test"; }
        else if ("موعد".equals(type)) { ar = "موعد صحي"; en = "Health appointment"; }
        else if ("مخصص".equals(type)) { ar = "تذكير خاص"; en = "Custom reminder"; }
        // Example: the glucose type with title Glucose and english false returns the Arabic
        // default. A renamed title is returned unchanged in either language, and an unknown type
        // always returns the title as given.
        if (ar != null && (title.equals(ar) || title.equals(en))) return english ? en : ar;
        return title;
    }

    /**
     * Builds an intent for SmartReminderReceiver with the action, a data URI of the action and
     * event id, and the id as the event_id extra. PendingIntents are matched by action, data and
     * component but not extras, so the URI is what keeps each event's PendingIntent separate.
     * scheduleAt and cancelSmartEvent must call this with the same action to address the same
     * alarm.
     */
    public static Intent intent(long eventId, Context context, String action) {
        return new Intent(context, SmartReminderReceiver.class)
                .setAction(action)
                .setData(Uri.parse("mymedicine://smart-reminder/" + action + "/" + eventId))
                .putExtra("event_id", eventId);
    }

    public static void onDoseStatusChanged(Context context, long medId, String date,
                                    String slot, boolean taken) {
        String sourceKey;
        // UiSounds.medicationKey builds the event source key from the medicine, date and slot. If
        // it rejects the input, nothing is scheduled or cancelled.
        try {
            sourceKey = UiSounds.medicationKey(medId, date, slot);
        } catch (IllegalArgumentException invalid) {
            return;
        }
        Store store = new Store(context);
        // Un-marking a dose cancels the follow-up events that marking it created: events with the
        // same medicine and source key that are still pending. Each has its alarm and notification
        // removed before its status becomes cancelled.
        if (!taken) {
            try (Cursor rows = store.getReadableDatabase().rawQuery(
                    "SELECT e.id FROM smart_events e JOIN smart_rules r ON r.id=e.rule_id " +
                            "WHERE r.med_id=? AND e.source_key=? AND e.status='pending'",
                    new String[]{Long.toString(medId), sourceKey})) {
                while (rows.moveToNext()) {
                    long eventId = rows.getLong(0);
                    cancelSmartEvent(context, eventId);
                    store.setSmartEventStatus(eventId, "cancelled");
                }
            }
            return;
        }
        // Follow-ups are created only when the dose is marked for today's local date in yyyy-MM-dd
        // form; marking a dose on another day creates nothing here.
        if (!day(System.currentTimeMillis()).equals(date)) return;
        long now = System.currentTimeMillis();
        try (Cursor rules = store.getReadableDatabase().rawQuery(
                "SELECT id,type,title,delay_minutes,trigger_slot FROM smart_rules " +
                        "WHERE med_id=? AND enabled=1",
                new String[]{Long.toString(medId)})) {
            while (rules.moveToNext()) {
                long ruleId = rules.getLong(0);
                int delay = rules.getInt(3); String triggerSlot = rules.getString(4);
                // Only rules tied to this dose's time slot are used; the slot and trigger_slot are
                // compared as exact text.
                if (!slot.equals(triggerSlot)) continue;
                // A delay outside 15 to 720 minutes throws and stops the loop. Rules handled
                // earlier have already been scheduled, and the try still closes the cursor.
                if (now <= 0 || delay < 15 || delay > 720) {
                    throw new IllegalArgumentException("Invalid smart reminder delay");
                }
                // Example: a delay of 90 makes the event due at now plus 5_400_000 ms.
                // smartEventFor returns the event id, and schedulePending reads it back and sets
                // the alarm if the event is pending and its rule enabled.
                schedulePending(context,
                        store.smartEventFor(ruleId, now, now + delay * 60_000L, sourceKey));
            }
        }
    }

    /**
     * Tells whether a reminder with the given start day and repeat falls on the day given as
     * today. Both dates go through at with the same hour and minute, so the comparisons below are
     * by day, and a malformed date throws.
     */
    public static boolean matchesDay(String startDay, String today, int hour, int minute,
                              String repeat, int weekdays) {
        long todayTime = at(today, hour, minute);
        long startTime = at(startDay, hour, minute);
        // Days before the start never match, whatever the repeat.
        if (todayTime < startTime) return false;
        // Compared as strings; at has already confirmed both are in yyyy-MM-dd form.
        if ("once".equals(repeat)) return startDay.equals(today);
        if ("daily".equals(repeat)) return true;
        if ("monthly".equals(repeat)) {
            // Start days past the month's end fall on its last day.
            Calendar start = Calendar.getInstance(); start.setTimeInMillis(startTime);
            Calendar now = Calendar.getInstance(); now.setTimeInMillis(todayTime);
            // Example: a start on the 31st matches the 30th in a 30-day month and the 31st in a
            // 31-day month.
            return now.get(Calendar.DAY_OF_MONTH) == Math.min(start.get(Calendar.DAY_OF_MONTH),
                    now.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        if ("weekly".equals(repeat)) {
            // Bit 0 is Sunday, bit 6 is Saturday.
            Calendar calendar = Calendar.getInstance(); calendar.setTimeInMillis(todayTime);
            // A mask of 65 (bits 0 and 6) matches only Sundays and Saturdays.
            return ((1 << (calendar.get(Calendar.DAY_OF_WEEK) - 1)) & weekdays) != 0;
        }
        // An unknown repeat gives false here, whereas next throws for it.
        return false;
    }

    // Plays a short alert sound only when the phone is in normal ringer mode and the channel may alert.
    public static void play(Context context, int soundResource, Uri uri, String channelId,
                             BroadcastReceiver.PendingResult pending) {
        // Either service may be null; allowed is then false, and the broadcast is finished without
        // sound.
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Sound plays only with a URI, normal ringer mode, a non-zero notification stream volume
        // and the interruption filter at ALL. Silent or vibrate mode, or any Do Not Disturb
        // setting, therefore keeps it quiet.
        boolean allowed = uri != null && audio != null && notifications != null &&
                audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL &&
                audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0 &&
                notifications.getCurrentInterruptionFilter() ==
                        NotificationManager.INTERRUPTION_FILTER_ALL;
        // The channel is looked up only when allowed. A missing channel, or one below default
        // importance, also means no sound.
        NotificationChannel channel = allowed ? notifications.getNotificationChannel(channelId) : null;
        if (channel == null || channel.getImportance() < NotificationManager.IMPORTANCE_DEFAULT) {
            // The pending result must be finished on every path, or the broadcast stays open.
            // Every early return here and every failure below does so, directly or through the
            // playback.
            pending.finish();
            return;
        }
        ReminderAlertAudio.Playback playback =
                new ReminderAlertAudio.Playback(soundResource, pending);
        // Only one alert plays at a time: the previous playback is finished before the new one
        // becomes active.
        synchronized (DiaryRules.class) {
            if (active != null) active.finish();
            active = playback;
        }
        try {
            // Notification usage and sonification content type route the sound like a
            // notification. The final 0 asks for a newly generated audio session id.
            MediaPlayer player = MediaPlayer.create(context, uri, null,
                    new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build(), 0);
            // create returns null when the URI cannot be prepared. The playback is then finished,
            // which releases the pending result it holds.
            if (player == null) {
                playback.finish();
                return;
            }
            playback.player = player;
            player.setLooping(false);
            // Three paths end a playback: completion, an error, and the 4.5-second timer below.
            // Returning true from the error listener marks the error as handled, so no completion
            // callback follows. finish can still be called more than once for one playback.
            player.setOnCompletionListener(finished -> playback.finish());
            player.setOnErrorListener((failed, what, extra) -> {
                playback.finish();
                return true;
            });
            // The timer runs on the main looper and caps the alert at 4_500 ms even when the sound
            // is longer.
            new Handler(Looper.getMainLooper()).postDelayed(playback::finish, 4_500L);
            player.start();
        } catch (Exception ignored) {
            playback.finish();
        }
    }

    // Hides the reminder details on the lock screen behind a generic public version.
    public static void protect(Context context, Notification.Builder builder,
                                String channelId, int smallIcon, boolean openOnUnlock,
                                PendingIntent openIntent, PendingIntent mute) {
        // Builds the public version shown on a secure lock screen, which carries only a generic
        // title and text. openOnUnlock selects the English texts when true and the Arabic ones
        // when false.
        Notification.Builder public_ = new Notification.Builder(context, channelId)
                .setSmallIcon(smallIcon).setVisibility(Notification.VISIBILITY_PUBLIC)
                .setContentTitle(openOnUnlock ? "Checklee reminder" : "تذكير من شيكلي")
                .setContentText(openOnUnlock ? "Unlock to view details" : "افتح الهاتف لعرض التفاصيل");
        // The open intent serves both as the tap target and as an explicit action button.
        if (openIntent != null) {
            public_.setContentIntent(openIntent).addAction(new Notification.Action.Builder(
                    smallIcon, openOnUnlock ? "Open reminder" : "فتح التذكير", openIntent).build());
        }
        // An optional silence action, shown with the system silent-mode icon.
        if (mute != null) public_.addAction(new Notification.Action.Builder(
                android.R.drawable.ic_lock_silent_mode,
                openOnUnlock ? "Silence" : "إسكات الصوت", mute).build());
        // Private visibility on the real notification makes the system show the public version
        // while the device is locked.
        builder.setPublicVersion(public_.build()).setVisibility(Notification.VISIBILITY_PRIVATE);
    }

    // Keeps smart reminder notification ids in their own range.
    public static int notificationId(long eventId) {
        // Notification ids run from 710_000_000 to 809_999_999, clear of the alarm request codes
        // that start at 610_000_000 for smart events and at 100_000_000 for appointments. floorMod
        // keeps negative ids in range. Ids that differ by a multiple of 100_000_000 share a
        // notification, so posting one replaces the other.
        return 710_000_000 + (int) Math.floorMod(eventId, 100_000_000L);
    }



    /**
     * Returns five title and text pairs per known reminder type, in English or Arabic, and a
     * single pair for any other type. type must not be null, because a switch on a null String
     * throws NullPointerException.
     */
    public static GentleReminderCopy.Message[] reminders(String type, boolean english) {
        switch (type) {
            // Glucose reminders, whose texts point to entering the reading directly.
            case "سكر":
                return english
                        ? new GentleReminderCopy.Message[] {
                                new GentleReminderCopy.Message("A moment for yourself 🌿", "Time to check your glucose. Enter the reading directly."),
                                new GentleReminderCopy.Message("A little check-in 💚", "Ready for a glucose reading? The entry form is one tap away."),
                                new GentleReminderCopy.Message("Making it easier 🌱", "Your glucose reminder is here. Log the number when you're ready."),
                                new GentleReminderCopy.Message("One step at a time 🌼", "A gentle glucose check reminder. Save your reading right here."),
                                new GentleReminderCopy.Message("Your time matters 🌿", "When you've checked your glucose, recording it is quick.")
                        }
                        : new GentleReminderCopy.Message[] {
                                new GentleReminderCopy.Message("لحظة اهتمام بنفسك 🌿", "حان وقت قياس السكر. أدخل نتيجتك مباشرة."),
                                new GentleReminderCopy.Message("متابعة لطيفة 💚", "هل حان وقت قياس السكر؟ نموذج التسجيل على بُعد لمسة."),
                                new GentleReminderCopy.Message("خلّينا نسهّلها عليك 🌱", "تذكير بقياس السكر. سجّل الرقم عندما تكون جاهزاً."),
                                new GentleReminderCopy.Message("خطوة صغيرة اليوم 🌼", "موعد قياس السكر. احفظ قراءتك مباشرة من هنا."),
                                new GentleReminderCopy.Message("وقتك مهم 🌿", "بعد قياس السكر، تسجيل النتيجة لن يأخذ وقتاً طويلاً.")
                        };
            // Blood-pressure reminders, whose texts mention saving the two numbers.
            case "ضغط":
                return english
                        ? new GentleReminderCopy.Message[] {
                                new GentleReminderCopy.Message("A gentle check-in 🌿", "Time to check your blood pressure. Log the numbers directly."),
                                new GentleReminderCopy.Message("A small moment for you 💚", "Your blood pressure reminder is here. The form is ready."),
                                new GentleReminderCopy.Message("One easy step 🌱", "When you're ready, enter your blood pressure reading."),
                                new GentleReminderCopy.Message("Taking care, simply 🌼", "Ready to measure? Save the two blood pressure numbers here."),
                                new GentleReminderCopy.Message("Your check-in 🌿", "A gentle blood pressure reminder, with quick entry.")
                        }
                        : new GentleReminderCopy.Message[] {
                                new GentleReminderCopy.Message("خطوة بسيطة لراحتك 🌿", "حان وقت قياس الضغط. سجّل النتيجة مباشرة."),
                                new GentleReminderCopy.Message("لحظة اهتمام 💚", "تذكير لطيف بقياس الضغط. نموذج الإدخال جاهز."),
                                new GentleReminderCopy.Message("بسهولة، خطوة خطوة 🌱", "عندما تكون جاهزاً، أدخل قراءة الضغط هنا."),
                                new GentleReminderCopy.Message("الوقت لك 🌼", "حان موعد قياس الضغط. سجّل الرقمين بكل بساطة."),
                                new GentleReminderCopy.Message("متابعتك مهمة 🌿", "تذكير بقياس الضغط، ويمكنك تسجيل القراءة بسرعة.")
                        };
            // Water reminders, whose texts offer a one-tap record without a form, in line with the
            // fixed-amount action from action().
            case "ماء":
                return english
                        ? new GentleReminderCopy.Message[] {
                                new GentleReminderCopy.Message("A water break 💧", "Had some water? Record a glass in one tap."),
                                new GentleReminderCopy.Message("A little pause 💚", "If you've had water, save your glass with one tap."),
                                new GentleReminderCopy.Message("Keeping track, easily 💧", "A gentle water reminder. Log what you've drunk."),
                                new GentleReminderCopy.Message("One quick tap 🌿", "Finished a glass of water? Record it here."),
                                new GentleReminderCopy.Message("A moment for water 💧", "You can record your water without opening a form.")
                        }
                        : new GentleReminderCopy.Message[] {
                                new GentleReminderCopy.Message("استراحة ماء لطيفة 💧", "شربت ماء؟ سجّل كوبك بضغطة واحدة."),
                                new GentleReminderCopy.Message("لحظة صغيرة 💚", "إذا شربت ماء، احفظ كوبك بلمسة واحدة."),
                                new GentleReminderCopy.Message("المتابعة أسهل 💧", "تذكير لطيف بالماء. سجّل الكمية التي شربتها."),
                                new GentleReminderCopy.Message("ضغطة واحدة 🌿", "خلصت كوب ماء؟ سجّله هنا مباشرة."),
                                new GentleReminderCopy.Message("استراحة خفيفة 💧", "يمكنك تسجيل الماء دون فتح نموذج إضافي.")
                        };
            // Weight reminders, worded as optional.
            case "وزن":
                return english
                        ? new GentleReminderCopy.Message[] {
                                new GentleReminderCopy.Message("Your moment to check in 🌿", "A gentle reminder to log your weight, if you wish."),
                                new GentleReminderCopy.Message("A small check-in 💚", "When you're ready, you can save your weight reading."),
                                new GentleReminderCopy.Message("At your own pace 🌱", "Your weight tracking form is ready whenever it suits you."),
                                new GentleReminderCopy.Message("Just one step 🌼", "Want to record your weight? Open the quick form."),
                                new GentleReminderCopy.Message("A quiet reminder 🌿", "A moment to log your weight, if today works for you.")
                        }
                        : new GentleReminderCopy.Message[] {
                                new GentleReminderCopy.Message("لحظة صغيرة للمتابعة 🌿", "تذكير لطيف لتسجيل الوزن عندما يناسبك."),
                                new GentleReminderCopy.Message("على راحتك 💚", "إذا قست وزنك، يمكنك حفظه الآن بسهولة."),
                                new GentleReminderCopy.Message("بخطوتك أنت 🌱", "نموذج تسجيل الوزن جاهز عندما ترغب."),
                                new GentleReminderCopy.Message("تسجيل سريع 🌼", "هل ترغب بتسجيل وزنك؟ افتح النموذج مباشرة."),
                                new GentleReminderCopy.Message("تذكير هادئ 🌿", "مساحة صغيرة لتسجيل الوزن إن كان الوقت مناسباً.")
                        };
            // Medication reminders; every text asks for confirmation only after the dose has been
            // taken.
            case "دواء":
                return english
                        ? new GentleReminderCopy.Message[] {
                                new GentleReminderCopy.Message("Time for your routine 🌿", "Confirm with one tap only after taking your prescribed dose."),
                                new GentleReminderCopy.Message("Your medication reminder 💚", "A gentle reminder. Mark the dose taken after you take it."),
                                new GentleReminderCopy.Message("One step in your routine 🌱", "Your dose is due. Confirm it only if you've taken it."),
                                new GentleReminderCopy.Message("Here to help you remember 🌼", "Medication time. You can confirm the dose after taking it."),
                                new GentleReminderCopy.Message("A quick check-in 🌿", "A reminder for your medication. Record only a dose you've taken.")
                        }
                        : new GentleReminderCopy.Message[] {
                                new GentleReminderCopy.Message("حان وقت روتينك 🌿", "إذا تناولت جرعتك كما وصفها الطبيب، أكّدها بلمسة."),
                                new GentleReminderCopy.Message("تذكير دوائك 💚", "موعد الدواء. أكّد الجرعة فقط بعد تناولها."),
                                new GentleReminderCopy.Message("خطوة من روتينك 🌱", "حان وقت جرعتك. سجّل التناول حين يحدث."),
                                new GentleReminderCopy.Message("أنا هنا لأساعدك تتذكّر 🌼", "حان موعد الدواء. أكّد الجرعة بعد تناولها."),
                                new GentleReminderCopy.Message("متابعة سريعة 🌿", "تذكير بموعد دوائك. سجّل الجرعة التي تناولتها فقط.")
                        };
            // Custom reminders, whose saved details appear beneath the text.
            case "مخصص":
                return english
                        ? new GentleReminderCopy.Message[] {
                                new GentleReminderCopy.Message("A small reminder 🌿", "Your saved reminder details are below."),
                                new GentleReminderCopy.Message("A gentle heads-up 💚", "Here is something you asked me to remind you about."),
                                new GentleReminderCopy.Message("Just a note 🌱", "Your personal reminder is ready."),
                                new GentleReminderCopy.Message("For your day 🌼", "Here is the reminder you set."),
                                new GentleReminderCopy.Message("A little check-in 🌿", "You have a personal reminder to review.")
                        }
                        : new GentleReminderCopy.Message[] {
                                new GentleReminderCopy.Message("تذكير صغير 🌿", "تفاصيل تذكيرك المحفوظ تجدها أدناه."),
                                new GentleReminderCopy.Message("تنويه لطيف 💚", "شيء طلبتَ أن أذكّرك به. التفاصيل هنا."),
                                new GentleReminderCopy.Message("مجرد تذكير 🌱", "هذا تذكيرك الشخصي."),
                                new GentleReminderCopy.Message("من أجل يومك 🌼", "إليك التذكير الذي أعددته."),
                                new GentleReminderCopy.Message("تذكير على البال 🌿", "لديك تذكير شخصي للمراجعة.")
                        };
            // Appointment reminders, which refer to the time and details shown with them.
            case "موعد":
                return english
                        ? new GentleReminderCopy.Message[] {
                                new GentleReminderCopy.Message("Your appointment reminder 🌿", "Your appointment details are below."),
                                new GentleReminderCopy.Message("A date to remember 🗓️", "Here's a reminder of your upcoming appointment."),
                                new GentleReminderCopy.Message("A little heads-up 💚", "Your appointment time and details are here."),
                                new GentleReminderCopy.Message("Keeping your day on track 🌿", "Your appointment reminder, with the scheduled time."),
                                new GentleReminderCopy.Message("A gentle reminder 🗓️", "Here's the time for your medical appointment.")
                        }
                        : new GentleReminderCopy.Message[] {
                                new GentleReminderCopy.Message("تذكير بموعدك 🌿", "تفاصيل موعدك تجدها أدناه."),
                                new GentleReminderCopy.Message("موعد على البال 🗓️", "هذا تذكير بموعدك الطبي القادم."),
                                new GentleReminderCopy.Message("تنويه لطيف 💚", "موعدك ووقته هنا لتسهيل المتابعة."),
                                new GentleReminderCopy.Message("لترتيب يومك 🌿", "تذكير بموعدك في الوقت المحدد."),
                                new GentleReminderCopy.Message("موعدك قريب 🗓️", "إليك تفاصيل موعدك الطبي.")
                        };
            // Lab-test reminders.
            case "تحليل":
                return english
                        ? new GentleReminderCopy.Message[] {
                                new GentleReminderCopy.Message("A note for your lab test 🌿", "Your lab-test reminder is here."),
                                new GentleReminderCopy.Message("A helpful reminder 💚", "A test is on your calendar. The details are below."),
                                new GentleReminderCopy.Message("A quick heads-up 🗓️", "Here is your lab-test reminder."),
                                new GentleReminderCopy.Message("Keeping track, gently 🌱", "Your test reminder is ready with its scheduled time."),
                                new GentleReminderCopy.Message("A moment to plan 🌿", "A reminder about your upcoming lab test.")
                        }
                        : new GentleReminderCopy.Message[] {
                                new GentleReminderCopy.Message("تذكير بالتحليل 🌿", "تفاصيل تذكير التحليل تجدها أدناه."),
                                new GentleReminderCopy.Message("تنويه لطيف 💚", "لديك تذكير بتحليل. التفاصيل في الرسالة."),
                                new GentleReminderCopy.Message("موعد التحليل 🗓️", "هذا تذكير بالتحليل الذي سجلته."),
                                new GentleReminderCopy.Message("للمتابعة بهدوء 🌱", "تذكير التحليل مع الوقت المحدد."),
                                new GentleReminderCopy.Message("حتى يبقى على البال 🌿", "تذكير بموعد التحليل القادم.")
                        };
            // Any other type gets one neutral pair, so a caller choosing by index must use the
            // array length rather than assume five.
            default:
                return new GentleReminderCopy.Message[] { english
                        ? new GentleReminderCopy.Message("A small step today 🌿", "Open your reminder when it suits you.")
                        : new GentleReminderCopy.Message("خطوة صغيرة اليوم 🌿", "افتح التذكير عندما يناسبك.") };
        }
    }

/*
 * Scheduling of appointment and smart-reminder alarms, plus helpers for
 * formatting times, messages and hex output and for validating input.
 */
  private static final String REMINDER_ACTION = "com.raltanex.mymedicine.APPOINTMENT_ALARM";

  /**
   * Sets or clears the alarm of one appointment. It always cancels first, so a call after an edit
   * moves the alarm, and a call for a disabled or non-upcoming appointment just removes it.
   */
  public static void schedule(Context context, long id, String title, long due, int leadMinutes, boolean enabled, String status) {
    cancel(context, id);
    if (!enabled || !"upcoming".equals(status)) return;
    // Example: due at 15:00 with a 30-minute lead triggers at 14:30. If that moment has already
    // passed, no alarm is set, even though the appointment itself is still ahead.
    long trigger = due - leadMinutes * 60_000L;
    if (trigger <= System.currentTimeMillis()) return;
    // The extras carry the appointment's id, title and time to the receiver. The action equals the
    // literal that cancel uses, so both address the same PendingIntent.
    Intent i = new Intent(context, ReminderReceiver.class).setAction(REMINDER_ACTION)
        .putExtra("appointment_id", id).putExtra("appointment_title", title).putExtra("appointment_time", due);
    // This is the same request code that cancel computes. FLAG_UPDATE_CURRENT replaces the extras
    // of an existing PendingIntent with this code and intent.
    PendingIntent pi = PendingIntent.getBroadcast(context, 100_000_000 + (int) (id % 100_000_000), i,
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    AlarmManager m = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    try {
      // From API level S the app may lack permission for exact alarms. It then sets an inexact
      // alarm that still wakes the device while idle but may fire late. A SecurityException from
      // the exact call falls back the same way.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !m.canScheduleExactAlarms()) {
        m.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, trigger, pi);
      } else {
        m.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, trigger, pi);
      }
    } catch (SecurityException ignored) {
      m.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, trigger, pi);
    }
  }

  /**
   * Arms the alarm of one smart event at the given time; times now or earlier are dropped. The
   * PendingIntent uses the same request code and intent as cancelSmartEvent, which is how the two
   * find each other.
   */
  public static void scheduleAt(Context context, long eventId, long at) {
    if (at <= System.currentTimeMillis()) return;
    AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    if (manager == null) return;
    PendingIntent pi = PendingIntent.getBroadcast(
        context,
        610_000_000 + (int) Math.floorMod(eventId, 100_000_000L),
        intent(eventId, context, "com.raltanex.mymedicine.SMART_REMINDER_FIRE"),
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    try {
      // Same choice between exact and inexact alarms as in schedule, with the same fallback on
      // SecurityException.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !manager.canScheduleExactAlarms()) {
        manager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, pi);
      } else {
        manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, pi);
      }
    } catch (SecurityException ignored) {
      manager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, pi);
    }
  }

  /**
   * Reads the event together with its rule and arms the alarm at due_at when the event is pending,
   * the rule is enabled (1) and the due time has not passed. An id that no longer exists, or an
   * event in any other state, is ignored.
   */
  public static void schedulePending(Context context, long eventId) {
    try (Cursor c = new Store(context).getReadableDatabase().rawQuery(
        "SELECT e.id,e.rule_id,e.source_key,e.trigger_at,e.due_at,e.status,"
            + "r.type,r.title,r.enabled,r.med_id FROM smart_events e JOIN smart_rules r "
            + "ON r.id=e.rule_id WHERE e.id=?",
        new String[] {String.valueOf(eventId)})) {
      if (c.moveToFirst()
          && "pending".equals(c.getString(5))
          && c.getInt(8) == 1) {
        long at = c.getLong(4);
        // A due time equal to the current millisecond passes this check but is then dropped by
        // scheduleAt's own check.
        if (at >= System.currentTimeMillis()) {
          scheduleAt(context, eventId, at);
        }
      }
    }
  }

  /**
   * Formats a dose time as HH:mm with zero padding and Latin digits, so 7 and 5 give 07:05.
   */
  public static String slot(int h, int m) {
    if (h < 0 || h > 23 || m < 0 || m > 59) throw new IllegalArgumentException("Invalid dose time");
    return String.format(Locale.US, "%02d:%02d", h, m);
  }

  /**
   * Returns the confirmation messages shown after an entry is saved: dose texts for the first
   * case, water texts for the second, and reading texts for every other type. Each branch, in both
   * languages, holds five pairs.
   */
  public static GentleReminderCopy.Message[] successes(String type, boolean english) {
    switch (type) {
      case "\u062f\u0648\u0627\u0621":
        return english ? new GentleReminderCopy.Message[] {
            new GentleReminderCopy.Message("Dose confirmed. Thank you for checking in \uD83D\uDC9A",
                "Keep it up at your own pace."),
            new GentleReminderCopy.Message("Your dose is recorded \uD83C\uDF3F", "Thank you for keeping track."),
            new GentleReminderCopy.Message("Dose confirmation saved \uD83D\uDC9A", "One less thing to remember today."),
            new GentleReminderCopy.Message("All set — dose logged \uD83C\uDF31", "Thanks for recording it."),
            new GentleReminderCopy.Message("Dose marked as taken \uD83D\uDC9A", "Carry on with your day.")
        } : new GentleReminderCopy.Message[] {
            new GentleReminderCopy.Message("تم تأكيد الجرعة. شكراً لمتابعتك \uD83D\uDC9A", "واصل على وتيرتك المناسبة."),
            new GentleReminderCopy.Message("سجّلنا الجرعة \uD83C\uDF3F", "شكراً لأنك أكّدت تناولها."),
            new GentleReminderCopy.Message("تم حفظ تأكيد الدواء \uD83D\uDC9A", "صار عندك سجل واضح لهذه الجرعة."),
            new GentleReminderCopy.Message("تمام! الجرعة مسجّلة \uD83C\uDF31", "شكراً لمتابعتك."),
            new GentleReminderCopy.Message("حُفظت الجرعة كمتناولة \uD83D\uDC9A", "كمّل يومك براحتك.")
        };
      case "ماء":
        return english ? new GentleReminderCopy.Message[] {
            new GentleReminderCopy.Message("Water saved. Thank you for caring for yourself \uD83D\uDC9A",
                "Keep it up at your own pace."),
            new GentleReminderCopy.Message("Your water is recorded \uD83D\uDCA7", "A small step, nicely done."),
            new GentleReminderCopy.Message("Glass saved successfully \uD83C\uDF3F", "Thanks for checking in with yourself."),
            new GentleReminderCopy.Message("All set — water logged \uD83D\uDC9A", "Carry on with your day."),
            new GentleReminderCopy.Message("Water entry saved \uD83D\uDCA7",
                "Thanks for taking a moment to record it.")
        } : new GentleReminderCopy.Message[] {
            new GentleReminderCopy.Message("تم حفظ الماء. شكراً لاهتمامك بنفسك \uD83D\uDC9A",
                "واصل على وتيرتك المناسبة."),
            new GentleReminderCopy.Message("سجّلنا الماء \uD83D\uDCA7", "خطوة بسيطة، أحسنت المتابعة."),
            new GentleReminderCopy.Message("تم حفظ كوبك \uD83C\uDF3F", "شكراً لأنك خصصت لحظة للتسجيل."),
            new GentleReminderCopy.Message("تمام! سجل الماء محدّث \uD83D\uDC9A", "كمّل يومك براحتك."),
            new GentleReminderCopy.Message("الماء محفوظ \uD83D\uDCA7", "شكراً لهذه المتابعة اللطيفة.")
        };
      default:
        return english ? new GentleReminderCopy.Message[] {
            new GentleReminderCopy.Message("Reading saved. Thank you for taking this step \uD83D\uDC9A",
                "Keep it up at your own pace."),
            new GentleReminderCopy.Message("Your reading is saved \uD83C\uDF3F",
                "Thanks for taking the time to log it."),
            new GentleReminderCopy.Message("All recorded \uD83D\uDC9A", "The reading is in your history now."),
            new GentleReminderCopy.Message("Check-in complete \uD83C\uDF31",
                "Thanks for keeping track in your own way."),
            new GentleReminderCopy.Message("Reading logged successfully \uD83C\uDF3C", "That's one thing off your list today.")
        } : new GentleReminderCopy.Message[] {
            new GentleReminderCopy.Message("تم حفظ القياس. شكراً لهذه الخطوة الجميلة \uD83D\uDC9A",
                "واصل على وتيرتك المناسبة."),
            new GentleReminderCopy.Message("قراءتك محفوظة \uD83C\uDF3F", "شكراً لأنك خصصت وقتاً لتسجيلها."),
            new GentleReminderCopy.Message("تم التسجيل \uD83D\uDC9A", "القراءة أصبحت موجودة في سجلك."),
            new GentleReminderCopy.Message("اكتملت خطوة المتابعة \uD83C\uDF31", "شكراً لمتابعتك بطريقتك."),
            new GentleReminderCopy.Message("حُفظ القياس بنجاح \uD83C\uDF3C", "خطوة انتهت، وكمّل يومك براحتك.")
        };
    }
  }

  /**
   * Suggests a meal key for an hour of the day: 5 to 9 breakfast, 10 and 11 brunch, 12 to 16
   * lunch, 17 to 21 dinner. Every other hour, including late night and values outside 0 to 23,
   * gives snack. Example: 11 gives brunch and 22 gives snack.
   */
  public static String suggest(int hour) {
    if (hour >= 5 && hour < 10) return "breakfast";
    if (hour >= 10 && hour < 12) return "brunch";
    if (hour >= 12 && hour < 17) return "lunch";
    if (hour >= 17 && hour < 22) return "dinner";
    return "snack";
  }

  /**
   * English delegates to label. Arabic uses longer forms with the definite article and a plural
   * phrase for snack, unlike label's Arabic, and unknown keys get their own unclassified wording.
   */
  public static String title(String meal, boolean english) {
    if (english) return label(meal, true);
    switch (normalize(meal)) {
      case "breakfast": return "الفطور";
      case "brunch": return "البرنش";
      case "lunch": return "الغداء";
      case "dinner": return "العشاء";
      case "snack": return "وجبات خفيفة";
      default: return "غير مصنّف";
    }
  }

  /**
   * Writes lowercase hex, two characters per byte, high nibble first. The & 255 turns a negative
   * byte into 0 to 255, so -1 gives ff, and an empty array gives the empty string. fromManifest's
   * digest pattern expects exactly this lowercase form.
   */
  public static String toHex(byte[] b) {
    char[] h = "0123456789abcdef".toCharArray();
    char[] o = new char[b.length * 2];
    for (int i = 0; i < b.length; i++) {
      int v = b[i] & 255;
      o[i * 2] = h[v >>> 4];
      o[i * 2 + 1] = h[v & 15];
    }
    return new String(o);
  }

  /**
   * A null or empty expiry counts as valid, and alert treats it as having no expiry date.
   */
  public static boolean validExpiry(String value) {
    if (value == null || value.isEmpty()) return true;
    // Only a four-digit year with two-digit month and day passes; signed or longer years are
    // rejected before parsing.
    if (!value.matches("\\d{4}-\\d{2}-\\d{2}")) return false;
    try {
      // LocalDate.parse throws for impossible dates such as day 30 in February, which gives false.
      // The string must also equal the parsed date's canonical text.
      return LocalDate.parse(value).toString().equals(value);
    } catch (Exception ignored) {
      return false;
    }
  }

  /**
   * True for finite values from 0 up to and including max; NaN and both infinities fail.
   */
  public static boolean validNumber(double value, double max) {
    return Double.isFinite(value) && value >= 0 && value <= max;
  }

  /**
   * Checks a purchase entry. The quantity must be above 0 and at most 1_000_000, the date must
   * parse as an ISO date, and the note may be null or at most 300 UTF-16 units long, so an emoji
   * counts as two. Each failure is an IllegalArgumentException, and a date failure keeps the parse
   * exception as its cause.
   */
  public static void validate(double quantity, String date, String note) {
    if (!Double.isFinite(quantity) || quantity <= 0 || quantity > 1_000_000)
      throw new IllegalArgumentException("Invalid quantity");
    try {
      LocalDate.parse(date);
    } catch (Exception e) {
      throw new IllegalArgumentException("Invalid purchase date", e);
    }
    if (note != null && note.length() > 300) throw new IllegalArgumentException("Note too long");
  }

  /**
   * Returns local midnight at the start of the day that contains day, in the default zone; any
   * time on that day maps to its 00:00.
   */
  public static long windowEnd(long day) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(day);
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    return calendar.getTimeInMillis();
  }
}
