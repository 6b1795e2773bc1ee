/*
 * Robolectric tests for the activation and sponsor screens, driven through a started MainActivity.
 * Tests click labelled views through LockTest helpers and check the visible screen name, the
 * latest dialog, the activation shared preferences or the intents the activity started. Background
 * work is awaited by queuing an empty task on the same worker and blocking on it, and static
 * caches set by a test are reset in finally blocks.
 */
package com.raltanex.mymedicine;

import static com.raltanex.mymedicine.LockTest.click;
import static com.raltanex.mymedicine.LockTest.find;
import static com.raltanex.mymedicine.LockTest.latest;
import static com.raltanex.mymedicine.SettingsTest.edit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ActivationTest {

    /** Presses the button and waits for the activation request and its answer on the UI thread. */
    static String answerTo(MainActivity a, String code, String button) throws Exception {
        edit(a.root, "كود التفعيل أو كود الاستعادة").setText(code);
        click(a.root, button);
        // The empty task is queued after the click's work, and get() blocks until it has run; the
        // test relies on this to find the answer dialog before reading its message.
        BackgroundWork.WORKER.submit(() -> { }).get();
        return Shadows.shadowOf(latest()).getMessage().toString();
    }

    @Test
    public void badCodesAreRefusedLocallyAndAGoodOneFindsNoServer() throws Exception {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            // Gives the device a fixed Android ID before any code is sent.
            Settings.Secure.putString(a.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c4d5e6b7a81");
            a.more();
            click(a.root, "تفعيل النسخة");
            assertEquals("تفعيل النسخة", a.visibleScreen);
            // A two-group code and the three-group code ending in IJK1 both get the unknown-code
            // reason on the activate button.
            assertEquals(UiSounds.reasonText("unknown_code", false), answerTo(a, "ABCD-EFGH", "تفعيل"));
            assertEquals(UiSounds.reasonText("unknown_code", false), answerTo(a, "ABCD-EFGH-IJK1", "تفعيل"));
            // A three-group code on the recovery button is refused with the recovery-specific
            // reason.
            assertEquals(UiSounds.reasonText("unknown_recovery", false), answerTo(a, "ABCD-EFGH-JKMN", "استعادة بكود الاستعادة"));
            // The lowercase code is the one expected to pass the local checks; with no server
            // answering, its reply is the reason text for null.
            assertEquals(UiSounds.reasonText(null, false), answerTo(a, "abcd-efgh-jkmn", "تفعيل"));
            SharedPreferences activation = a.getSharedPreferences("activation", 0);
            assertFalse(activation.contains("state"));
            assertFalse(activation.contains("license"));
            assertEquals("تفعيل النسخة", a.visibleScreen);
        }
    }

    @Test
    public void statusCheckRunsOnResumeAtMostEveryTenMinutesAndKeepsTheStateWithoutAnswer() throws Exception {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            Settings.Secure.putString(a.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c4d5e6b7a81");
            SharedPreferences activation = a.getSharedPreferences("activation", 0);
            assertFalse(activation.contains("last_check"));
            // Seeds an active license so the resume below has something to check.
            activation.edit().putString("state", "active").putString("license", "0123456789abcdef0123456789abcdef").commit();
            c.pause().resume();
            // Waiting on ActivationClient.WORKER lets the check finish; afterwards CHECKING is
            // clear and the state stays active because no answer came.
            ActivationClient.WORKER.submit(() -> { }).get();
            long checked = activation.getLong("last_check", 0);
            assertTrue(checked > 0);
            assertFalse(ActivationClient.CHECKING.get());
            assertEquals("active", activation.getString("state", ""));
            assertFalse(activation.contains("last_status"));
            // Moving last_check back 60,000 ms makes it one minute old, under the ten-minute gap,
            // so the next resume must not check again and the value stays as set.
            activation.edit().putLong("last_check", checked - 60_000).commit();
            c.pause().resume();
            assertEquals(checked - 60_000, activation.getLong("last_check", 0));
        }
    }

    @Test
    public void requiredActivationShowsOnlyTheActivationScreenAlsoAfterARestart() {
        // Forces activation to be required through the static cache for this test.
        ActivationClient.requiredCache = true;
        try {
            try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
                MainActivity a = c.get();
                assertEquals("تفعيل النسخة", a.visibleScreen);
                assertEquals(View.GONE, a.bottomNavigation.getVisibility());
                assertNull(a.bottomNavigation.getParent());
                assertEquals(View.GONE, find(a.screenFrame, "رجوع").getVisibility());
                // An intent asking to open water does not leave the activation screen, and back
                // finishes the activity instead of navigating.
                c.newIntent(new Intent().putExtra("open_water", true));
                assertEquals("تفعيل النسخة", a.visibleScreen);
                a.handleBackNavigation();
                assertTrue(a.isFinishing());
            }
            // A fresh activity built while the cache is still true opens on activation again.
            try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
                assertEquals("تفعيل النسخة", c.get().visibleScreen);
            }
        } finally {
            // Resetting to null keeps the forced state out of other tests.
            ActivationClient.requiredCache = null;
        }
    }

    @Test
    public void directoryListsActiveSponsorsAndDetailOpensTheirLinks() throws Exception {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            a.sponsorDirectory();
            assertNotNull(find(a.root, "لا يوجد رعاة لهذه النسخة حالياً."));
            // Three sponsors replace the bundled list: a limited one, a full one whose end date
            // has passed, and a full one with all four contact fields.
            UiSounds.bundledCache = Arrays.asList(
                    new SponsorCatalog.Sponsor(new JSONObject().put("id", "bee").put("nameAr", "نحلة").put("nameEn", "Bee").put("type", "limited")),
                    new SponsorCatalog.Sponsor(new JSONObject().put("id", "old").put("nameAr", "قديم").put("nameEn", "Old").put("type", "full").put("end", "2020-01-01")),
                    new SponsorCatalog.Sponsor(new JSONObject().put("id", "acme").put("nameAr", "أكمي").put("nameEn", "Acme").put("type", "full")
                            .put("website", "https://acme.example").put("email", "info@acme.example").put("phone", "+201000000000").put("whatsapp", "201000000000")));
            try {
                a.about();
                click(a.root, "هذا البرنامج برعاية");
                assertEquals("الرعاة والشركاء", a.visibleScreen);
                // The expired sponsor is not listed, and the full sponsor sits in the first child,
                // ahead of the limited one in the second.
                assertNull(find(a.root, "قديم"));
                assertNotNull(find(a.root.getChildAt(0), "أكمي"));
                assertNotNull(find(a.root.getChildAt(1), "نحلة"));
                click(a.root, "أكمي");
                assertEquals("تفاصيل الراعي", a.visibleScreen);
                // Each contact button must start an intent whose action fits its scheme: view for
                // the website, sendto for email and dial for phone.
                click(a.root, "الموقع");
                Intent web = Shadows.shadowOf(a).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, web.getAction());
                assertEquals("https://acme.example", web.getDataString());
                click(a.root, "البريد الإلكتروني");
                Intent mail = Shadows.shadowOf(a).getNextStartedActivity();
                assertEquals(Intent.ACTION_SENDTO, mail.getAction());
                assertEquals("mailto:info@acme.example", mail.getDataString());
                click(a.root, "الهاتف");
                Intent dial = Shadows.shadowOf(a).getNextStartedActivity();
                assertEquals(Intent.ACTION_DIAL, dial.getAction());
                assertEquals("tel:+201000000000", dial.getDataString());
                // WhatsApp is checked by its data only, which is the whatsapp field after the
                // fixed https prefix.
                click(a.root, "WhatsApp");
                assertEquals("https://wa.me/201000000000", Shadows.shadowOf(a).getNextStartedActivity().getDataString());
                a.handleBackNavigation();
                assertEquals("الرعاة والشركاء", a.visibleScreen);
            } finally {
                UiSounds.bundledCache = null;
            }
        }
    }
}
