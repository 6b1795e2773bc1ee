/*
 * Covers MainActivity's nutrition tools: composite dishes in FoodCatalog, saved meals, the recipe
 * calculator and its templates, manual calorie adjustments, the calorie goal with today's balance,
 * and search-and-log with a preview. It reuses NutritionTest's view and SQL helpers and sets
 * activity fields such as selectedMealType, addMeal and recipeDraft before opening a screen.
 * Results are checked in the food, meal_templates, recipes, user_food_library and
 * calorie_adjustments tables. The first test calls FoodCatalog directly, without an activity.
 */
package com.raltanex.mymedicine;

import static com.raltanex.mymedicine.NutritionTest.click;
import static com.raltanex.mymedicine.NutritionTest.dialogButton;
import static com.raltanex.mymedicine.NutritionTest.edit;
import static com.raltanex.mymedicine.NutritionTest.find;
import static com.raltanex.mymedicine.NutritionTest.item;
import static com.raltanex.mymedicine.NutritionTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Saved meals, recipes, manual adjustments and the calorie goal (issue 10), through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class NutritionToolsTest {

    @Test
    public void compositeDishesAreEstimatedFromTheirTwoBankIngredientsAndShownOnlyOnRequest() {
        FoodCatalog.Item dish = null;
        // The third argument decides whether composite dishes are returned. With true, the rice
        // and chicken dish appears; its kcal100 is the mean of the two bank values, (130 + 165) /
        // 2 = 147.5, and its English name joins both. With false, no returned name contains the
        // joining word surrounded by spaces.
        for (FoodCatalog.Item item : FoodCatalog.search("أرز أبيض مطبوخ مع", null, true))
            if (item.name.equals("أرز أبيض مطبوخ مع صدر دجاج مطبوخ")) dish = item;
        assertNotNull(dish);
        assertEquals((130 + 165) / 2.0, dish.kcal100, 0.001);
        assertEquals("cooked white rice with cooked chicken breast", dish.displayName(true));
        for (FoodCatalog.Item item : FoodCatalog.search("أرز أبيض مطبوخ مع", null, false))
            assertTrue(!item.name.contains(" مع "));
    }

    @Test
    public void savedMealIsLoggedFoundAndDeleted() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            a.selectedMealType = "lunch";
            // Section 0 leads to the saved-meals screen. Saving and logging writes a food row with
            // the selected meal and also a template.
            a.nutritionTools(0);
            click(a.root, "وجباتي ومكتبتي");
            click(a.root, "وجبة جديدة");
            assertEquals("إضافة وجبة", a.visibleScreen);
            edit(a.root, "اسم الوجبة").setText("Lunch plate");
            edit(a.root, "السعرات للحصة").setText("650");
            click(a.root, "حفظ وتسجيل الآن");
            assertEquals("[Lunch plate|650|lunch]", rows(a, "SELECT name,calories,meal_type FROM food").toString());
            assertEquals("[Lunch plate|650]", rows(a, "SELECT name,calories FROM meal_templates").toString());
            a.nutrition();
            assertNotNull(find(a.root, "Lunch plate — 1"));
            assertNotNull(find(a.root, "Lunch plate • 650 سعرة للحصة"));
            assertNotNull(find(a.root, "وجبة جديدة"));

            // An empty savedMealSearchQuery opens section 2 unfiltered. The typed queries then
            // show or hide the saved meal, and item 2 of its menu deletes it after confirmation.
            a.savedMealSearchQuery = "";
            a.nutritionTools(2);
            edit(a.root, "ابحث في وجباتي").setText("plate");
            assertNotNull(find(a.root, "من وجباتي"));
            edit(a.root, "ابحث في وجباتي").setText("pasta");
            assertNull(find(a.root, "من وجباتي"));
            edit(a.root, "ابحث في وجباتي").setText("lunch");
            click(a.root, "من وجباتي");
            item(2);
            dialogButton(AlertDialog.BUTTON_POSITIVE);
            assertTrue(rows(a, "SELECT id FROM meal_templates").isEmpty());
            assertEquals("أدوات التغذية", a.visibleScreen);
        }
    }

    @Test
    public void recipeTotalsSaveAndLogOneServing() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            a.addMeal = "dinner";
            a.nutritionTools(5);
            click(a.root, "وصفة جديدة");
            assertEquals("حاسبة الوصفات", a.visibleScreen);
            edit(a.root, "اسم الوصفة").setText("Rice and chicken");
            edit(a.root, "اكتب اسم المكوّن").setText("أرز");
            edit(a.root, "الكمية بالغرام").setText("200");
            click(a.root, "أضف المكوّن");
            edit(a.root, "اكتب اسم المكوّن").setText("صدر دجاج");
            edit(a.root, "الكمية بالغرام").setText("100");
            click(a.root, "أضف المكوّن");
            // 425 kcal matches 200 g at 130 plus 100 g at 165 per 100. Over a 500 g dish that is
            // 85 per 100, and two servings are 250 g each at 212.5, shown as 213.
            edit(a.root, "عدد الحصص").setText("2");
            edit(a.root, "وزن الطبق").setText("500");
            assertNotNull(find(a.root, "الطبق كاملاً: 500 غ • 425 سعرة"));
            assertNotNull(find(a.root, "لكل 100 غ: 85 سعرة"));
            assertNotNull(find(a.root, "لكل حصة (2): 250 غ • 213 سعرة"));
            // Saving stores the recipe and a library food at 85 with the gram unit, and logs one
            // serving, 250 g and 213 kcal, to dinner.
            click(a.root, "حفظ وتسجيل حصة");
            assertEquals("[Rice and chicken|85|غ]", rows(a, "SELECT name,calories,unit FROM user_food_library").toString());
            assertEquals(1, rows(a, "SELECT id FROM recipes").size());
            assertEquals("[Rice and chicken|250|213|dinner]", rows(a, "SELECT name,quantity,calories,meal_type FROM food").toString());
        }
    }

    @Test
    public void recipeStartsFromATemplate() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            a.nutritionTools(5);
            click(a.root, "ابدأ من طبق نموذجي");
            // Template item 3 fills recipeDraft with its name and two ingredients. Picking a
            // template again while the draft is filled sets a recipeNote that begins with the
            // starting-point prefix.
            item(3);
            assertEquals("فتوش", a.recipeDraft.name);
            assertEquals(2, a.recipeDraft.items.size());
            assertNotNull(find(a.root, "خبز عربي — 60 غ"));

            click(a.root, "ابدأ من طبق نموذجي");
            item(3);
            assertTrue(a.recipeNote.startsWith("نقطة بداية: "));
        }
    }

    @Test
    public void manualAdjustmentsAddAndDeduct() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            a.manualCalorieAdjustments();
            // Each adjustment is stored with direction 1 or -1 and a positive calorie count, and
            // today's summary shows both sides. Tapping the −200 entry opens its editor, and
            // deleting from there after confirmation leaves only the added one.
            click(a.root, "+ إضافة سعرات");
            edit(a.root, "السعرات").setText("150");
            edit(a.root, "الوصف").setText("snack");
            click(a.root, "حفظ");
            click(a.root, "− خصم سعرات");
            edit(a.root, "السعرات").setText("200");
            edit(a.root, "الوصف").setText("walk");
            click(a.root, "حفظ");
            assertEquals("[snack|1|150, walk|-1|200]", rows(a, "SELECT label,direction,calories FROM calorie_adjustments ORDER BY id").toString());
            assertNotNull(find(a.root, "اليوم: +150 / −200 سعرة"));

            click(a.root, "−200");
            assertEquals("تعديل السعرات", a.visibleScreen);
            click(a.root, "حذف");
            dialogButton(AlertDialog.BUTTON_POSITIVE);
            assertEquals("[snack]", rows(a, "SELECT label FROM calorie_adjustments").toString());
        }
    }

    @Test
    public void goalFromProfileAndTodaysBalance() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            SharedPreferences p = a.getPreferences(0);
            // With no profile stored, the target is 0.
            assertEquals(0, a.calorieTarget(p), 0);
            p.edit().putString("profile_age", "40").putString("profile_height", "170").putString("profile_weight", "80")
                    .putInt("profile_gender", 1).putInt("profile_activity", 0).commit();
            a.nutritionTools(4);
            // Age 40, height 170, weight 80, gender 1 and activity 0 give a maintenance estimate
            // of 2001. Setting the spinner after the weight-goal label to 1, with a 500 deficit,
            // gives a target of 1501.
            assertNotNull(find(a.root, "سعرات المحافظة التقديرية: 2001"));
            int label = a.root.indexOfChild(find(a.root, "هدف الوزن"));
            ((android.widget.Spinner) a.root.getChildAt(label + 1)).setSelection(1);
            edit(a.root, "العجز / الفائض").setText("500");
            click(a.root, "حفظ هدف السعرات");
            assertEquals(1, p.getInt("nutrition_goal", 0));
            assertEquals(1501, a.calorieTarget(p), 0.5);

            // Consumed is the 400 logged plus the 150 added, 550. Burned starts as the 200
            // deducted, and clicking the activity switch adds the 120 from saveActivity, making
            // 320.
            a.db.logQuickCalories(400, System.currentTimeMillis(), "coffee", "breakfast");
            a.db.saveCalorieAdjustment(0, "snack", 1, 150);
            a.db.saveCalorieAdjustment(0, "walk", -1, 200);
            a.db.saveActivity(30, 120, "walk");
            assertEquals(550, a.caloriesConsumedToday(), 0);
            assertEquals(200, a.caloriesBurnedToday(p), 0);
            find(a.root, "سعرات النشاط المضافة للرصيد").performClick();
            assertEquals(320, a.caloriesBurnedToday(p), 0);
            a.home();
            // Home shows 1501 − 550 + 320 = 1271.
            assertNotNull(find(a.root, "1271"));
        }
    }

    @Test
    public void badRecipesGoalsAndAdjustmentsAreRefused() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            a.recipeDraft = null;
            // recipeEditor with a null draft starts an empty recipe, and saving it without
            // ingredients is refused with a toast.
            a.recipeEditor();
            edit(a.root, "اسم الوصفة").setText("Empty");
            click(a.root, "حفظ الوصفة");
            assertEquals("أضف مكوّناً واحداً على الأقل", ShadowToast.getTextOfLatestToast());
            assertTrue(rows(a, "SELECT id FROM recipes").isEmpty());

            a.nutritionTools(4);
            edit(a.root, "العجز / الفائض").setText("50");
            click(a.root, "حفظ هدف السعرات");
            // A deficit of 50 is outside the allowed 100 to 500 and is reported as the field's
            // error.
            assertEquals("اختر بين 100 و500", edit(a.root, "العجز / الفائض").getError().toString());

            // Zero calories are refused, and no adjustment row is written.
            a.editManualCalories(0, "", 1, 0);
            edit(a.root, "السعرات").setText("0");
            edit(a.root, "الوصف").setText("snack");
            click(a.root, "حفظ");
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("تحقق من الوصف والسعرات"));
            assertTrue(rows(a, "SELECT id FROM calorie_adjustments").isEmpty());
        }
    }

    @Test
    public void findAndLogWithPreview() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            // MainActivityTask with 14 opens the tools screen. Typing a bank name shows the pick
            // prompt, and 150 g of banana at 90 per 100 previews 135 before it is logged to snack.
            new MainActivityTask(a, 14).run();
            assertEquals("أدوات التغذية", a.visibleScreen);
            a.selectedMealType = "snack";
            edit(a.root, "ابحث في مكتبة").setText("موز");
            assertNotNull(find(a.root, "اختر الطعام وأدخل وزنه"));
            edit(a.root, "الكمية بالغرام").setText("150");
            assertNotNull(find(a.root, "135"));
            click(a.root, "تسجيل");
            assertEquals("[موز|150|135|snack]", rows(a, "SELECT name,quantity,calories,meal_type FROM food").toString());
        }
    }

    @Test
    public void savedRecipeReopensAndIsDeletedWithItsLibraryFood() {
        try (ActivityController<MainActivity> c = AppStartTest.startReturningUser()) {
            MainActivity a = c.get();
            a.recipeDraft = null;
            a.recipeEditor();
            edit(a.root, "اسم الوصفة").setText("Banana mash");
            edit(a.root, "اكتب اسم المكوّن").setText("موز");
            edit(a.root, "الكمية بالغرام").setText("300");
            click(a.root, "أضف المكوّن");
            click(a.root, "حفظ الوصفة");
            assertEquals("أدوات التغذية", a.visibleScreen);
            // recipeDraft is cleared so that clicking the saved recipe must reload it. Deleting
            // the recipe also removes the library food saved with it.
            a.recipeDraft = null;
            click(a.root, "Banana mash");
            assertEquals("Banana mash", a.recipeDraft.name);
            click(a.root, "حذف الوصفة");
            dialogButton(AlertDialog.BUTTON_POSITIVE);
            assertTrue(rows(a, "SELECT id FROM recipes").isEmpty());
            assertTrue(rows(a, "SELECT id FROM user_food_library").isEmpty());
        }
    }
}
