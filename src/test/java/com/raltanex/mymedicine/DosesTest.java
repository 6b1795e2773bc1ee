/*
 * Robolectric tests drive dose tracking in MainActivity from start to finish. Each test starts a
 * returning user through AppStartTest, adds medicines with the MedicinesTest helpers, then clicks
 * rows, dialog items and buttons. It then checks slotStatus, the med_inventory stock, the
 * med_alarm_settings preferences, and the shadow alarm and notification managers. The main looper
 * is idled after each UI step so posted work finishes before the asserts, and TODAY is the day key
 * for both the queries and the OPEN_DOSE extras.
 */
package com.raltanex.mymedicine;

import static com.raltanex.mymedicine.MedicinesTest.addMedicine;
import static com.raltanex.mymedicine.MedicinesTest.alarms;
import static com.raltanex.mymedicine.MedicinesTest.click;
import static com.raltanex.mymedicine.MedicinesTest.doseAlarms;
import static com.raltanex.mymedicine.MedicinesTest.find;
import static com.raltanex.mymedicine.MedicinesTest.notifications;
import static com.raltanex.mymedicine.MedicinesTest.shows;
import static com.raltanex.mymedicine.MedicinesTest.soonToday;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DosesTest {

    /**
     * Computed once when the class loads and shared by every test and by openDose.
     */
    private static final String TODAY = DiaryRules.day(System.currentTimeMillis());

    /** Clicks a dose row and picks Taken (0), Skipped (1) or Clear (2) in its dialog. */
    private static void doseAction(MainActivity a, String row, int choice) {
        click(a, row);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        ShadowLooper.idleMainLooper();
    }

    private static double stock(MainActivity a, long id) {
        // Reads only the first med_inventory row for the id and expects one to exist, so callers
        // use it only for medicines added with a stock value.
        try (Cursor c = a.db.getReadableDatabase().rawQuery("SELECT stock FROM med_inventory WHERE med_id=?", new String[]{"" + id})) {
            c.moveToFirst();
            return c.getDouble(0);
        }
    }

    /**
     * Depth-first search returning the first Spinner in tree order, or null when there is none.
     */
    private static Spinner spinner(View v) {
        if (v instanceof Spinner) return (Spinner) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Spinner s = spinner(((ViewGroup) v).getChildAt(i));
                if (s != null) return s;
            }
        return null;
    }

    @Test
    public void todaysDosesListEachSlotAndTakeSkipClearUpdateStatusAndStock() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            // The arrays are hour, minute and a seven-bit day mask; 127 sets all seven bits, so
            // each medicine has one slot every day.
            long metformin = addMedicine(a, "Metformin", "10", new int[]{8, 0, 127});
            long aspirin = addMedicine(a, "Aspirin", "", new int[]{21, 30, 127});
            ((ViewGroup) a.bottomNavigation).getChildAt(1).performClick();
            assertEquals("متابعة جرعات اليوم", a.visibleScreen);
            assertTrue(shows(a, "0 من 2 جرعات"));

            doseAction(a, "08:00  Metformin", 0);
            assertEquals("taken", a.db.slotStatus(metformin, TODAY, "08:00"));
            // Taking one dose lowers the stock from 10 to 9 and moves the counter to 1.
            assertEquals(9.0, stock(a, metformin), 0.001);
            assertTrue(shows(a, "1 من 2 جرعات"));
            doseAction(a, "21:30  Aspirin", 1);
            assertEquals("skipped", a.db.slotStatus(aspirin, TODAY, "21:30"));
            doseAction(a, "21:30  Aspirin", 2);
            // Clear after Skipped deletes the record, so slotStatus returns null rather than a
            // status.
            assertNull(a.db.slotStatus(aspirin, TODAY, "21:30"));
            doseAction(a, "08:00  Metformin", 2);
            assertNull(a.db.slotStatus(metformin, TODAY, "08:00"));
            // Clearing a taken dose refunds the unit: stock goes from 9 back to 10 and the counter
            // back to 0.
            assertEquals(10.0, stock(a, metformin), 0.001);
            assertTrue(shows(a, "0 من 2 جرعات"));
        }
    }

    @Test
    public void yesterdaysPageShowsItsOwnSlotsAndRecordsOnItsDay() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            Calendar y = Calendar.getInstance();
            y.add(Calendar.DAY_OF_YEAR, -1);
            String yesterday = DiaryRules.day(y.getTimeInMillis());
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so (d + 5) % 7 puts Monday at
            // bit 0 and Sunday at bit 6. A Wednesday yesterday gives (4 + 5) % 7 = 2 and mask 4,
            // so the medicine is due only on that weekday.
            int yesterdayBit = 1 << ((y.get(Calendar.DAY_OF_WEEK) + 5) % 7);
            long weekly = addMedicine(a, "Weekly", "", new int[]{9, 0, yesterdayBit});
            a.doseTimelineForDay(0);
            // Today's page must not list the slot, which proves the previous-day page below shows
            // its own day's slots.
            assertFalse(shows(a, "09:00  Weekly"));
            click(a, "اليوم السابق");
            assertEquals("مراجعة الجرعات السابقة", a.visibleScreen);
            assertTrue(shows(a, yesterday));
            // Taking on the previous-day page records under yesterday's key, and the counter
            // covers only that day's one slot.
            doseAction(a, "09:00  Weekly", 0);
            assertEquals("taken", a.db.slotStatus(weekly, yesterday, "09:00"));
            assertTrue(shows(a, "1 من 1 جرعات"));
            click(a, "اليوم التالي");
            assertEquals("متابعة جرعات اليوم", a.visibleScreen);
        }
    }

    @Test
    public void openDoseIntentOpensTheQuickDialogWhoseTakenRecordsAndSnoozeRearms() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            long first = addMedicine(a, "Metformin", "", new int[]{8, 0, 127});
            long second = addMedicine(a, "Aspirin", "", new int[]{9, 0, 127});
            // An OPEN_DOSE intent delivered to the running activity shows the dose screen with a
            // quick dialog for that medicine and time; its positive button records Taken.
            c.newIntent(openDose(a, first, 8));
            assertEquals("متابعة جرعات اليوم", a.visibleScreen);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("taken", a.db.slotStatus(first, TODAY, "08:00"));

            c.newIntent(openDose(a, second, 9));
            AlertDialog quick = ShadowAlertDialog.getLatestAlertDialog();
            long before = System.currentTimeMillis();
            quick.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            ShadowLooper.idleMainLooper();
            // The neutral button snoozes: exactly one SNOOZED_DELIVERY alarm is armed for the
            // second medicine at least ten minutes after the click, its notification under the
            // request code is gone, and the slot stays unrecorded.
            List<ShadowAlarmManager.ScheduledAlarm> snoozed = doseAlarms(a, second, "com.raltanex.mymedicine.SNOOZED_DELIVERY");
            assertEquals(1, snoozed.size());
            assertTrue(snoozed.get(0).triggerAtTime >= before + 10 * 60_000L);
            assertNull(shadowOf(notifications(a)).getNotification(UiSounds.requestCode(second, 9, 0)));
            assertNull(a.db.slotStatus(second, TODAY, "09:00"));
        }
    }

    private static Intent openDose(MainActivity a, long id, int hour) {
        return new Intent(a, MainActivity.class).setAction("com.raltanex.mymedicine.OPEN_DOSE")
                .putExtra("quick_dose_id", id).putExtra("quick_dose_day", TODAY)
                .putExtra("quick_dose_hour", hour).putExtra("quick_dose_minute", 0);
    }

    @Test
    public void alarmSettingsSnoozeAndVibrationReachTheDoseNotification() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            int[] t = soonToday();
            long id = addMedicine(a, "Metformin", "", t);
            new SettingsRowActionRunnable(a, 8).run();
            assertEquals("إعدادات تنبيهات الأدوية", a.visibleScreen);
            // The first spinner on the alarm settings screen is the snooze choice; index 2 stores
            // 15 minutes.
            Spinner snooze = spinner(a.root);
            snooze.setSelection(2);
            ShadowLooper.idleMainLooper();
            CheckBox vibration = (CheckBox) find(a.root, "الاهتزاز مع التنبيه");
            assertTrue(vibration.isChecked());
            // Vibration starts enabled, so one click turns it off and stores false.
            vibration.performClick();
            assertEquals(15, a.getSharedPreferences("med_alarm_settings", 0).getInt("snooze_minutes", 0));
            assertFalse(a.getSharedPreferences("med_alarm_settings", 0).getBoolean("vibration", true));

            // Firing the medicine's first dose alarm posts the notification on the quiet channel,
            // and its second action's title carries the 15-minute snooze.
            alarms(a).fireAlarm(doseAlarms(a, id, null).get(0));
            ShadowLooper.idleMainLooper();
            Notification n = shadowOf(notifications(a)).getNotification(UiSounds.requestCode(id, t[0], t[1]));
            assertEquals("meds_brief_reminder_v3_quiet", n.getChannelId());
            assertTrue(n.actions[1].title.toString().contains("15"));
        }
    }

    @Test
    public void testAlarmPostsATestNotification() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            a.alarmPreferences();
            click(a, "تجربة التنبيه بعد دقيقة");
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("تم جدولة اختبار"));
            // The test alarm is scheduled under the id -9999 with the TEST_ALARM action, exactly
            // once.
            List<ShadowAlarmManager.ScheduledAlarm> test = doseAlarms(a, -9999L, "com.raltanex.mymedicine.TEST_ALARM");
            assertEquals(1, test.size());
            alarms(a).fireAlarm(test.get(0));
            ShadowLooper.idleMainLooper();
            // The loop keeps the last active notification whose channel starts with the reminder
            // prefix, which also matches the quiet variant; its content intent must open the
            // medicine schedule.
            Notification n = null;
            for (android.service.notification.StatusBarNotification s : shadowOf(notifications(a)).getActiveNotifications())
                if (s.getNotification().getChannelId().startsWith("meds_brief_reminder_v3")) n = s.getNotification();
            assertNotNull(n);
            assertEquals("com.raltanex.mymedicine.OPEN_MED_SCHEDULE", shadowOf(n.contentIntent).getSavedIntent().getAction());
        }
    }

    @Test
    public void generalTonePickerStoresSilenceWhenNothingIsPicked() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            a.alarmPreferences();
            click(a, "نغمة التنبيه");
            org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
            // The tone row starts a picker for result with request code 83.
            assertEquals(83, picker.requestCode);
            // RESULT_OK with an empty Intent carries no picked tone, so the app stores silent and
            // the row shows the silent label.
            shadowOf(a).receiveResult(picker.intent, android.app.Activity.RESULT_OK, new Intent());
            assertEquals("silent", a.getSharedPreferences("med_alarm_settings", 0).getString("sound", ""));
            assertTrue(shows(a, "صامت"));
        }
    }
}
