/*
 * Static helpers for a medication and health diary: they schedule and cancel AlarmManager wakeups
 * for dose slots, health reminders, water reminders, a weekly report and a daily stock check, and
 * they build, encrypt, validate and install password-protected backups of the SQLite database plus
 * selected SharedPreferences files. Every alarm is found again by rebuilding the same component,
 * action, data URI and request code, so each cancel path must mirror its schedule path exactly.
 * Backups flow from exportTo through copyDatabase and zip into AES-GCM, and back through
 * decryptAndValidate and verifySQLite into install, which restores the previous database file and
 * preferences if any step fails. The remaining helpers load a bundled sponsor catalogue, read
 * activation replies, play short feedback sounds, post quiet confirmations and apply small
 * validation and formatting rules. Shared state is limited to two volatile static fields and
 * several SharedPreferences files.
 */
package com.raltanex.mymedicine;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract with only static members, so it is used as a holder of helper methods and constants and
 * is not meant to be instantiated.
 */
public abstract class UiSounds {
    /**
     * Arms a single inexact wakeup for the stock check at the next 09:00 local time; the fixed
     * request code with FLAG_UPDATE_CURRENT replaces any earlier pending check instead of adding a
     * second one.
     */
    public static void schedule(Context c) {
        AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        if (am == null) return;
        Intent i = new Intent(c, MedicationStockAlertReceiver.class).setAction("com.raltanex.mymedicine.INVENTORY_DAILY_CHECK");
        PendingIntent pi = PendingIntent.getBroadcast(c, 9917701, i,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 9);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // A moment of 09:00 today that has already passed, or is exactly now, moves to tomorrow; a
        // call at 10:30 yields 09:00 the next day, a call at 08:15 yields 09:00 today.
        if (cal.getTimeInMillis() <= System.currentTimeMillis()) cal.add(Calendar.DAY_OF_YEAR, 1);
        am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pi);
    }

    /**
     * Mode 0 is MODE_PRIVATE; the same file is opened again by name in scheduleWaterReminder, so
     * both see the same water settings.
     */
    public static SharedPreferences prefs(Context c) {
        return c.getSharedPreferences("water_settings", 0);
    }

    /**
     * Walks every health reminder row, enabled or not, and hands only the id to schedule; disabled
     * rows lose their old alarm inside schedule and then return early.
     */
    public static void all(Context c) {
        try (Store s = new Store(c); Cursor cr = s.getReadableDatabase().rawQuery(
                "SELECT id,type,title,start_date,hour,minute,repeat_rule,days_mask,enabled,snooze_minutes,created " +
                        "FROM health_reminders ORDER BY enabled DESC,hour,minute,id", null)) {
            while (cr.moveToNext()) schedule(c, cr.getLong(0), System.currentTimeMillis());
        }
    }

    /**
     * Clears the main alarm, then for each day in a window sweeps that day's snooze alarm and
     * notification, whose ids are derived from the reminder id and the day string through
     * notificationId.
     */
    public static void cancel(Context c, long id) {
        cancelOne(c, id);
        NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels snoozes and notifications from 30 days back to a few days ahead
        // without querying historical rows.
        Calendar day = Calendar.getInstance(); day.add(Calendar.DATE, -30);
        // Thirty-four steps starting thirty days back cover day offsets -30 through +3 relative to
        // today.
        for (int i = 0; i < 34; i++) {
            String due = DiaryRules.day(day.getTimeInMillis());
            cancelDaySnooze(id, c, due);
            if (nm != null) nm.cancel(notificationId(id, due));
            day.add(Calendar.DATE, 1);
        }
    }

    /**
     * Rebuilds the exact intent identity used by schedule; FLAG_NO_CREATE returns null when
     * nothing is pending, so nothing new is created here. The request code is id modulo 100000000
     * plus 400000000, so id 7 gives 400000007.
     */
    public static void cancelOne(Context c, long id) {
        Intent i = intent(id, c, "com.raltanex.mymedicine.HEALTH_REMINDER_ALARM");
        PendingIntent pi = PendingIntent.getBroadcast(c, (int) (id % 100000000L) + 400000000,
                i, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pi != null) {
            AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
            // pi.cancel() runs even when AlarmManager is unavailable, so a later FLAG_NO_CREATE
            // lookup no longer finds this PendingIntent.
            if (am != null) am.cancel(pi); pi.cancel();
        }
    }

    /**
     * Computes the next occurrence from a start time and arms one alarm for it. Column 8 is the
     * enabled flag and column 3 the start date; a missing row or a flag other than 1 leaves the
     * reminder without an alarm because cancelOne has already run.
     */
    public static void schedule(Context c, long id, long from) {
        cancelOne(c, id);
        try (Store s = new Store(c); Cursor cr = s.healthReminder(id)) {
            if (!cr.moveToFirst() || cr.getInt(8) != 1) return;
            String start = cr.getString(3); int h = cr.getInt(4), m = cr.getInt(5),
                    days = cr.getInt(7); String rule = cr.getString(6);
            Long due = DiaryRules.next(start, h, m, rule, days, from);
            // Skips occurrences whose day already has an event row, such as a completed day; each
            // retry starts one second after the previous due time so the same occurrence is not
            // returned again. After 373 retries the loop stops and the occurrence it reached is
            // used.
            for (int scan = 0; scan++ < 373 && due != null && s.healthReminderStatus(id, DiaryRules.day(due)) != null;)
                due = DiaryRules.next(start, h, m, rule, days, due + 1000L);
            // A null from DiaryRules.next means the rule yields no later occurrence, so the
            // reminder stays without an alarm.
            if (due == null) return;
            String day = DiaryRules.day(due);
            // The extras carry the reminder id, its day string and the exact due time to the
            // receiver; they do not take part in PendingIntent matching.
            Intent i = intent(id, c, "com.raltanex.mymedicine.HEALTH_REMINDER_ALARM"); i.putExtra("reminder_id", id)
                    .putExtra("due_day", day).putExtra("due_at", due);
            // Same request code and intent identity as cancelOne, so FLAG_UPDATE_CURRENT
            // overwrites the extras of any alarm that still exists for this reminder.
            PendingIntent pi = PendingIntent.getBroadcast(c, (int) (id % 100000000L) + 400000000,
                    i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            scheduleAt(c, due, pi);
        }
    }

    /**
     * Parsed, unmodifiable bundled sponsor list filled by active(); once set, later calls skip
     * reading and parsing the assets.
     */
    public static volatile List<SponsorCatalog.Sponsor> bundledCache;
    /**
     * Set on the first call of active() so the leftover sponsor file is checked and deleted only
     * once per process.
     */
    public static volatile boolean legacyChecked;
    /**
     * 32 MiB cap applied to the backup file, to the decrypted database entry and to database
     * snapshots read through readBounded.
     */
    private static final int BACKUP_LIMIT = 32 * 1024 * 1024;
    /**
     * Fourteen header bytes written at the start of every backup and also fed to GCM as additional
     * authenticated data, so any change to the header makes decryption fail.
     */
    public static final byte[] MAGIC = new byte[]{'M', 'Y', 'M', 'E', 'D', '-', 'B', 'A', 'C', 'K', 'U', 'P', '-', '1'};
    /**
     * System broadcast actions grouped in one array: boot completed, package replaced, time
     * change, time zone change and exact-alarm permission change.
     */
    public static final String[] HANDLED = new String[]{Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_MY_PACKAGE_REPLACED,
            Intent.ACTION_TIME_CHANGED, Intent.ACTION_TIMEZONE_CHANGED, "android.app.action.SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED"};
    /**
     * Canonical condition keys; index i here matches index i in AR and EN, and the first entry is
     * the fallback used by canonical and suggest.
     */
    public static final String[] KEYS = new String[]{"condition", "glucose", "pressure", "lipids", "heart", "lungs",
            "kidney", "thyroid", "joint", "stomach", "brain", "eye", "liver", "blood", "bone", "skin", "allergy"};
    /**
     * Arabic labels in the same order as KEYS; label() picks one by index, so adding a key needs
     * an entry at the same position here and in EN.
     */
    public static final String[] AR = new String[]{"صحة عامة", "السكري", "الضغط", "الدهون", "القلب", "التنفس", "الكلى", "الغدة", "المفاصل", "الهضم", "الأعصاب", "العين", "الكبد", "الدم", "العظام", "الجلد", "الحساسية"};
    /**
     * English labels aligned by index with KEYS and AR.
     */
    public static final String[] EN = new String[]{"General", "Diabetes", "Blood pressure", "Lipids", "Heart", "Lungs", "Kidney", "Thyroid", "Joints", "Digestion", "Brain", "Eye", "Liver", "Blood", "Bones", "Skin", "Allergy"};
    /**
     * SharedPreferences files covered by backup export, restore and rollback; settings stored in
     * any other file are neither exported nor restored.
     */
    public static final String[] PREFS = new String[]{"MainActivity", "ui_language", "report_sections", "home_layout",
            "water_settings", "med_alarm_settings", "med_alarm_overrides", "health_alarm_settings",
            "condition_tracking"};

    /**
     * After a change in logged water, removes the pending behind-pace notification once intake has
     * caught up, then always rebuilds the next water alarm so it reflects the new total.
     */
    public static void afterWaterChanged(Context c) {
        if (!behindPace(c, new Store(c).todayWaterMl(), System.currentTimeMillis())) {
            NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) nm.cancel(700002);
        }
        scheduleWaterReminder(c);
    }

    /**
     * Decides whether logged water trails the pace expected at this moment. The window defaults to
     * minutes 480 and 1260, that is 08:00 to 21:00, and the current minute of day is hour times 60
     * plus minutes, so 14:30 gives 870.
     */
    public static boolean behindPace(Context c, int ml, long now) {
        SharedPreferences p = prefs(c);
        int start = p.getInt("start_minute", 480);
        int end = p.getInt("end_minute", 1260);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(now);
        int minute = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
        try {
            int target = target(c);
            // Reaching the target ends the check at once; 2000 ml logged against a 2000 ml target
            // is never behind.
            if (ml >= target) return false;
            int expected = DiaryRules.expectedBy(target, start, end, minute);
            // When expectedBy reports nothing expected yet, only an empty log counts as behind;
            // otherwise any amount below the expected figure does.
            return expected <= 0 ? ml <= 0 : ml < expected;
        } catch (IllegalArgumentException invalid) {
            // If the window settings make expectedBy throw, the check falls back to comparing with
            // the full daily target.
            return ml < target(c);
        }
    }

    /**
     * Writes an encrypted backup and returns the audit of exactly the bytes that were encrypted.
     * The output is MAGIC, a 16-byte salt, a 12-byte IV and the AES-GCM ciphertext; the password
     * must have at least 12 characters.
     */
    public static BackupDataAudit.Report exportTo(Context c, Store s, Uri uri, char[] pass) throws IOException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (pass == null || pass.length < 12) throw new IllegalArgumentException("Use at least 12 characters for the backup password");
        // The live database is audited first so the copy taken by copyDatabase can be compared
        // with it.
        BackupDataAudit.Report before = DiaryRules.fromDatabase(s.getReadableDatabase()); byte[] db = copyDatabase(c, s),
                zip = null, out = null; byte[] key = null;
        try {
            BackupDataAudit.Report afterRead = DiaryRules.fromBytes(c, db);
            // The copy's own audit is compared with the live audit before anything is encrypted or
            // written, and that same audit is stored inside the zip as the manifest.
            before.assertSame(afterRead); zip = zip(db, preferencesProperties(c), afterRead); byte[] salt = new byte[16], iv = new byte[12];
            // A fresh random salt and IV per backup means the same password never reuses a GCM key
            // and IV pair.
            SecureRandom random = new SecureRandom(); random.nextBytes(salt); random.nextBytes(iv); key = key(pass, salt);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            // Java's GCM appends the 16-byte tag to the ciphertext, so the file is 58 bytes plus
            // the zip length.
            cipher.updateAAD(MAGIC); out = cipher.doFinal(zip);
            // Mode "wt" opens for writing and truncates, so a shorter backup never leaves trailing
            // bytes of an older file at the same location.
            try (OutputStream os = c.getContentResolver().openOutputStream(uri, "wt")) {
                if (os == null) throw new IOException("Cannot open backup file");
                os.write(MAGIC); os.write(salt); os.write(iv); os.write(out);
            }
            return afterRead;
        } finally {
            // Clears the plaintext database, zip, ciphertext and derived key on both success and
            // failure; the caller's password array is not cleared here.
            Arrays.fill(db, (byte) 0);
            if (zip != null) Arrays.fill(zip, (byte) 0);
            if (out != null) Arrays.fill(out, (byte) 0);
            if (key != null) Arrays.fill(key, (byte) 0);
        }
    }

    /**
     * Reads and authenticates a backup and returns its contents without touching the live
     * database; install does that later. The archive may hold only medicine.db,
     * preferences.properties and an optional audit.properties, each at most once.
     */
    public static EncryptedLocalBackup.Snapshot decryptAndValidate(Context c, Uri uri, char[] pass)
            throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (pass.length < 12) throw new IllegalArgumentException("Use at least 12 characters for the backup password");
        byte[] file;
        try (InputStream in = c.getContentResolver().openInputStream(uri)) {
            if (in == null) throw new IOException("Cannot open backup");
            file = readBounded(in, BACKUP_LIMIT);
        }
        // 58 bytes is the 14-byte magic, 16-byte salt, 12-byte IV and the 16-byte GCM tag of an
        // empty ciphertext, the smallest file that can be well formed.
        if (file.length < 58) throw new IOException("Invalid backup file");
        for (int i = 0; i < MAGIC.length; i++)
            if (file[i] != MAGIC[i]) throw new IOException("Unsupported backup format");
        // Layout: magic (14), salt (16), IV (12), AES-GCM ciphertext.
        byte[] salt = Arrays.copyOfRange(file, 14, 30), iv = Arrays.copyOfRange(file, 30, 42);
        Properties settings = new Properties();
        byte[] db = null, key = null, zip = null;
        try {
            key = key(pass, salt);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            // A wrong password or any changed byte, header included, makes doFinal throw before
            // the archive is parsed.
            cipher.updateAAD(MAGIC); zip = cipher.doFinal(file, 42, file.length - 42);
            boolean preferencesSeen = false; Properties audit = null;
            try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
                ZipEntry entry;
                while ((entry = in.getNextEntry()) != null) {
                    // Directory entries are refused outright.
                    if (entry.isDirectory()) throw new IOException("Invalid archive entry");
                    if ("medicine.db".equals(entry.getName())) {
                        if (db != null) throw new IOException("Duplicate database");
                        db = readBounded(in, BACKUP_LIMIT);
                    } else if ("preferences.properties".equals(entry.getName())) {
                        if (preferencesSeen) throw new IOException("Duplicate preferences");
                        // Preferences and audit entries are capped at 524288 bytes each, far below
                        // the database cap.
                        settings.load(new ByteArrayInputStream(readBounded(in, 524288)));
                        preferencesSeen = true;
                    } else {
                        // Any entry name other than the three expected ones aborts the restore.
                        if (!"audit.properties".equals(entry.getName())) throw new IOException("Unexpected archive entry");
                        if (audit != null) throw new IOException("Duplicate audit");
                        audit = new Properties();
                        audit.load(new ByteArrayInputStream(readBounded(in, 524288)));
                    }
                    in.closeEntry();
                }
                // The database and preferences are required; the audit manifest is optional.
                if (!preferencesSeen || db == null) throw new IOException("Incomplete backup");
            }
            // The decrypted bytes must pass the header, version, integrity and table checks before
            // their audit is computed.
            verifySQLite(c, db);
            BackupDataAudit.Report report = DiaryRules.fromBytes(c, db);
            // When a manifest is present its counts and hashes must match the decrypted database;
            // backups without one are still accepted and the Snapshot records whether a manifest
            // was seen.
            if (audit != null) DiaryRules.fromManifest(audit).assertSame(report);
            return new EncryptedLocalBackup.Snapshot(db, settings, report, audit != null);
        } catch (Exception e) {
            if (db != null) Arrays.fill(db, (byte) 0);
            throw e;
        } finally {
            // The raw file, derived key and decrypted zip are zeroed on every path.
            Arrays.fill(file, (byte) 0);
            if (key != null) Arrays.fill(key, (byte) 0);
            if (zip != null) Arrays.fill(zip, (byte) 0);
        }
    }

    /**
     * Produces a consistent byte copy of the live database. VACUUM INTO writes a compacted copy to
     * a path that must not already hold data, so the unique temp file is created only to reserve a
     * name and then deleted.
     */
    public static byte[] copyDatabase(Context c, Store s) throws IOException {
        File temp = File.createTempFile("mymedicine_snapshot_", ".db", c.getCacheDir());
        if (!temp.delete()) throw new IOException("Could not prepare clean snapshot destination");
        try {
            // Doubling single quotes keeps the path a valid SQL string literal; a directory named
            // a'b becomes a''b inside the statement.
            String path = temp.getAbsolutePath().replace("'", "''");
            s.getReadableDatabase().execSQL("VACUUM INTO '" + path + "'");
            try (InputStream in = new FileInputStream(temp)) {
                return readBounded(in, BACKUP_LIMIT);
            }
        } catch (SQLException vacuumUnsupported) {
            String message = String.valueOf(vacuumUnsupported.getMessage()).toLowerCase(Locale.ROOT);
            // Only syntax errors, the symptom of SQLite builds without VACUUM INTO, lead to the
            // raw-file fallback; every other SQL error is rethrown.
            if (!message.contains("syntax") && !message.contains("near \"into\"")) throw vacuumUnsupported;
            // The Store is closed so the raw file is read with no open connection; callers get
            // their Store back closed on this path.
            s.close();
            File live = c.getDatabasePath("medicine.db"), wal = new File(live.getPath() + "-wal");
            // A non-empty write-ahead log may hold committed pages missing from the main file, so
            // a raw copy could lose data and is refused.
            if (wal.exists() && wal.length() > 0L)
                throw new IOException("SQLite WAL not checkpointed; refusing incomplete backup", vacuumUnsupported);
            try (InputStream in = new FileInputStream(live)) {
                return readBounded(in, BACKUP_LIMIT);
            }
        } finally {
            // The temp file and any -wal or -shm sidecars are removed on every path, including
            // when VACUUM INTO fails part way.
            temp.delete();
            new File(temp.getPath() + "-wal").delete();
            new File(temp.getPath() + "-shm").delete();
        }
    }

    /**
     * Checks that bytes form an openable, intact database from this app before a restore uses
     * them. SQLite files start with a 100-byte header whose text begins with SQL, so shorter input
     * or another prefix is refused without touching disk.
     */
    public static void verifySQLite(Context c, byte[] db) throws IOException {
        if (db.length < 100 || db[0] != 'S' || db[1] != 'Q' || db[2] != 'L')
            throw new IOException("Invalid SQLite database");
        File temp = File.createTempFile("mymedicine_validate_", ".db", c.getCacheDir());
        try {
            // The bytes go to a temp file and are synced because SQLiteDatabase opens files by
            // path, not from memory.
            try (FileOutputStream out = new FileOutputStream(temp)) {
                out.write(db);
                out.getFD().sync();
            }
            SQLiteDatabase check = SQLiteDatabase.openDatabase(temp.getAbsolutePath(), null,
                    SQLiteDatabase.OPEN_READONLY);
            try {
                if (check.getVersion() < 1 || check.getVersion() > 28)
                    throw new IOException("Backup database version not compatible (found " + check.getVersion()
                            + ", supported up to 28)");
                try (Cursor cr = check.rawQuery("PRAGMA integrity_check", null)) {
                    // integrity_check returns a single row "ok" for a sound file and descriptive
                    // rows otherwise, so only an exact first-row ok passes.
                    if (!cr.moveToFirst() || !"ok".equalsIgnoreCase(cr.getString(0)))
                        throw new IOException("Database integrity check failed");
                }
                // A database without a meds table is refused even when it is otherwise sound.
                try (Cursor cr = check.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name='meds'",
                        null)) {
                    if (!cr.moveToFirst()) throw new IOException("Not a Checklee backup database");
                }
            } finally { check.close(); }
        } finally {
            temp.delete();
            new File(temp.getPath() + "-wal").delete();
            new File(temp.getPath() + "-shm").delete();
        }
    }

    /**
     * Replaces the live database and the preferences files with a validated snapshot. A rollback
     * copy and a copy of every PREFS map are taken first; any exception after that writes them
     * back and rethrows, so a failed restore leaves the earlier data in place.
     */
    public static void install(Context c, Store s, EncryptedLocalBackup.Snapshot snap) throws IOException,
            NoSuchAlgorithmException {
        File live = c.getDatabasePath("medicine.db");
        // copyDatabase may itself close s on its fallback path; s is closed here in any case
        // before the file is overwritten.
        byte[] rollback = copyDatabase(c, s);
        s.close();
        HashMap<String, HashMap<String, Object>> previous = new HashMap<>();
        // Copies each preferences map before any file is cleared, so rollback uses values as they
        // were before the restore began.
        for (String name : PREFS) previous.put(name, new HashMap<>(c.getSharedPreferences(name, 0).getAll()));
        File wal = new File(live.getPath() + "-wal"), shm = new File(live.getPath() + "-shm");
        try {
            try (FileOutputStream out = new FileOutputStream(live, false)) {
                out.write(snap.db);
                out.getFD().sync();
            }
            // Deleting -wal and -shm after writing keeps SQLite from applying the old database's
            // journal to the new file.
            wal.delete(); shm.delete();
            SQLiteDatabase check = SQLiteDatabase.openDatabase(live.getAbsolutePath(), null,
                    SQLiteDatabase.OPEN_READONLY);
            try {
                try (Cursor cr = check.rawQuery("PRAGMA quick_check", null)) {
                    if (!cr.moveToFirst() || !"ok".equalsIgnoreCase(cr.getString(0)))
                        throw new IOException("Restored database failed integrity check");
                }
                // The audit carried by the snapshot is compared with a fresh audit of the
                // installed file, catching a partial or mismatched write.
                snap.audit.assertSame(DiaryRules.fromDatabase(check));
            } finally { check.close(); }
            for (String name : PREFS) {
                // clear() first means keys missing from the backup are removed rather than kept;
                // commit() is synchronous, and a false result triggers the rollback.
                SharedPreferences.Editor editor = c.getSharedPreferences(name, 0).edit().clear();
                String prefix = name + ":";
                for (String key : snap.settings.stringPropertyNames()) {
                    // Property keys are "file:key", so only entries for the current file are
                    // applied and the remainder after the first prefix is the preference key,
                    // colons included.
                    if (!key.startsWith(prefix)) continue;
                    String k = key.substring(prefix.length()), v = snap.settings.getProperty(key);
                    if (v == null || v.isEmpty()) continue;
                    // The first character is the type tag written by preferencesProperties:
                    // "I2000" becomes putInt(k, 2000) and "Btrue" becomes putBoolean(k, true);
                    // other tags are skipped, and a malformed number throws into the rollback.
                    switch (v.charAt(0)) {
                        case 'S': editor.putString(k, v.substring(1)); break;
                        case 'B': editor.putBoolean(k, Boolean.parseBoolean(v.substring(1))); break;
                        case 'I': editor.putInt(k, Integer.parseInt(v.substring(1))); break;
                        case 'L': editor.putLong(k, Long.parseLong(v.substring(1))); break;
                        case 'F': editor.putFloat(k, Float.parseFloat(v.substring(1))); break;
                    }
                }
                if (!editor.commit()) throw new IOException("Could not restore preferences");
            }
        } catch (Exception restoreError) {
            try (FileOutputStream out = new FileOutputStream(live, false)) {
                out.write(rollback);
                out.getFD().sync();
            }
            wal.delete(); shm.delete();
            for (String name : PREFS) {
                SharedPreferences.Editor editor = c.getSharedPreferences(name, 0).edit().clear();
                for (Map.Entry<String, Object> entry : previous.get(name).entrySet()) {
                    Object value = entry.getValue(); String k = entry.getKey();
                    if (value instanceof String) editor.putString(k, (String) value);
                    else if (value instanceof Boolean) editor.putBoolean(k, (Boolean) value);
                    else if (value instanceof Integer) editor.putInt(k, (Integer) value);
                    else if (value instanceof Long) editor.putLong(k, (Long) value);
                    else if (value instanceof Float) editor.putFloat(k, (Float) value);
                    else if (value instanceof Set<?>) editor.putStringSet(k, (Set<String>) value);
                }
                // The rollback ignores commit results so that every file is attempted before the
                // original error is rethrown.
                editor.commit();
            }
            throw restoreError;
        } finally { Arrays.fill(rollback, (byte) 0); }
    }

    /**
     * Derives a 256-bit AES key with PBKDF2-HMAC-SHA256 at 210000 iterations; the same password
     * and salt always give the same key, which is how decryption reproduces it from the stored
     * salt.
     */
    public static byte[] key(char[] password, byte[] salt) throws NoSuchAlgorithmException, InvalidKeySpecException {
        PBEKeySpec spec = new PBEKeySpec(password, salt, 210_000, 256);
        // clearPassword wipes the spec's internal copy even when derivation throws; the caller's
        // char array is unchanged.
        try { return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded(); }
        finally { spec.clearPassword(); }
    }

    /**
     * Reads the whole stream in 8 KiB chunks and throws IOException before writing a chunk that
     * would pass the limit, so exactly limit bytes are allowed. With limit 10 and 8 bytes held, a
     * read of 3 fails because 3 exceeds the 2 bytes left.
     */
    public static byte[] readBounded(InputStream in, int limit) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(); byte[] buffer = new byte[8192]; int n;
        while ((n = in.read(buffer)) != -1) {
            if (n > limit - out.size()) throw new IOException("Backup exceeds size limit");
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Same bounded read as readBounded, but an oversized stream throws IllegalArgumentException;
     * the sponsor loader uses it for its assets.
     */
    public static byte[] readLimited(InputStream in, int limit) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(); byte[] buffer = new byte[8192]; int n;
        while ((n = in.read(buffer)) != -1) {
            if (out.size() + n > limit) throw new IllegalArgumentException("File is too large");
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Builds the archive with exactly the entry names decryptAndValidate accepts; the database
     * comes first, then preferences, then the audit manifest.
     */
    public static byte[] zip(byte[] db, Properties sharedPreferences, BackupDataAudit.Report audit) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(raw)) {
            zip.putNextEntry(new ZipEntry("medicine.db")); zip.write(db); zip.closeEntry();
            zip.putNextEntry(new ZipEntry("preferences.properties"));
            sharedPreferences.store(zip, "MyMedicine local backup, no PIN secrets"); zip.closeEntry();
            zip.putNextEntry(new ZipEntry("audit.properties"));
            audit.toProperties().store(zip, "Encrypted backup record counts and hashes; no health values");
            zip.closeEntry();
        }
        return raw.toByteArray();
    }

    /**
     * Flattens every PREFS file into "file:key" properties whose value is a one-letter type tag
     * plus the value text; a water_settings int target_ml of 2000 becomes
     * water_settings:target_ml=I2000. String sets and any other types get no tag and are left out.
     */
    public static Properties preferencesProperties(Context c) {
        Properties p = new Properties();
        for (String name : PREFS)
            for (Map.Entry<String, ?> entry : c.getSharedPreferences(name, 0).getAll().entrySet()) {
                Object value = entry.getValue();
                String tag = value instanceof String ? "S" : value instanceof Boolean ? "B" :
                        value instanceof Integer ? "I" : value instanceof Long ? "L" :
                        value instanceof Float ? "F" : null;
                if (tag != null) p.setProperty(name + ":" + entry.getKey(), tag + value);
            }
        return p;
    }

    /**
     * Marks one day of a health reminder as done. The day must look like yyyy-MM-dd, and a missing
     * reminder or a day that is not one of its occurrences leaves everything unchanged.
     */
    public static void complete(long id, Context c, String due) {
        Store s = new Store(c);
        if (!due.matches("\\d{4}-\\d{2}-\\d{2}")) throw new IllegalArgumentException("Invalid completion");
        try (Cursor cr = s.healthReminder(id)) {
            if (!cr.moveToFirst() || !DiaryRules.matchesDay(cr.getString(3), due, cr.getInt(4), cr.getInt(5),
                    cr.getString(6), cr.getInt(7))) return;
        }
        ContentValues v = new ContentValues();
        v.put("reminder_id", id);
        v.put("due_day", due);
        v.put("status", "done");
        v.put("completed_at", System.currentTimeMillis());
        // CONFLICT_REPLACE lets a second completion that conflicts with an existing row overwrite
        // it instead of failing.
        s.getWritableDatabase().insertWithOnConflict("health_reminder_events", null, v, SQLiteDatabase.CONFLICT_REPLACE);
        NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) nm.cancel(notificationId(id, due));
        cancelDaySnooze(id, c, due);
        // Rescheduling only for today matters because schedule skips days that already have an
        // event, so the next alarm moves past the day just completed.
        if (DiaryRules.day(System.currentTimeMillis()).equals(due)) { cancelOne(c, id); schedule(c, id, System.currentTimeMillis()); }
    }

    /**
     * Postpones one day's notification by 5 to 60 minutes; 90 becomes 60 and 0 becomes 5. The
     * day-specific intent and request code mean a new snooze replaces the previous one for that
     * reminder and day.
     */
    public static void snooze(Context c, long id, String due, int minutes) {
        cancelDaySnooze(id, c, due); long at = System.currentTimeMillis() + Math.max(5, Math.min(60, minutes)) * 60_000L;
        Intent i = dayIntent(c, id, "com.raltanex.mymedicine.HEALTH_REMINDER_SNOOZED_DELIVERY", due)
                .putExtra("reminder_id", id).putExtra("due_day", due);
        scheduleAt(c, at, PendingIntent.getBroadcast(c, notificationId(id, due), i,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) nm.cancel(notificationId(id, due));
    }

    /**
     * Uses exact alarms when allowed; on API 31 and above without exact-alarm access, or if the
     * call throws SecurityException, it falls back to an inexact alarm so the wakeup is not lost.
     */
    public static void scheduleAt(Context c, long at, PendingIntent pi) {
        AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        if (am == null) return;
        try {
            if (Build.VERSION.SDK_INT >= 31 && !am.canScheduleExactAlarms()) am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, pi);
            else am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, pi);
        } catch (SecurityException e) { am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, pi); }
    }

    /**
     * floorMod keeps the result non-negative when the string hash is negative: a sum of -5 gives
     * 199999995 and thus 699999995. Distinct pairs can still collide on the same id.
     */
    public static int notificationId(long id, String due) {
        // Keeps ids in the range 500000000..699999999.
        return (int) Math.floorMod(id * 131L + due.hashCode(), 200000000L) + 500000000;
    }

    /**
     * Appends the due day to the data URI built by intent(), so PendingIntents for the same
     * reminder and action on different days are separate entries.
     */
    public static Intent dayIntent(Context c, long id, String action, String due) {
        return intent(id, c, action).setData(Uri.parse("mymedicine://health-reminder/" + id + "/" +
                action.substring(action.lastIndexOf('.') + 1) + "/" + due));
    }

    /**
     * The data URI holds the id and the last segment of the action, and Intent matching compares
     * data, so reminders whose request codes collide still get distinct PendingIntents.
     */
    public static Intent intent(long id, Context c, String action) {
        return new Intent(c, HealthReminderReceiver.class).setAction(action)
                .setData(Uri.parse("mymedicine://health-reminder/" + id + "/" + action.substring(action.lastIndexOf('.') + 1)));
    }

    /**
     * Must rebuild the same action, day-specific data and request code that snooze used, or the
     * FLAG_NO_CREATE lookup returns null and the snooze remains armed.
     */
    public static void cancelDaySnooze(long id, Context c, String due) {
        PendingIntent pi = PendingIntent.getBroadcast(c, notificationId(id, due),
                dayIntent(c, id, "com.raltanex.mymedicine.HEALTH_REMINDER_SNOOZED_DELIVERY", due),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pi != null) { AlarmManager a = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE); if (a != null) a.cancel(pi); pi.cancel(); }
    }

    /**
     * Matching ignores extras, so callers only need the same component, action, data and request
     * code that were used when scheduling.
     */
    public static void cancelPending(Context c, Intent intent, int requestCode) {
        PendingIntent pi = PendingIntent.getBroadcast(c, requestCode, intent,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pi == null) return;
        AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        if (am != null) am.cancel(pi);
        pi.cancel();
    }

    /**
     * Clears everything armed for one dose slot: the main alarm, a snoozed delivery under the slot
     * code, snoozed deliveries under the per-length codes and the notification posted under the
     * slot code.
     */
    public static void cancelSlot(Context c, long id, int h, int m) {
        int code = requestCode(id, h, m);
        cancelPending(c, new Intent(c, ReminderReceiver.class), code);
        cancelPending(c, new Intent(c, ReminderReceiver.class).setAction("com.raltanex.mymedicine.SNOOZED_DELIVERY"), code);
        // Snoozed deliveries use one request code per snooze length.
        int[] snoozes = {5, 10, 15, 20, 30, 60};
        for (int minutes : snoozes) {
            // Each snooze length has its own code, 10000 times id plus minute of day plus length;
            // medication 3 at 08:30 snoozed 15 minutes gives 30000 + 510 + 15 = 30525.
            int snoozeCode = (int) (10000L * id + h * 60 + m + minutes);
            cancelPending(c, new Intent(c, ReminderReceiver.class).setAction("com.raltanex.mymedicine.SNOOZED_DELIVERY"),
                    snoozeCode);
        }
        NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) nm.cancel(code);
    }

    /**
     * Combines id and minute of day and masks to a non-negative int; medication 2 at 09:15 gives
     * 2880 + 555 = 3435.
     */
    public static int requestCode(long id, int h, int m) {
        return (int) ((id * 1440L + h * 60 + m) & 0x7fffffffL);
    }

    /**
     * Arms one alarm per dose time of every active medication; columns 1 and 2 of the times cursor
     * are hour and minute.
     */
    public static void scheduleAll(Context c) {
        try (Store s = new Store(c); Cursor m = s.activeMeds()) {
            while (m.moveToNext()) { long id = m.getLong(0); String name = m.getString(1);
                try (Cursor t = s.times(id)) { while (t.moveToNext()) scheduleOne(c, id, name, t.getInt(1), t.getInt(2)); }
            }
        }
    }

    /**
     * Turns a day and HH:mm slot into epoch milliseconds in the device time zone. The regexes
     * check shape, and the non-lenient parser refuses impossible values such as month 13 instead
     * of rolling them over.
     */
    public static long scheduledAt(String day, String time) {
        if (day == null || !day.matches("\\d{4}-\\d{2}-\\d{2}") || !time.matches("(?:[01]\\d|2[0-3]):[0-5]\\d"))
            throw new IllegalArgumentException("Invalid date or slot");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        sdf.setLenient(false);
        try { return sdf.parse(day + " " + time).getTime(); }
        catch (java.text.ParseException e) { throw new IllegalArgumentException("Invalid date or slot", e); }
    }

    /**
     * Arms the next alarm for one medication slot. days is a seven-bit weekday mask; the mask and
     * whether today's slot already has a status are read first, then the Store is closed before
     * any alarm work.
     */
    public static void scheduleOne(Context c, long id, String name, int h, int m) {
        if (h < 0 || m < 0 || h > 23 || m > 59) return;
        Store store = new Store(c); int days = store.medicationTimeDays(id, h, m);
        if (!valid(days)) { store.close(); return; }
        long now = System.currentTimeMillis();
        String today = DiaryRules.day(now), doneSlot = DiaryRules.slot(h, m);
        boolean doneToday = store.slotStatus(id, today, doneSlot) != null; store.close();
        if (h < 0 || h > 23 || m < 0 || m > 59 || !valid(days)) throw new IllegalArgumentException("Invalid weekly medication schedule");
        Calendar cal = Calendar.getInstance(); cal.setTimeInMillis(now); cal.set(Calendar.HOUR_OF_DAY, h); cal.set(Calendar.MINUTE, m);
        cal.set(Calendar.SECOND, 0); cal.set(Calendar.MILLISECOND, 0);
        // Eight candidates, today plus seven days, so a slot that is due only on today's weekday
        // but already passed lands on the same weekday next week.
        for (int found = 0; found <= 7; found++) {
            if (found > 0) cal.add(Calendar.DATE, 1); int cd = cal.get(Calendar.DAY_OF_WEEK);
            // Maps Calendar days to bits with Monday as bit 0 and Sunday as bit 6: Monday is 2,
            // giving (2 + 5) % 7 = 0; Sunday is 1, giving 6.
            int bit = 1 << ((cd + 5) % 7);
            // A candidate is skipped when its weekday is off, its time is not after now, or it is
            // today and today's dose already has a status.
            if ((days & bit) == 0 || cal.getTimeInMillis() <= now || (found == 0 && doneToday)) continue;
            long scheduledAt = cal.getTimeInMillis();
            Intent i = new Intent(c, ReminderReceiver.class).putExtra("id", id).putExtra("name", name).putExtra("hour", h).putExtra("minute", m)
                    .putExtra("scheduled_day", DiaryRules.day(scheduledAt)).putExtra("due_at", scheduledAt);
            // The request code comes from requestCode(id, h, m) and the intent has no action, the
            // same identity cancelSlot clears first, so FLAG_UPDATE_CURRENT replaces any alarm
            // still pending for this slot.
            PendingIntent pi = PendingIntent.getBroadcast(c, requestCode(id, h, m), i,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE); if (am == null) return;
            try {
                if (Build.VERSION.SDK_INT >= 31 && !am.canScheduleExactAlarms()) {
                    am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, scheduledAt, pi);
                } else {
                    am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, scheduledAt, pi);
                }
            } catch (SecurityException e) {
                // Exact-alarm access can be revoked while the app is not running.
                // Use an inexact wakeup instead of silently losing the reminder.
                am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, scheduledAt, pi);
            }
            // Only the first matching occurrence is armed, so each slot has at most one pending
            // alarm.
            return;
        }
        throw new IllegalStateException("No matching weekly dose day");
    }

    /**
     * Only a status change for today can change the next alarm, because scheduleOne skips today
     * once it has a status; changes to other days are ignored here.
     */
    public static void doseStatusChanged(Context c, long id, String name, int h, int m, String day) {
        if (DiaryRules.day(System.currentTimeMillis()).equals(day)) {
            cancelSlot(c, id, h, m);
            scheduleOne(c, id, name, h, m);
        }
    }

    /**
     * Works from the medication's current time rows, so slots already removed from the table
     * before this call are not reached.
     */
    public static void cancelMed(Context c, long id) {
        // Cancels the alarms of every dose time of one medication.
        Store s = new Store(c); try (Cursor t = s.times(id)) {
            while (t.moveToNext()) cancelSlot(c, id, t.getInt(1), t.getInt(2));
        }
    }

    /** Collects medication slots, health reminders, upcoming appointments and pending smart events. */
    public static AlarmSnapshot capture(Store s) {
        // Each dose slot is stored as a long array of medication id, hour and minute.
        AlarmSnapshot snapshot = new AlarmSnapshot();
        try (Cursor medications = s.activeMeds()) {
            while (medications.moveToNext()) {
                long medication = medications.getLong(0);
                try (Cursor time = s.times(medication)) {
                    while (time.moveToNext())
                        snapshot.doseSlots.add(new long[]{medication, time.getInt(1), time.getInt(2)});
                }
            }
        }
        // No WHERE clause, so disabled health reminders are included as well.
        try (Cursor cr = s.getReadableDatabase().rawQuery(
                "SELECT id,type,title,start_date,hour,minute,repeat_rule,days_mask,enabled,snooze_minutes,created " +
                        "FROM health_reminders ORDER BY enabled DESC,hour,minute,id", null)) {
            while (cr.moveToNext()) snapshot.healthReminderIds.add(cr.getLong(0));
        }
        // The current time is passed as a bound string argument, so only appointments after this
        // moment are collected.
        try (Cursor cr = s.getReadableDatabase().rawQuery(
                "SELECT id,title,doctor,location,scheduled_at,reminder_minutes,alarm_enabled,status FROM appointments " +
                        "WHERE status='upcoming' AND alarm_enabled=1 AND scheduled_at>? ORDER BY scheduled_at",
                new String[]{"" + System.currentTimeMillis()})) {
            while (cr.moveToNext()) snapshot.appointmentIds.add(cr.getLong(0));
        }
        try (Cursor cr = s.getReadableDatabase().rawQuery(
                "SELECT e.id,e.due_at FROM smart_events e JOIN smart_rules r ON r.id=e.rule_id " +
                        "WHERE e.status='pending' AND r.enabled=1 ORDER BY e.due_at", null)) {
            while (cr.moveToNext()) snapshot.smartEventIds.add(cr.getLong(0));
        }
        return snapshot;
    }

    /**
     * Counts medications whose stock or expiry needs attention and posts at most one notification
     * per day. Any database error ends the check silently.
     */
    public static void checkAndNotify(Context c) {
        LocalDate today = LocalDate.now();
        int due = 0;
        try (Store store = new Store(c);
             Cursor cr = store.getReadableDatabase().rawQuery(
                     "SELECT m.id,m.name,i.stock,i.tracking,i.unit,i.units_per_dose,i.low_threshold,i.expiry_date " +
                             "FROM meds m LEFT JOIN med_inventory i ON m.id=i.med_id WHERE m.archived=0 ORDER BY m.name",
                     null)) {
            while (cr.moveToNext()) {
                // Medications without an inventory row come back from the LEFT JOIN with nulls,
                // read here as not tracked, zero stock, zero threshold and no expiry date.
                boolean tracking = !cr.isNull(3) && cr.getInt(3) == 1;
                double stock = cr.isNull(2) ? 0.0 : cr.getDouble(2);
                double low = cr.isNull(6) ? 0.0 : cr.getDouble(6);
                String expiry = cr.isNull(7) ? "" : cr.getString(7);
                if (!DiaryRules.alert(tracking, stock, low, expiry, today).isEmpty()) due++;
            }
        } catch (Exception e) {
            return;
        }
        if (due == 0) return;
        String day = today.toString();
        SharedPreferences p = c.getSharedPreferences("med_inventory_alerts", 0);
        // At most one alert per day.
        if (day.equals(p.getString("last_alert_day", ""))) return;
        NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE); if (nm == null) return;
        // On API 33 and above posting needs the POST_NOTIFICATIONS runtime permission; without it
        // the check ends and the day is not recorded, so a later run that day can still post.
        if (Build.VERSION.SDK_INT >= 33
                && c.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) return;
        if (!nm.areNotificationsEnabled()) return;
        NotificationChannel ch = new NotificationChannel("med_inventory_v1", "Medication stock and expiry",
                NotificationManager.IMPORTANCE_DEFAULT);
        ch.setDescription("Local reminders for low stock and upcoming expiry dates");
        // Creating a channel that already exists leaves the existing channel in place, so this is
        // repeated on every alert.
        nm.createNotificationChannel(ch);
        Intent open = new Intent(c, MainActivity.class).putExtra("open_inventory", true)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pi = PendingIntent.getActivity(c, 9917702, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        boolean en = isEnglish(c);
        String title = en ? "Medication stock reminder"
                : "\u062a\u0646\u0628\u064a\u0647 \u0645\u062e\u0632\u0648\u0646 \u0627\u0644\u0623\u062f\u0648\u064a\u0629";
        String text = en ? due + " medication entries need a stock or expiry check. Open Checklee."
                : "\u0647\u0646\u0627\u0643 " + due
                + " \u0623\u062f\u0648\u064a\u0629 \u062a\u062d\u062a\u0627\u062c \u0645\u0631\u0627\u062c\u0639\u0629 \u0627\u0644\u0645\u062e\u0632\u0648\u0646 \u0623\u0648 \u0627\u0644\u0635\u0644\u0627\u062d\u064a\u0629. \u0627\u0641\u062a\u062d \u0634\u064a\u0643\u0644\u064a.";
        nm.notify(9917703, new Notification.Builder(c, "med_inventory_v1")
                .setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle(title).setContentText(text)
                .setVisibility(Notification.VISIBILITY_SECRET).setAutoCancel(true).setContentIntent(pi).build());
        // The day is stored only after posting, which is what limits alerts to one per day.
        p.edit().putString("last_alert_day", day).apply();
    }

    /**
     * Returns the bundled sponsors that apply today and to this app version. The asset file is
     * parsed once and cached; entries with an invalid logo or other error are skipped one by one,
     * and only the first ten distinct ids are kept.
     */
    public static ArrayList<SponsorCatalog.Sponsor> active(MainActivity activity) {
        // Removes a leftover signed sponsor catalogue once per process.
        if (!legacyChecked) {
            legacyChecked = true;
            try {
                File legacy = new File(activity.getFilesDir(), "sponsors_signed.json");
                if (legacy.exists()) legacy.delete();
            } catch (Exception ignored) { }
        }
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        int version;
        // A failing package lookup leaves version 0, which matches no edition sponsor with a real
        // version code.
        try { version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode; }
        catch (Exception ignored) { version = 0; }
        ArrayList<SponsorCatalog.Sponsor> out = new ArrayList<>();
        List<SponsorCatalog.Sponsor> bundled = bundledCache;
        if (bundled == null) {
            bundled = new ArrayList<>();
            try (InputStream input = activity.getAssets().open("sponsors/sponsors.json")) {
                // The catalogue is read with a 1600000-byte cap and must declare schemaVersion 1.
                org.json.JSONObject root = new org.json.JSONObject(new String(
                        readLimited(input, 1_600_000), java.nio.charset.StandardCharsets.UTF_8));
                if (root.getInt("schemaVersion") != 1)
                    throw new IllegalArgumentException("Unsupported sponsors format");
                org.json.JSONArray array = root.getJSONArray("sponsors");
                java.util.HashSet<String> seen = new java.util.HashSet<>();
                for (int i = 0; i < array.length() && bundled.size() < 10; i++) {
                    try {
                        org.json.JSONObject object = array.getJSONObject(i);
                        String file = object.optString("logo", "").trim();
                        if (!file.isEmpty()) {
                            // Logo names are limited to letters, digits, dot, underscore and dash
                            // plus an image extension, so no path separator reaches assets.open;
                            // each logo, at most 100000 bytes, is embedded in the object as Base64
                            // before the Sponsor is built.
                            if (!file.matches("[A-Za-z0-9_.-]{1,60}\\.(png|jpg|jpeg|webp)"))
                                throw new IllegalArgumentException("Invalid logo file name");
                            try (InputStream logo = activity.getAssets().open("sponsors/" + file)) {
                                object.put("logoBase64", Base64.encodeToString(readLimited(logo, 100_000), Base64.NO_WRAP));
                            }
                        }
                        SponsorCatalog.Sponsor sponsor = new SponsorCatalog.Sponsor(object);
                        // Duplicate ids keep the first entry.
                        if (seen.add(sponsor.id)) bundled.add(sponsor);
                    } catch (Exception sponsorError) {
                        Log.w("Checklee", "Sponsor entry " + i + " skipped: " + sponsorError.getMessage());
                    }
                }
            } catch (Exception assetError) {
                Log.w("Checklee", "No bundled sponsors: " + assetError.getMessage());
            }
            // The list is cached even when empty after an asset error, so loading is not retried
            // in this process.
            bundled = Collections.unmodifiableList(bundled);
            bundledCache = bundled;
        }
        for (SponsorCatalog.Sponsor sponsor : bundled) {
            // Start and end are compared as fixed-width yyyy-MM-dd strings, where text order
            // equals date order; both bounds are inclusive and an empty bound means open-ended.
            if (!sponsor.start.isEmpty() && today.compareTo(sponsor.start) < 0) continue;
            if (!sponsor.end.isEmpty() && today.compareTo(sponsor.end) > 0) continue;
            // Edition sponsors appear only for the exact versionCode they name.
            if ("edition".equals(sponsor.type) && version != sponsor.versionCode) continue;
            out.add(sponsor);
        }
        return out;
    }

    /**
     * Reads an optional "#RRGGBB" value of at most seven characters and returns it with full
     * alpha: "#1A2B3C" gives 0xFF1A2B3C. A missing or empty value returns the fallback and any
     * other text throws.
     */
    public static int color(JSONObject object, String key, int fallback) {
        String value = optional(object, key, 7);
        if (value.isEmpty()) return fallback;
        if (!value.matches("#[0-9A-Fa-f]{6}")) throw new IllegalArgumentException("Invalid ".concat(key));
        return Integer.parseInt(value.substring(1), 16) | 0xff000000;
    }

    /**
     * Reads up to eight text lines; a missing array gives an empty list. Each line is trimmed and
     * stripped of repeated leading bullets, so "• - Take with food" becomes "Take with food", and
     * an empty result or one over 300 characters throws.
     */
    public static List<String> lines(JSONObject object, String key) throws JSONException {
        JSONArray array = object.optJSONArray(key);
        if (array == null) return Collections.emptyList();
        if (array.length() > 8) throw new IllegalArgumentException("Too many ".concat(key));
        ArrayList<String> out = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            String raw = array.getString(i);
            // Strips leading bullet characters.
            String line = raw == null ? "" : raw.trim()
                    .replaceFirst("^(?:[\u2022\u00b7\u25aa\u25cf\u25e6*\\-\u2013\u2014]\\s*)+", "").trim();
            if (line.isEmpty() || line.length() > 300) throw new IllegalArgumentException("Invalid ".concat(key));
            out.add(line);
        }
        return Collections.unmodifiableList(out);
    }

    /**
     * Like optional, but an absent or blank value throws.
     */
    public static String nonEmpty(JSONObject object, String key, int max) {
        String value = optional(object, key, max);
        if (value.isEmpty()) throw new IllegalArgumentException("Missing ".concat(key));
        return value;
    }

    /**
     * An empty value counts as valid, meaning no date. The format and parse round trip refuses
     * calendar-impossible days such as day 30 of February.
     */
    public static boolean validIsoDate(String value) {
        if (value.isEmpty()) return true;
        if (!value.matches("[0-9]{4}-[0-9]{2}-[0-9]{2}")) return false;
        try {
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            format.setLenient(false);
            return value.equals(format.format(format.parse(value)));
        } catch (Exception invalid) {
            return false;
        }
    }

    /**
     * A missing key reads as empty; trimming happens before the length check, so surrounding
     * spaces do not count toward max.
     */
    public static String optional(JSONObject object, String key, int max) {
        String value = object.optString(key, "").trim();
        if (value.length() > max) throw new IllegalArgumentException("Too long: ".concat(key));
        return value;
    }

    /** Cancels the pending water reminder alarm. */
    public static void cancel(Context c) {
        // Action and request code 700001 must match those used in scheduleWaterReminder, or the
        // lookup finds nothing.
        Intent i = new Intent(c, WaterReminderReceiver.class).setAction("com.raltanex.mymedicine.WATER_REMINDER");
        PendingIntent pi = PendingIntent.getBroadcast(c, 700001, i,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pi != null) {
            AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
            if (am != null) am.cancel(pi);
            pi.cancel();
        }
    }

    /**
     * Both values must be lowercase hex of fixed length, 32 and 64 characters, so they contain no
     * quote or backslash and are placed into the JSON text without escaping.
     */
    public static String statusBody(String licenseId, String device) {
        if (!licenseId.matches("[0-9a-f]{32}") || !device.matches("[0-9a-f]{64}"))
            throw new IllegalArgumentException("bad request");
        return "{\"licenseId\":\"" + licenseId + "\",\"device\":\"" + device + "\"}";
    }

    /**
     * Removes trailing slashes from the base before appending the path, so a base ending in two
     * slashes and a path starting with one produce a single slash.
     */
    public static String endpoint(String apiBase, String path) {
        return apiBase.replaceAll("/+$", "") + path;
    }

    /**
     * Finds the first string field with that name anywhere in the body by regex rather than by
     * JSON parsing; values outside 1 to 64 of letters, digits, underscore and dash give null.
     */
    public static String field(String body, String name) {
        Matcher matcher = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([A-Za-z0-9_-]{1,64})\"").matcher(body);
        return matcher.find() ? matcher.group(1) : null;
    }

    /**
     * Reads the activation reply. Bodies with other status codes, or without an ok flag, return
     * the default answer; a failed reply without a readable reason gets "error", and a success
     * without a 32-character lowercase hex licenseId is downgraded to failure.
     */
    public static Activation.Answer parse(int status, String body) {
        Activation.Answer answer = new Activation.Answer();
        if (body == null || (status != 200 && status != 400 && status != 403 && status != 404 && status != 409))
            return answer;
        Matcher ok = Pattern.compile("\"ok\"\\s*:\\s*(true|false)").matcher(body);
        if (!ok.find()) return answer;
        answer.ok = "true".equals(ok.group(1));
        answer.reason = answer.ok ? null : field(body, "reason") != null ? field(body, "reason") : "error";
        answer.recovery = field(body, "recovery");
        answer.licenseId = field(body, "licenseId");
        answer.sponsorId = field(body, "sponsorId");
        // Success needs a well-formed license id.
        if (answer.ok && (answer.licenseId == null || !answer.licenseId.matches("[0-9a-f]{32}")))
            answer.ok = false;
        // A recovery code is kept only when it is a valid 16-character code.
        if (answer.recovery != null && !validCode(16, answer.recovery)) answer.recovery = null;
        return answer;
    }

    /**
     * Maps a reply to the stored activation state: ok gives "active", the reasons moved and
     * disabled give those states, and a failure with no reason or any other reason keeps the
     * current state.
     */
    public static String stateAfterStatus(String current, Activation.Answer activation) {
        if (activation.reason == null && !activation.ok) return current;
        if (activation.ok) return "active";
        if ("moved".equals(activation.reason)) return "moved";
        if ("disabled".equals(activation.reason)) return "disabled";
        return current;
    }

    /**
     * A null reason stands for no usable server reply; unrecognized reasons get the generic
     * failure text.
     */
    public static String reasonText(String reason, boolean english) {
        if (reason == null) return english ?
                "No connection to the activation server. Check the internet and try again." :
                "لا اتصال بخادم التفعيل. تأكد من الإنترنت وحاول مجدداً.";
        switch (reason) {
            case "unknown_code": return english ? "This code is not valid. Check it letter by letter." : "الكود غير صحيح. تحقق منه حرفاً حرفاً.";
            case "unknown_recovery": return english ? "This recovery code is not valid (each code works once; use the newest one)." : "كود الاستعادة غير صحيح (كل كود يعمل مرة واحدة؛ استعمل أحدث كود لديك).";
            case "rate_limited": return english ? "Too many attempts. Wait a few minutes." : "محاولات كثيرة. انتظر بضع دقائق.";
            case "disabled": return english ? "This copy was disabled by the developer. Contact him." : "أوقف المطور هذه النسخة. تواصل معه.";
            case "in_use": return english ? "This code is already used on another phone. To move the copy here, use your recovery code." : "هذا الكود مفعّل على هاتف آخر. لنقل النسخة إلى هذا الهاتف استعمل كود الاستعادة.";
            default: return english ? "Activation failed. Try again later." : "تعذّر التفعيل. حاول لاحقاً.";
        }
    }

    /**
     * Accepts only uppercase letters and digits from an alphabet without 0, 1, I, L and O;
     * lowercase input fails.
     */
    public static boolean validCode(int length, String code) {
        if (code == null || code.length() != length) return false;
        for (int i = 0; i < code.length(); i++)
            if ("23456789ABCDEFGHJKMNPQRSTUVWXYZ".indexOf(code.charAt(i)) < 0) return false;
        return true;
    }

    /**
     * Inserts a dash before every fourth character after the first: "ABCDEFGH" becomes
     * "ABCD-EFGH", and 16 characters give four groups.
     */
    public static String format(String code) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < code.length(); i++) {
            if (i > 0 && i % 4 == 0) builder.append('-');
            builder.append(code.charAt(i));
        }
        return builder.toString();
    }

    /**
     * Both the master switch and the per-event switch must be on, and both default to true; type 1
     * reads water, 2 reads dose and any other value reads goal.
     */
    public static boolean enabled(Context c, int t) {
        SharedPreferences p = c.getSharedPreferences("mymedicine_ui_audio", 0);
        String key = t == 1 ? "water" : t == 2 ? "dose" : "goal";
        return p.getBoolean("enabled", true) && p.getBoolean(key, true);
    }

    /**
     * Sounds play only in normal ringer mode; silent and vibrate modes suppress them.
     */
    public static boolean audible(Context c) {
        AudioManager am = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
        return am != null && am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    /**
     * Plays a short sound and finishes the broadcast result once. The stop action is guarded by
     * compareAndSet, so completion, an error, the timeout or an exception each may trigger it but
     * release and finish happen a single time.
     */
    public static void start(Context c, int res, BroadcastReceiver.PendingResult result) {
        AtomicBoolean done = new AtomicBoolean(false);
        // The one-element array lets the stop lambda reach the player, which is assigned after the
        // lambda is created.
        MediaPlayer[] holder = new MediaPlayer[1];
        Runnable stop = () -> {
            if (!done.compareAndSet(false, true)) return;
            MediaPlayer p = holder[0];
            if (p != null) { try { p.stop(); } catch (IllegalStateException ignored) { } p.release(); }
            if (result != null) result.finish();
        };
        try {
            AudioAttributes attrs = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
            MediaPlayer player = MediaPlayer.create(c.getApplicationContext(), res, attrs, AudioManager.AUDIO_SESSION_ID_GENERATE);
            // If the player cannot be created, stopping at once still finishes the pending
            // broadcast result.
            if (player == null) { stop.run(); return; }
            holder[0] = player;
            player.setOnCompletionListener(p -> stop.run());
            player.setOnErrorListener((p, what, extra) -> { stop.run(); return true; });
            player.start();
            // The sound is cut after 5500 ms even if it has not completed.
            new Handler(Looper.getMainLooper()).postDelayed(stop, 5500);
        } catch (RuntimeException e) { stop.run(); }
    }

    /**
     * Plays the sound for event 1 (water logged), 2 (dose taken) or any other value (goal
     * reached), only when enabled and audible; no broadcast result is passed.
     */
    public static void play(Context c, int event) { if (enabled(c, event) && audible(c)) start(c, event == 1 ? R.raw.water_logged : event == 2 ? R.raw.dose_taken : R.raw.water_goal_reached, null); }

    /** Posts a quiet, self-dismissing confirmation. */
    public static void saved(Context c, String type) {
        NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE); if (nm == null) return;
        boolean en = isEnglish(c);
        // The low-importance channel has no sound or vibration; once created, later calls leave
        // its settings unchanged.
        NotificationChannel ch = new NotificationChannel(FEEDBACK_CHANNEL,
                en ? "Quiet confirmations" : "تأكيدات هادئة", NotificationManager.IMPORTANCE_LOW);
        ch.setSound(null, null);
        ch.enableVibration(false);
        nm.createNotificationChannel(ch); Notification.Builder b = new Notification.Builder(c, FEEDBACK_CHANNEL);
        GentleReminderCopy.Message message = nextSuccess(c, en, type);
        // The timeout removes the confirmation after 6500 ms, and the fixed notification id makes
        // a newer confirmation replace an older one.
        b.setSmallIcon(android.R.drawable.checkbox_on_background).setContentTitle(message.title)
                .setContentText(message.detail).setOnlyAlertOnce(true).setAutoCancel(true)
                .setTimeoutAfter(6500).setCategory(Notification.CATEGORY_STATUS)
                .setVisibility(Notification.VISIBILITY_PRIVATE);
        // Only the type that kind() maps to water opens the water screen when tapped.
        if ("ماء".equals(type)) {
            Intent open = new Intent(c, MainActivity.class).putExtra("open_water", true)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            b.setContentIntent(PendingIntent.getActivity(c, 780_000_001, open,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        DiaryRules.protect(c, b, FEEDBACK_CHANNEL, android.R.drawable.checkbox_on_background, en, null, null);
        // A SecurityException while posting is ignored, so a denied confirmation does not disturb
        // the caller.
        try { nm.notify(780_000_001, b.build()); } catch (SecurityException ignored) { }
    }

    /**
     * Channel id shared by saved() and the DiaryRules.protect call.
     */
    static final String FEEDBACK_CHANNEL = "gentle_feedback_v1";

    /**
     * Picks the next reminder text for a type in rotation. The counter comes from nextTurn; for a
     * pool of five the step of 2 visits indices 0, 2, 4, 1, 3, otherwise indices run in order.
     * Synchronization keeps two callers from taking the same turn.
     */
    public static synchronized GentleReminderCopy.Message nextReminder(Context c, boolean en, String type) {
        GentleReminderCopy.Message[] pool = DiaryRules.reminders(type, false);
        String pref = "reminder_" + kind(type);
        int turn = nextTurn(c, pref);
        int length = pool.length;
        int step = length == 5 ? 2 : 1;
        int shuffled = length > 0 ? (int) ((long) Math.floorMod(turn, length) * step % length) : 0;
        // The index is worked out on the non-English pool and then reduced modulo the chosen
        // pool's own length, so pools of different sizes stay in bounds; an empty chosen pool
        // makes floorMod throw ArithmeticException.
        pool = DiaryRules.reminders(type, en);
        return pool[Math.floorMod(shuffled, pool.length)];
    }

    /**
     * Same rotation as nextReminder over the success texts, with its own counter under a
     * "success_" key.
     */
    public static synchronized GentleReminderCopy.Message nextSuccess(Context c, boolean en, String type) {
        GentleReminderCopy.Message[] pool = DiaryRules.successes(type, false);
        String pref = "success_" + kind(type);
        int turn = nextTurn(c, pref);
        int length = pool.length;
        int step = length == 5 ? 2 : 1;
        int shuffled = length > 0 ? (int) ((long) Math.floorMod(turn, length) * step % length) : 0;
        pool = DiaryRules.successes(type, en);
        return pool[Math.floorMod(shuffled, pool.length)];
    }

    /**
     * Returns the next counter value for a key, starting at 0 and wrapping to 0 after
     * Integer.MAX_VALUE; apply() updates the in-memory value at once, so back-to-back calls read
     * the new count.
     */
    public static int nextTurn(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("gentle_message_rotation_v1", 0);
        int old = preferences.getInt(key, -1);
        int next = old == Integer.MAX_VALUE ? 0 : old + 1;
        preferences.edit().putInt(key, next).apply();
        return next;
    }

    /**
     * Maps each recognized type string to an ASCII suffix for rotation keys; unknown or null types
     * share "general".
     */
    public static String kind(String type) {
        if ("دواء".equals(type)) return "medicine";
        if ("ماء".equals(type)) return "water";
        if ("وزن".equals(type)) return "weight";
        if ("سكر".equals(type)) return "glucose";
        if ("ضغط".equals(type)) return "pressure";
        if ("موعد".equals(type)) return "appointment";
        if ("تحليل".equals(type)) return "laboratory";
        if ("مخصص".equals(type)) return "custom";
        return "general";
    }

    /**
     * Returns the key only when it is one of KEYS exactly; null, different case or unknown keys
     * become "condition".
     */
    public static String canonical(String key) {
        if (key != null)
            for (String known : KEYS)
                if (known.equals(key)) return key;
        return "condition";
    }

    /**
     * Looks up the label by the index of the canonical key in KEYS, so an unknown key shows the
     * general label.
     */
    public static String label(String key, boolean english) {
        String canonical = canonical(key);
        for (int i = 0; i < KEYS.length; i++)
            if (KEYS[i].equals(canonical)) return english ? EN[i] : AR[i];
        return english ? "General" : "صحة عامة";
    }

    /**
     * True when any needle occurs as a substring; with no needles the result is false.
     */
    public static boolean has(String text, String... needles) {
        for (String needle : needles)
            if (text.contains(needle)) return true;
        return false;
    }

    /**
     * Suggests a condition key from a free-text name. Groups are tried in a fixed order and the
     * first hit wins, so "high blood pressure" gives pressure rather than blood and "heart and
     * kidney" gives heart.
     */
    public static String suggest(String name) {
        if (name == null) return "condition";
        String s = name.trim().toLowerCase(Locale.ROOT);
        if (has(s, "\u0633\u0643\u0631", "diabet", "glucose")) return "glucose";
        if (has(s, "\u0636\u063a\u0637", "hypertens", "blood pressure")) return "pressure";
        if (has(s, "\u0634\u062d\u0648\u0645", "\u062f\u0647\u0648\u0646",
                "\u0643\u0648\u0644\u064a\u0633\u062a\u0631\u0648\u0644", "\u062f\u0633\u0645", "triglycer",
                "cholesterol", "lipid")) return "lipids";
        if (has(s, "\u0642\u0644\u0628", "\u0642\u0644\u0628\u064a", "cardiac", "heart", "coronary")) return "heart";
        if (has(s, "\u0631\u0628\u0648", "\u0631\u0626\u0629", "\u0631\u0626\u0648\u064a", "\u062a\u0646\u0641\u0633",
                "asthma", "lung", "copd", "pulmon")) return "lungs";
        if (has(s, "\u0643\u0644\u0649", "\u0643\u0644\u064a\u0629", "\u0643\u0644\u0648\u064a", "kidney", "renal"))
            return "kidney";
        if (has(s, "\u063a\u062f\u0629", "\u062f\u0631\u0642", "thyroid")) return "thyroid";
        if (has(s, "\u0645\u0641\u0627\u0635\u0644", "\u0645\u0641\u0635\u0644", "\u0631\u0648\u0645\u0627\u062a",
                "arthritis", "joint", "rheumat")) return "joint";
        if (has(s, "\u0645\u0639\u062f\u0629", "\u0642\u0648\u0644\u0648\u0646", "\u0647\u0636\u0645",
                "\u0623\u0645\u0639\u0627\u0621", "stomach", "digest", "colon", "bowel")) return "stomach";
        if (has(s, "\u0639\u0635\u0628", "\u062f\u0645\u0627\u063a", "\u0645\u062e", "\u0635\u062f\u0627\u0639",
                "neuro", "brain", "migraine")) return "brain";
        if (has(s, "\u0639\u064a\u0646", "\u0628\u0635\u0631", "\u0646\u0638\u0631", "eye", "vision", "retina"))
            return "eye";
        if (has(s, "\u0643\u0628\u062f", "liver", "hepat")) return "liver";
        if (has(s, "\u0641\u0642\u0631 \u062f\u0645", "\u0623\u0646\u064a\u0645\u064a\u0627",
                "\u0627\u0646\u064a\u0645\u064a\u0627", "anemia", "anaemia", "blood")) return "blood";
        if (has(s, "\u0639\u0638\u0645", "\u0639\u0638\u0627\u0645", "\u0647\u0634\u0627\u0634", "bone", "osteop"))
            return "bone";
        if (has(s, "\u062c\u0644\u062f", "\u0623\u0643\u0632\u064a\u0645\u0627",
                "\u0627\u0643\u0632\u064a\u0645\u0627", "skin", "eczema", "psorias")) return "skin";
        if (has(s, "\u062d\u0633\u0627\u0633\u064a\u0629", "allerg")) return "allergy";
        return "condition";
    }

    /**
     * Builds "id:day:slot" after shape checks; id 12 at slot 08:00 gives "12:" plus the day plus
     * ":08:00". The slot regex checks only digit shape.
     */
    public static String medicationKey(long id, String day, String slot) {
        if (id <= 0L || !day.matches("\\d{4}-\\d{2}-\\d{2}") || !slot.matches("\\d{2}:\\d{2}"))
            throw new IllegalArgumentException("Bad medication occurrence");
        return id + ":" + day + ":" + slot;
    }

    /**
     * Uses the same Monday-as-bit-0 mapping as scheduleOne; the format round trip makes impossible
     * days return false instead of shifting.
     */
    public static boolean isScheduled(int days, String day) {
        if (day == null || !day.matches("\\d{4}-\\d{2}-\\d{2}") || !valid(days)) return false;
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setLenient(false);
        try {
            Date date = format.parse(day);
            if (date == null || !day.equals(format.format(date))) return false;
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(date.getTime());
            return (days & 1 << (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7) != 0;
        } catch (ParseException invalid) {
            return false;
        }
    }

    /**
     * A mask needs at least one of the seven weekday bits; 127 means every day and 0 means none.
     */
    public static boolean valid(int days) {
        return days > 0 && days <= 127;
    }

    /**
     * True only when there are no current entries and a positive historical time is strictly
     * earlier than a positive latest time.
     */
    public static boolean showLatestHistorical(int count, long latest, long historical) {
        return latest > 0L && count == 0 && historical > 0L && historical < latest;
    }

    /**
     * An empty list gives an empty string; the separator appears only between items.
     */
    public static String join(List<String> list, String separator) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) builder.append(separator);
            builder.append(list.get(i));
        }
        return builder.toString();
    }

    /**
     * Null or blank gives null, and a comma decimal works: "1,5" gives 1.5. Non-numeric text
     * throws NumberFormatException, and "1,234.5" turns into "1.234.5" and throws too.
     */
    public static Double parseOptional(String text) {
        if (text == null) return null;
        String value = text.trim().replace(',', '.');
        if (value.isEmpty()) return null;
        return Double.parseDouble(value);
    }

    /**
     * Rounds to one decimal and drops a zero fraction: 12.04 gives "12", 12.25 gives "12.3".
     */
    public static String grams(double value) {
        double rounded = Math.round(value * 10.0) / 10.0;
        return rounded == Math.rint(rounded) ? String.valueOf((long) rounded) : String.valueOf(rounded);
    }

    /**
     * Per portion multiplies by the number of portions; otherwise carbs is per 100 g and amount is
     * grams, so 30 per 100 g at 150 g gives 45.0. A missing reference or non-positive amount gives
     * null.
     */
    public static Double carbsFor(Double carbs, double amount, boolean perPortion) {
        if (carbs == null || !Double.isFinite(amount) || amount <= 0.0) return null;
        double total = carbs * amount;
        return Math.round((perPortion ? total : total / 100.0) * 10.0) / 10.0;
    }

    /**
     * A missing value is allowed; a value must be finite, not negative, and at most 1000 per
     * portion or 100 per 100 g.
     */
    public static boolean validCarbsReference(Double value, boolean perPortion) {
        if (value == null) return true;
        return Double.isFinite(value) && value >= 0.0 && value <= (perPortion ? 1000.0 : 100.0);
    }

    public static boolean validMacros(Double carbs, Double protein, Double fat, boolean perPortion) {
        if (!validCarbsReference(carbs, perPortion) || !validCarbsReference(protein, perPortion)
                || !validCarbsReference(fat, perPortion)) return false;
        if (perPortion) return true;
        // Per 100 g the three values may sum to at most 100.5, so 50.2 + 30.2 + 20.1 passes while
        // 101 fails.
        return (carbs == null ? 0.0 : carbs) + (protein == null ? 0.0 : protein)
                + (fat == null ? 0.0 : fat) <= 100.5;
    }

    /**
     * The type strings are those kind() maps to glucose, weight and pressure. Glucose must be 20
     * to 650 and weight 20 to 350; pressure needs systolic 60 to 260 above diastolic 30 to 160,
     * with pulse 0 meaning none or 30 to 220. Any other type is false.
     */
    public static boolean validReading(String type, double value, double second, double pulse) {
        if (!Double.isFinite(value) || !Double.isFinite(second) || !Double.isFinite(pulse)) return false;
        if ("سكر".equals(type)) return value >= 20.0 && value <= 650.0;
        if ("وزن".equals(type)) return value >= 20.0 && value <= 350.0;
        return "ضغط".equals(type) && value >= 60.0 && value <= 260.0 && second >= 30.0 && second <= 160.0
                && value > second && (pulse == 0.0 || pulse >= 30.0 && pulse <= 220.0);
    }

    /**
     * Falls back to 2000 ml when unset or outside 250 to 8000, so a stored 100 reads as 2000.
     */
    public static int target(Context c) {
        int target = prefs(c).getInt("target_ml", 2000);
        return target >= 250 && target <= 8000 ? target : 2000;
    }

    /**
     * Any stored language other than "en", including the default "ar", counts as not English.
     */
    public static boolean isEnglish(Context c) { return "en".equals(c.getSharedPreferences("ui_language", 0).getString("language", "ar")); }

    /**
     * Rebuilds the single water alarm. The earlier alarm is cancelled first, so a disabled
     * reminder leaves nothing armed; intervals outside 30 to 360 minutes become 120, so 20 turns
     * into 120.
     */
    public static void scheduleWaterReminder(Context c) {
        cancel(c);
        SharedPreferences p = prefs(c);
        if (!p.getBoolean("enabled", false)) return;
        SharedPreferences s = c.getSharedPreferences("water_settings", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        int start = s.getInt("start_minute", 8 * 60);
        int end = s.getInt("end_minute", 21 * 60);
        int interval = s.getInt("interval_minutes", 120);
        if (interval < 30 || interval > 360) interval = 120;
        boolean targetDone = new Store(c).todayWaterMl() >= target(c);
        long next;
        // Whether today's target is met is passed into the rule, and invalid window settings that
        // make it throw leave no alarm.
        try { next = DiaryRules.next(now, start, end, interval, targetDone); }
        catch (IllegalArgumentException invalid) { return; }
        Intent i = new Intent(c, WaterReminderReceiver.class).setAction("com.raltanex.mymedicine.WATER_REMINDER")
                .putExtra("due_at", next).putExtra("due_day", DiaryRules.day(next));
        PendingIntent pi = PendingIntent.getBroadcast(c, 700001, i,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE); if (am == null) return;
        try {
            // Same exact-then-inexact fallback as scheduleAt.
            if (Build.VERSION.SDK_INT >= 31 && !am.canScheduleExactAlarms()) am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next, pi);
            else am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next, pi);
        } catch (SecurityException e) { am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next, pi); }
    }

    /** Schedules the weekly report for the next Saturday at 10:00. */
    public static void scheduleWeeklyReport(Context c) {
        PendingIntent old = PendingIntent.getBroadcast(c, 700051,
                new Intent(c, WeeklyReportReceiver.class).setAction("com.raltanex.mymedicine.WEEKLY_REPORT"),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (old != null) {
            AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
            if (am != null) am.cancel(old);
            old.cancel();
        }
        // The report is enabled unless the setting is stored as false; a disabled report still has
        // its old alarm removed above.
        if (!c.getSharedPreferences("weekly_report_settings", 0).getBoolean("enabled", true)) return;
        long now = System.currentTimeMillis();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(now);
        cal.set(Calendar.HOUR_OF_DAY, 10);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // Days until Saturday: Saturday (7) adds 0, Sunday (1) adds 13 % 7 = 6, Wednesday (4) adds
        // 3.
        cal.add(Calendar.DATE, (14 - cal.get(Calendar.DAY_OF_WEEK)) % 7);
        // On a Saturday after 10:00 the target moves to the following Saturday.
        if (cal.getTimeInMillis() <= now) cal.add(Calendar.DATE, 7);
        long at = cal.getTimeInMillis();
        Intent i = new Intent(c, WeeklyReportReceiver.class).setAction("com.raltanex.mymedicine.WEEKLY_REPORT")
                .putExtra("fire_at", at);
        PendingIntent pi = PendingIntent.getBroadcast(c, 700051, i,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE); if (am == null) return;
        // The report uses an inexact alarm, and any failure to arm it is ignored.
        try { am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, pi); } catch (Exception ignored) { }
    }
}
