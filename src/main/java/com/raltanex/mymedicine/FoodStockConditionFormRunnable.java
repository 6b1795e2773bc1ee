/*
 * Handles five form actions, picked by classId: add an ingredient to a recipe draft (0), confirm a
 * medicine purchase (1), save a new custom food (2), filter and list saved meals and library foods
 * (3), and insert a health condition (any other value). Each case validates the input, reports
 * problems with setError on the relevant field or with a toast, and on success calls back into
 * MainActivity to save or redraw. The activity's db, localized strings and savedMeal search state
 * are shared with the rest of the screen.
 */
package com.raltanex.mymedicine;

import android.content.ContentValues;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Runnable whose behaviour is picked by classId in run(). Each constructor decides which field
 * holds which widget, and each case casts the fields back to those types. Reordering constructor
 * arguments without changing the matching case causes a ClassCastException or reads the wrong
 * widget.
 */
public final class FoodStockConditionFormRunnable implements Runnable {
    public final int classId;
    public final MainActivity mainActivity;
    /**
     * Field names fit only the condition form; other cases store different widgets or lists in
     * these slots, as each constructor records.
     */
    public final View doctorText;
    public final Object notesText;
    public final EditText ingredientText;
    public final View diagnosedText;
    public final Object showHomeBox;
    public final Object iconKeyHolder;

    /**
     * Always runs the default branch: name in ingredientText, diagnosed in diagnosedText, doctor in doctorText, notes in notesText,
     * checkbox in showHomeBox, icon holder in iconKeyHolder.
     */
    public FoodStockConditionFormRunnable(MainActivity mainActivity, EditText nameText, EditText diagnosedText, EditText doctorText, EditText notesText, CheckBox showHomeBox, String[] iconKeyHolder) {
        this.classId = 4;
        this.mainActivity = mainActivity;
        this.ingredientText = nameText;
        this.diagnosedText = diagnosedText;
        this.doctorText = doctorText;
        this.notesText = notesText;
        this.showHomeBox = showHomeBox;
        this.iconKeyHolder = iconKeyHolder;
    }

    /**
     * Used with classId 2 (food form) and 3 (saved-meal search); textView and sixthArg go into
     * showHomeBox and iconKeyHolder.
     */
    public FoodStockConditionFormRunnable(MainActivity mainActivity, EditText editText, Spinner spinner, View view, Object secondArg, TextView textView, Object sixthArg, int classId) {
        this.classId = classId;
        this.mainActivity = mainActivity;
        this.ingredientText = editText;
        this.doctorText = spinner;
        this.diagnosedText = view;
        this.notesText = secondArg;
        this.showHomeBox = textView;
        this.iconKeyHolder = sixthArg;
    }

    /**
     * Purchase form: ids and names are lists parallel to the spinner positions, and unitHolder[0]
     * is the chosen unit.
     */
    public FoodStockConditionFormRunnable(MainActivity mainActivity, EditText quantityText, String[] unitHolder, EditText noteText, ArrayList ids, Spinner spinner, ArrayList names) {
        this.classId = 1;
        this.mainActivity = mainActivity;
        this.ingredientText = quantityText;
        this.showHomeBox = unitHolder;
        this.diagnosedText = noteText;
        this.notesText = ids;
        this.doctorText = spinner;
        this.iconKeyHolder = names;
    }

