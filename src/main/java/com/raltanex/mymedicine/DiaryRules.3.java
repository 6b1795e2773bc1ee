package com.raltanex.mymedicine;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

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
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

public abstract class DiaryRules {

    /** Stock and expiry alert for a medicine or vitamin item. */
    public static String alert(boolean tracked, double remaining,
                        double lowQuantity, String expiryDate, LocalDate today) {
        // An untracked item is never low, whatever its quantity.
        boolean low = tracked && remaining <= lowQuantity;
        // An empty or invalid expiry becomes Long.MAX_VALUE and raises no expiry alert.
        long days = (validExpiry(expiryDate) && !expiryDate.isEmpty())
                ? ChronoUnit.DAYS.between(today, LocalDate.parse(expiryDate))
                : Long.MAX_VALUE;
        // Expired wins over low stock.
        if (days < 0) {
            return "expired";
        }
        // Thirty days ahead counts as soon; thirty-one does not.
        if (days <= 30) {
            return low ? "expiry_and_low" : "expires_soon";
        }
        return low ? "low" : "";
    }

    /** Schedules the alarms of all upcoming appointments that have their alarm enabled. */
    public static void all(Context context) {
        android.database.Cursor cursor = new Store(context).getReadableDatabase().rawQuery(
                "SELECT id,title,doctor,location,scheduled_at,reminder_minutes,alarm_enabled,status "
                        + "FROM appointments WHERE status='upcoming' AND alarm_enabled=1 "
                        + "AND scheduled_at>? ORDER BY scheduled_at",
                new String[]{String.valueOf(System.currentTimeMillis())});
        try (cursor) {
            while (cursor.moveToNext()) {
                schedule(context, cursor.getLong(0), cursor.getString(1),
                        cursor.getLong(4), cursor.getInt(5), cursor.getInt(6) == 1,
                        cursor.getString(7));
            }
        }
    }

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

