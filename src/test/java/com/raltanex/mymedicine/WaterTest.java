/*
 * Robolectric tests of water tracking: logging quick and custom amounts, editing and deleting
 * entries through row dialogs, filtering the history by day, and saving goal and reminder settings
 * that arm an alarm. The alarm's notification actions then log a glass once or dismiss the
 * notification. The local find and click take a row flag that skips Buttons, so a log row can be
 * reached even when a quick-add button shows the same text. Every click idles the main looper so
 * redraws finish before the next lookup, and totals are read back through a.db.todayWaterMl.
 */
package com.raltanex.mymedicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WaterTest {

    /** The first view showing exactly text (rows: a TextView that is not a Button). */
    static View find(View v, String text, boolean row) {
        // When row is set, a Button never matches, so the search reaches the first plain TextView
        // with that exact text.
        if (v instanceof TextView && !(row && v instanceof Button)) {
            TextView t = (TextView) v;
            if (text.equals(t.getText().toString())) return v;
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text, row);
                if (f != null) return f;
            }
        return null;
    }

    /**
     * Climbs from the matched view to the nearest ancestor that has a click listener, so tapping a
     * label inside a card clicks the card.
     */
    static void click(View v, String text, boolean row) {
        View view = find(v, text, row);
        assertNotNull("no view " + text, view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    static EditText fieldWithHint(View v, String hint) {
        // The null check on the hint means fields without a hint are skipped.
        if (v instanceof EditText && ((EditText) v).getHint() != null && hint.equals(((EditText) v).getHint().toString())) return (EditText) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText f = fieldWithHint(((ViewGroup) v).getChildAt(i), hint);
                if (f != null) return f;
            }
        return null;
    }

    @Test
    public void todayCardQuickAndCustomAmountsEditDeleteAndRefusals() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            click(a.root, "الماء اليوم", true);
            assertEquals("متابعة الماء", a.visibleScreen);
            // Two quick 250 ml taps plus a custom 400 ml make 900, shown against the 2000 ml goal.
            click(a.root, "250 مل", false);
            click(a.root, "250 مل", false);
            fieldWithHint(a.root, "كمية أخرى (مل)").setText("400");
            click(a.root, "سجّل الكمية", false);
            assertEquals(900, a.db.todayWaterMl());
            assertNotNull(find(a.root, "900 / 2000 مل", false));

            // 20 is below 50 and 5000 is above 3000, so both get the same error and the total
            // stays 900.
            for (String bad : new String[]{"20", "5000"}) {
                EditText custom = fieldWithHint(a.root, "كمية أخرى (مل)");
                custom.setText(bad);
                click(a.root, "سجّل الكمية", false);
                assertEquals("أدخل 50 إلى 3000 مل", custom.getError().toString());
            }
            assertEquals(900, a.db.todayWaterMl());

            // The row flag picks the 400 ml log entry; dialog item 0 edits it, so 900 − 400 + 300
            // = 800.
            click(a.root, "400 مل", true);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            ShadowLooper.idleMainLooper();
            AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(edit).getView()).setText("300");
            edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertEquals(800, a.db.todayWaterMl());

            // Dialog item 1 deletes the entry after confirmation: 800 − 250 = 550.
            click(a.root, "250 مل", true);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(550, a.db.todayWaterMl());
            assertNotNull(find(a.root, "550 / 2000 مل", false));
        }
    }

    @Test
    public void historyFiltersByDayAndDeletesFromTheLog() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            ContentValues yesterday = new ContentValues();
            yesterday.put("amount_ml", 600);
            // Start of yesterday's range plus 3,600,000 ms, one hour, puts the row inside
            // yesterday; it is inserted straight into the table.
            yesterday.put("created", MainActivity.diaryRange(1)[0] + 3_600_000L);
            a.db.getWritableDatabase().insert("water_entries", null, yesterday);
            a.waterScreen();
            click(a.root, "250 مل", false);
            click(a.root, "سجل الماء", true);
            assertEquals("سجل الماء", a.visibleScreen);
            // Today 250, yesterday 600, and all 850 across 2 entries, each summed for the chosen
            // filter.
            assertNotNull(find(a.root, "اليوم • 250 مل • 1 تسجيل", false));
            click(a.root, "أمس", false);
            assertNotNull(find(a.root, "أمس • 600 مل • 1 تسجيل", false));
            click(a.root, "الكل", false);
            assertNotNull(find(a.root, "الكل • 850 مل • 2 تسجيل", false));

            // After the 600 ml entry is deleted, the history stays open on the All filter, now
            // showing 250 ml in 1 entry.
            click(a.root, "600 مل", true);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("سجل الماء", a.visibleScreen);
            assertNotNull(find(a.root, "الكل • 250 مل • 1 تسجيل", false));
        }
    }

    @Test
    public void settingsArmTheReminderWhichLogsOnceAndLaterDismisses() throws Exception {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            a.waterScreen();
            click(a.root, "إعدادات الماء والتذكير", true);
            EditText target = fieldWithHint(a.root, "الهدف اليومي (مل)");
            // 100 is below the 250 minimum, and target_ml remains absent, so nothing was saved.
            target.setText("100");
            click(a.root, "حفظ", false);
            assertEquals("اختر 250 إلى 8000 مل", target.getError().toString());
            assertTrue(!UiSounds.prefs(a).contains("target_ml"));

            target.setText("2000");
            ((CheckBox) find(a.root, "تذكيرات شرب الماء", false)).setChecked(true);
            // Enabling reminders shows the default window of 08:00 to 21:00.
            assertNotNull(find(a.root, "من الساعة: 08:00", false));
            assertNotNull(find(a.root, "حتى الساعة: 21:00", false));
            click(a.root, "حفظ", false);
            SharedPreferences p = UiSounds.prefs(a);
            assertTrue(p.getBoolean("enabled", false));
            // The test never sets an interval, so 120 is the value stored by default.
            assertEquals(120, p.getInt("interval_minutes", 0));
            assertEquals("متابعة الماء", a.visibleScreen);

            AlarmManager am = (AlarmManager) a.getSystemService(Context.ALARM_SERVICE);
            Intent armed = null;
            // Scans every scheduled alarm for the one whose saved intent carries the water
            // reminder action.
            for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
                Intent i = shadowOf(alarm.operation).getSavedIntent();
                if ("com.raltanex.mymedicine.WATER_REMINDER".equals(i.getAction())) armed = i;
            }
            assertNotNull(armed);

            long now = System.currentTimeMillis();
            NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
            // Fires the reminder by hand with a due time and a due day taken from DiaryRules.day.
            new WaterReminderReceiver().onReceive(a, new Intent(armed).putExtra("due_at", now).putExtra("due_day", DiaryRules.day(now)));
            Notification n = shadowOf(nm).getNotification(700002);
            Intent open = shadowOf(n.contentIntent).getSavedIntent();
            // Action 1's intent, given to the dismiss receiver, removes the notification with that
            // id.
            new WaterDismissReceiver().onReceive(a, shadowOf(n.actions[1].actionIntent).getSavedIntent());
            assertNull(shadowOf(nm).getNotification(700002));

            // A second firing 1000 ms later on the same day posts the notification again.
            new WaterReminderReceiver().onReceive(a, new Intent(armed).putExtra("due_at", now + 1000).putExtra("due_day", DiaryRules.day(now)));
            n = shadowOf(nm).getNotification(700002);
            Intent quick = shadowOf(n.actions[0].actionIntent).getSavedIntent();
            int glass = quick.getIntExtra("glass_ml", 0);
            // The same quick-log intent is delivered twice, yet the total equals one glass, so the
            // repeat logs nothing.
            new QuickWaterActionReceiver().onReceive(a, quick);
            new QuickWaterActionReceiver().onReceive(a, quick);
            assertEquals(glass, a.db.todayWaterMl());
            assertTrue(glass >= 50);

            a.home();
            // Delivering the notification's content intent to the activity opens the water screen
            // with a 250 ml prompt, and confirming it adds 250 to the glass already logged.
            c.newIntent(open);
            ShadowLooper.idleMainLooper();
            assertEquals("متابعة الماء", a.visibleScreen);
            assertEquals("هل شربت 250 مل؟", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(glass + 250, a.db.todayWaterMl());
        }
    }
}
