/*
 * Drives the medicine screens of MainActivity under Robolectric. It adds, edits, pauses and
 * archives medicines by clicking labelled views and filling hinted fields, then checks the
 * database, the visible screen, and the alarms and notifications that Robolectric records. The
 * static helpers search the activity's root view tree depth first, and DosesTest reuses them.
 * click, addTime and addMedicine idle the main looper after each step so that posted UI work
 * finishes before the next lookup. Each test starts from AppStartTest.startReturningUser and
 * closes its controller through try-with-resources.
 */
package com.raltanex.mymedicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MedicinesTest {

    // ---- helpers shared with DosesTest ----

    /** The view showing exactly this text, or its nearest clickable ancestor when clickable is asked. */
    static View find(View v, String text) {
        // The whole text must match exactly, and EditText is skipped, so a field holding the same
        // words is never returned. The first hit in depth-first child order wins.
        if (v instanceof TextView && !(v instanceof EditText) && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        return null;
    }

    static boolean shows(MainActivity a, String part) {
        return showsIn(a.root, part);
    }

    private static boolean showsIn(View v, String part) {
        // Unlike find, a partial match is enough here and editable fields count too, so a label
        // holding more text than the checked part still passes.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(part)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (showsIn(((ViewGroup) v).getChildAt(i), part)) return true;
        return false;
    }

    static void click(MainActivity a, String text) {
        // The matched view is often a plain label, so the loop below climbs its parents until one
        // has a click listener, which is the row or button a user would tap.
        View v = find(a.root, text);
        assertNotNull("no view: " + text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        // Runs the work the click posted to the main thread, such as a screen rebuild or a new
        // dialog, so the next lookup sees the new views.
        ShadowLooper.idleMainLooper();
    }

    static EditText field(MainActivity a, String hint) {
        return fieldIn(a.root, hint);
    }

    private static EditText fieldIn(View v, String hint) {
        // A null hint goes through String.valueOf as the text null instead of failing, so fields
        // without a hint are passed over.
        if (v instanceof EditText && hint.equals(String.valueOf(((EditText) v).getHint()))) return (EditText) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText hit = fieldIn(((ViewGroup) v).getChildAt(i), hint);
                if (hit != null) return hit;
            }
        return null;
    }

    /** Adds a dose time through the time picker and the days chooser (127 = every day). */
    static void addTime(MainActivity a, int hour, int minute, int mask) {
        click(a, "إضافة موعد");
        // The add-time click opens a TimePickerDialog, and updateTime sets the wanted time before
        // its positive button is pressed.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // TimePickerDialog is itself an AlertDialog, so when confirming the time opened no days
        // chooser, the latest alert dialog is still the picker.
        AlertDialog days = ShadowAlertDialog.getLatestAlertDialog();
        if (days == picker) return; // a duplicate time: no days chooser
        // Mask bit d stands for item d of the multi-choice days list. 127 has all seven bits set
        // and uses item 0 of the first chooser instead of ticking each day.
        if (mask == 127) {
            shadowOf(days).clickOnItem(0);
        } else {
            // Any other mask goes through item 2, which opens a second list. For mask 9 (1|8),
            // bits 0 and 3 are set, so items 0 and 3 are ticked before confirming.
            shadowOf(days).clickOnItem(2);
            ShadowLooper.idleMainLooper();
            AlertDialog chosen = ShadowAlertDialog.getLatestAlertDialog();
            for (int d = 0; d < 7; d++) if ((mask & (1 << d)) != 0) shadowOf(chosen).clickOnItem(d);
            chosen.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    /** Adds a medicine through the list's add button and the form; returns its id. */
    static long addMedicine(MainActivity a, String name, String stock, int[]... times) {
        // Shows the medicine list first so the add button's label is on screen whatever screen the
        // activity was on before.
        a.meds();
        click(a, "إضافة دواء");
        field(a, "اسم الدواء").setText(name);
        field(a, "الجرعة (مثل 500 ملغ)").setText("500 mg");
        field(a, "الكمية المتوفرة (اتركها فارغة لعدم التتبع)").setText(stock);
        // Each int[] holds hour, minute and days mask, and the times are added in the given order
        // before saving.
        for (int[] t : times) addTime(a, t[0], t[1], t[2]);
        click(a, "حفظ الدواء");
        // ORDER BY id DESC makes the newest row with that name win, so adding the same name twice
        // returns the later id.
        try (Cursor c = a.db.getReadableDatabase().rawQuery("SELECT id FROM meds WHERE name=? ORDER BY id DESC", new String[]{name})) {
            assertTrue(c.moveToFirst());
            return c.getLong(0);
        }
    }

    static ShadowAlarmManager alarms(MainActivity a) {
        // The shadow records every alarm set through the real AlarmManager, which lets the tests
        // list the alarms and fire them.
        return shadowOf((AlarmManager) a.getSystemService(AlarmManager.class));
    }

    /** The dose alarms armed for one medicine. */
    static List<ShadowAlarmManager.ScheduledAlarm> doseAlarms(MainActivity a, long id, String action) {
        List<ShadowAlarmManager.ScheduledAlarm> out = new ArrayList<>();
        // Only alarms whose saved PendingIntent targets ReminderReceiver with this medicine's id
        // extra count; a missing id extra reads as 0. A null action selects the plain dose alarms,
        // while a named action, such as the snoozed delivery, selects only those.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms(a).getScheduledAlarms()) {
            Intent i = shadowOf(alarm.operation).getSavedIntent();
            if (i.getComponent() != null && i.getComponent().getClassName().equals(ReminderReceiver.class.getName())
                    && i.getLongExtra("id", 0) == id && (action == null ? i.getAction() == null : action.equals(i.getAction())))
                out.add(alarm);
        }
        return out;
    }

    static NotificationManager notifications(MainActivity a) {
        return a.getSystemService(NotificationManager.class);
    }

    /** A time a few minutes from now, today (skips the test just before midnight). */
    static int[] soonToday() {
        Calendar c = Calendar.getInstance();
        // Three minutes ahead keeps the dose later today. The assumption skips the test when the
        // addition wrapped past midnight: at 23:58 the result is 00:01, minute 1 of the day, which
        // is not above 3.
        c.add(Calendar.MINUTE, 3);
        Assume.assumeTrue(c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE) > 3);
        // Mask 127 makes the time daily, so the alarm falls today whatever the weekday.
        return new int[]{c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), 127};
    }

    static String status(MainActivity a, long id, String slot) {
        // Reads today's record for one slot of one medicine; the tests treat null as nothing
        // logged.
        return a.db.slotStatus(id, DiaryRules.day(System.currentTimeMillis()), slot);
    }

    // ---- jobs ----

    @Test
    public void addsAMedicineWithTwoTimesListsItArmsEachSlotAndSavesAnEdit() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            // The second time uses mask 1|8, stored as 9, so the list shows it with two day names
            // while 08:00 shows as every day.
            long id = addMedicine(a, "Metformin", "", new int[]{8, 0, 127}, new int[]{20, 0, 1 | 8});
            assertEquals("جدول الأدوية والجرعات", a.visibleScreen);
            assertTrue(shows(a, "Metformin"));
            assertTrue(shows(a, "08:00  •  كل يوم"));
            assertTrue(shows(a, "20:00  •  الاثنين، الخميس"));
            // Column 3 of the times cursor holds the days mask, and the last row is the 20:00
            // time.
            try (Cursor t = a.db.times(id)) {
                assertEquals(2, t.getCount());
                t.moveToLast();
                assertEquals(9, t.getInt(3));
            }
            assertEquals(2, doseAlarms(a, id, null).size());

            click(a, "Metformin");
            assertEquals("بيانات الدواء ومواعيده", a.visibleScreen);
            field(a, "الجرعة (مثل 500 ملغ)").setText("1000 mg");
            // 08:00 already exists, so addTime stops after the picker and a toast appears instead
            // of a third time being added.
            addTime(a, 8, 0, 127);
            assertEquals("هذا الموعد موجود بالفعل", ShadowToast.getTextOfLatestToast());
            click(a, "حفظ الدواء");
            try (Cursor m = a.db.getReadableDatabase().rawQuery("SELECT dose FROM meds WHERE id=?", new String[]{"" + id})) {
                m.moveToFirst();
                assertEquals("1000 mg", m.getString(0));
            }
            assertTrue(shows(a, "1000 mg"));
            // Saving the edit leaves the count at two, so re-saving does not stack extra alarms
            // for the same times.
            assertEquals(2, doseAlarms(a, id, null).size());
        }
    }

    @Test
    public void saveWithAnEmptyNameIsRefusedWithItsMessage() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            a.meds();
            click(a, "إضافة دواء");
            click(a, "حفظ الدواء");
            // The refusal appears as an error on the name field, and no meds row is written.
            assertEquals("أدخل اسم الدواء", String.valueOf(field(a, "اسم الدواء").getError()));
            try (Cursor m = a.db.getReadableDatabase().rawQuery("SELECT 1 FROM meds", null)) {
                assertEquals(0, m.getCount());
            }
        }
    }

    @Test
    public void firedDoseAlarmPostsTheNotificationAndItsTakenActionRecordsTheDose() throws Exception {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            int[] t = soonToday();
            long id = addMedicine(a, "Aspirin", "10", t);
            List<ShadowAlarmManager.ScheduledAlarm> armed = doseAlarms(a, id, null);
            assertEquals(1, armed.size());
            // Firing runs the alarm's PendingIntent, and idling lets the receiver's work post the
            // notification.
            alarms(a).fireAlarm(armed.get(0));
            ShadowLooper.idleMainLooper();
            // The notification id comes from UiSounds.requestCode with the medicine id and the
            // slot's hour and minute, so the same id finds the notification again after the
            // action.
            int code = UiSounds.requestCode(id, t[0], t[1]);
            Notification n = shadowOf(notifications(a)).getNotification(code);
            assertNotNull(n);
            assertEquals(3, n.actions.length);
            // Of the three actions, the first records the dose as taken and removes the
            // notification.
            n.actions[0].actionIntent.send();
            ShadowLooper.idleMainLooper();
            // DiaryRules.slot turns the hour and minute into the key under which today's status
            // for that slot is kept.
            assertEquals("taken", status(a, id, DiaryRules.slot(t[0], t[1])));
            assertNull(shadowOf(notifications(a)).getNotification(code));
        }
    }

    @Test
    public void snoozeFromTheNotificationRearmsTheDoseLaterInsteadOfPostingNow() throws Exception {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            int[] t = soonToday();
            long id = addMedicine(a, "Aspirin", "", t);
            alarms(a).fireAlarm(doseAlarms(a, id, null).get(0));
            ShadowLooper.idleMainLooper();
            int code = UiSounds.requestCode(id, t[0], t[1]);
            Notification n = shadowOf(notifications(a)).getNotification(code);
            // Read before the snooze is sent, so the new alarm must trigger at least 10 minutes,
            // 600000 ms, after this moment.
            long before = System.currentTimeMillis();
            n.actions[1].actionIntent.send();
            ShadowLooper.idleMainLooper();
            // Snoozing clears the notification, arms one alarm with the snoozed-delivery action,
            // and leaves the slot without a status.
            assertNull(shadowOf(notifications(a)).getNotification(code));
            List<ShadowAlarmManager.ScheduledAlarm> snoozed = doseAlarms(a, id, "com.raltanex.mymedicine.SNOOZED_DELIVERY");
            assertEquals(1, snoozed.size());
            assertTrue(snoozed.get(0).triggerAtTime >= before + 10 * 60_000L);
            assertNull(status(a, id, DiaryRules.slot(t[0], t[1])));
            // Firing the snoozed alarm posts the notification again under the same id.
            alarms(a).fireAlarm(snoozed.get(0));
            ShadowLooper.idleMainLooper();
            assertNotNull(shadowOf(notifications(a)).getNotification(code));
        }
    }

    @Test
    public void pauseRemovesTheAlarmsAndResumeRearmsThem() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            long id = addMedicine(a, "Metformin", "", new int[]{8, 0, 127});
            assertEquals(1, doseAlarms(a, id, null).size());
            // Pausing sets the paused flag, cancels the medicine's dose alarms and marks it in the
            // list. Resuming clears the flag and arms the alarm again.
            click(a, "إيقاف مؤقت");
            assertTrue(a.db.medicationPaused(id));
            assertTrue(doseAlarms(a, id, null).isEmpty());
            assertTrue(shows(a, "متوقف مؤقتاً"));
            click(a, "استئناف");
            assertFalse(a.db.medicationPaused(id));
            assertEquals(1, doseAlarms(a, id, null).size());
        }
    }

    @Test
    public void afterABootEveryActiveDoseTimeIsArmedAgain() throws Exception {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            long id = addMedicine(a, "Metformin", "", new int[]{8, 0, 127}, new int[]{20, 0, 9});
            AlarmManager manager = a.getSystemService(AlarmManager.class);
            // Cancelling each recorded PendingIntent through the real AlarmManager empties the
            // schedule, as after a reboot, before the broadcast is sent.
            for (ShadowAlarmManager.ScheduledAlarm alarm : doseAlarms(a, id, null)) manager.cancel(alarm.operation);
            assertTrue(doseAlarms(a, id, null).isEmpty());
            // setPackage limits delivery of the boot broadcast to the app's own receivers.
            a.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(a.getPackageName()));
            // Polls until both times are armed again, idling the main looper between checks. It
            // gives up after 100 rounds of 50 ms, so the final assertion reports the count.
            for (int i = 0; i < 100 && doseAlarms(a, id, null).size() < 2; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            assertEquals(2, doseAlarms(a, id, null).size());
        }
    }

    @Test
    public void archiveRemovesTheMedicineFromTheListAndCancelsItsAlarms() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            long id = addMedicine(a, "Metformin", "", new int[]{8, 0, 127});
            click(a, "Metformin");
            // Deleting asks for confirmation. After the positive button the list no longer shows
            // the medicine and its alarms are gone, yet the row stays, with archived set to 1.
            click(a, "حذف الدواء");
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("جدول الأدوية والجرعات", a.visibleScreen);
            assertFalse(shows(a, "Metformin"));
            assertTrue(doseAlarms(a, id, null).isEmpty());
            try (Cursor m = a.db.getReadableDatabase().rawQuery("SELECT archived FROM meds WHERE id=?", new String[]{"" + id})) {
                m.moveToFirst();
                assertEquals(1, m.getInt(0));
            }
        }
    }

    @Test
    public void aTonePickedForOneMedicineIsStoredAsItsOwn() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            long id = addMedicine(a, "Metformin", "", new int[]{8, 0, 127});
            click(a, "Metformin");
            click(a, "نغمة هذا الدواء");
            // The tone button starts an activity for result with request code 84. Feeding a
            // ringtone URI back through receiveResult stores it in the med_alarm_overrides
            // preferences under sound_ plus the medicine id.
            org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(84, picker.requestCode);
            Intent picked = new Intent().putExtra("android.intent.extra.ringtone.PICKED_URI", android.net.Uri.parse("content://media/internal/audio/media/7"));
            shadowOf(a).receiveResult(picker.intent, android.app.Activity.RESULT_OK, picked);
            assertEquals("content://media/internal/audio/media/7",
                    a.getSharedPreferences("med_alarm_overrides", 0).getString("sound_" + id, null));
        }
    }
}
