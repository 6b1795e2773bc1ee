/*
 * Robolectric tests of medicine stock. addMed inserts rows straight into meds, med_times and
 * med_inventory; each test then drives MainActivity or MedicationStockAlertReceiver and reads the
 * stock back with a raw query. The view helpers search the live view tree by text or hint and
 * click or type into what they find, idling the main looper after each click so posted work is
 * done before asserting. The tests cover buying stock, refusing a zero purchase, the deduction and
 * refund tied to a dose's Taken and Clear status, and the once-a-day low-stock alert.
 */
package com.raltanex.mymedicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class InventoryTest {

    /** A medicine taken daily at hour:minute with tracked stock. */
    static long addMed(MainActivity a, String name, int hour, int minute, double stock, double perDose, double low, String expiry) {
        // Writes straight to the database rather than through the add screen. days_mask 127 sets
        // all seven day bits, so the medicine has one slot each day, and tracking 1 with
        // units_per_dose, low_threshold and expiry_date fills in the stock-tracking row.
        SQLiteDatabase w = a.db.getWritableDatabase();
        ContentValues m = new ContentValues();
        m.put("name", name);
        m.put("dose", "1");
        long id = w.insert("meds", null, m);
        ContentValues t = new ContentValues();
        t.put("med_id", id);
        t.put("hour", hour);
        t.put("minute", minute);
        t.put("days_mask", 127);
        w.insert("med_times", null, t);
        ContentValues i = new ContentValues();
        i.put("med_id", id);
        i.put("stock", stock);
        i.put("tracking", 1);
        i.put("unit", "tablet");
        i.put("units_per_dose", perDose);
        i.put("low_threshold", low);
        i.put("expiry_date", expiry);
        i.put("updated_at", 0);
        w.insert("med_inventory", null, i);
        return id;
    }

    static View find(View v, String text) {
        // Substring match on displayed text; EditText is skipped so typed input never matches. The
        // search is depth-first, the first hit wins, and it returns null when nothing matches.
        if (v instanceof TextView && !(v instanceof EditText) && ((TextView) v).getText().toString().contains(text)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    static String allText(View v) {
        StringBuilder sb = new StringBuilder();
        // Takes every TextView's text, EditText included and regardless of visibility, joined with
        // newlines in depth-first order, so a contains check finds text anywhere on screen.
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(allText(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** Clicks the view showing text, or the nearest ancestor that takes clicks. */
    static void click(View root, String text) {
        // From the matched label the loop climbs to the first ancestor with a click listener; if
        // none has one it stops at the top view and clicks that.
        View v = find(root, text);
        assertNotNull("no view with " + text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The EditText whose hint contains hint. */
    static EditText edit(View v, String hint) {
        // Fields without a hint are skipped; the first EditText in tree order whose hint contains
        // the text is returned, or null.
        if (v instanceof EditText && ((EditText) v).getHint() != null && ((EditText) v).getHint().toString().contains(hint)) return (EditText) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText f = edit(((ViewGroup) v).getChildAt(i), hint);
                if (f != null) return f;
            }
        return null;
    }

    static double stock(MainActivity a, long id) {
        // Reads the first matching row and expects one to exist, which addMed guarantees.
        try (Cursor c = a.db.getReadableDatabase().rawQuery("SELECT stock FROM med_inventory WHERE med_id=?", new String[]{String.valueOf(id)})) {
            c.moveToFirst();
            return c.getDouble(0);
        }
    }

    static void positive(AlertDialog d) {
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void purchaseFromTheInventoryScreenAddsToStock() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            long id = addMed(a, "Metformin", 8, 0, 10, 1, 5, "");
            a.more();
            click(a.root, "مخزون الأدوية");
            assertEquals("مخزون الأدوية", a.visibleScreen);
            assertTrue(allText(a.root).contains("الرصيد: 10"));
            edit(a.root, "الكمية المشتراة").setText("20");
            click(a.root, "إضافة إلى المخزون");
            // Adding opens a confirmation dialog; only its positive button writes the purchase, 10
            // + 20 = 30, and the screen is rebuilt with the new balance.
            positive(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals(30, stock(a, id), 0.001);
            assertEquals("مخزون الأدوية", a.visibleScreen);
            assertTrue(allText(a.root).contains("الرصيد: 30"));
        }
    }

    @Test
    public void purchaseWithQuantityZeroIsRefused() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            long id = addMed(a, "Metformin", 8, 0, 10, 1, 5, "");
            a.medInventoryScreen();
            EditText qty = edit(a.root, "الكمية المشتراة");
            qty.setText("0");
            click(a.root, "إضافة إلى المخزون");
            // A zero quantity is rejected before any dialog is built: no dialog exists, the field
            // carries the error and stock stays at 10.
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals("أدخل كمية صحيحة أكبر من صفر", String.valueOf(qty.getError()));
            assertEquals(10, stock(a, id), 0.001);
        }
    }

    @Test
    public void aDoseTakenLowersStockAndClearingRefundsIt() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            long id = addMed(a, "Metformin", 8, 0, 30, 1, 5, "");
            String today = DiaryRules.day(System.currentTimeMillis());
            // This intent has no action, yet the quick-dose extras alone open the dialog whose
            // positive button records Taken and deducts units_per_dose, 30 - 1 = 29.
            c.newIntent(new Intent(a, MainActivity.class).putExtra("quick_dose_id", id).putExtra("quick_dose_day", today)
                    .putExtra("quick_dose_hour", 8).putExtra("quick_dose_minute", 0));
            ShadowLooper.idleMainLooper();
            positive(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals("taken", a.db.slotStatus(id, today, "08:00"));
            assertEquals(29, stock(a, id), 0.001);
            // Clear (item 2 of the dose actions) refunds the unit.
            new DoseStatusChoiceListener(a, id, today, "08:00", "taken", "Metformin", a::medInventoryScreen)
                    .onClick(null, 2);
            assertEquals(30, stock(a, id), 0.001);
        }
    }

    @Test
    public void dailyCheckPostsTheLowStockAlertOnceADayAndItOpensTheInventory() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            // The notification permission is granted before the receiver runs.
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
            // Stock 3 is under the low threshold 5, so the daily check has one medicine to warn
            // about.
            addMed(a, "Metformin", 8, 0, 3, 1, 5, "");
            NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent check = new Intent("com.raltanex.mymedicine.INVENTORY_DAILY_CHECK");
            new MedicationStockAlertReceiver().onReceive(a, check);
            assertEquals(1, Shadows.shadowOf(nm).getAllNotifications().size());
            Notification n = Shadows.shadowOf(nm).getAllNotifications().get(0);
            // The next check is armed for 09:00.
            AlarmManager am = (AlarmManager) a.getSystemService(Context.ALARM_SERVICE);
            assertTrue(Shadows.shadowOf(am).getScheduledAlarms().stream().anyMatch(al -> "com.raltanex.mymedicine.INVENTORY_DAILY_CHECK"
                    .equals(Shadows.shadowOf(al.operation).getSavedIntent().getAction())));
            // After the first alert is cleared, a second run on the same day posts nothing, so the
            // alert goes out once a day.
            nm.cancelAll();
            new MedicationStockAlertReceiver().onReceive(a, check);
            assertEquals(0, Shadows.shadowOf(nm).getAllNotifications().size());
            // The saved content intent, delivered as a new intent, opens the inventory screen with
            // the low-stock label.
            Intent open = Shadows.shadowOf(n.contentIntent).getSavedIntent();
            c.newIntent(open);
            assertEquals("مخزون الأدوية", a.visibleScreen);
            assertTrue(allText(a.root).contains("المخزون منخفض"));
        }
    }
}
