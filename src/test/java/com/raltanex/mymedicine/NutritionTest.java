/*
 * Exercises the calorie diary through MainActivity's screens: searching the food bank, choosing a
 * portion and logging it to a meal, then editing, moving and deleting entries. It also covers own
 * foods, calories-only entries, copying a meal between days and favourites. The static helpers
 * find views by partial text or hint, climb to a clickable ancestor, press buttons and list items
 * of the latest AlertDialog, and flatten SQL results into pipe-joined strings; NutritionToolsTest
 * reuses them. Every clicking helper idles the main looper so the rebuilt screen or dialog is in
 * place for the next step.
 */
package com.raltanex.mymedicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The calorie diary (issue 9), driven through MainActivity's own screens. */
@RunWith(RobolectricTestRunner.class)
public class NutritionTest {

    /** The first view under root, not a field, whose text contains the given text. */
    static TextView find(View root, String text) {
        // A partial match is enough, unlike MedicinesTest.find, so a label is found by its leading
        // words. EditText is skipped, so typed input never matches.
        if (root instanceof TextView && !(root instanceof EditText) && ((TextView) root).getText().toString().contains(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = find(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static EditText edit(View root, String hint) {
        // Hints also match by containment, and a null hint becomes the text null through
        // String.valueOf.
        if (root instanceof EditText && String.valueOf(((EditText) root).getHint()).contains(hint)) return (EditText) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText found = edit(g.getChildAt(i), hint);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void all(View root, String text, ArrayList<TextView> out) {
        // Collects every match in depth-first order instead of stopping at the first, so click can
        // move on to later matches when an earlier one has no clickable ancestor.
        if (root instanceof TextView && !(root instanceof EditText) && ((TextView) root).getText().toString().contains(text)) out.add((TextView) root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) all(((ViewGroup) root).getChildAt(i), text, out);
    }

    /** Clicks the first view showing the text that is, or sits in, a view listening for clicks. */
    static void click(View root, String text) {
        ArrayList<TextView> found = new ArrayList<>();
        all(root, text, found);
        // Each candidate climbs its parents until one has a click listener. Reaching a parent that
        // is not a View, at the top of the tree, gives null, and the next candidate is tried.
        for (View v : found) {
            while (v != null && !v.hasOnClickListeners()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
            if (v == null) continue;
            v.performClick();
            ShadowLooper.idleMainLooper();
            return;
        }
        // Reached only when no match had a clickable ancestor.
        throw new AssertionError("nothing clickable shows " + text);
    }

    static View dialogView() {
        // Passing the latest dialog's decor view as root lets find, edit and click work inside
        // that dialog instead of the activity.
        return ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
    }

    static void dialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Clicks an item of the latest list dialog. */
    static void item(int index) {
        // clickOnItem fires the list dialog's item listener for the given position, as a tap
        // would.
        org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        ShadowLooper.idleMainLooper();
    }

    static ArrayList<String> rows(MainActivity a, String sql, String... args) {
        ArrayList<String> out = new ArrayList<>();
        try (Cursor c = a.db.getReadableDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                StringBuilder sb = new StringBuilder();
                // The columns of a row are joined with a pipe and each row becomes one string, so
                // the list's toString reads like [a|b, c|d]. A null column appears as null.
                for (int i = 0; i < c.getColumnCount(); i++) sb.append(i == 0 ? "" : "|").append(c.getString(i));
                out.add(sb.toString());
            }
        }
        return out;
    }

    /** Searches the add-food screen and opens the first row showing the name. */
    static void searchAndOpen(MainActivity a, String meal, String query, String name) {
        // addMeal is set before foodAdd builds the add screen and decides the meal the entry is
        // logged to. Typing the query filters the rows before the click.
        a.addMeal = meal;
        a.foodAdd();
        edit(a.root, "ابحث").setText(query);
        click(a.root, name);
    }

    @Test
    public void searchPickMeasureAndSaveToBreakfast() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            searchAndOpen(a, "breakfast", "تفاح", "تفاح");
            assertEquals("كمية الطعام", a.visibleScreen);
            // Choosing the piece unit and then the 1½ portion gives 270 g. At the 53 kcal per 100
            // g that the favourite test shows for this food, that is 143.1, shown and saved as
            // 143.
            click(a.root, "حبة");
            click(a.root, "1½");
            assertNotNull(find(a.root, "أضف إلى الفطور · 143 سعرة"));
            click(a.root, "أضف إلى الفطور");
            // The food row keeps the quantity in grams, the rounded calories, the portion text and
            // the meal.
            assertEquals("[تفاح|270|143|1½ حبة|breakfast]", rows(a, "SELECT name,quantity,calories,portion,meal_type FROM food").toString());
            assertEquals("التغذية والسعرات", a.visibleScreen);
            assertNotNull(find(a.root, "تفاح — 1½ حبة • 143"));

            // After switching to English, the same bank item is found by its English name.
            a.changeLanguage("en");
            a.foodAdd();
            edit(a.root, "Search").setText("apple");
            assertNotNull(find(a.root, "Apple"));
        }
    }

    @Test
    public void gramsToLunchShowInTheDayTotal() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            searchAndOpen(a, "breakfast", "تفاح", "تفاح");
            // The apple is first logged with its default portion, worth 95 kcal, as later tests
            // also expect.
            click(a.root, "أضف إلى الفطور");
            searchAndOpen(a, "lunch", "موز", "موز");
            click(a.root, "غرام");
            edit(a.root, "الكمية").setText("200");
            // 200 g of banana gives 180 kcal. The button label carries the live total, so clicking
            // it by its full text also checks the calculation.
            click(a.root, "أضف إلى الغداء · 180 سعرة");
            assertEquals("[موز|200|180|lunch]", rows(a, "SELECT name,quantity,calories,meal_type FROM food WHERE name='موز'").toString());
            // Section 0 of the nutrition screen is the day view, where the total of 275 is 95 for
            // breakfast plus 180 for lunch.
            a.preferredNutritionSection = 0;
            a.nutrition();
            assertNotNull(find(a.root, "مجموع اليوم: 275 سعرة"));
            assertNotNull(find(a.root, "الغداء • 180"));
        }
    }

    @Test
    public void editMoveAndDeleteAnEntry() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            searchAndOpen(a, "breakfast", "تفاح", "تفاح");
            click(a.root, "أضف إلى الفطور");
            long id = Long.parseLong(rows(a, "SELECT id FROM food").get(0));

            // Opens the edit screen directly with the values that the default apple portion saved,
            // 180 g and 95 kcal.
            a.editFoodEntry(id, "تفاح", 180, 95);
            edit(a.root, "الكمية").setText("100");
            edit(a.root, "السعرات").setText("53");
            click(a.root, "حفظ");
            assertEquals("[100|53]", rows(a, "SELECT quantity,calories FROM food").toString());

            // Tapping the entry line opens a dialog of actions. Moving then shows a meal list in
            // which item 2 is dinner.
            click(a.root, "تفاح — ");
            click(dialogView(), "نقل إلى وجبة أخرى");
            item(2);
            assertEquals("[dinner]", rows(a, "SELECT meal_type FROM food").toString());

            click(a.root, "تفاح — ");
            // Deleting asks for a second confirmation before the row goes.
            click(dialogView(), "حذف");
            dialogButton(AlertDialog.BUTTON_POSITIVE);
            assertTrue(rows(a, "SELECT id FROM food").isEmpty());
        }
    }

    @Test
    public void newFoodInMyFoodsIsLoggedByGrams() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            a.addMeal = "snack";
            a.foodAdd();
            click(a.root, "+ طعام جديد");
            edit(dialogView(), "اسم الطعام").setText("Oat bar");
            edit(dialogView(), "السعرات لكل 100").setText("380");
            // Saving the new food stores it per 100 with the gram unit and opens the quantity
            // screen for it at once.
            dialogButton(AlertDialog.BUTTON_POSITIVE);
            assertEquals("[Oat bar|380|per100|غ]", rows(a, "SELECT name,calories,basis,unit FROM user_food_library").toString());
            assertEquals("كمية الطعام", a.visibleScreen);
            click(a.root, "غرام");
            edit(a.root, "الكمية").setText("40");
            // 40 g at 380 per 100 is 152 kcal, logged to the snack meal set through addMeal.
            click(a.root, "أضف إلى");
            assertEquals("[Oat bar|40|152|snack]", rows(a, "SELECT name,quantity,calories,meal_type FROM food").toString());
        }
    }

    @Test
    public void caloriesOnlyEntry() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            a.addMeal = "breakfast";
            a.foodAdd();
            click(a.root, "سعرات فقط");
            edit(dialogView(), "ما الذي أكلته").setText("coffee");
            edit(dialogView(), "السعرات").setText("80");
            dialogButton(AlertDialog.BUTTON_POSITIVE);
            // A calories-only entry stores a source label in place of a portion and keeps the meal
            // chosen before opening.
            assertEquals("[coffee|80|سعرات فقط|breakfast]", rows(a, "SELECT name,calories,source,meal_type FROM food").toString());
        }
    }

    @Test
    public void yesterdayIsEmptyAndTodaysBreakfastCopiesThere() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            searchAndOpen(a, "breakfast", "تفاح", "تفاح");
            click(a.root, "أضف إلى الفطور");
            a.preferredNutritionSection = 0;
            a.nutrition();
            // The previous-day button raises diaryOffset to 1. That day holds no food, so its
            // total is 0.
            click(a.root, "‹ السابق");
            assertEquals(1, a.diaryOffset);
            assertNotNull(find(a.root, "مجموع اليوم: 0 سعرة"));
            // The copy button is searched only inside the breakfast header's parent, so the
            // identical buttons of the other meals are not hit.
            View breakfast = (View) find(a.root, "الفطور • 0").getParent();
            click(breakfast, "نسخ من اليوم التالي");
            // diaryRange(1) gives the start and end times of yesterday, which check that the
            // copied row is dated there. The total then reads 95 from the copied apple.
            long[] yesterday = MainActivity.diaryRange(1);
            assertEquals("[تفاح|breakfast]", rows(a, "SELECT name,meal_type FROM food WHERE created>=? AND created<?",
                    String.valueOf(yesterday[0]), String.valueOf(yesterday[1])).toString());
            assertNotNull(find(a.root, "مجموع اليوم: 95 سعرة"));
        }
    }

    @Test
    public void zeroPortionAndNamelessFoodAreRefused() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            searchAndOpen(a, "lunch", "موز", "موز");
            click(a.root, "غرام");
            edit(a.root, "الكمية").setText("0");
            click(a.root, "أضف إلى الغداء");
            // A 0 g quantity is refused with a toast, and nothing is logged.
            assertEquals("راجع الكمية", ShadowToast.getTextOfLatestToast());

            a.foodAdd();
            click(a.root, "+ طعام جديد");
            // A nameless own food and a calories-only entry without a name are each refused with
            // their own toast, and neither table gets a row.
            edit(dialogView(), "اسم الطعام").setText("");
            edit(dialogView(), "السعرات لكل 100").setText("100");
            dialogButton(AlertDialog.BUTTON_POSITIVE);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("راجع الاسم والسعرات"));

            click(a.root, "سعرات فقط");
            edit(dialogView(), "السعرات").setText("80");
            dialogButton(AlertDialog.BUTTON_POSITIVE);
            assertEquals("اكتب الاسم وعدد السعرات", ShadowToast.getTextOfLatestToast());
            assertTrue(rows(a, "SELECT id FROM food").isEmpty());
            assertTrue(rows(a, "SELECT id FROM user_food_library").isEmpty());
            // resolveFood returns null for a name known to neither the bank nor the library.
            assertNull(a.resolveFood("no such food"));
        }
    }

    @Test
    public void myFoodsRememberLogEditReplaceAndDelete() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            a.selectedMealType = "snack";
            // Tools section 3 is the own-product form. Saving without logging writes only the
            // library row, and preferredNutritionSection is left at 2.
            a.nutritionTools(3);
            edit(a.root, "اسم المنتج").setText("Oat bar");
            edit(a.root, "السعرات لكل 100").setText("380");
            click(a.root, "حفظ في مكتبتي دون تسجيل");
            assertEquals("[Oat bar|380|per100|غ]", rows(a, "SELECT name,calories,basis,unit FROM user_food_library").toString());
            assertTrue(rows(a, "SELECT id FROM food").isEmpty());
            assertEquals(2, a.preferredNutritionSection);

            click(a.root, "Oat bar • 380");
            // In the saved item's menu, item 0 logs a quantity (50 g at 380 per 100 is 190), item
            // 1 opens the editor and item 2 deletes.
            item(0);
            edit(dialogView(), "الكمية").setText("50");
            dialogButton(AlertDialog.BUTTON_POSITIVE);
            assertEquals("[Oat bar|50|190|snack]", rows(a, "SELECT name,quantity,calories,meal_type FROM food").toString());

            click(a.root, "Oat bar • 380");
            item(1);
            assertEquals("تعديل المنتج المحفوظ", a.visibleScreen);
            edit(a.root, "السعرات لكل 100").setText("400");
            click(a.root, "حفظ التعديل");
            assertEquals("[400]", rows(a, "SELECT calories FROM user_food_library").toString());

            a.nutritionTools(3);
            edit(a.root, "اسم المنتج").setText("Oat bar");
            edit(a.root, "السعرات لكل 100").setText("420");
            // Saving the same name again asks whether to replace, and the positive button
            // overwrites the stored calories with 420.
            click(a.root, "حفظ في مكتبتي دون تسجيل");
            dialogButton(AlertDialog.BUTTON_POSITIVE);
            assertEquals("[420]", rows(a, "SELECT calories FROM user_food_library").toString());

            click(a.root, "Oat bar • 420");
            item(2);
            dialogButton(AlertDialog.BUTTON_POSITIVE);
            assertTrue(rows(a, "SELECT id FROM user_food_library").isEmpty());
            // Deleting the product from the library leaves the earlier log entry in place.
            assertEquals(1, rows(a, "SELECT id FROM food").size());
        }
    }

    @Test
    public void labelProductIsLoggedAndAConflictUpdatesOrKeepsTheLibrary() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            a.nutritionTools(3);
            edit(a.root, "على الملصق").setText("Granola");
            edit(a.root, "سعرات الملصق").setText("450");
            edit(a.root, "الكمية التي أكلتها").setText("50");
            // The label gives calories per 100 and the amount eaten: 450 × 50 / 100 = 225 is
            // logged, and the product is saved to the library.
            click(a.root, "حفظ وتسجيل");
            assertEquals("[Granola|50|225]", rows(a, "SELECT name,quantity,calories FROM food").toString());
            assertEquals("[450]", rows(a, "SELECT calories FROM user_food_library").toString());

            edit(a.root, "سعرات الملصق").setText("500");
            // A different label value for the same name raises a conflict dialog. The neutral
            // button keeps the library at 450 and the positive one changes it to 500; each press
            // logs 50 g at 500 per 100, which is 250.
            click(a.root, "حفظ وتسجيل");
            dialogButton(AlertDialog.BUTTON_NEUTRAL);
            assertEquals("[450]", rows(a, "SELECT calories FROM user_food_library").toString());

            click(a.root, "حفظ وتسجيل");
            dialogButton(AlertDialog.BUTTON_POSITIVE);
            assertEquals("[500]", rows(a, "SELECT calories FROM user_food_library").toString());
            assertEquals("[225, 250, 250]", rows(a, "SELECT calories FROM food ORDER BY id").toString());
        }
    }

    @Test
    public void favouriteStarAndTheFoodLog() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            searchAndOpen(a, "breakfast", "تفاح", "تفاح");
            // The star toggles favourite state for this food name, which is stored in the database
            // and redrawn as a filled star.
            click(a.root, "☆");
            assertTrue(a.db.isFavorite("تفاح"));
            assertNotNull(find(a.root, "★"));
            click(a.root, "أضف إلى الفطور");
            a.addQuery = "";
            // With an empty query, the add screen shows the recent and favourites header. Child 2
            // of the header's parent sets addFilter to 2, after which the favourite apple shows
            // its rate of 53 per 100.
            a.foodAdd();
            ((ViewGroup) find(a.root, "الأخيرة والمفضلة").getParent()).getChildAt(2).performClick();
            assertEquals(2, a.addFilter);
            assertNotNull(find(a.root, "53 سعرة / 100"));

            // Section 1 is the food log, which summarises today's single entry. Tapping the entry
            // opens the edit screen, flagged to return to the log afterwards.
            a.preferredNutritionSection = 1;
            a.nutrition();
            assertNotNull(find(a.root, "اليوم • 1 سجل • 95 سعرة"));
            click(a.root, "تفاح • 95 سعرة");
            assertEquals("تعديل سجل الطعام", a.visibleScreen);
            assertTrue(a.reopenFoodLogAfterEdit);
        }
    }
}
