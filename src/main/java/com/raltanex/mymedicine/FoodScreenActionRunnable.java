/*
 * Runs one of several screen actions for the main activity, chosen by kind: a delete-recipe
 * dialog, a portion-count label refresh, a rebuild of the add-food list, a new household measure
 * dialog, a short toast, or dismissing a dialog and continuing after unlock. Each case casts arg
 * back to the one type it needs, so the kind and the argument's type must agree. The list rebuild
 * reads the activity's addQuery and addFilter, queries the database directly and passes each
 * resulting row to the activity's row builders.
 */
package com.raltanex.mymedicine;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * A Runnable that captures its host activity and one argument. {@code kind} selects the action to run.
 */
public final class FoodScreenActionRunnable implements Runnable {

    /**
     * Activity whose database, strings, widgets and navigation methods every case calls.
     */
    public final MainActivity owner;
    /**
     * The single input of the chosen case: a Draft, TextView, LinearLayout, FoodCatalog.Item,
     * CharSequence or AlertDialog.
     */
    public final Object arg;
    /**
     * 0 deletes a recipe, 1 sets the portion label, 2 rebuilds the add-food list, 3 opens the
     * measure dialog and 4 shows a toast; any other value dismisses a dialog.
     */
    public final int kind;

    public FoodScreenActionRunnable(MainActivity activity, Object argument, int kind) {
        owner = activity;
        arg = argument;
        this.kind = kind;
    }

