/*
 * UI-level tests for appointments, activity logging and lab notes. They find views by their
 * visible text or hint and click them as a user would. The static helpers here are shared by other
 * test classes. click climbs to the nearest ancestor with a listener and then drains the main
 * looper, so the next screen is built before the test inspects it. The appointment tests check the
 * alarm scheduled on AlarmManager, selected by its intent action, and the database rows left after
 * a save or a delete.
 */
package com.raltanex.mymedicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppointmentsTest {

    /** The EditText under v whose hint equals hint. */
    static EditText edit(View v, String hint) {
        // Depth-first search in child order, so the first match in layout order wins, and the
        // result is null if none matches. contentEquals compares the CharSequence hint with the
        // String without converting it first.
        if (v instanceof EditText && ((EditText) v).getHint() != null && hint.contentEquals(((EditText) v).getHint())) return (EditText) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText found = edit(((ViewGroup) v).getChildAt(i), hint);
                if (found != null) return found;
            }
        return null;
    }

    /** The first view under v whose text equals text. */
    static View find(View v, String text) {
        // EditTexts are skipped, so a typed value never counts as a label. The match is exact,
        // unlike shows.
        if (!(v instanceof EditText) && v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    static boolean shows(View v, String part) {
        // Substring match, so a row that combines a title with other details still counts.
        // EditText contents count too, because EditText is a TextView.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(part)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (shows(((ViewGroup) v).getChildAt(i), part)) return true;
        return false;
    }

    static void click(MainActivity a, String text) {
        View v = find(a.root, text);
        assertNotNull("no view " + text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        // Click handlers may post work, and idling lets the screen rebuild before the next lookup.
        ShadowLooper.idleMainLooper();
    }

    static void type(MainActivity a, String hint, String value) {
        edit(a.root, hint).setText(value);
    }

    static void positive() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Picks the date and time through the editor's two pickers. */
    static void pickTime(MainActivity a, Calendar when) {
        click(a, "اختيار تاريخ الموعد ووقته");
        // The date picker opens first. Once it is confirmed, the time picker becomes the latest
        // dialog, so these two steps must stay in this order.
        DatePickerDialog date = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        positive();
        TimePickerDialog time = (TimePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        time.updateTime(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
        positive();
    }

    static Calendar tomorrowAt(int hour, int minute) {
        // Seconds and milliseconds are zeroed so that two calls give equal instants, which can be
        // compared exactly with an alarm's trigger time.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    static List<ShadowAlarmManager.ScheduledAlarm> appointmentAlarms(MainActivity a) {
        List<ShadowAlarmManager.ScheduledAlarm> out = new ArrayList<>();
        // Other alarms, such as medicine reminders, share the same AlarmManager. Only those whose
        // saved intent carries the appointment action are kept.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(a.getSystemService(AlarmManager.class)).getScheduledAlarms())
            if (alarm.operation != null && "com.raltanex.mymedicine.APPOINTMENT_ALARM".equals(shadowOf(alarm.operation).getSavedIntent().getAction()))
                out.add(alarm);
        return out;
    }

    @Test
    public void appointmentAlarmIsArmedMovedFiredAndCancelled() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            a.appointmentsScreen();
            click(a, "إضافة موعد طبي");
            assertEquals("موعد طبي جديد", a.visibleScreen);
            type(a, "سبب الزيارة أو التخصص", "Cardiology check");
            pickTime(a, tomorrowAt(10, 30));
            click(a, "حفظ الموعد");
            assertEquals("المواعيد الطبية", a.visibleScreen);
            assertTrue(shows(a.root, "Cardiology check"));
            List<ShadowAlarmManager.ScheduledAlarm> alarms = appointmentAlarms(a);
            assertEquals(1, alarms.size());
            // An appointment at 10:30 tomorrow is expected to alarm at 9:30, one hour earlier.
            assertEquals(tomorrowAt(9, 30).getTimeInMillis(), alarms.get(0).triggerAtTime);

            // Firing the alarm posts its notification.
            Intent fired = shadowOf(alarms.get(0).operation).getSavedIntent();
            // The receiver is called directly with the intent stored in the PendingIntent, and it
            // must post one notification.
            new ReminderReceiver().onReceive(a, fired);
            assertEquals(1, shadowOf(a.getSystemService(NotificationManager.class)).getAllNotifications().size());

            // Tapping the saved row opens the edit screen. Moving the time to 11:00 must replace
            // the alarm rather than add a second one, and its trigger moves to 10:00.
            click(a, "Cardiology check");
            assertEquals("تعديل الموعد الطبي", a.visibleScreen);
            pickTime(a, tomorrowAt(11, 0));
            click(a, "حفظ الموعد");
            alarms = appointmentAlarms(a);
            assertEquals(1, alarms.size());
            assertEquals(tomorrowAt(10, 0).getTimeInMillis(), alarms.get(0).triggerAtTime);

            // Delete asks for confirmation. After it, both the alarm and the table row are gone.
            click(a, "حذف");
            positive();
            assertEquals(0, appointmentAlarms(a).size());
            try (Cursor rows = a.db.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM appointments", null)) {
                rows.moveToFirst();
                assertEquals(0, rows.getInt(0));
            }
        }
    }

    @Test
    public void appointmentWithoutReasonOrWithPastAlarmIsRefused() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            // Id 0 opens an empty editor for a new appointment.
            a.appointmentEditor(0);
            pickTime(a, tomorrowAt(10, 30));
            click(a, "حفظ الموعد");
            // With the reason blank, save puts an error on that field and writes nothing.
            assertNotNull((edit(a.root, "سبب الزيارة أو التخصص")).getError());

            type(a, "سبب الزيارة أو التخصص", "Dentist");
            Calendar soon = Calendar.getInstance();
            soon.add(Calendar.MINUTE, 30);
            pickTime(a, soon);   // a 60-minute alarm before it has already passed
            click(a, "حفظ الموعد");
            // The refusal is a titled dialog. The editor stays open and the table stays empty.
            AlertDialog warning = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("راجع وقت التنبيه", shadowOf(warning).getTitle().toString());
            assertEquals("موعد طبي جديد", a.visibleScreen);
            try (Cursor rows = a.db.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM appointments", null)) {
                rows.moveToFirst();
                assertEquals(0, rows.getInt(0));
            }
        }
    }

    @Test
    public void activityLogSavesAndDeletesAndRefusesZeroMinutes() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            // The task number chooses the screen, and the next line asserts that it is the
            // activity log.
            new MainActivityTask(a, 24).run();
            assertEquals("سجل النشاط", a.visibleScreen);
            type(a, "نوع النشاط (مشي، دراجة...)", "Walking");
            // Zero minutes is refused with a field error. The second save, with 30 minutes, is
            // stored.
            type(a, "المدة بالدقائق", "0");
            click(a, "حفظ النشاط");
            assertNotNull((edit(a.root, "المدة بالدقائق")).getError());

            type(a, "المدة بالدقائق", "30");
            type(a, "السعرات المحروقة الفعلية أو التقديرية (اختياري)", "120");
            click(a, "حفظ النشاط");
            // The entry lands in the lifestyle table with a fixed type text and the minutes and
            // calories as numbers, read back by column position.
            try (Cursor row = a.db.getReadableDatabase().rawQuery("SELECT type,details,amount,calories FROM lifestyle", null)) {
                assertTrue(row.moveToFirst());
                assertEquals("نشاط", row.getString(0));
                assertEquals("Walking", row.getString(1));
                assertEquals(30, row.getDouble(2), 0);
                assertEquals(120, row.getDouble(3), 0);
            }
            assertTrue(shows(a.root, "Walking"));
            // Only one entry is listed, so the first delete label found belongs to it.
            click(a, "حذف");
            positive();
            assertTrue(!shows(a.root, "Walking"));
        }
    }

    @Test
    public void labNoteIsSavedAndListed() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            // This task number opens the lab note screen asserted on the next line.
            new MainActivityTask(a, 22).run();
            assertEquals("فحص مخبري", a.visibleScreen);
            // Saving with empty notes sets an error on the notes field.
            click(a, "حفظ الملاحظة");
            assertNotNull((edit(a.root, "الملاحظات")).getError());
            type(a, "الملاحظات", "Bring fasting lipid panel");
            click(a, "حفظ الملاحظة");
            assertTrue(shows(a.root, "Bring fasting lipid panel"));
            // Lab notes share the lifestyle table with activity entries, and the type column tells
            // them apart.
            try (Cursor row = a.db.getReadableDatabase().rawQuery("SELECT type FROM lifestyle", null)) {
                assertTrue(row.moveToFirst());
                assertEquals("فحص مخبري", row.getString(0));
            }
        }
    }
}
