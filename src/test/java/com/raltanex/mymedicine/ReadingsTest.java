/*
 * Robolectric tests that drive MainActivity through its screens to log, list, chart, edit and
 * delete health readings, checking results both in the view tree and directly in the readings
 * table. Each test starts from AppStartTest.startReturningUser inside try-with-resources, so the
 * activity controller is closed even when an assertion fails. Screens are reached either by
 * clicking labelled controls through the InventoryTest helpers or by calling activity methods such
 * as entry, quickAdd and home directly. The helpers chart, count and save are package-visible
 * statics, and RemindersTest reuses count.
 */
package com.raltanex.mymedicine;

import static com.raltanex.mymedicine.InventoryTest.allText;
import static com.raltanex.mymedicine.InventoryTest.click;
import static com.raltanex.mymedicine.InventoryTest.edit;
import static com.raltanex.mymedicine.InventoryTest.positive;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReadingsTest {

    /**
     * Depth-first, pre-order search that returns the first ReadingTrendView under v, or null when
     * there is none. Callers dereference the result at once, so a screen without a chart fails
     * with a NullPointerException rather than an assertion message.
     */
    static ReadingTrendView chart(View v) {
        if (v instanceof ReadingTrendView) return (ReadingTrendView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ReadingTrendView f = chart(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        return null;
    }

    /**
     * Returns the int in the first column of the first row, with args bound to the ? placeholders
     * in order. The result of moveToFirst is ignored, so an empty result would throw from getInt;
     * the COUNT(*) queries used here always yield one row, so this does not arise. The cursor is
     * closed by try-with-resources.
     */
    static int count(MainActivity a, String sql, String... args) {
        try (Cursor c = a.db.getReadableDatabase().rawQuery(sql, args)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /**
     * Opens the entry screen for a type, types the value and presses save. The input is found by
     * its hint: the glucose type uses the mg/dL field and every other type the kg field, so this
     * helper cannot save pressure, whose fields are SYS and DIA.
     */
    static void save(MainActivity a, String type, String value) {
        a.entry(type);
        edit(a.root, "سكر".equals(type) ? "mg/dL" : "kg").setText(value);
        click(a.root, "حفظ");
    }

    @Test
    public void glucoseAndWeightAreLoggedListedNewestFirstWithTrendAndShownOnHome() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            a.quickAdd();
            click(a.root, "قياس سكر");
            // Quick-add leads to the review-and-save screen for glucose, and after saving the app
            // moves to that type's list.
            assertEquals("مراجعة وحفظ سكر", a.visibleScreen);
            edit(a.root, "mg/dL").setText("110");
            click(a.root, "حفظ");
            assertEquals("قياسات سكر", a.visibleScreen);
            click(a.root, "إضافة قياس");
            edit(a.root, "mg/dL").setText("145");
            click(a.root, "حفظ");
            String list = allText(a.root);
            // Newest first means the later value 145 appears before 110 in the combined text. The
            // first check matters because indexOf returns -1 for a missing value, and -1 is less
            // than any real position.
            assertTrue(list.indexOf("145 mg/dL") >= 0 && list.indexOf("145 mg/dL") < list.indexOf("110 mg/dL"));
            // The trend chart holds one point per saved glucose reading, here 2.
            assertEquals(2, chart(a.root).points.size());
            // Weight readings are listed with a kg suffix and keep the decimal as typed.
            save(a, "وزن", "82.5");
            assertTrue(allText(a.root).contains("82.5 kg"));
            a.home();
            String home = allText(a.root);
            // Home shows the latest value of each type: 145, not 110, for glucose.
            assertTrue(home.contains("145") && home.contains("82.5"));
        }
    }

    @Test
    public void pressureSavesAndEditsWithOrWithoutPulse() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            a.entry("ضغط");
            edit(a.root, "SYS").setText("120");
            edit(a.root, "DIA").setText("80");
            // Only the first pressure reading gets a pulse; the second leaves the field empty.
            edit(a.root, "النبض").setText("72");
            click(a.root, "حفظ");
            a.entry("ضغط");
            edit(a.root, "SYS").setText("135");
            edit(a.root, "DIA").setText("85");
            click(a.root, "حفظ");
            assertEquals(2, count(a, "SELECT COUNT(*) FROM readings WHERE type='ضغط'"));
            String list = allText(a.root);
            // A reading with a pulse appends it after a bullet, while one without a pulse shows
            // only systolic/diastolic.
            assertTrue(list.contains("135/85 mmHg") && list.contains("120/80 mmHg • النبض 72"));
            // A pressure list switches the chart into its pressure mode.
            assertTrue(chart(a.root).pressure);
            // Clicking a row opens the edit/delete screen for that reading.
            click(a.root, "135/85 mmHg");
            assertEquals("تعديل / حذف القياس", a.visibleScreen);
            edit(a.root, "SYS").setText("130");
            click(a.root, "حفظ التعديل");
            assertEquals("قياسات ضغط", a.visibleScreen);
            // v1 holds systolic and v3 the pulse: the edited row now has 130, and its empty pulse
            // was stored as 0 and stays 0 after editing.
            assertEquals(1, count(a, "SELECT COUNT(*) FROM readings WHERE type='ضغط' AND v1=130 AND v3=0"));
        }
    }

    @Test
    public void aReadingIsEditedAndDeleted() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            save(a, "سكر", "110");
            save(a, "سكر", "145");
            click(a.root, "145 mg/dL");
            // On the edit screen the value field has a different hint from the entry screen, so it
            // is found under that hint.
            edit(a.root, "القراءة").setText("140");
            click(a.root, "حفظ التعديل");
            assertTrue(allText(a.root).contains("140 mg/dL"));
            click(a.root, "110 mg/dL");
            click(a.root, "حذف القياس");
            // Deletion asks for confirmation, and only the positive button removes the row.
            positive(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals(1, count(a, "SELECT COUNT(*) FROM readings WHERE type='سكر'"));
            // Exactly one glucose row remains, and it is the edited one (140), not the deleted
            // 110.
            assertEquals(1, count(a, "SELECT COUNT(*) FROM readings WHERE type='سكر' AND v1=140"));
            assertEquals("قياسات سكر", a.visibleScreen);
        }
    }

    @Test
    public void aGlucoseOfZeroOrTextIsRefused() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            save(a, "سكر", "0");
            assertEquals("تأكد من الأرقام", ShadowToast.getTextOfLatestToast());
            // A refused save keeps the user on the entry screen, which is why the next input can
            // be typed without reopening it.
            assertEquals("مراجعة وحفظ سكر", a.visibleScreen);
            edit(a.root, "mg/dL").setText("abc");
            click(a.root, "حفظ");
            assertEquals("أدخل الأرقام الصحيحة", ShadowToast.getTextOfLatestToast());
            // Neither refused value reached the table.
            assertEquals(0, count(a, "SELECT COUNT(*) FROM readings"));
        }
    }

    @Test
    public void aSmartReminderIntentOpensTheQuickDialogWhoseSaveCompletesTheEvent() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            // A medicine is needed because a smart rule references it through med_id.
            long med = InventoryTest.addMed(a, "Metformin", 8, 0, 30, 1, 5, "");
            ContentValues rule = new ContentValues();
            rule.put("type", "سكر");
            rule.put("title", "__auto__");
            rule.put("med_id", med);
            rule.put("trigger_slot", "08:00");
            rule.put("delay_minutes", 15);
            rule.put("created", System.currentTimeMillis());
            // The rule is inserted straight into smart_rules, skipping the rule editor that
            // RemindersTest covers.
            long ruleId = a.db.getWritableDatabase().insert("smart_rules", null, rule);
            // Creates a pending smart event for the rule and returns its row id, which the intent
            // below carries as quick_smart_id.
            long event = a.db.smartEventFor(ruleId, System.currentTimeMillis(), System.currentTimeMillis(), "k");
            // Delivers the same action and extras as a smart-measurement notification to the
            // running activity.
            c.newIntent(new Intent(a, MainActivity.class).setAction("com.raltanex.mymedicine.OPEN_SMART_MEASUREMENT")
                    .putExtra("quick_measurement", "سكر").putExtra("quick_smart_id", event));
            // The dialog is shown from work posted to the main looper, so it only exists after
            // idling.
            ShadowLooper.idleMainLooper();
            assertEquals("قياسات سكر", a.visibleScreen);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // The dialog's value field lives in the dialog window, not under a.root, so it is
            // searched from the decor view.
            EditText value = edit(dialog.getWindow().getDecorView(), "mg/dL");
            assertNotNull(value);
            value.setText("126");
            positive(dialog);
            assertEquals(1, count(a, "SELECT COUNT(*) FROM readings WHERE type='سكر' AND v1=126"));
            // Saving from the quick dialog both stores the reading and marks the linked event
            // done.
            assertEquals(1, count(a, "SELECT COUNT(*) FROM smart_events WHERE id=? AND status='done'", String.valueOf(event)));
            assertTrue(allText(a.root).contains("126 mg/dL"));
        }
    }
}
