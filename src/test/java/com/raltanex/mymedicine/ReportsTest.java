/*
 * Robolectric tests for the reports screen: seeding a week of readings, doses and calories,
 * generating PDF reports in English and Arabic, refusing an invalid custom period, sharing with or
 * without HbA1c documents, the share log, and the weekly summary alarm. Report generation runs in
 * the background, so create waits with BackupTest.awaitWork and then finds the new PDF by
 * comparing the cache/reports directory before and after. The PDF bytes are read as UTF-8 and
 * searched for expected phrases. Started activities, alarms and notifications are read back
 * through Robolectric shadows, and receivers are called directly with the saved intents.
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
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /**
     * Pre-order collection of every view that is an instance of type. Unlike
     * RemindersTest.spinners, it also descends into matching views, so nested matches are included
     * too.
     */
    static <T extends View> List<T> all(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), type, out);
        return out;
    }

    /**
     * Spinner 0 is the report period and spinner 1 the report language.
     */
    static Spinner spinner(MainActivity a, int index) {
        return all(a.root, Spinner.class, new ArrayList<>()).get(index);
    }

    /**
     * Local time today minus days, with the hour set and minutes cleared; seconds and milliseconds
     * keep the current values. For example, daysAgo(1, 9) is yesterday at 09:00 plus the current
     * seconds.
     */
    static long daysAgo(int days, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        return c.getTimeInMillis();
    }

    /** A week of readings, two medicines with taken and skipped doses, and a diary entry. */
    static void fillWeek(MainActivity a) {
        // d % 3 cycles over six days: d = 1, 4 give pressure 120/80 with pulse 72, d = 2, 5 give
        // weight 70.5, and d = 3, 6 give glucose 110. That is two of each type, all within the
        // last seven days.
        for (int d = 1; d <= 6; d++) {
            ContentValues r = new ContentValues();
            r.put("type", d % 3 == 0 ? "سكر" : d % 3 == 1 ? "ضغط" : "وزن");
            r.put("v1", d % 3 == 0 ? 110 : d % 3 == 1 ? 120 : 70.5);
            r.put("v2", d % 3 == 1 ? 80 : 0);
            r.put("v3", d % 3 == 1 ? 72 : 0);
            r.put("context", "");
            r.put("created", daysAgo(d, 9));
            a.db.getWritableDatabase().insert("readings", null, r);
        }
        // Each medicine is taken two days ago at 08:00; yesterday Metformin is taken and
        // Amlodipine skipped. That makes 3 taken and 1 skipped, the dose summary the report must
        // show.
        for (String name : new String[]{"Metformin", "Amlodipine"}) {
            ContentValues m = new ContentValues();
            m.put("name", name);
            long id = a.db.getWritableDatabase().insert("meds", null, m);
            a.db.setSlotStatusForDay(id, DiaryRules.day(daysAgo(2, 9)), "08:00", "taken");
            a.db.setSlotStatusForDay(id, DiaryRules.day(daysAgo(1, 9)), "08:00", name.startsWith("M") ? "taken" : "skipped");
        }
        // One 450 kcal entry yesterday at 13:00 supplies the food-calories section.
        a.db.logQuickCalories(450, daysAgo(1, 13), "Lunch", DiaryRules.KEYS[1]);
    }

    static void awaitWork() throws Exception {
        BackupTest.awaitWork();
    }

    /**
     * Returns only the .pdf names in cache/reports; listFiles gives null when the directory does
     * not exist yet, which yields an empty list.
     */
    static List<String> reportFiles(MainActivity a) {
        List<String> names = new ArrayList<>();
        File[] files = new File(a.getCacheDir(), "reports").listFiles();
        if (files != null) for (File f : files) if (f.getName().endsWith(".pdf")) names.add(f.getName());
        return names;
    }

    /** Presses create and returns the text of the one new report file. */
    static String create(MainActivity a) throws Exception {
        List<String> before = reportFiles(a);
        // This click helper matches a label beginning with the given text.
        WaterTest.click(a.root, "إنشاء التقرير PDF", false);
        awaitWork();
        List<String> added = reportFiles(a);
        // What remains are the files this call produced; exactly one is required.
        added.removeAll(before);
        // The latest toast is used as the failure message, so a refused or failed generation shows
        // its reason.
        assertEquals(ShadowToast.getTextOfLatestToast(), 1, added.size());
        return new String(Files.readAllBytes(new File(a.getCacheDir(), "reports/" + added.get(0)).toPath()), StandardCharsets.UTF_8);
    }

    /** Whether some TextView under v contains part. */
    static boolean shows(View v, String part) {
        for (android.widget.TextView t : all(v, android.widget.TextView.class, new ArrayList<>()))
            if (t.getText().toString().contains(part)) return true;
        return false;
    }

    @Test
    public void lastSevenDaysReportInEnglishAndArabic() throws Exception {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            fillWeek(a);
            ((ViewGroup) a.bottomNavigation).getChildAt(3).performClick();
            assertEquals("التقارير", a.visibleScreen);
            spinner(a, 0).setSelection(0);
            // Language index 1 produces the English report checked below.
            spinner(a, 1).setSelection(1);
            ShadowLooper.idleMainLooper();
            // The chosen period is saved at once under period in the report_sections preferences.
            assertEquals(0, a.getSharedPreferences("report_sections", 0).getInt("period", -1));

            String en = create(a);
            // After creation a ready dialog appears, whose positive button opens the file.
            assertEquals("تقرير منسق وجاهز", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
            // Counts occurrences of the page marker: two pieces mean one page.
            assertEquals(1, en.split("%%Page").length - 1);
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            Intent view = shadowOf(a).getNextStartedActivity();
            while (view != null && !Intent.ACTION_VIEW.equals(view.getAction())) view = shadowOf(a).getNextStartedActivity();
            assertEquals("application/pdf", view.getType());
            // The PDF is handed over through a content URI, not a file path.
            assertEquals("content", view.getData().getScheme());
            for (String s : new String[]{"Health Report", "Blood glucose", "110.0 mg/dL", "Blood pressure", "120 / 80 | pulse 72 bpm",
                    "Weight", "70.5 kg", "Recorded dose summary", "Taken 3 • skipped 1", "Recorded food calories", "450 kcal"})
                assertTrue(s, en.contains(s));

            // Language index 0 produces the Arabic report.
            spinner(a, 1).setSelection(0);
            ShadowLooper.idleMainLooper();
            String ar = create(a);
            for (String s : new String[]{"السكر", "ضغط الدم", "الوزن", "تم تناول 3 • تم تخطي 1", "سعرات الطعام المسجلة"})
                assertTrue(s, ar.contains(s));
        }
    }

    @Test
    public void customPeriodEndingBeforeItsStartIsRefused() throws Exception {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            fillWeek(a);
            a.reports();
            // Period index 3 is the custom range, which shows start and end date buttons.
            spinner(a, 0).setSelection(3);
            ShadowLooper.idleMainLooper();
            // The start is set to today and the end to 3 days ago, so the end falls before the
            // start.
            int[] offsets = {0, 3};
            String[] buttons = {"تاريخ البداية: ", "تاريخ النهاية: "};
            for (int i = 0; i < 2; i++) {
                WaterTest.click(a.root, buttons[i], false);
                DatePickerDialog picker = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
                Calendar day = Calendar.getInstance();
                day.add(Calendar.DATE, -offsets[i]);
                picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
                picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                ShadowLooper.idleMainLooper();
            }
            // The invalid range is flagged inline before any attempt to create.
            assertNotNull(WaterTest.find(a.root, "اختر تاريخ بداية ونهاية صحيحين.", false));
            WaterTest.click(a.root, "إنشاء التقرير PDF", false);
            assertEquals("تحقق من فترة التقرير: يجب أن تكون النهاية في يوم البداية أو بعده.", ShadowToast.getTextOfLatestToast());
            // The refused attempt wrote no report file.
            assertTrue(reportFiles(a).isEmpty());
        }
    }

    /** An HbA1c result three days ago whose document is a content URI, present or already deleted. */
    static void addHbA1cWithDocument(MainActivity a, boolean present) throws IOException {
        File doc = new File(a.getCacheDir(), "reports/hba1c-lab.png");
        doc.getParentFile().mkdirs();
        // The file is written only when present is true, but the URI is built either way, so the
        // absent case stores a URI to a file that does not exist.
        if (present) Files.write(doc.toPath(), "lab".getBytes(StandardCharsets.UTF_8));
        ContentValues lab = new ContentValues();
        lab.put("test_code", "hba1c");
        lab.put("value", 7.2);
        lab.put("unit", "%");
        lab.put("collected_at", daysAgo(3, 10));
        // The URI comes from the app's FileProvider authority, in the same form an attachment
        // picked in the app would be stored.
        lab.put("attachment_uri", FileProvider.getUriForFile(a, "com.raltanex.mymedicine.provider", doc).toString());
        lab.put("created_at", System.currentTimeMillis());
        a.db.getWritableDatabase().insert("lab_results", null, lab);
    }

    /** Presses Share on the report dialog and confirms; returns the intent handed to the chooser. */
    static Intent share(MainActivity a) {
        // The neutral button of the report dialog is share, and it asks for a confirmation whose
        // positive button opens the chooser.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        while (chooser != null && !Intent.ACTION_CHOOSER.equals(chooser.getAction())) chooser = shadowOf(a).getNextStartedActivity();
        assertNotNull(chooser);
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void unreadableHbA1cDocumentIsLeftOutOfTheShare() throws Exception {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            fillWeek(a);
            // The HbA1c document is missing, so it cannot be attached.
            addHbA1cWithDocument(a, false);
            a.reports();
            ((CheckBox) WaterTest.find(a.root, "إرفاق مستندات HbA1c عند المشاركة", false)).setChecked(true);
            create(a);
            Intent send = share(a);
            // With only the report to share, a single ACTION_SEND is used and a toast says the
            // documents were left out.
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("لا توجد مستندات HbA1c متاحة للإرفاق؛ سيُشارك التقرير وحده.", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void shareWithHbA1cDocumentIsLoggedUpdatedByTheChooserAndCleared() throws Exception {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            fillWeek(a);
            addHbA1cWithDocument(a, true);
            a.reports();
            // The screen counts the HbA1c results inside the chosen period, here the one from
            // three days ago.
            assertNotNull(WaterTest.find(a.root, "نتائج HbA1c في الفترة: 1", false));
            ((CheckBox) WaterTest.find(a.root, "إرفاق مستندات HbA1c عند المشاركة", false)).setChecked(true);
            WaterTest.fieldWithHint(a.root, "اسم الطبيب (اختياري)").setText("Salem");
            // The typed doctor's name appears in the report's greeting.
            assertTrue(create(a).contains("عزيزي الدكتور Salem المحترم"));

            Intent send = share(a);
            assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
            // Two streams are attached: the report and the HbA1c document.
            assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

            long auditId;
            try (android.database.Cursor log = a.db.getReadableDatabase().rawQuery("SELECT id,recipient,status FROM report_share_log", null)) {
                assertTrue(log.moveToFirst());
                auditId = log.getLong(0);
                assertEquals("Salem", log.getString(1));
                // Opening the chooser logs the share with the recipient and a chooser_opened
                // status.
                assertEquals("chooser_opened", log.getString(2));
            }
            // FLAG_NO_CREATE looks up the chooser callback the app registered, using the audit id
            // as the request code. If none exists it returns null and the next line fails.
            PendingIntent callback = PendingIntent.getBroadcast(a, (int) auditId,
                    new Intent(a, ReportShareReceiver.class).setAction("com.raltanex.mymedicine.REPORT_SHARE_SELECTED"),
                    PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
            Intent picked = shadowOf(callback).getSavedIntent();
            // Simulates the chooser reporting the picked app through EXTRA_CHOSEN_COMPONENT, which
            // updates the log entry with that app's package.
            new ReportShareReceiver().onReceive(a, new Intent(picked).putExtra(Intent.EXTRA_CHOSEN_COMPONENT, new ComponentName("org.mail", "org.mail.Compose")));

            // Running MainActivityRunnable with code 19 leads to the share log screen, as the next
            // assertion checks.
            new MainActivityRunnable(a, 19).run();
            assertEquals("سجل مشاركة التقارير", a.visibleScreen);
            assertTrue(shows(a.root, "أُرسل عبر: org.mail"));
            WaterTest.click(a.root, "مسح السجل", false);
            // Clearing the log needs confirmation; afterwards the empty-log message is shown.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertNotNull(WaterTest.find(a.root, "لا توجد مشاركات مسجلة.", false));
        }
    }

    /**
     * Returns the first scheduled alarm whose saved intent has the weekly report action, or null
     * when none is armed.
     */
    static ShadowAlarmManager.ScheduledAlarm weeklyAlarm(MainActivity a) {
        AlarmManager am = (AlarmManager) a.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms())
            if ("com.raltanex.mymedicine.WEEKLY_REPORT".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) return alarm;
        return null;
    }

    @Test
    public void weeklySummaryIsArmedForSaturdayPostedOnceADayAndOpensReports() throws Exception {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            fillWeek(a);
            a.reports();
            CheckBox weekly = (CheckBox) WaterTest.find(a.root, "الملخص الأسبوعي يوم السبت", false);
            // Unchecking cancels the weekly alarm, and checking it again re-arms it.
            weekly.setChecked(false);
            assertNull(weeklyAlarm(a));
            weekly.setChecked(true);
            ShadowAlarmManager.ScheduledAlarm armed = weeklyAlarm(a);
            assertNotNull(armed);
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(armed.triggerAtTime);
            assertEquals(Calendar.SATURDAY, at.get(Calendar.DAY_OF_WEEK));
            // The alarm is set for Saturday at 10:00 local time.
            assertEquals(10, at.get(Calendar.HOUR_OF_DAY));

            NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent fire = shadowOf(armed.operation).getSavedIntent();
            new WeeklyReportReceiver().onReceive(a, fire);
            // The receiver posts the summary under notification id 700052.
            Notification n = shadowOf(nm).getNotification(700052);
            assertNotNull(n);
            nm.cancelAll();
            // A second delivery on the same day posts nothing, even after the first notification
            // was cancelled, so the once-a-day rule is kept in stored state and not in the visible
            // notification.
            new WeeklyReportReceiver().onReceive(a, fire);
            assertNull(shadowOf(nm).getNotification(700052));

            // Moving home first shows that the content intent itself routes back to the reports
            // screen.
            a.home();
            c.newIntent(shadowOf(n.contentIntent).getSavedIntent());
            ShadowLooper.idleMainLooper();
            assertEquals("التقارير", a.visibleScreen);
        }
    }
}
