/*
 * Robolectric tests of the app PIN lock. Setup goes through the settings rows and dialogs, and
 * results are read from MainActivity's pin preferences, pinUnlocked, activePinDialog, the screen
 * frame's visibility and the window flags. A second ActivityController started inside a test sees
 * the preferences left by the first, which is how the gate on the next start is checked. The
 * helpers find views by exact text, collect EditTexts in tree order to fill dialogs, and idle the
 * main looper around clicks so dialogs and screen changes are in place before asserting.
 */
package com.raltanex.mymedicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LockTest {

    static View find(View v, String text) {
        // Exact text match, unlike InventoryTest's substring match, so a row label does not match
        // longer text that contains it.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** Clicks the view showing text, or its nearest clickable parent (settings rows). */
    static void click(View root, String text) {
        // The loop below climbs to the nearest ancestor with a click listener, so the label must
        // sit under one.
        View v = find(root, text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Appends each EditText in depth-first order to out and returns it, so submit's values line up
     * with the fields in layout order.
     */
    static List<EditText> edits(View v, List<EditText> out) {
        if (v instanceof EditText) out.add((EditText) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) edits(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    static AlertDialog latest() {
        // Idles first so a dialog posted by the last action is already shown when the latest one
        // is taken.
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Types into the dialog's fields in order and presses its positive button. */
    static void submit(AlertDialog d, String... values) {
        List<EditText> fields = edits(d.getWindow().getDecorView(), new ArrayList<>());
        // Only the first values.length fields are set; any extra fields keep their text.
        for (int i = 0; i < values.length; i++) fields.get(i).setText(values[i]);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void setPin(MainActivity a, String pin) {
        a.settings();
        click(a.root, "إنشاء رمز قفل PIN");
        submit(latest(), pin, pin);
    }

    @Test
    public void pinIsSetThroughSettingsAndGuardsTheNextStart() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            a.settings();
            click(a.root, "إنشاء رمز قفل PIN");
            AlertDialog d = latest();
            // Each refused submit leaves the dialog open, so the same dialog is reused. A
            // four-digit PIN and a mismatched confirmation are both refused, and only a matching
            // six-digit pair configures the lock.
            submit(d, "1234", "1234");
            assertFalse(a.pinConfigured());
            submit(d, "246810", "246811");
            assertFalse(a.pinConfigured());
            submit(d, "246810", "246810");
            assertTrue(a.pinConfigured());
            assertFalse(d.isShowing());
            assertEquals("الإعدادات", a.visibleScreen);
            // With a PIN set, the settings rows swap: the lock-now row appears and the create row
            // is gone.
            assertNotNull(find(a.root, "قفل التطبيق الآن"));
            assertNull(find(a.root, "إنشاء رمز قفل PIN"));
        }
        // A fresh activity on the same preferences shows the gate at start, with the screen frame
        // invisible and no screen named until the PIN is entered.
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity a = c.get();
            AlertDialog gate = latest();
            assertTrue(gate.isShowing());
            assertEquals(View.INVISIBLE, a.screenFrame.getVisibility());
            assertEquals("", a.visibleScreen);
            submit(gate, "246810");
            assertTrue(a.pinUnlocked);
            assertEquals("دوائي", a.visibleScreen);
            assertEquals(View.VISIBLE, a.screenFrame.getVisibility());
        }
    }

    @Test
    public void fiveWrongPinsPauseEntryForAMinute() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            setPin(c.get(), "246810");
        }
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity a = c.get();
            AlertDialog gate = latest();
            EditText pin = edits(gate.getWindow().getDecorView(), new ArrayList<>()).get(0);
            // Four wrong entries only set the field error; the fifth stores locked_until about a
            // minute ahead, checked within a 50 to 60 second window.
            for (int i = 0; i < 4; i++) submit(gate, "111111");
            assertEquals("رمز غير صحيح", pin.getError().toString());
            submit(gate, "111111");
            long until = a.pinPrefs().getLong("locked_until", 0);
            assertTrue(until > System.currentTimeMillis() + 50_000 && until <= System.currentTimeMillis() + 60_000);
            // During the pause even the correct PIN is refused and the gate stays up.
            submit(gate, "246810");
            assertFalse(a.pinUnlocked);
            assertTrue(gate.isShowing());
            // The minute has passed.
            a.pinPrefs().edit().putLong("locked_until", System.currentTimeMillis() - 1).commit();
            submit(gate, "246810");
            assertTrue(a.pinUnlocked);
            // A successful unlock resets the failed counter to 0; the default of -1 tells a
            // missing key apart from a reset one.
            assertEquals(0, a.pinPrefs().getInt("failed", -1));
        }
    }

    @Test
    public void recoveryCodeSetsANewPinOnlyOnce() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            setPin(a, "246810");
            a.settings();
            click(a.root, "توليد رموز استعادة جديدة");
            submit(latest(), "999999");
            assertEquals("رمز PIN غير صحيح", ShadowToast.getTextOfLatestToast());
            // A wrong PIN gives a toast and stores no recovery_hashes.
            assertFalse(a.pinPrefs().contains("recovery_hashes"));
            click(a.root, "توليد رموز استعادة جديدة");
            submit(latest(), "246810");
            String message = Shadows.shadowOf(latest()).getMessage().toString();
            // The dialog message shows codes as three dash-separated groups of six uppercase hex
            // digits; the first one is kept for later use.
            Matcher m = Pattern.compile("[0-9A-F]{6}-[0-9A-F]{6}-[0-9A-F]{6}").matcher(message);
            assertTrue(m.find());
            String code = m.group();
            assertEquals(8, a.pinPrefs().getString("recovery_hashes", "").split(",").length);
            // Eight entries are stored, and none contains the code with its dashes removed, so the
            // plain code is not kept.
            assertFalse(a.pinPrefs().getString("recovery_hashes", "").contains(code.replace("-", "")));

            click(a.root, "قفل التطبيق الآن");
            AlertDialog gate = latest();
            assertFalse(a.pinUnlocked);
            click(gate.getWindow().getDecorView(), "نسيت الرمز");
            // Lowercase input is accepted. A valid code opens the new-PIN dialog, and setting a
            // PIN unlocks, closes the gate and drops the used code, leaving 7.
            submit(latest(), code.toLowerCase());
            AlertDialog newPin = latest();
            submit(newPin, "135790", "135790");
            assertTrue(a.pinUnlocked);
            assertFalse(gate.isShowing());
            assertEquals(7, a.pinPrefs().getString("recovery_hashes", "").split(",").length);

            click(a.root, "قفل التطبيق الآن");
            gate = latest();
            click(gate.getWindow().getDecorView(), "نسيت الرمز");
            // The used code is refused a second time, while the new PIN still opens the gate.
            submit(latest(), code);
            assertEquals("رمز استعادة غير صحيح", ShadowToast.getTextOfLatestToast());
            submit(gate, "135790");
            assertTrue(a.pinUnlocked);
        }
    }

    @Test
    public void lockTimingLocksOnlyAfterTheChosenMinutes() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            setPin(a, "246810");
            a.settings();
            click(a.root, "مدة قفل التطبيق");
            // Item 1 of the lock timing list stores lock_mode 5.
            Shadows.shadowOf(latest()).clickOnItem(1);
            ShadowLooper.idleMainLooper();
            assertEquals("5", a.pinPrefs().getString("lock_mode", ""));

            c.pause();
            // background_at is written between pause and resume so resume reads this backdated
            // time. One minute away keeps the app unlocked with no dialog; six minutes away locks
            // it.
            a.pinPrefs().edit().putLong("background_at", System.currentTimeMillis() - 60_000).commit();
            c.resume();
            assertTrue(a.pinUnlocked);
            assertNull(a.activePinDialog);

            c.pause();
            a.pinPrefs().edit().putLong("background_at", System.currentTimeMillis() - 6 * 60_000).commit();
            c.resume();
            ShadowLooper.idleMainLooper();
            assertFalse(a.pinUnlocked);
            assertTrue(a.activePinDialog.isShowing());
            assertEquals(View.INVISIBLE, a.screenFrame.getVisibility());
            submit(a.activePinDialog, "246810");
            // Unlocking returns to the screen that was showing before the lock.
            assertEquals("الإعدادات", a.visibleScreen);
        }
    }

    @Test
    public void screenPrivacyAndFingerprintSettings() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            int secure = WindowManager.LayoutParams.FLAG_SECURE;
            // FLAG_SECURE is set by default; item 1 of the privacy dialog clears it and item 0
            // sets it again.
            assertTrue((a.getWindow().getAttributes().flags & secure) != 0);
            a.settings();
            click(a.root, "إخفاء الشاشة عن الآخرين");
            Shadows.shadowOf(latest()).clickOnItem(1);
            ShadowLooper.idleMainLooper();
            assertEquals(0, a.getWindow().getAttributes().flags & secure);
            click(a.root, "إخفاء الشاشة عن الآخرين");
            Shadows.shadowOf(latest()).clickOnItem(0);
            ShadowLooper.idleMainLooper();
            assertTrue((a.getWindow().getAttributes().flags & secure) != 0);

            setPin(a, "246810");
            a.settings();
            click(a.root, "فتح بالبصمة");
            latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            // The value is read with a default of true, so a false result means the key was
            // written as false after the positive button.
            assertFalse(a.pinPrefs().getBoolean("biometric_enabled", true));
        }
    }
}
