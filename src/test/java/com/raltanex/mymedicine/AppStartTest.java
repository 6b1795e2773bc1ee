/*
 * Robolectric tests of what MainActivity shows at launch. A returning user, whose preferences mark
 * the intro and welcome as seen, lands on the first screen with a five-item bottom bar, while a
 * fresh install lands on the welcome pages. startReturningUser is also the starting point for the
 * other test classes: it resets FileProvider's static root cache, writes the flags and builds the
 * activity. The first test also walks through tab clicks and back presses, then applies a keyboard
 * inset to check that the bar hides and the column pads itself.
 */
package com.raltanex.mymedicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** FileProvider keeps its roots in a static cache; each Robolectric test has its own cache dir. */
    static void freshFileProviderRoots() {
        // Swapping in an empty map makes FileProvider rebuild its roots against this test's cache
        // directory, rather than reusing paths cached by an earlier test.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new java.util.HashMap<>());
    }

    static ActivityController<MainActivity> startReturningUser() {
        freshFileProviderRoots();
        // commit() finishes the write before setup() runs the activity, so the activity sees both
        // flags and skips the intro and welcome.
        RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", 0).edit()
                .putBoolean("intro_seen", true).putBoolean("welcomed", true).commit();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void startsOnHomeWithBottomNavigationAndBackReturnsHome() {
        try (ActivityController<MainActivity> c = startReturningUser()) {
            MainActivity a = c.get();
            assertEquals("دوائي", a.visibleScreen);
            assertNotNull(a.bottomNavigation);
            ViewGroup nav = (ViewGroup) a.bottomNavigation;
            assertEquals(5, nav.getChildCount());
            assertTrue(a.root.getChildCount() > 0);
            // Tab 1 and then tab 4 are tapped, and only the screen for the last tab is asserted.
            nav.getChildAt(1).performClick();
            ((ViewGroup) a.bottomNavigation).getChildAt(4).performClick();
            assertEquals("المزيد والخدمات", a.visibleScreen);
            // Opening settings from that screen builds a back stack: the first back returns to it
            // and the second returns to the start screen.
            LockTest.click(a.root, "الإعدادات");
            a.handleBackNavigation();
            assertEquals("المزيد والخدمات", a.visibleScreen);
            a.handleBackNavigation();
            assertEquals("دوائي", a.visibleScreen);
            nav = (ViewGroup) a.bottomNavigation;
            nav.getChildAt(2).performClick();
            assertEquals("إضافة قياس أو سجل", a.visibleScreen);
            a.handleBackNavigation();
            assertEquals("دوائي", a.visibleScreen);
            // A 600 px bottom IME inset marked visible is applied. The column's bottom padding
            // must equal it exactly, and the bottom bar must be GONE.
            WindowInsetsCompat keyboard = new WindowInsetsCompat.Builder()
                    .setInsets(WindowInsetsCompat.Type.ime(), Insets.of(0, 0, 0, 600))
                    .setVisible(WindowInsetsCompat.Type.ime(), true).build();
            ViewCompat.dispatchApplyWindowInsets(a.screenColumn, keyboard);
            assertEquals(View.GONE, a.bottomNavigation.getVisibility());
            assertEquals(600, a.screenColumn.getPaddingBottom());
            // Drains any work posted by the inset handling before the controller closes.
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void newUserStartsOnTheWelcomePages() {
        // Neither flag is written here, so the app opens on its welcome screen.
        try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup()) {
            assertEquals("الترحيب", c.get().visibleScreen);
        }
    }
}
