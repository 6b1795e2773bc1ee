/*
 * Tests of health conditions, their linked medicines, dose review, records and HbA1c lab results,
 * driven through the activity's screens with the view helpers from AppointmentsTest. Conditions
 * are created through the UI by addCondition, while medicines are inserted straight into the
 * database by addMetformin. Tables are then read back with count to confirm saves, edits, links
 * and deletes. List choices are made by position on the latest AlertDialog, so each chooseItem
 * must directly follow the click that opened that list. The HbA1c tests cover both units, a range
 * refusal, and attaching, opening and detaching a document returned by the system picker.
 */
package com.raltanex.mymedicine;

import static com.raltanex.mymedicine.AppointmentsTest.click;
import static com.raltanex.mymedicine.AppointmentsTest.edit;
import static com.raltanex.mymedicine.AppointmentsTest.find;
import static com.raltanex.mymedicine.AppointmentsTest.positive;
import static com.raltanex.mymedicine.AppointmentsTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ConditionsTest {

    /**
     * Depth-first search that returns the first match in layout order, or null. It finds widgets
     * that carry no text to search by, such as spinners, checkboxes and icon views.
     */
    static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = first(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /** The view that follows the card holding text, in root. */
    static View after(MainActivity a, String text) {
        // Climbs from the label to the direct child of root that holds it, then returns the next
        // sibling. The label must be present and its card must not be the last child of root.
        View v = find(a.root, text);
        while (v.getParent() != a.root) v = (View) v.getParent();
        return a.root.getChildAt(a.root.indexOfChild(v) + 1);
    }

    static long count(MainActivity a, String sql) {
        try (Cursor c = a.db.getReadableDatabase().rawQuery(sql, null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    static long addCondition(MainActivity a, String name) {
        a.conditionsScreen();
        click(a, "إضافة حالة صحية");
        edit(a.root, "اسم المرض أو الحالة").setText(name);
        click(a, "حفظ الحالة");
        // Looks the new row up by name, so names must be unique within a test.
        try (Cursor c = a.db.getReadableDatabase().rawQuery("SELECT id FROM conditions WHERE name=?", new String[]{name})) {
            assertTrue(c.moveToFirst());
            return c.getLong(0);
        }
    }

    static long addMetformin(MainActivity a) {
        ContentValues med = new ContentValues();
        med.put("name", "Metformin");
        med.put("dose", "500 mg");
        // The medicine and its single 08:00 time are inserted directly, bypassing the medicine
        // editor.
        long id = a.db.getWritableDatabase().insert("meds", null, med);
        ContentValues time = new ContentValues();
        time.put("med_id", id);
        time.put("hour", 8);
        time.put("minute", 0);
        time.put("days_mask", 127);
        a.db.getWritableDatabase().insert("med_times", null, time);
        return id;
    }

    static void chooseItem(int index) {
        // clickOnItem picks an entry of the latest dialog's list by position, and idling lets the
        // screen refresh.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void conditionGetsSuggestedIconShowsOnHomeAndIsDeleted() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            a.conditionsScreen();
            click(a, "إضافة حالة صحية");
            edit(a.root, "اسم المرض أو الحالة").setText("Diabetes");
            // The icon key is suggested from the name as soon as it is set, before any save:
            // Diabetes gives glucose.
            assertEquals("glucose", a.pendingConditionIconKey);
            click(a, "حفظ الحالة");
            assertEquals("متابعة الحالة الصحية", a.visibleScreen);
            assertEquals(1, count(a, "SELECT COUNT(*) FROM conditions WHERE name='Diabetes' AND icon_key='glucose'"));

            // A hand-picked icon wins over the name; the update keeps the row.
            click(a, "تعديل");
            // UiSounds.label gives the visible text of the heart choice. Picking it by hand
            // overrides the name-based suggestion on the next save.
            click(a, UiSounds.label("heart", false));
            edit(a.root, "اسم المرض أو الحالة").setText("Diabetes type 2");
            click(a, "حفظ الحالة");
            assertEquals(1, count(a, "SELECT COUNT(*) FROM conditions WHERE name='Diabetes type 2' AND icon_key='heart'"));

            assertEquals("الحالات الصحية", a.visibleScreen);
            // Ticking the first checkbox on the list screen is what makes the condition appear on
            // home in the next step.
            first(a.root, CheckBox.class).setChecked(true);
            a.home();
            assertTrue(shows(a.root, "Diabetes type 2"));
            // The home tile draws the saved icon, not one guessed from the name.
            assertEquals("heart", first((View) find(a.root, "Diabetes type 2").getParent(), VividIconView.class).kind);

            a.conditionsScreen();
            click(a, "Diabetes type 2");
            click(a, "حذف");
            positive();
            assertEquals(0, count(a, "SELECT COUNT(*) FROM conditions"));
            assertEquals("الحالات الصحية", a.visibleScreen);
        }
    }

    @Test
    public void conditionWithoutNameIsRefused() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            a.conditionEditor(0);
            click(a, "حفظ الحالة");
            assertNotNull(edit(a.root, "اسم المرض أو الحالة").getError());
            assertEquals(0, count(a, "SELECT COUNT(*) FROM conditions"));
        }
    }

    @Test
    public void linkedMedicineShowsItsDosesAndUnlinks() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            long medId = addMetformin(a);
            long id = addCondition(a, "Diabetes");
            // Metformin is the only entry in the link list, so index 0 picks it.
            click(a, "ربط بدواء");
            chooseItem(0);
            assertEquals(1, count(a, "SELECT COUNT(*) FROM med_conditions WHERE med_id=" + medId + " AND condition_id=" + id));
            assertTrue(shows(a.root, "Metformin — 500 mg"));
            // The 08:00 time from addMetformin is listed with a not-recorded status, because no
            // taken row exists for it.
            assertTrue(shows(a.root, "08:00 — لم تُسجل"));

            // Unlinking asks for confirmation and removes only the link row. The medicine row
            // stays.
            click(a, "فك ربط دواء");
            chooseItem(0);
            positive();
            assertEquals(0, count(a, "SELECT COUNT(*) FROM med_conditions"));
            assertFalse(shows(a.root, "Metformin"));
            assertEquals(1, count(a, "SELECT COUNT(*) FROM meds"));
        }
    }

    @Test
    public void doseTakenLateCountsOnTimeOnceTheWindowIsWider() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            long medId = addMetformin(a);
            long id = addCondition(a, "Diabetes");
            a.db.getWritableDatabase().execSQL("INSERT INTO med_conditions(med_id,condition_id) VALUES(?,?)", new Object[]{medId, id});
            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DATE, -1);
            // DiaryRules.day and DiaryRules.at write the scheduled and created values in the app's
            // own formats, so the review matches this row to yesterday's 08:00 dose.
            String day = DiaryRules.day(yesterday.getTimeInMillis());
            ContentValues taken = new ContentValues();
            taken.put("med_id", medId);
            taken.put("scheduled", day + " 08:00");
            taken.put("created", DiaryRules.at(day, 8, 45));
            taken.put("status", "taken");
            a.db.getWritableDatabase().insert("taken", null, taken);

            a.conditionDetails(id);
            // The review starts on today, and stepping back one day sets the offset to -1.
            click(a, "اليوم السابق");
            assertEquals(-1, a.activeConditionReviewDayOffset);
            assertTrue(shows(a.root, "08:00 — أُخذت متأخرة"));   // 45 minutes after, window 30
            click(a, "مهلة تصنيف تأكيد الجرعة");
            chooseItem(2);   // 60 minutes
            // The new window is saved as a preference, and the same day is redrawn. The 45-minute
            // delay now falls inside 60 minutes.
            assertEquals(60, a.getSharedPreferences("condition_tracking", 0).getInt("grace_minutes", 0));
            assertEquals(-1, a.activeConditionReviewDayOffset);
            assertTrue(shows(a.root, "08:00 — أُخذت في موعدها"));
            // Stepping forward returns the offset to 0.
            click(a, "اليوم التالي");
            assertEquals(0, a.activeConditionReviewDayOffset);
        }
    }

    @Test
    public void recordsAreAddedEditedAndDeleted() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            long id = addCondition(a, "Diabetes");
            click(a, "إضافة تحليل أو قياس");
            edit(a.root, "اسم القياس أو التحليل").setText("fasting glucose");
            edit(a.root, "القيمة").setText("120");
            edit(a.root, "الوحدة").setText("mg/dL");
            // With the spinner left at its first entry, the record gets the default kind. The next
            // record selects entry 1 and is stored with kind lab.
            click(a, "حفظ");
            assertEquals("متابعة الحالة الصحية", a.visibleScreen);
            assertTrue(shows(a.root, "fasting glucose: 120 mg/dL"));

            click(a, "إضافة تحليل أو قياس");
            first(a.root, Spinner.class).setSelection(1);
            edit(a.root, "اسم القياس أو التحليل").setText("LDL");
            // A comma decimal is accepted and stored as 130.5.
            edit(a.root, "القيمة").setText("130,5");
            edit(a.root, "الوحدة").setText("mg/dL");
            click(a, "حفظ");
            assertEquals(1, count(a, "SELECT COUNT(*) FROM condition_records WHERE kind='lab' AND label='LDL' AND value=130.5 AND condition_id=" + id));

            // Tapping a record opens it with its values filled in. Saving updates that row, so the
            // count stays at 2.
            click(a, "fasting glucose: 120 mg/dL");
            assertEquals("120", edit(a.root, "القيمة").getText().toString());
            edit(a.root, "القيمة").setText("110");
            click(a, "حفظ");
            assertTrue(shows(a.root, "fasting glucose: 110 mg/dL"));
            assertEquals(2, count(a, "SELECT COUNT(*) FROM condition_records"));

            // The delete control is the view directly after the record's card in the column.
            after(a, "fasting glucose: 110 mg/dL").performClick();
            positive();
            assertFalse(shows(a.root, "fasting glucose"));
            assertEquals(1, count(a, "SELECT COUNT(*) FROM condition_records"));
        }
    }

    @Test
    public void recordWithoutValueIsRefused() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            long id = addCondition(a, "Diabetes");
            a.conditionRecordEditor(id, 0);
            edit(a.root, "اسم القياس أو التحليل").setText("fasting glucose");
            click(a, "حفظ");
            // A missing value is refused with a toast instead of a field error, and the editor
            // stays open.
            assertEquals("راجع الاسم والقيمة والتاريخ والوحدة", ShadowToast.getTextOfLatestToast());
            assertEquals("إضافة تحليل أو قياس للحالة", a.visibleScreen);
            assertEquals(0, count(a, "SELECT COUNT(*) FROM condition_records"));
        }
    }

    static void addHbA1c(MainActivity a, String value, int unit) {
        a.labResultsScreen();
        click(a, "إضافة نتيجة HbA1c");
        edit(a.root, "القيمة").setText(value);
        // Index 0 is percent and index 1 is mmol/mol, matching the texts listed later.
        first(a.root, Spinner.class).setSelection(unit);
        click(a, "حفظ النتيجة");
    }

    @Test
    public void hbA1cResultsInBothUnitsAndOutOfRangeRefused() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            addHbA1c(a, "7.2", 0);
            addHbA1c(a, "53", 1);
            assertEquals("التحاليل والفحوصات", a.visibleScreen);
            assertTrue(shows(a.root, "HbA1c 7.2 %"));
            assertTrue(shows(a.root, "HbA1c 53 mmol/mol"));

            // 40 % is refused while 53 mmol/mol was accepted, so the range depends on the unit.
            // The editor stays open with a field error and only two rows exist.
            addHbA1c(a, "40", 0);
            assertEquals("نتيجة السكر التراكمي HbA1c", a.visibleScreen);
            assertNotNull(edit(a.root, "القيمة").getError());
            assertEquals(2, count(a, "SELECT COUNT(*) FROM lab_results WHERE test_code='hba1c'"));

            a.labResultsScreen();
            // The notes button on the results screen opens the lab note screen from
            // AppointmentsTest.
            click(a, "تسجيل ملاحظات نتائج المختبر");
            assertEquals("فحص مخبري", a.visibleScreen);
        }
    }

    @Test
    public void hbA1cDocumentIsAttachedOpenedAndDetached() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            addHbA1c(a, "7.2", 0);
            click(a, "HbA1c 7.2 %");
            click(a, "إرفاق مستند (PDF أو صورة)");
            ShadowActivity shadow = shadowOf(a);
            ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
            assertEquals(94, request.requestCode);
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.getAction());
            Uri uri = Uri.parse("content://com.android.providers.downloads.documents/document/report.pdf");
            // receiveResult delivers the picked document through the activity's result handling
            // for request 94.
            shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
            // The pending attachment id is reset to 0 once the result is handled.
            assertEquals(0, a.pendingHbA1cAttachmentId);
            // Both the uri and a display name are stored; here the name is report.pdf, the last
            // path segment.
            assertEquals(1, count(a, "SELECT COUNT(*) FROM lab_results WHERE attachment_uri='" + uri + "' AND attachment_name='report.pdf'"));
            // The app takes a persistable permission on the uri, so the document stays reachable
            // later.
            assertEquals(uri, a.getContentResolver().getPersistedUriPermissions().get(0).getUri());
            assertEquals("نتيجة السكر التراكمي HbA1c", a.visibleScreen);

            // Opening starts an ACTION_VIEW intent on the stored uri.
            click(a, "فتح المستند");
            Intent view = shadow.getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(uri, view.getData());

            // Detaching asks for confirmation, clears the stored uri and brings the attach button
            // back.
            click(a, "فصل المستند");
            positive();
            assertEquals(0, count(a, "SELECT COUNT(*) FROM lab_results WHERE attachment_uri<>''"));
            assertNotNull(find(a.root, "إرفاق مستند (PDF أو صورة)"));
        }
    }
}