    public static long at(String date, int h, int m) {
        if (date == null || !date.matches("\\d{4}-\\d{2}-\\d{2}")
                || h < 0 || h > 23 || m < 0 || m > 59) {
            throw new IllegalArgumentException("Invalid date/time");
        }
        String[] p = date.split("-");
        Calendar c = Calendar.getInstance();
        // Non-lenient, so a well-shaped but impossible date such as month 13 or day 31 of April
        // throws when the time is read. The default time zone applies.
        c.setLenient(false);
        c.set(Integer.parseInt(p[0]),
                Integer.parseInt(p[1]) - 1,
                Integer.parseInt(p[2]),
                h, m, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static void cancel(Context context, long id) {
        Intent intent = new Intent(context, ReminderReceiver.class)
                .setAction("com.example.mymedicine.APPOINTMENT_ALARM");
        // The code is id % 100,000,000 + 100,000,000, so ids 5 and 100,000,005 share request code
        // 100,000,005. FLAG_NO_CREATE returns null when no matching alarm exists, and the action
        // must match for the lookup to find it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                (int) (id % 100_000_000L) + 100_000_000, intent,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pendingIntent != null) {
            ((android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                    .cancel(pendingIntent);
            pendingIntent.cancel();
        }
    }

    public static void cancelSmartEvent(Context context, long eventId) {
        // floorMod keeps the code in 610,000,000..709,999,999 even for a negative id.
        PendingIntent alarm = PendingIntent.getBroadcast(context,
                (int) Math.floorMod(eventId, 100_000_000L) + 610_000_000,
                intent(eventId, context, "com.example.mymedicine.SMART_REMINDER_FIRE"),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (alarm != null) {
            AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (manager != null) {
                manager.cancel(alarm);
            }
            alarm.cancel();
        }
        // The notification is removed even when no alarm was found.
        NotificationManager manager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notificationId(eventId));
        }
    }

    public static void cancelRule(Context context, long ruleId) {
        Store store = new Store(context);
        android.database.Cursor cursor = store.getReadableDatabase().rawQuery(
                "SELECT id FROM smart_events WHERE rule_id=? AND status='pending'",
                new String[]{String.valueOf(ruleId)});
        try (cursor) {
            while (cursor.moveToNext()) {
                long eventId = cursor.getLong(0);
                cancelSmartEvent(context, eventId);
                // Each pending event loses its alarm and notification before it is marked
                // cancelled.
                store.setSmartEventStatus(eventId, "cancelled");
            }
        }
    }

    public static String carbs(double gramsPerUnit, int ratio, int calories,
                        boolean latinDigits) {
        // A ratio of zero or less shows "0 g" and never divides.
        if (ratio <= 0) {
            return latinDigits ? "0 g" : "0 غ";
        }
        if (calories >= ratio) {
            return "—";
        }
        String value = UiSounds.grams(gramsPerUnit)
                + (latinDigits ? " g" : " غ");
        // Any calories below the ratio add " + ?" to the grams, e.g. 12 g becomes "12 g + ?".
        return calories > 0 ? value + " + ?" : value;
    }

    public static void complete(Context context, long id) {
        // The alarm and notification are cleared only when the status update reports success.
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
        long best = -1, distance = Long.MAX_VALUE;
        try (cursor) {
            while (cursor.moveToNext()) {
                long due = cursor.getLong(1);
                // The query already limits the window; this repeats it and also skips events
                // without a positive due time.
                if (due <= 0 || loggedAt < due || loggedAt > due + 4 * 3_600_000L) {
                    continue;
                }
                // Every candidate is due at or before the log time, so the closest one is the
                // latest due.
                long current = Math.abs(due - loggedAt);
                if (current < distance) {
                    best = cursor.getLong(0);
                    distance = current;
                }
            }
        }
        // Ids are taken to be positive; -1 means nothing matched.
        if (best > 0) {
            complete(context, best);
        }
    }

    @SuppressWarnings("deprecation")
    public static Notification.Action dataChangingAction(String label, PendingIntent intent) {
        Notification.Action.Builder builder = new Notification.Action.Builder(
                android.R.drawable.checkbox_on_background, label, intent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // On Android 12 and later the device must be unlocked before this action runs.
            builder.setAuthenticationRequired(true);
        }
        return builder.build();
    }

    public static String day(long millis) {
        // Locale.US keeps digits Latin; a new formatter per call because SimpleDateFormat is not
        // thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    public static String formatDayKey(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    public static String formatDayLabel(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    // [from,to) in the displayed zone. DST shortens or extends the day correctly.
    public static long[] daysBefore(int daysAgo, long nowMillis, TimeZone zone) {
        // Only today, yesterday and the day before are allowed.
        if (daysAgo < 0 || daysAgo > 2) {
            throw new IllegalArgumentException("offset must be 0, 1 or 2");
        }
        Calendar day = Calendar.getInstance(zone, Locale.ROOT);
        day.setTimeInMillis(nowMillis);
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return forDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
                day.get(Calendar.DAY_OF_MONTH), zone);
    }

    // Expected volume by the current minute, as a share of the goal clamped to the window.
    public static int expectedBy(int goal, int startMinute, int endMinute, int currentMinute) {
        if (goal <= 0 || startMinute < 0 || endMinute > 1_440 || endMinute <= startMinute) {
            throw new IllegalArgumentException("Invalid water goal/window");
        }
        // Goal 2000 over minutes 480..1200 at minute 840 gives 360/720 = 0.5, so 1000. Before the
        // window this is 0, after it the whole goal.
        double fraction = (currentMinute - startMinute)
                / (double) (endMinute - startMinute);
        fraction = Math.max(0d, Math.min(1d, fraction));
        return (int) Math.round(goal * fraction);
    }

    public static long[] forDate(int year, int zeroBasedMonth, int day, TimeZone zone) {
        Calendar start = Calendar.getInstance(zone, Locale.ROOT);
        // Clearing drops leftover milliseconds so the start is exactly midnight.
        start.clear();
        start.setLenient(false);
        start.set(year, zeroBasedMonth, day, 0, 0, 0);
        long from = start.getTimeInMillis();
        // Adding a day, not 24 hours, lands on the next midnight even when the day has 23 or 25
        // hours.
        start.add(Calendar.DAY_OF_MONTH, 1);
        return new long[]{from, start.getTimeInMillis()};
    }

    public static File freshPdf(Context context) throws IOException {
        File dir = new File(context.getCacheDir(), "reports");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create report directory");
        }
        File[] old = dir.listFiles();
        if (old != null) {
            // Reports of either prefix older than seven days (604,800,000 ms) are removed; a
            // failed delete is ignored.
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
        // createTempFile adds a unique suffix, so concurrent reports never share a name.
        return File.createTempFile("Checklee_Report_", ".pdf", dir);
    }

    /** Audits a database image by writing it to a temporary file and opening it read-only. */
    public static BackupDataAudit.Report fromBytes(Context context, byte[] decryptedDatabase)
            throws IOException, NoSuchAlgorithmException {
        File file = File.createTempFile("mymedicine_audit_", ".db", context.getCacheDir());
        try {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(decryptedDatabase);
                // The bytes are synced to disk before SQLite opens the file.
                out.getFD().sync();
            }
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
    public static BackupDataAudit.Report fromDatabase(SQLiteDatabase db)
            throws NoSuchAlgorithmException {
        java.util.TreeMap<String, BackupDataAudit.Record> records =
                new java.util.TreeMap<>();
        for (String table : TABLES) {
            boolean exists;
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
            // The quoted name comes only from TABLES, never from the database or the manifest.
            try (android.database.Cursor cursor = db.rawQuery(
                    "SELECT * FROM \"" + table + "\"", null)) {
                while (cursor.moveToNext()) {
                    rows++;
                    MessageDigest row = MessageDigest.getInstance("SHA-256");
                    // Prefixing the column count and each value's length keeps neighbours apart,
                    // so "ab","c" and "a","bc" hash differently.
                    row.update(ByteBuffer.allocate(4).putInt(cursor.getColumnCount()).array());
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        int type = cursor.getType(i);
                        // Column types go into the table digest in cursor order, before the sorted
                        // row hashes are added.
                        full.update((byte) type);
                        byte[] value;
                        switch (type) {
                            case android.database.Cursor.FIELD_TYPE_NULL:
                                // NULL contributes a zero length and no bytes to the row hash.
                                value = new byte[0];
                                break;
                            case android.database.Cursor.FIELD_TYPE_INTEGER:
                                value = ByteBuffer.allocate(8)
                                        .putLong(cursor.getLong(i)).array();
                                break;
                            case android.database.Cursor.FIELD_TYPE_FLOAT:
                                // The raw bit pattern is hashed, so 0.0 and -0.0 give different
                                // hashes.
                                value = ByteBuffer.allocate(8)
                                        .putLong(Double.doubleToLongBits(cursor.getDouble(i)))
                                        .array();
                                break;
                            case android.database.Cursor.FIELD_TYPE_BLOB:
                                value = cursor.getBlob(i);
                                break;
                            default:
                                value = cursor.getString(i).getBytes(StandardCharsets.UTF_8);
                        }
                        row.update(ByteBuffer.allocate(4).putInt(value.length).array());
                        row.update(value);
                    }
                    rowHashes.add(toHex(row.digest()));
                }
            }
            // Sorting takes the order of rows out of this part of the digest.
            Collections.sort(rowHashes);
            for (String hash : rowHashes) {
                full.update(hash.getBytes(StandardCharsets.US_ASCII));
            }
            records.put(table, new BackupDataAudit.Record(rows, toHex(full.digest())));
        }
        return new BackupDataAudit.Report(records);
    }
    public static BackupDataAudit.Report fromManifest(Properties properties) throws IOException {
        // Only an audit.version of exactly "1" is accepted; a missing key is also rejected.
        if (!String.valueOf(1)
                .equals(properties.getProperty("audit.version"))) {
            throw new IOException("QA001C_UNSUPPORTED_AUDIT");
        }
        String list = properties.getProperty("audit.tables", "");
        if (list.isEmpty()) {
            throw new IOException("QA001C_EMPTY_AUDIT");
        }
        java.util.TreeMap<String, BackupDataAudit.Record> records =
                new java.util.TreeMap<>();
        for (String table : list.split(",")) {
            // Tables must be known and listed once; a repeated name fails instead of overwriting
            // the first entry.
            if (!java.util.Arrays.asList(TABLES).contains(table)
                    || records.containsKey(table)) {
                throw new IOException("QA001C_BAD_TABLE_AUDIT");
            }
            try {
                // A missing count defaults to -1, which the next check rejects.
                long rows = Long.parseLong(properties.getProperty("audit." + table + ".count", "-1"));
                String digest = properties.getProperty("audit." + table + ".sha256", "");
                // The digest must be 64 lowercase hex characters, the form toHex output is
                // compared against.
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
}
