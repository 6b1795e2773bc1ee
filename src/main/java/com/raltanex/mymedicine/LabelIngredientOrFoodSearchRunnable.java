/*
 * Runs one of two form actions, using views and values passed as generic constructor arguments.
 * The ingredient path parses the per-100 values, checks them with RecipeMath.checkItem, caps the
 * draft at 30 items, runs beforeAdd and redraws the recipe editor. The search path fills a list
 * shared with the caller from the user_food_library table and from FoodCatalog.search. It then
 * rebuilds the result spinner and the hint text from that list.
 */
package com.raltanex.mymedicine;

import android.database.Cursor;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Runnable with two behaviours chosen by classId. Case 0 expects name, kcal, carbs, grams,
 * protein, fat, draft and beforeAdd in nameText to eighthArg. Any other id expects the search arguments in
 * the order the default branch casts them.
 */
public final class LabelIngredientOrFoodSearchRunnable implements Runnable {
    public final int classId;
    public final MainActivity mainActivity;
    public final EditText nameText;
    public final Object secondArg;
    public final View view;
    public final Object fourthArg;
    public final TextView textView;
    public final View sixthView;
    public final Object seventhArg;
    public final Object eighthArg;

    public LabelIngredientOrFoodSearchRunnable(MainActivity mainActivity, EditText editText, Object secondArg, View view, Object fourthArg, TextView textView, View sixthView, Object seventhArg, Object eighthArg, int classId) {
        this.classId = classId;
        this.mainActivity = mainActivity;
        this.nameText = editText;
        this.secondArg = secondArg;
        this.view = view;
        this.fourthArg = fourthArg;
        this.textView = textView;
        this.sixthView = sixthView;
        this.seventhArg = seventhArg;
        this.eighthArg = eighthArg;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String strLocalized;
        switch (this.classId) {
            case 0: {
                EditText kcalText = (EditText) this.secondArg;
                EditText carbsText = (EditText) this.view;
                EditText gramsText = (EditText) this.fourthArg;
                EditText proteinText = (EditText) this.textView;
                EditText fatText = (EditText) this.sixthView;
                RecipeMath.Draft draft = (RecipeMath.Draft) this.seventhArg;
                FormSubmitRunnable beforeAdd = (FormSubmitRunnable) this.eighthArg;
                try {
                    String name = nameText.getText().toString().trim();
                    // kcal and grams are required: an empty or non-numeric field throws
                    // NumberFormatException, which the catch below handles. Carbs, protein and fat
                    // go through parseOptional instead.
                    double kcal100 = Double.parseDouble(kcalText.getText().toString().trim());
                    Double carbs100 = UiSounds.parseOptional(carbsText.getText().toString());
                    double grams = Double.parseDouble(gramsText.getText().toString().trim());
                    Double protein100 = UiSounds.parseOptional(proteinText.getText().toString());
                    Double fat100 = UiSounds.parseOptional(fatText.getText().toString());
                    String error = RecipeMath.checkItem(name, grams, kcal100, carbs100, protein100, fat100);
                    // A non-null result from checkItem is the error message. It is shown on the
                    // name field and nothing is added.
                    if (error != null) {
                        nameText.setError(error);
                        return;
                    }
                    // The cap is checked before adding, so a draft of 29 items accepts one more
                    // and a draft of 30 refuses.
                    if (draft.items.size() >= 30) {
                        nameText.setError(mainActivity.localized("الحد 30 مكوّناً", "Up to 30 ingredients"));
                        return;
                    }
                    // beforeAdd runs only after every check passes, and before the item is added.
                    // The new item carries the localized Label source, and the editor is redrawn
                    // to show it.
                    beforeAdd.run();
                    draft.items.add(new RecipeMath.Item(name, grams, kcal100, carbs100, protein100, fat100, mainActivity.localized("ملصق", "Label")));
                    mainActivity.recipeEditor();
                    return;
                } catch (Exception e) {
                    kcalText.setError(mainActivity.localized("أدخل أرقاماً صحيحة", "Enter valid numbers"));
                    return;
                }
            }
            default: {
                EditText queryText = this.nameText;
                ArrayList categories = (ArrayList) this.secondArg;
                Spinner categorySpinner = (Spinner) this.view;
                ArrayList arrayList = (ArrayList) this.fourthArg;
                CheckBox checkBox = (CheckBox) this.textView;
                Spinner resultSpinner = (Spinner) this.sixthView;
                TextView hintText = (TextView) this.seventhArg;
                TextView clearedText = (TextView) this.eighthArg;
                String query = queryText.getText().toString().trim();
                // getSelectedItemPosition returns -1 when nothing is selected; clamping it to 0
                // falls back to the first category.
                int index = Math.max(0, categorySpinner.getSelectedItemPosition());
                String category = (String) categories.get(index);
                // The caller's list is emptied on every run, so an empty query leaves it empty and
                // the spinner disabled.
                arrayList.clear();
                if (!query.isEmpty()) {
                    // The library table is searched only for the categories الكل and مكتبتي. The
                    // check below adds catalog results for every category except مكتبتي, so الكل
                    // gets both sources.
                    if ("الكل".equals(category) || "مكتبتي".equals(category)) {
                        try (Cursor cursor = mainActivity.db.getReadableDatabase().rawQuery("SELECT id,name,ingredients,calories,basis,unit,carbs,protein,fat FROM user_food_library ORDER BY name,id", null)) {
                            // Rows are read in name-then-id order, and the loop stops once the
                            // list holds 50 items. Both sides of the substring test go through
                            // FoodCatalog.normalize, so the query and the stored text compare in
                            // the same form.
                            while (cursor.moveToNext() && arrayList.size() < 50) {
                                String name = cursor.getString(1);
                                String ingredients = cursor.getString(2);
                                if (FoodCatalog.normalize(name).contains(FoodCatalog.normalize(query)) || FoodCatalog.normalize(ingredients).contains(FoodCatalog.normalize(query))) {
                                    // Rows with basis per100 keep their stored unit; any other
                                    // basis gets the unit حصة, which the label code below shows as
                                    // per serving.
                                    arrayList.add(FoodCatalog.Item.library(name, cursor.getDouble(3), "per100".equals(cursor.getString(4)) ? cursor.getString(5) : "حصة", ingredients, Store.nullableDouble(cursor, 6), Store.nullableDouble(cursor, 7), Store.nullableDouble(cursor, 8)));
                                }
                            }
                        }
                    }
                    if (!"مكتبتي".equals(category)) {
                        // Catalog matches are added after the library rows without the 50-item
                        // limit, filtered by the checkbox state.
                        arrayList.addAll(FoodCatalog.search(query, category, checkBox.isChecked()));
                    }
                }
                ArrayList labels = new ArrayList();
                for (Object element : arrayList) {
                    FoodCatalog.Item item = (FoodCatalog.Item) element;
                    // A label shows the English name when uiLanguage is en, the kcal rounded, and
                    // either per serving or per 100 of the translated unit. For example, 52.6 kcal
                    // per 100 g reads as name — 53 kcal / 100 g.
                    labels.add(item.displayName("en".equals(mainActivity.uiLanguage())) + " — " + Math.round(item.kcal100) + " " + mainActivity.tr("سعرة") + ("حصة".equals(item.unit) ? mainActivity.localized(" / حصة", " / serving") : " / 100 " + mainActivity.tr(item.unit)));
                }
                // With no results one placeholder label is added. The spinner is still disabled,
                // because the enabled state follows the result list, not the labels.
                if (labels.isEmpty()) {
                    labels.add(query.isEmpty() ? mainActivity.localized("لا يوجد طعام محدد", "No food selected") : mainActivity.localized("لا توجد نتائج", "No results"));
                }
                boolean isEmpty = arrayList.isEmpty();
                resultSpinner.setEnabled(!isEmpty);
                resultSpinner.setAdapter(new ArrayAdapter(mainActivity, android.R.layout.simple_spinner_dropdown_item, labels));
                // The hint asks for a query when the query is empty, reports no match when nothing
                // was found, and otherwise asks the user to pick a food and enter its weight.
                if (query.isEmpty()) {
                    strLocalized = mainActivity.localized("اكتب اسم الطعام للبحث", "Type a food name to search");
                } else if (arrayList.isEmpty()) {
                    strLocalized = mainActivity.localized("لم نجد صنفاً مطابقاً", "No matching food found");
                } else {
                    strLocalized = mainActivity.localized("اختر الطعام وأدخل وزنه", "Choose a food and enter its weight");
                }
                hintText.setText(strLocalized);
                clearedText.setText("");
                return;
            }
        }
    }
}
