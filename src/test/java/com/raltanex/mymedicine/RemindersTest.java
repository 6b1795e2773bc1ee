/*
 * Robolectric tests for health reminders and smart measurement rules: creating them through their
 * editors, refusing invalid schedules, arming alarms, and handling the alarm, snooze, done and
 * dose-confirmation paths. Robolectric records alarms and notifications without firing them, so
 * the tests read the saved intent of a scheduled PendingIntent or notification action and pass it
 * to HealthReminderReceiver or SmartReminderReceiver by calling onReceive directly. Spinners are
 * addressed by their position in the view tree, so the indices used depend on the editor layout.
 * Database state is checked with ReadingsTest.count and onlyId.
 */
package com.raltanex.mymedicine;

import static com.raltanex.mymedicine.InventoryTest.allText;
import static com.raltanex.mymedicine.InventoryTest.click;
import static com.raltanex.mymedicine.InventoryTest.edit;
import static com.raltanex.mymedicine.InventoryTest.find;
import static com.raltanex.mymedicine.InventoryTest.positive;
import static com.raltanex.mymedicine.ReadingsTest.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    /**
     * Collects spinners in pre-order into out and returns it. A Spinner is itself a ViewGroup, but
     * the else-if stops the search from descending into one, so nested adapter views are not
     * added.
     */
    static List<Spinner> spinners(View v, List<Spinner> out) {
        if (v instanceof Spinner) out.add((Spinner) v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) spinners(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /**
     * Rebuilds the list on every call, so it reflects the current screen; an index past the number
     * of spinners throws IndexOutOfBoundsException.
     */
    static Spinner spinner(MainActivity a, int index) {
        return spinners(a.root, new ArrayList<>()).get(index);
    }

    /** The scheduled alarms whose broadcast has this action. */
    static List<ShadowAlarmManager.ScheduledAlarm> alarms(Context c, String action) {
        AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> out = new ArrayList<>();
        // Alarms without an operation PendingIntent, such as listener-based ones, are skipped, so
        // getSavedIntent is never asked about null.
        for (ShadowAlarmManager.ScheduledAlarm al : Shadows.shadowOf(am).getScheduledAlarms())
            if (al.operation != null && action.equals(Shadows.shadowOf(al.operation).getSavedIntent().getAction())) out.add(al);
        return out;
    }

    static Intent saved(PendingIntent pi) {
        return Shadows.shadowOf(pi).getSavedIntent();
    }

    static List<Notification> notifications(Context c) {
        return Shadows.shadowOf((NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Returns the id of the first row, asserting that the table has at least one. The table name
     * is concatenated into the SQL, so it is only ever given a fixed table name.
     */
    static long onlyId(MainActivity a, String table) {
        try (android.database.Cursor c = a.db.getReadableDatabase().rawQuery("SELECT id FROM " + table, null)) {
            assertTrue(c.moveToFirst());
            return c.getLong(0);
        }
    }

    @Test
    public void dailyAndWeeklyRemindersAreSavedArmedAndListedWithTheirNextTimes() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            a.healthRemindersCenter();
            // Opens the editor with its defaults and saves at once, giving a daily glucose
            // reminder.
            click(a.root, "إضافة تذكير صحي");
            // Glucose, daily, 09:00 are the defaults; an empty title takes the type's name.
            click(a.root, "حفظ");
            assertEquals("التنبيهات والتذكيرات", a.visibleScreen);
            click(a.root, "إضافة تذكير صحي");
            edit(a.root, "عنوان التذكير").setText("وزن الأسبوع");
            spinner(a, 0).setSelection(2);
            spinner(a, 1).setSelection(2);
            ((CheckBox) find(a.root, "أحد")).setChecked(true);
            ((CheckBox) find(a.root, "أربعاء")).setChecked(true);
            click(a.root, "حفظ");
            assertEquals(1, count(a, "SELECT COUNT(*) FROM health_reminders WHERE type='سكر' AND title='قياس السكر' AND repeat_rule='daily' AND hour=9 AND minute=0"));
            // Two checked weekdays give days_mask 9, that is 1 + 8, one bit per checked day.
            assertEquals(1, count(a, "SELECT COUNT(*) FROM health_reminders WHERE type='وزن' AND repeat_rule='weekly' AND days_mask=9"));
            String center = allText(a.root);
            assertTrue(center.contains("قياس السكر") && center.contains("وزن الأسبوع"));
            // Counts occurrences of the next-time label: two occurrences split the text into three
            // pieces, giving 3 - 1 = 2. String.split drops trailing empty strings, so a label at
            // the very end of the text would be counted one short.
            assertEquals(2, center.split("التالي: ").length - 1);
            // Each saved reminder arms its own alarm.
            assertEquals(2, alarms(a, "com.raltanex.mymedicine.HEALTH_REMINDER_ALARM").size());
        }
    }

    @Test
    public void theAlarmNotifiesSnoozeRearmsAndDoneMarksTheDayDone() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            // Without this permission the receiver would not post the notification.
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
            a.healthReminderEditor(0);
            edit(a.root, "عنوان التذكير").setText("فيتامين د");
            // Index 5 of the type spinner picks a type other than the glucose default.
            spinner(a, 0).setSelection(5);
            click(a.root, "حفظ");
            long id = onlyId(a, "health_reminders");
            // The alarm's saved intent carries due_day, the day the reminder is for, which is
            // later used to look up its status.
            Intent alarm = saved(alarms(a, "com.raltanex.mymedicine.HEALTH_REMINDER_ALARM").get(0).operation);
            String day = alarm.getStringExtra("due_day");
            // Calling the receiver with the alarm intent stands in for the alarm firing and posts
            // one notification.
            new HealthReminderReceiver().onReceive(a, alarm);
            assertEquals(1, notifications(a).size());
            Notification n = notifications(a).get(0);
            PendingIntent done = null, snooze = null;
            // Matches actions by the end of their intent action. If neither matches, done or
            // snooze stays null and saved(null) fails the test.
            for (Notification.Action action : n.actions) {
                String act = saved(action.actionIntent).getAction();
                if (act.endsWith("HEALTH_REMINDER_DONE")) done = action.actionIntent;
                if (act.endsWith("HEALTH_REMINDER_SNOOZE")) snooze = action.actionIntent;
            }
            // Snoozing arms a separate delayed-delivery alarm with its own action.
            new HealthReminderReceiver().onReceive(a, saved(snooze));
            assertEquals(1, alarms(a, "com.raltanex.mymedicine.HEALTH_REMINDER_SNOOZED_DELIVERY").size());
            new HealthReminderReceiver().onReceive(a, saved(done));
            // The done action records the status against the due day taken from the alarm, not
            // against the current time.
            assertEquals("done", a.db.healthReminderStatus(id, day));
        }
    }

    @Test
    public void theRowMenuMarksTodayDoneAndDeletesTheReminderWithItsAlarm() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            a.healthReminderEditor(0);
            click(a.root, "حفظ");
            long id = onlyId(a, "health_reminders");
            click(a.root, "قياس السكر");
            // Item index 2 of the row menu marks today done; the change is applied after the main
            // looper idles.
            Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
            ShadowLooper.idleMainLooper();
            assertEquals("done", a.db.healthReminderStatus(id, DiaryRules.day(System.currentTimeMillis())));
            // The row then shows today's status.
            assertTrue(allText(a.root).contains("اليوم: تم"));
            click(a.root, "قياس السكر");
            // Item index 3 deletes, and only after a confirmation dialog.
            Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
            ShadowLooper.idleMainLooper();
            positive(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals(0, count(a, "SELECT COUNT(*) FROM health_reminders"));
            // Deleting a reminder also cancels its alarm.
            assertTrue(alarms(a, "com.raltanex.mymedicine.HEALTH_REMINDER_ALARM").isEmpty());
            assertFalse(allText(a.root).contains("قياس السكر"));
        }
    }

    @Test
    public void aWeeklyReminderWithoutWeekdaysOrAPastOneTimeReminderIsRefused() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            a.healthReminderEditor(0);
            // Repeat index 2 is weekly; with no weekday checked the save is refused.
            spinner(a, 1).setSelection(2);
            click(a.root, "حفظ");
            assertEquals("اختر يوماً واحداً على الأقل", ShadowToast.getTextOfLatestToast());
            // Repeat index 0 is a single occurrence, the case refused when its time has already
            // passed.
            spinner(a, 1).setSelection(0);
            // The start date is today; 00:00 today is already past.
            find(a.root, "09:00").performClick();
            ShadowLooper.idleMainLooper();
            // Clicking the time button opens a TimePickerDialog, which is an AlertDialog and so is
            // returned by getLatestAlertDialog.
            android.app.TimePickerDialog picker = (android.app.TimePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
            picker.updateTime(0, 0);
            picker.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            click(a.root, "حفظ");
            assertEquals("اختر موعداً مستقبلياً", ShadowToast.getTextOfLatestToast());
            // Neither refused save created a row.
            assertEquals(0, count(a, "SELECT COUNT(*) FROM health_reminders"));
        }
    }

    @Test
    public void aSmartRuleSchedulesAnEventWhenItsDoseIsTakenAndTheNotificationOpensTheQuickDialog() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
            long med = InventoryTest.addMed(a, "Metformin", 8, 0, 30, 1, 5, "");
            a.smartRemindersCenter();
            click(a.root, "إضافة تنبيه ذكي");
            // Spinner 2 is the trigger-slot spinner, and its default is 08:00.
            assertEquals("08:00", spinner(a, 2).getSelectedItem());
            // Spinner 3 is the delay; index 0 stores 15 minutes, as the query below checks.
            spinner(a, 3).setSelection(0);
            click(a.root, "حفظ");
            assertEquals(1, count(a, "SELECT COUNT(*) FROM smart_rules WHERE type='سكر' AND med_id=? AND trigger_slot='08:00' AND delay_minutes=15", String.valueOf(med)));
            // The rule is listed with its delay, medicine and dose slot.
            assertTrue(allText(a.root).contains("15 دقيقة بعد جرعة Metformin 08:00"));
            String today = DiaryRules.day(System.currentTimeMillis());
            long before = System.currentTimeMillis();
            // The quick-dose extras open the dose confirmation dialog for that medicine, day and
            // slot; confirming it is what creates the smart event.
            c.newIntent(new Intent(a, MainActivity.class).putExtra("quick_dose_id", med).putExtra("quick_dose_day", today)
                    .putExtra("quick_dose_hour", 8).putExtra("quick_dose_minute", 0));
            ShadowLooper.idleMainLooper();
            positive(ShadowAlertDialog.getLatestAlertDialog());
            long event = onlyId(a, "smart_events");
            ShadowAlarmManager.ScheduledAlarm fire = alarms(a, "com.raltanex.mymedicine.SMART_REMINDER_FIRE").get(0);
            // The fire time is the confirmation time plus 15 minutes, so it lies between before +
            // 900000 ms and now + 900000 ms. For example, confirming at T arms the alarm at T +
            // 900000.
            assertTrue(fire.triggerAtTime >= before + 15 * 60_000L && fire.triggerAtTime <= System.currentTimeMillis() + 15 * 60_000L);
            // Fifteen minutes later: the event is due.
            a.db.getWritableDatabase().execSQL("UPDATE smart_events SET due_at=? WHERE id=?", new Object[]{System.currentTimeMillis(), event});
            new SmartReminderReceiver().onReceive(a, saved(fire.operation));
            Notification n = notifications(a).get(0);
            // The notification's content intent is delivered back to the running activity, as
            // tapping the notification would do.
            c.newIntent(saved(n.contentIntent));
            ShadowLooper.idleMainLooper();
            assertEquals("قياسات سكر", a.visibleScreen);
            assertNotNull(edit(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "mg/dL"));
        }
    }

    @Test
    public void aRuleIsPausedFromItsMenuAndDeletedFromItsEditor() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            InventoryTest.addMed(a, "Metformin", 8, 0, 30, 1, 5, "");
            a.smartReminderEditor(0);
            click(a.root, "حفظ");
            long rule = onlyId(a, "smart_rules");
            // The rule row is clicked by the title the editor gives a rule when none is typed.
            click(a.root, "فحص بعد تأكيد الجرعة");
            // Item index 1 of the row menu pauses the rule, which sets enabled to 0 and shows a
            // paused label.
            Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            ShadowLooper.idleMainLooper();
            assertEquals(1, count(a, "SELECT COUNT(*) FROM smart_rules WHERE enabled=0"));
            assertTrue(allText(a.root).contains("موقوفة"));
            // Opening the editor with the rule's id loads that rule, and its editor has the delete
            // button.
            a.smartReminderEditor(rule);
            click(a.root, "حذف القاعدة");
            positive(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals(0, count(a, "SELECT COUNT(*) FROM smart_rules"));
            // After deletion the app returns to the smart reminders centre.
            assertEquals("تنبيهات القياسات الذكية", a.visibleScreen);
        }
    }

    @Test
    public void healthReminderSettingsStoreVibrationAndTone() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            a.healthRemindersCenter();
            click(a.root, "إعدادات التذكيرات الصحية");
            assertEquals("إعدادات التذكيرات الصحية", a.visibleScreen);
            ((CheckBox) find(a.root, "الاهتزاز")).setChecked(false);
            // Settings are kept in the health_alarm_settings shared preferences, and toggling the
            // checkbox writes to it straight away.
            android.content.SharedPreferences p = a.getSharedPreferences("health_alarm_settings", 0);
            assertFalse(p.getBoolean("vibration", true));
            // A tone-picker result with no chosen tone is stored as silent and shown as such.
            a.onHealthToneResult(new Intent());
            assertEquals("silent", p.getString("sound", ""));
            assertTrue(allText(a.root).contains("صامت"));
            click(a.root, "استعادة النغمة الافتراضية");
            // Restoring the default tone removes the sound key instead of writing a default value.
            assertFalse(p.contains("sound"));
        }
    }
}