    /** Opens the new household measure dialog for {@code item}; {@code source} is not used. */
    public FoodScreenActionRunnable(MainActivity activity, FoodCatalog.Item item, List<?> source) {
        owner = activity;
        arg = item;
        // Kind is fixed at 3, so run() always opens the measure dialog and casts arg back to the
        // item.
        kind = 3;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                // The draft supplies the recipe id to delete plus the target, reminder and slot
                // used to reopen the recipe list.
                RecipeMath.Draft draft = (RecipeMath.Draft) arg;
                new MainActivity.SecureBuilder(owner, owner)
                        .setTitle(owner.localized("حذف الوصفة", "Delete recipe"))
                        .setMessage(owner.localized("سجل الطعام السابق لا يتغير. هل تحذف أيضاً صنفها من مكتبتي؟",
                                "Past food logs do not change. Also delete its My Library item?"))
                        .setPositiveButton(owner.localized("حذف الوصفة وصنفها", "Delete both"), (dialog, which) ->
                                {
                                    // Deletes both the recipe and the library item it points to
                                    // through library_id; past food log rows stay as they are.
                                    owner.db.deleteRecipe(draft.id, true);
                                    // After deletion the recipe list reopens for the same target
                                    // and reminder; the slot is passed only when the target is the
                                    // food tab, otherwise an empty string.
                                    owner.recipes(draft.target, draft.reminderId,
                                            draft.target.equals(MainActivity.TAB_FOOD) ? draft.slot : "");
                                })
                        .setNeutralButton(owner.localized("الوصفة فقط", "Recipe only"), (dialog, which) ->
                                {
                                    // Same refresh as the positive button, but false is passed
                                    // instead of true.
                                    owner.db.deleteRecipe(draft.id, false);
                                    owner.recipes(draft.target, draft.reminderId,
                                            draft.target.equals(MainActivity.TAB_FOOD) ? draft.slot : "");
                                })
                        .setNegativeButton(owner.localized("إلغاء", "Cancel"), null)
                        .show();
                return;
            }
            // Writes the text for the current portionCount into the TextView held in arg.
            case 1: {
                ((TextView) arg).setText(HouseholdMeasures.count(owner.portionCount));
                return;
            }
            case 2: {
                LinearLayout recent = (LinearLayout) arg;
                recent.removeAllViews();
                owner.english();

                // A null query is treated as empty, and surrounding spaces are ignored.
                String queryRaw = owner.addQuery == null ? "" : owner.addQuery.trim();
                String key = FoodCatalog.normalize(queryRaw);
                // Search mode starts as soon as a filter other than 0 is chosen or any text is
                // typed.
                boolean showingSearch = owner.addFilter != 0 || !queryRaw.isEmpty();

                // The recent-foods view is shown when there is no filter and no text, and also for
                // filter 1, where typed text still narrows the rows.
                if (!showingSearch || owner.addFilter == 1) {
                    if (owner.addFilter == 0) {
                        recent.addView(owner.listCaption(owner.localized("أكلتها مؤخراً", "Recently eaten")));
                    }
                    // Filter 1 lists up to 60 foods and the plain view 8; the clamp keeps the SQL
                    // limit between 1 and 200, so 8 stays 8.
                    int limit = owner.addFilter == 1 ? 60 : 8;
                    int n = 0;
                    // Latest entry of each distinct food name, newest first.
                    try (Cursor cursor = owner.db.getReadableDatabase().rawQuery(
                            "SELECT id,name,quantity,calories,carbs_g,source,portion,unit,protein_g,fat_g FROM food " +
                                    "WHERE id IN (SELECT MAX(id) FROM food GROUP BY name) " +
                                    "ORDER BY created DESC,id DESC LIMIT ?",
                            new String[]{"" + Math.max(1, Math.min(200, limit))})) {
                        while (cursor.moveToNext()) {
                            String name = cursor.getString(1);
                            // LIMIT is applied in SQL before this text check, so with a key set,
                            // fewer rows than the limit can appear.
                            if (!key.isEmpty() && !FoodCatalog.normalize(name).contains(key)) {
                                continue;
                            }
                            MainActivity.DiaryEntry r = new MainActivity.DiaryEntry();
                            r.id = cursor.getLong(0);
                            r.name = name;
                            r.quantity = cursor.getDouble(2);
                            r.calories = cursor.getDouble(3);
                            // Carbs can be absent, so they are read as a nullable value instead of
                            // defaulting to zero.
                            r.carbs = Store.nullableDouble(cursor, 4);
                            r.source = cursor.getString(5);
                            r.portion = cursor.getString(6);
                            r.unit = cursor.getString(7);
                            owner.recentRow(recent, r);
                            n += 1;
                        }
                    }
                    // n counts only rows that passed the text check, so a filter that hides every
                    // row also shows this hint.
                    if (n == 0) {
                        recent.addView(owner.listCaption(owner.localized(
                                "لا يوجد بعد. ابحث عن طعام بالأعلى.",
                                "Nothing yet. Search for a food above.")));
                    }
                    // Favourites appear under the recent foods only on the unfiltered view.
                    if (owner.addFilter == 0) {
                        ArrayList<FoodCatalog.Item> favorites = new ArrayList<>();
                        for (String name : owner.db.favoriteNames()) {
                            // Favourite names that resolve to no item are dropped silently.
                            FoodCatalog.Item item = owner.resolveFood(name);
                            if (item != null) {
                                favorites.add(item);
                            }
                        }
                        if (!favorites.isEmpty()) {
                            recent.addView(owner.listCaption(owner.localized("المفضلة", "Favourites")));
                            for (FoodCatalog.Item item : favorites) {
                                owner.foodRow(recent, item);
                            }
                        }
                    }
                    return;
                }

                // Reached for filters 2 and 3 with or without text, and for filter 0 once text is
                // typed.
                ArrayList<FoodCatalog.Item> results = new ArrayList<>();
                // Filter 2 shows favourites whose normalized name contains the key.
                if (owner.addFilter == 2) {
                    for (String name : owner.db.favoriteNames()) {
                        FoodCatalog.Item item = owner.resolveFood(name);
                        if (item != null && (key.isEmpty()
                                || FoodCatalog.normalize(name).contains(key))) {
                            results.add(item);
                        }
                    }
                } else if (owner.addFilter == 3) {
                    // Filter 3 walks recipes from the most recently updated and keeps only those
                    // whose name has a library item; recipes without one are skipped.
                    try (Cursor cursor = owner.db.getReadableDatabase().rawQuery(
                                    "SELECT id,name,data,library_id FROM recipes " +
                                            "ORDER BY updated DESC,id DESC", null)) {
                        while (cursor.moveToNext()) {
                            FoodCatalog.Item item = owner.db.libraryItem(cursor.getString(1));
                            if (item == null) {
                                continue;
                            }
                            if (key.isEmpty()
                                    || FoodCatalog.normalize(item.name).contains(key)) {
                                results.add(item);
                            }
                        }
                    }
                } else {
                    try (Cursor cursor = owner.db.getReadableDatabase().rawQuery(
                                    "SELECT id,name,ingredients,calories,basis,unit,carbs," +
                                            "protein,fat FROM user_food_library ORDER BY name,id",
                                    null)) {
                        // The library scan stops at 60 results, and a row matches when the key is
                        // in either its name or its ingredients.
                        while (cursor.moveToNext() && results.size() < 60) {
                            String name = cursor.getString(1);
                            String source = cursor.getString(2);
                            if (!key.isEmpty() && !FoodCatalog.normalize(name).contains(key)
                                    && !FoodCatalog.normalize(source).contains(key)) {
                                continue;
                            }
                            // A "per100" basis keeps the stored unit; any other basis uses the
                            // serving unit, the same value the unit spinner listener treats as a
                            // serving.
                            results.add(FoodCatalog.Item.library(name, cursor.getDouble(3),
                                    "per100".equals(cursor.getString(4)) ? cursor.getString(5)
                                            : "حصة", source, Store.nullableDouble(cursor, 6),
                                    Store.nullableDouble(cursor, 7),
                                    Store.nullableDouble(cursor, 8)));
                        }
                    }
                    // Catalog results are added only on the All filter with text, after the
                    // library rows and capped at 50; the food_show_generated preference defaults
                    // to false.
                    if (owner.addFilter == 0 && !queryRaw.isEmpty()) {
                        List<FoodCatalog.Item> generated = FoodCatalog.search(queryRaw, "الكل",
                                owner.getPreferences(Context.MODE_PRIVATE).getBoolean("food_show_generated", false));
                        for (int i = 0; i < generated.size() && i < 50; i++) {
                            results.add(generated.get(i));
                        }
                    }
                }
                // The results heading quotes the raw query and appears only on the All filter.
                if (owner.addFilter == 0) {
                    recent.addView(owner.listCaption(owner.localized(
                            "نتائج «" + queryRaw + "»",
                            "Results for “" + queryRaw + "”")));
                }
                // The empty-list message depends on the filter: favourites hint for 2, recipe hint
                // for 3, a generic hint otherwise.
                if (results.isEmpty()) {
                    recent.addView(owner.listCaption(owner.addFilter == 2
                            ? owner.localized("لا مفضلة بعد. اضغط ☆ في شاشة الكمية.",
                            "No favourites yet. Tap ☆ on the amount screen.")
                            : owner.addFilter == 3
                            ? owner.localized("لا وصفات بعد. أنشئها من «حاسبة الوصفات».",
                            "No recipes yet. Create one in the recipe calculator.")
                            : owner.localized("لا نتائج. جرّب كلمة أخرى.", "No results. Try another word.")));
                }
                for (FoodCatalog.Item item : results) {
                    owner.foodRow(recent, item);
                }
                return;
            }
            case 3: {
                FoodCatalog.Item food = (FoodCatalog.Item) arg;
                boolean english = owner.english();
                // Dialog body: measure name, weight in grams and a short hint, stacked vertically.
                LinearLayout box = new LinearLayout(owner);
                box.setOrientation(LinearLayout.VERTICAL);
                box.setPadding(owner.dp(18), owner.dp(8), owner.dp(18), 0);
                EditText name = new EditText(owner);
                name.setHint(owner.localized("اسم المقدار: حبة، قطعة، علبة…",
                        "Measure name: piece, can…"));
                name.setSingleLine(true);
                box.addView(name);
                EditText grams = new EditText(owner);
                grams.setHint(owner.localized("وزنه بالغرام", "Its weight in grams"));
                // Numeric keyboard that allows a decimal point.
                grams.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                box.addView(grams);
                box.addView(owner.small(owner.localized(
                        "زن حبة واحدة مرة واحدة، أو خذ الوزن من العبوة.",
                        "Weigh one piece once, or take the weight from the pack."), 12, owner.muted));
                new MainActivity.SecureBuilder(owner, owner)
                        .setTitle(owner.localized("مقدار جديد لـ ", "New measure for ")
                                + food.displayName(english))
                        .setView(box)
                        .setPositiveButton(owner.localized("حفظ", "Save"), (d, w) ->
                        {
                            double weight;
                            try {
                                // An unparsable weight is reported in a toast, since the dialog
                                // has closed, and saves nothing.
                                weight = MainActivity.parse(grams.getText().toString());
                            } catch (Exception e) {
                                Toast.makeText(owner, owner.localized(
                                        "أدخل وزناً صحيحاً بالغرام.", "Enter a valid weight in grams."), Toast.LENGTH_LONG).show();
                                return;
                            }
                            // Saving the same food and measure again replaces its grams; the measure picker
                            // reopens for the same food.
                            owner.db.saveMeasure(weight, food.name,
                                    name.getText().toString());
                            owner.pickHouseholdMeasure(food);
                        })
                        .setNegativeButton(owner.localized("إلغاء", "Cancel"), null)
                        .show();
                return;
            }
            case 4: {
                // arg must be a CharSequence, which is shown as the toast text.
                Toast.makeText(owner, (CharSequence) arg, Toast.LENGTH_SHORT).show();
                return;
            }
            // arg must be an AlertDialog; it is dismissed before the activity continues with
            // afterUnlock.
            default: {
                ((AlertDialog) arg).dismiss();
                owner.afterUnlock();
            }
        }
    }
}
