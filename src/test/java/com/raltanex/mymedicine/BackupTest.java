/*
 * End-to-end tests of encrypted backup export and restore. They drive the backup screen, the
 * system document pickers and a password dialog. Both operations run on BackgroundWork.WORKER and
 * report on the main thread, so each step that starts work is followed by awaitWork before a
 * dialog or toast is checked. The round-trip test exports, then changes data, settings, UI
 * language and alarms, and expects restore to bring every one back. The second test expects a
 * short password, a wrong password and a non-backup file to be refused, with the stored data left
 * unchanged.
 */
package com.raltanex.mymedicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    /**
     * 21 characters, above the 12-character minimum named in the export's error message.
     */
    static final String PASS = "correct horse battery";

    /** Lets BackgroundWork's task finish and its callback run on the main thread. */
    static void awaitWork() throws Exception {
        // Each round waits for an empty task queued behind the real work and then runs the posted
        // callbacks. The second round covers work that a callback from the first round queued.
        for (int i = 0; i < 2; i++) {
            BackgroundWork.WORKER.submit(() -> { }).get(120, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper();
        }
    }

    static Uri backupFile(MainActivity a, String name) {
        // getUriForFile accepts only paths under a directory the provider serves, so backups are
        // placed in the cache reports folder. The file need not exist yet.
        File dir = new File(a.getCacheDir(), "reports");
        dir.mkdirs();
        return FileProvider.getUriForFile(a, "com.raltanex.mymedicine.provider", new File(dir, name));
    }

    /** Types pass into every field of the shown password dialog and presses its positive button. */
    static void typePassword(String pass) {
        ShadowLooper.idleMainLooper();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Every child of the dialog view is cast to EditText and gets the same value, so any check
        // that the fields match passes.
        ViewGroup box = (ViewGroup) shadowOf(d).getView();
        for (int i = 0; i < box.getChildCount(); i++) ((EditText) box.getChildAt(i)).setText(pass);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    static boolean medAlarmArmed(MainActivity a, long med) {
        AlarmManager am = (AlarmManager) a.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            // A medicine alarm is recognised by its receiver class name and an id extra equal to
            // the medicine row id.
            Intent i = shadowOf(alarm.operation).getSavedIntent();
            if (i.getComponent() != null && i.getComponent().getClassName().endsWith(".ReminderReceiver") && i.getLongExtra("id", 0) == med) return true;
        }
        return false;
    }

    static String title() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    /**
     * Returns the first column of the first row, which suits single-value queries such as
     * COUNT(*).
     */
    static int count(MainActivity a, String sql) {
        try (android.database.Cursor c = a.db.getReadableDatabase().rawQuery(sql, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void exportThenRestoreBringsBackDataSettingsAndAlarms() throws Exception {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            ContentValues med = new ContentValues();
            med.put("name", "Metformin");
            med.put("dose", "500 mg");
            // The state the backup must carry: a medicine with one enabled 8:00 time, a sugar
            // reading, 500 ml of water today and a 1500 ml target.
            long medId = a.db.getWritableDatabase().insert("meds", null, med);
            a.db.getWritableDatabase().execSQL("INSERT INTO med_times(med_id,hour,minute,enabled,days_mask) VALUES(?,8,0,1,127)", new Object[]{medId});
            a.db.saveReading("سكر", 110, 0, 0, "");
            a.db.saveWater(0, 500);
            UiSounds.prefs(a).edit().putInt("target_ml", 1500).commit();

            a.backupScreen();
            WaterTest.click(a.root, "إنشاء نسخة احتياطية مشفرة", false);
            typePassword(PASS);
            // Export asks for the password first and then starts the create-document picker with
            // code 92. The picker result is passed in by hand as the chosen uri.
            ShadowActivity.IntentForResult create = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(92, create.requestCode);
            assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.intent.getAction());
            Uri uri = backupFile(a, "backup.mmbak");
            assertTrue(a.onBackupResult(92, Activity.RESULT_OK, new Intent().setData(uri)));
            awaitWork();
            assertEquals("حُفظت النسخة وتم فحص سجلاتها", title());
            // The password kept between the dialog and the picker is cleared once the export
            // completes.
            assertNull(a.pendingBackupPassword);

            // Each saved item is now changed: the alarm is cancelled, the rows are deleted, water
            // is set to 250, the target to 3000 and the language to English. Restore must undo all
            // of it.
            UiSounds.cancelMed(a, medId);
            a.db.getWritableDatabase().delete("med_times", null, null);
            a.db.getWritableDatabase().delete("meds", null, null);
            a.db.getWritableDatabase().delete("readings", null, null);
            a.db.saveWater(0, 250);
            UiSounds.prefs(a).edit().putInt("target_ml", 3000).commit();
            a.getSharedPreferences("ui_language", 0).edit().putString("language", "en").commit();
            assertFalse(medAlarmArmed(a, medId));

            a.backupScreen();
            // The button is found by its English label, because the language was just switched.
            WaterTest.click(a.root, "Restore from a backup file", false);
            ShadowActivity.IntentForResult open = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(93, open.requestCode);
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.intent.getAction());
            // Restore runs in the opposite order to export: the file is picked first with code 93,
            // and only then is the password asked for.
            assertTrue(a.onBackupResult(93, Activity.RESULT_OK, new Intent().setData(uri)));
            typePassword(PASS);
            awaitWork();
            // Two confirmations come before anything is replaced. The final title is Arabic again
            // because the restored settings set the language back to ar.
            assertEquals("Confirm restore", title());
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("Replace this phone's data?", title());
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            awaitWork();

            assertEquals("تم التحقق من استعادة السجلات", title());
            assertEquals("دوائي", a.visibleScreen);
            assertEquals(1, count(a, "SELECT COUNT(*) FROM meds WHERE name='Metformin'"));
            assertEquals(1, count(a, "SELECT COUNT(*) FROM readings"));
            // Water is back to 500, the value at export, not the 250 set afterwards.
            assertEquals(500, a.db.todayWaterMl());
            assertEquals(1500, UiSounds.target(a));
            assertEquals("ar", a.uiLanguage());
            assertTrue(medAlarmArmed(a, medId));
        }
    }

    @Test
    public void shortWrongAndForeignPasswordsOrFilesAreRefusedWithoutChanges() throws Exception {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            a.backupScreen();
            WaterTest.click(a.root, "إنشاء نسخة احتياطية مشفرة", false);
            // Eight characters is under the minimum, so no export picker with code 92 may have
            // been started.
            typePassword("short123");
            assertEquals("تعذّر إتمام العملية: Use at least 12 characters for the backup password", ShadowToast.getTextOfLatestToast());
            // Drains every queued started-activity request.
            for (ShadowActivity.IntentForResult r; (r = shadowOf(a).getNextStartedActivityForResult()) != null; )
                assertTrue(r.requestCode != 92);
            assertNull(a.pendingBackupPassword);

            Uri good = backupFile(a, "good.mmbak");
            // A valid backup is written directly, then today's water is set to 300 so that any
            // restore, even a partial one, would show.
            UiSounds.exportTo(a, a.db, good, PASS.toCharArray());
            a.db.saveWater(0, 300);
            a.onBackupResult(93, Activity.RESULT_OK, new Intent().setData(good));
            typePassword("a wrong password");
            awaitWork();
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("تعذّر إتمام العملية: "));
            // After a wrong password, the password dialog stays showing and the data is untouched.
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
            assertEquals(300, a.db.todayWaterMl());

            // Plain text saved with the backup extension, so the refusal depends on the contents,
            // not the file name.
            File foreign = new File(a.getCacheDir(), "reports/notes.mmbak");
            try (FileOutputStream out = new FileOutputStream(foreign)) {
                out.write("shopping list: bread, milk".getBytes("UTF-8"));
            }
            a.onBackupResult(93, Activity.RESULT_OK, new Intent().setData(backupFile(a, "notes.mmbak")));
            typePassword(PASS);
            awaitWork();
            assertEquals("تعذّر إتمام العملية: Invalid backup file", ShadowToast.getTextOfLatestToast());
            assertEquals(300, a.db.todayWaterMl());
        }
    }
}
