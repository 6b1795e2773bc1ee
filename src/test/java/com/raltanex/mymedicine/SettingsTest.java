/*
 * Robolectric tests that drive MainActivity's onboarding, settings, home layout, about and sound
 * screens by finding views through their visible text or hint and clicking them. Each test then
 * checks the activity's visibleScreen, its shared preferences, the intents it started, posted
 * notifications or UiSounds state. The helpers edit, first and box search the view tree depth
 * first and work together with LockTest's find, click and latest. Each test owns one activity
 * controller in try-with-resources, so the activity is torn down when the test ends.
 */
package com.raltanex.mymedicine;

import static com.raltanex.mymedicine.LockTest.click;
import static com.raltanex.mymedicine.LockTest.find;
import static com.raltanex.mymedicine.LockTest.latest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Pre-order search that visits children in index order, so the earliest EditText in layout
     * order whose hint text equals hint wins; returns null when no field matches.
     */
    static EditText edit(View root, String hint) {
        if (root instanceof EditText && hint.equals(String.valueOf(((EditText) root).getHint()))) return (EditText) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText e = edit(((ViewGroup) root).getChildAt(i), hint);
                if (e != null) return e;
            }
        return null;
    }

    /**
     * Same walk but matching by class, so subclasses count and root itself is returned when it
     * qualifies; tests use it to take the first Spinner, CheckBox or custom view on a screen.
     */
    static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = first(((ViewGroup) root).getChildAt(i), type);
                if (t != null) return t;
            }
        return null;
    }

    /**
     * The cast fails with ClassCastException when the text belongs to a view that is not a
     * CheckBox, instead of quietly returning something else.
     */
    static CheckBox box(View root, String text) {
        return (CheckBox) find(root, text);
    }

    /**
     * Passes three intro pages, then profile validation, where an age of 17 and then a height of
     * 300 are refused with field errors, then the privacy screen, and ends on home.
     */
    @Test
    public void newUserWalksThroughWelcomePrivacyAndProfileToHome() {
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            MainActivity a = c.get();
            assertEquals("الترحيب", a.visibleScreen);
            click(a.root, "التالي");
            assertNotNull(find(a.root, "2 / 3"));
            click(a.root, "التالي");
            click(a.root, "ابدأ المتابعة");
            assertEquals("الملف الشخصي", a.visibleScreen);
            // Mode 0 is MODE_PRIVATE, the activity's own preference file where the flags and
            // profile are checked.
            SharedPreferences p = a.getPreferences(0);
            assertTrue(p.getBoolean("intro_seen", false));

            edit(a.root, "الاسم").setText("سارة");
            edit(a.root, "العمر").setText("17");
            edit(a.root, "الطول").setText("165");
            edit(a.root, "الوزن").setText("60");
            first(a.root, Spinner.class).setSelection(2);
            click(a.root, "حفظ الملف وحساب الاحتياج");
            // 17 lies below the 18 to 110 range named in the error, so saving is refused.
            assertEquals("أدخل عمرًا بين 18 و110", edit(a.root, "العمر").getError().toString());
            edit(a.root, "العمر").setText("40");
            edit(a.root, "الطول").setText("300");
            click(a.root, "حفظ الملف وحساب الاحتياج");
            assertEquals("أدخل طولًا صحيحًا", edit(a.root, "الطول").getError().toString());
            // The second attempt had a valid age of 40 but a bad height, and the age key is still
            // absent, so a refused save stores no field at all.
            assertFalse(p.contains("profile_age"));
            edit(a.root, "الطول").setText("165");
            click(a.root, "حفظ الملف وحساب الاحتياج");
            assertEquals("الخصوصية والتعريف", a.visibleScreen);
            // Age is kept as a string while the spinner position 2 is kept unchanged as an int.
            assertEquals("40", p.getString("profile_age", ""));
            assertEquals(2, p.getInt("profile_gender", 0));

            click(a.root, "أوافق وأبدأ");
            assertEquals("دوائي", a.visibleScreen);
            assertTrue(p.getBoolean("welcomed", false));
        }
    }

    /**
     * Switches to English through the language list, checks the rebuilt screen, the left-to-right
     * direction and the language of a later notification, then switches back to Arabic and checks
     * that typed input survives.
     */
    @Test
    public void languageSwitchRebuildsTheScreenKeepsInputAndReachesNotifications() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            a.settings();
            click(a.root, "لغة التطبيق");
            // List item 1 yields the English labels asserted below; idling the looper lets the
            // posted rebuild run before the lookups.
            Shadows.shadowOf(latest()).clickOnItem(1);
            ShadowLooper.idleMainLooper();
            assertEquals("الإعدادات", a.visibleScreen);
            assertNotNull(find(a.screenFrame, "Settings"));
            assertNotNull(find(a.root, "App language"));
            assertEquals(View.LAYOUT_DIRECTION_LTR, a.content.getLayoutDirection());
            assertTrue(UiSounds.isEnglish(a));

            // The receiver is called directly with the app's action, so the title's language can
            // only come from the stored choice.
            new WeeklyReportReceiver().onReceive(a, new Intent("com.raltanex.mymedicine.WEEKLY_REPORT"));
            Application app = RuntimeEnvironment.getApplication();
            // "notification" equals Context.NOTIFICATION_SERVICE; index 0 relies on this being the
            // first notification posted in the test.
            Notification n = Shadows.shadowOf((NotificationManager) app.getSystemService("notification")).getAllNotifications().get(0);
            assertTrue(n.extras.getString(Notification.EXTRA_TITLE).startsWith("Your week"));

            a.profile();
            edit(a.root, "Name").setText("Sara");
            // The name was typed under the English hint and must be found under the Arabic hint
            // after changeLanguage, which shows that unsaved field text is carried across the
            // rebuild.
            a.changeLanguage("ar");
            assertEquals("الملف الشخصي", a.visibleScreen);
            assertEquals("Sara", edit(a.root, "الاسم").getText().toString());
            assertEquals(View.LAYOUT_DIRECTION_RTL, a.content.getLayoutDirection());
            assertFalse(UiSounds.isEnglish(a));
        }
    }

    /**
     * Hides water, moves calories up, checks the saved order and the redrawn list, applies the
     * compact size, then resets to the defaults through a confirmation dialog.
     */
    @Test
    public void customizedHomeFollowsOrderAndVisibilityAndResetRestoresIt() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            a.customizeHome();
            box(a.root, "الماء").setChecked(false);
            // Scoping the click to the checkbox's own row picks that row's up arrow instead of the
            // first arrow on the screen.
            View caloriesRow = (View) box(a.root, "السعرات والتغذية").getParent();
            click(caloriesRow, "▲");
            SharedPreferences layout = a.getSharedPreferences("home_layout", 0);
            // section_order holds comma-separated section keys; after the move, calories is first.
            assertEquals("calories", layout.getString("section_order", "").split(",")[0]);
            // The list is redrawn in the new order.
            ViewGroup sections = (ViewGroup) ((View) box(a.root, "السعرات والتغذية").getParent()).getParent();
            // sections is the container of rows, and its first row must now hold the calories
            // checkbox.
            assertEquals("السعرات والتغذية", ((CheckBox) first(sections.getChildAt(0), CheckBox.class)).getText().toString());

            a.home();
            // No save was clicked, so unchecking the box alone is enough to drop the water widget
            // from home.
            assertNull(first(a.root, WaterProgressView.class));
            assertFalse(a.homeVisible("water"));

            a.customizeHome();
            ((Spinner) first(a.root, Spinner.class)).setSelection(1);
            // Spinner item 1 followed by the apply button returns to home with compactHome set.
            click(a.root, "تطبيق الحجم");
            assertEquals("دوائي", a.visibleScreen);
            assertTrue(a.compactHome);

            a.customizeHome();
            click(a.root, "استعادة الافتراضي");
            // Only the positive button of the confirmation dialog performs the reset.
            latest().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(a.homeVisible("water"));
            // Reset removes the order key instead of writing the default order into it.
            assertFalse(layout.contains("section_order"));
            a.home();
            assertFalse(a.compactHome);
            assertNotNull(first(a.root, WaterProgressView.class));
        }
    }

    /**
     * The guide opens as a PDF through a chooser, and the newsletter form checks the email address
     * and the consent box before drafting subscribe and unsubscribe mails.
     */
    @Test
    public void aboutOpensGuideAndNewsletterDraftsAMail() throws Exception {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            a.more();
            click(a.root, "حول التطبيق");
            assertEquals("حول التطبيق", a.visibleScreen);
            click(a.root, "دليل الاستخدام");
            // The started intent is a chooser, and the real view intent sits inside it under
            // EXTRA_INTENT.
            Intent chooser = Shadows.shadowOf(a).getNextStartedActivity();
            Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("application/pdf", view.getType());
            assertEquals("content", view.getData().getScheme());
            File guide = new File(a.getCacheDir(), "reports/checklee_guide_ar.pdf");
            // ISO-8859-1 maps every byte to one char, so the %PDF prefix check cannot fail on
            // decoding.
            assertTrue(new String(Files.readAllBytes(guide.toPath()), "ISO-8859-1").startsWith("%PDF"));

            click(a.root, "النشرة البريدية");
            EditText email = edit(a.root, "البريد الإلكتروني");
            email.setText("not-an-email");
            click(a.root, "إرسال طلب اشتراك عبر البريد");
            assertEquals("أدخل بريداً صحيحاً", email.getError().toString());
            email.setText("sara@example.com");
            click(a.root, "إرسال طلب اشتراك عبر البريد");
            // With a valid address but the box unchecked, the refusal comes as a toast, not a
            // field error.
            assertEquals("يجب الموافقة اختيارياً قبل إرسال الطلب", ShadowToast.getTextOfLatestToast());
            first(a.root, CheckBox.class).setChecked(true);
            click(a.root, "إرسال طلب اشتراك عبر البريد");
            Intent mail = Shadows.shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            assertEquals("mailto:support@app.example", mail.getDataString());
            // The mail body ends with the address entered, and the unsubscribe mail below differs
            // only in being checked through its subject.
            assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("sara@example.com"));
            click(a.root, "إلغاء الاشتراك");
            mail = Shadows.shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("unsubscribe"));
        }
    }

    /**
     * Sound 2 is on by default; unchecking the dose sound and saving turns off 2 only, while 1 and
     * 3 stay on.
     */
    @Test
    public void turningTheDoseSoundOffReachesUiSounds() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            a.settings();
            click(a.root, "أصوات التطبيق");
            assertTrue(UiSounds.enabled(a, 2));
            box(a.root, "صوت أخذ الجرعة").setChecked(false);
            click(a.root, "حفظ");
            assertFalse(UiSounds.enabled(a, 2));
            assertTrue(UiSounds.enabled(a, 1));
            assertTrue(UiSounds.enabled(a, 3));
        }
    }
}
