package com.raltanex.mymedicine;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Locale;

/*
 * Scheduling of appointment and smart-reminder alarms, plus helpers for
 * formatting times, messages and hex output and for validating input.
 */
public abstract class DiaryRules {
  private static final String REMINDER_ACTION = "com.raltanex.mymedicine.APPOINTMENT_ALARM";

  /**
   * Reschedules one appointment alarm, to fire leadMinutes before due. Only an enabled appointment
   * with status "upcoming" whose trigger time is still ahead gets an alarm.
   */
  public static void schedule(Context context, long id, String title, long due, int leadMinutes, boolean enabled, String status) {
    // Runs before every check below, so it happens even when no new alarm is set.
    cancel(context, id);
    if (!enabled || !"upcoming".equals(status)) return;
    // The long literal keeps the multiplication in long arithmetic. A lead of 15 minutes moves the
    // trigger 900,000 ms before due.
    long trigger = due - leadMinutes * 60_000L;
    if (trigger <= System.currentTimeMillis()) return;
    Intent i = new Intent(context, ReminderReceiver.class).setAction(REMINDER_ACTION)
        .putExtra("appointment_id", id).putExtra("appointment_title", title).putExtra("appointment_time", due);
    // The request code comes from the id, so rescheduling the same id reuses one PendingIntent and
    // FLAG_UPDATE_CURRENT refreshes its extras. For example, id 123 gives 100,000,123. Ids that
    // differ by a multiple of 100,000,000 share a code.
    PendingIntent pi = PendingIntent.getBroadcast(context, 100_000_000 + (int) (id % 100_000_000), i,
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    AlarmManager m = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    try {
      // From Android 12, exact alarms need the user's permission. Without it the alarm is set
      // inexact instead.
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
   * Times at or before now are ignored. floorMod keeps the request code between 610,000,000 and
   * 709,999,999 even for negative ids, so id -1 maps to 709,999,999.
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
   * Schedules one event only if it is pending, its rule is enabled (column 8 equals 1) and its
   * column 4 time is not in the past. An unknown id schedules nothing.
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
        if (at >= System.currentTimeMillis()) {
          scheduleAt(context, eventId, at);
        }
      }
    }
  }

  /**
   * Hour must be 0..23 and minute 0..59. Locale.US keeps ASCII digits, so (7, 5) gives "07:05".
   */
  public static String slot(int h, int m) {
    if (h < 0 || h > 23 || m < 0 || m > 59) throw new IllegalArgumentException("Invalid dose time");
    return String.format(Locale.US, "%02d:%02d", h, m);
  }

  /**
   * Each branch returns five messages. Any type other than the two matched strings gets the
   * reading set. A null type throws NullPointerException from the switch.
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
   * Hours 22..23 and 0..4, and any value outside 0..23, fall through to "snack".
   */
  public static String suggest(int hour) {
    if (hour >= 5 && hour < 10) return "breakfast";
    if (hour >= 10 && hour < 12) return "brunch";
    if (hour >= 12 && hour < 17) return "lunch";
    if (hour >= 17 && hour < 22) return "dinner";
    return "snack";
  }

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
   * Masking with 255 undoes sign extension, so byte -1 becomes "ff". An empty array gives "".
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
   * Null or empty counts as valid. Otherwise the value must be yyyy-MM-dd and a real calendar
   * date, so month 13 is rejected.
   */
  public static boolean validExpiry(String value) {
    if (value == null || value.isEmpty()) return true;
    if (!value.matches("\\d{4}-\\d{2}-\\d{2}")) return false;
    try {
      return LocalDate.parse(value).toString().equals(value);
    } catch (Exception ignored) {
      return false;
    }
  }

  /**
   * NaN and infinities fail. Both bounds are inclusive, so 0 and max pass.
   */
  public static boolean validNumber(double value, double max) {
    return Double.isFinite(value) && value >= 0 && value <= max;
  }

  /**
   * Quantity must be above 0 and at most 1,000,000. The date must parse as an ISO local date. A
   * null note is allowed, and a note may have up to 300 chars.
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
   * Returns local midnight at the start of the day that contains day, in the default time zone.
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