    /**
     * Recipe ingredient form: items line up with the spinner, and beforeAdd runs just before the
     * draft changes.
     */
    public FoodStockConditionFormRunnable(MainActivity mainActivity, Spinner spinner, ArrayList items, EditText ingredientText, EditText gramsText, RecipeMath.Draft draft, FormSubmitRunnable beforeAdd) {
        this.classId = 0;
        this.mainActivity = mainActivity;
        this.doctorText = spinner;
        this.notesText = items;
        this.ingredientText = ingredientText;
        this.diagnosedText = gramsText;
        this.showHomeBox = draft;
        this.iconKeyHolder = beforeAdd;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String caloriesLabel;
        switch (this.classId) {
            case 0: {
                Spinner spinner = (Spinner) this.doctorText;
                ArrayList items = (ArrayList) this.notesText;
                EditText gramsText = (EditText) this.diagnosedText;
                RecipeMath.Draft draft = (RecipeMath.Draft) this.showHomeBox;
                FormSubmitRunnable beforeAdd = (FormSubmitRunnable) this.iconKeyHolder;
                int selectedItemPosition = spinner.getSelectedItemPosition();
                // A missing selection, or a position past the item list, puts the error on the
                // ingredient field.
                if (selectedItemPosition < 0 || selectedItemPosition >= items.size()) {
                    ingredientText.setError(mainActivity.localized("اختر مكوّناً", "Choose an ingredient"));
                    return;
                }
                try {
                    // A blank or non-numeric amount throws NumberFormatException, caught below as
                    // "Enter grams".
                    double grams = Double.parseDouble(gramsText.getText().toString().trim());
                    RecipeMath.Item item = (RecipeMath.Item) items.get(selectedItemPosition);
                    // checkItem returns an error message, or null when the amount and nutrient
                    // values are accepted.
                    String error = RecipeMath.checkItem(item.name, grams, item.kcal100, item.carbs100, item.protein100, item.fat100);
                    if (error != null) {
                        gramsText.setError(error);
                        return;
                    }
                    // With 30 items already in the draft, a 31st is refused.
                    if (draft.items.size() >= 30) {
                        gramsText.setError(mainActivity.localized("الحد 30 مكوّناً", "Up to 30 ingredients"));
                        return;
                    }
                    // beforeAdd runs before the new item is added, and the editor is redrawn
                    // afterwards.
                    beforeAdd.run();
                    // A new item with the entered grams is added, and the catalog item's per-100
                    // values and source are copied into it.
                    draft.items.add(new RecipeMath.Item(item.name, grams, item.kcal100, item.carbs100, item.protein100, item.fat100, item.source));
                    mainActivity.recipeEditor();
                    return;
                } catch (NumberFormatException e) {
                    gramsText.setError(mainActivity.localized("أدخل الكمية بالغرام", "Enter grams"));
                    return;
                }
            }
            case 1: {
                EditText quantityText = this.ingredientText;
                String[] unitHolder = (String[]) this.showHomeBox;
                EditText noteText = (EditText) this.diagnosedText;
                ArrayList ids = (ArrayList) this.notesText;
                Spinner spinner = (Spinner) this.doctorText;
                ArrayList names = (ArrayList) this.iconKeyHolder;
                try {
                    // A comma also counts as the decimal separator, so "2,5" parses as 2.5.
                    double quantity = Double.parseDouble(quantityText.getText().toString().trim().replace(',', '.'));
                    // Any exception from parsing, validation or the list lookups ends in the same
                    // quantity error.
                    DiaryRules.validate(quantity, unitHolder[0], noteText.getText().toString());
                    long id = ((Long) ids.get(spinner.getSelectedItemPosition())).longValue();
                    String name = (String) names.get(spinner.getSelectedItemPosition());
                    // The quantity is shown with two decimals in the US locale (2.5 becomes
                    // "2.50"); saving is left to the dialog's positive-button listener.
                    new MainActivity.SecureBuilder(mainActivity, mainActivity).setTitle(mainActivity.localized("تأكيد الشراء", "Confirm purchase")).setMessage(name + " • " + String.format(Locale.US, "%.2f", Double.valueOf(quantity)) + " • " + unitHolder[0]).setNegativeButton(mainActivity.localized("إلغاء", "Cancel"), null).setPositiveButton(mainActivity.localized("حفظ", "Save"), new MedicinePurchaseDialogClickListener(mainActivity, id, quantity, unitHolder, noteText)).show();
                    return;
                } catch (Exception e) {
                    quantityText.setError(mainActivity.localized("أدخل كمية صحيحة أكبر من صفر", "Enter a valid positive quantity"));
                    return;
                }
            }
            case 2: {
                EditText nameText = this.ingredientText;
                Spinner unitSpinner = (Spinner) this.doctorText;
                EditText caloriesText = (EditText) this.diagnosedText;
                EditText carbsText = (EditText) this.notesText;
                EditText proteinText = (EditText) this.showHomeBox;
                EditText fatText = (EditText) this.iconKeyHolder;
                String name = nameText.getText().toString().trim();
                // Spinner position 1 means millilitres; any other position means grams.
                String unit = unitSpinner.getSelectedItemPosition() == 1 ? "مل" : "غ";
                try {
                    // Calories are required and must parse, while carbs, protein and fat are
                    // optional; an IllegalStateException is reported as a duplicate name.
                    mainActivity.db.saveNewFood(name, Double.parseDouble(caloriesText.getText().toString().trim()), UiSounds.parseOptional(carbsText.getText().toString()), UiSounds.parseOptional(proteinText.getText().toString()), UiSounds.parseOptional(fatText.getText().toString()), unit);
                    // Duration 1 is Toast.LENGTH_LONG.
                    Toast.makeText(mainActivity, mainActivity.localized("حُفظ في أطعمتي. ابحث عنه عند الأكل.", "Saved to My foods. Search for it when you eat it."), 1).show();
                    // Fields are cleared only after a successful save, so a failed attempt keeps
                    // the typed values.
                    nameText.setText("");
                    caloriesText.setText("");
                    carbsText.setText("");
                    proteinText.setText("");
                    fatText.setText("");
                    return;
                } catch (IllegalStateException e) {
                    nameText.setError(mainActivity.localized("الاسم موجود في أطعمتي", "Name already in My foods"));
                    return;
                } catch (Exception e) {
                    caloriesText.setError(mainActivity.localized("راجع الاسم والسعرات والكربوهيدرات والبروتين والدهون", "Check name, calories, carbs, protein and fat"));
                    return;
                }
            }
            case 3: {
                EditText searchText = this.ingredientText;
                Spinner scopeSpinner = (Spinner) this.doctorText;
                LinearLayout linearLayout = (LinearLayout) this.diagnosedText;
                ArrayList allMeals = (ArrayList) this.notesText;
                TextView countText = (TextView) this.showHomeBox;
                Runnable[] runnableArr = (Runnable[]) this.iconKeyHolder;
                // The query and scope are stored on the activity, so the search state is kept
                // between redraws.
                mainActivity.savedMealSearchQuery = searchText.getText().toString();
                // An unselected spinner (-1) is clamped to scope 0, which shows both kinds.
                mainActivity.savedMealScope = Math.max(0, scopeSpinner.getSelectedItemPosition());
                linearLayout.removeAllViews();
                String query = mainActivity.savedMealSearchQuery;
                int scope = mainActivity.savedMealScope;
                ArrayList matches = new ArrayList();
                String normalizedQuery = DiaryRules.normalizeText(query);
                // An empty query gives no terms, so every meal in scope matches.
                String[] terms = normalizedQuery.isEmpty() ? new String[0] : normalizedQuery.split(" ");
                for (Object element : allMeals) {
                    SavedMealSearch.Item meal = (SavedMealSearch.Item) element;
                    // Scope 1 keeps only saved meals and scope 2 only library items.
                    if ((scope == 1 && meal.inLibrary) || (scope == 2 && !meal.inLibrary)) {
                        continue;
                    }
                    String haystack = DiaryRules.normalizeText(meal.name + " " + meal.ingredients);
                    boolean allFound = true;
                    for (String term : terms) {
                        boolean found = haystack.contains(term);
                        // Also accept the term without the leading "ال" article
                        if (!found && term.startsWith("ال") && term.length() > 3) {
                            found = haystack.contains(term.substring(2));
                        }
                        if (!found) {
                            allFound = false;
                            break;
                        }
                    }
                    if (allFound) {
                        matches.add(meal);
                    }
                }
                String resultsText = mainActivity.localized("النتائج: ", "Results: ") + matches.size() + mainActivity.localized(" من ", " of ") + allMeals.size();
                countText.setText(resultsText);
                if (matches.isEmpty()) {
                    TextView textViewSmall = mainActivity.small(mainActivity.localized("لا توجد وجبات مطابقة. جرّب كلمة أخرى أو اختر الكل.", "No matching meals. Try another word or choose All."), 14, mainActivity.muted);
                    textViewSmall.setPadding(mainActivity.dp(10), mainActivity.dp(16), mainActivity.dp(10), mainActivity.dp(16));
                    linearLayout.addView(textViewSmall);
                }
                // At most savedMealPageLimit cards are drawn, 30 after a new query.
                for (int i = 0; i < Math.min(mainActivity.savedMealPageLimit, matches.size()); i++) {
                    SavedMealSearch.Item item = (SavedMealSearch.Item) matches.get(i);
                    long id = item.id;
                    String unit = item.unit;
                    // Library items not in the serving unit show calories per 100 of their unit;
                    // saved meals and serving items show calories per serving.
                    boolean perHundred = item.inLibrary && !"حصة".equals(unit);
                    String name = item.name;
                    double calories = item.calories;
                    if (item.inLibrary) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(mainActivity.tr(name));
                        sb.append(" • ");
                        sb.append(Math.round(calories));
                        if (perHundred) {
                            caloriesLabel = mainActivity.localized(" سعرة / 100 ", " kcal / 100 ") + mainActivity.tr(unit);
                        } else {
                            caloriesLabel = mainActivity.localized(" سعرة للحصة", " kcal/serving");
                        }
                        sb.append(caloriesLabel);
                        String title = sb.toString();
                        mainActivity.cardWithIcon(title, mainActivity.localized("من مكتبتي • تسجيل، تعديل، حذف", "My library • Log, edit, delete"), MainActivity.iconType(title), new LibraryFoodOptionsRunnable(calories, id, mainActivity, name, unit, perHundred), linearLayout);
                    } else {
                        String title = mainActivity.tr(name) + " • " + Math.round(calories) + mainActivity.localized(" سعرة للحصة", " kcal/serving");
                        mainActivity.cardWithIcon(title, mainActivity.localized("من وجباتي • تسجيل حصة، تعديل، حذف", "My meals • Log, edit, delete"), MainActivity.iconType(title), new SavedMealOptionsRunnable(mainActivity, name, calories, id), linearLayout);
                    }
                }
                // The button appears only when matches exceed the current limit; its listener
                // receives the shared runnable array to redraw with more rows.
                if (matches.size() > mainActivity.savedMealPageLimit) {
                    Button button = new Button(mainActivity);
                    button.setAllCaps(false);
                    button.setText(mainActivity.localized("عرض 30 نتيجة أخرى", "Show 30 more"));
                    button.setTextColor(mainActivity.green);
                    button.setTextSize(14.0f);
                    linearLayout.addView(button, new LinearLayout.LayoutParams(-1, mainActivity.dp(48)));
                    button.setOnClickListener(new FoodWaterLoadMoreClickListener(mainActivity, runnableArr, 1));
                }
                return;
            }
            default: {
                EditText nameText = this.ingredientText;
                String name = nameText.getText().toString().trim();
                // The name is the only required field.
                if (name.isEmpty()) {
                    nameText.setError(mainActivity.localized("أدخل اسم الحالة", "Enter condition name"));
                    return;
                }
                SQLiteOpenHelper db = mainActivity.db;
                String diagnosed = ((EditText) this.diagnosedText).getText().toString();
                String doctor = ((EditText) this.doctorText).getText().toString();
                String notes = ((EditText) this.notesText).getText().toString();
                int showHome = ((CheckBox) this.showHomeBox).isChecked() ? 1 : 0;
                // The icon key comes from a one-slot array that the form updates, and is stored in
                // canonical form.
                String iconKey = ((String[]) this.iconKeyHolder)[0];
                ContentValues values = new ContentValues();
                values.put("name", name);
                values.put("diagnosed", diagnosed);
                values.put("doctor", doctor);
                values.put("notes", notes);
                values.put("show_home", Integer.valueOf(showHome));
                values.put("icon_key", UiSounds.canonical(iconKey));
                // insertOrThrow returns the new row id, which opens that condition's detail; an
                // insert failure throws and is not caught here.
                mainActivity.conditionDetailForDay(db.getWritableDatabase().insertOrThrow("conditions", null, values), 0);
                return;
            }
        }
    }
}
