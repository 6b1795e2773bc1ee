/*
 * Runs one of four actions against MainActivity. Id 0 rebuilds an ingredient spinner from the food
 * catalog and the user's per-100 library. Id 1 composes a support email, and id 2 writes start and
 * end times into two labels. Any other id saves a food into the user library, or asks before
 * changing a conflicting entry. Each branch casts the four Object slots to the types it expects,
 * so a wrong argument for the chosen id only fails with a ClassCastException when run is called.
 */
package com.raltanex.mymedicine;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * Runnable holding one of several lambda bodies; classId picks the body and the four Object
 * fields carry its captured values.
 */
public final class FoodAndSupportFormRunnable implements Runnable {
    public final int classId;
    public final MainActivity mainActivity;
    /**
     * The meaning of each slot depends on classId: for 0 this is the result list that gets
     * refilled, for 1 a String array of subjects, for 2 the start label, and otherwise the
     * calories EditText.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Arguments are stored out of order: firstText goes to second and value to first. The default
     * branch reads second as the name field and first as the calories field, so value must be an
     * EditText there.
     */
    public FoodAndSupportFormRunnable(MainActivity mainActivity, EditText firstText, Object value, Spinner spinner, EditText secondText, int classId) {
        this.classId = classId;
        this.mainActivity = mainActivity;
        this.second = firstText;
        this.first = value;
        this.fourth = spinner;
        this.third = secondText;
    }

    /**
     * General constructor: each argument goes to the field of the same name, so callers must place
     * objects in the slots each branch reads.
     */
    public FoodAndSupportFormRunnable(MainActivity mainActivity, Object first, Object second, Object third, Object fourth, int classId) {
        this.classId = classId;
        this.mainActivity = mainActivity;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // classId selects which of the merged lambda bodies runs
        switch (this.classId) {
            case 0:
                RecipeMath.Draft draft = (RecipeMath.Draft) third;
                // The caller's list is cleared and refilled in place, so anyone sharing it sees
                // the new RecipeMath.Item entries at the same positions as the spinner labels
                // built from them.
                ArrayList items = (ArrayList) first;
                items.clear();
                String query = ((EditText) second).getText().toString().trim();
                ArrayList labels = new ArrayList();
                // An empty query skips both sources and leaves items empty, so the placeholder
                // path below is taken.
                if (!query.isEmpty()) {
                    ArrayList results = (ArrayList) FoodCatalog.search(query, "الكل", false);
                    int size = results.size();
                    int index = 0;
                    while (index < size) {
                        FoodCatalog.Item food = (FoodCatalog.Item) results.get(index);
                        // Catalog results whose unit is "حصة" are dropped; each other result
                        // becomes an item with amount 0.0 and its per-100 values.
                        if (!"حصة".equals(food.unit)) {
                            // Foods from source ciqual2020 are labelled by their code, so code
                            // 12345 gives "CIQUAL 12345"; other sources use sourceLabel().
                            String source = "ciqual2020".equals(food.source) ? "CIQUAL " + food.sourceCode : food.sourceLabel();
                            Double carbs = food.carbs;
                            Double protein = food.protein;
                            double kcal100 = food.kcal100;
                            Double fat = food.fat;
                            RecipeMath.Item item = new RecipeMath.Item(food.name, 0.0d, kcal100, carbs, protein, fat, source);
                            items.add(item);
                        }
                        index++;
                    }
                    // The query and the library names both go through DiaryRules.normalizeText, so
                    // the contains test compares them in the same form.
                    String normalizedQuery = DiaryRules.normalizeText(query);
                    Cursor cursor = mainActivity.db.getReadableDatabase().rawQuery("SELECT id,name,ingredients,calories,basis,unit,carbs,protein,fat FROM user_food_library ORDER BY name,id", null);
                    try {
                        while (cursor.moveToNext()) {
                            // Only library rows stored with basis per100 are offered, which
                            // matches the per-100 values used for catalog items.
                            if ("per100".equals(cursor.getString(4))) {
                                if (DiaryRules.normalizeText(cursor.getString(1)).contains(normalizedQuery)) {
                                    // A library entry whose normalized name equals the draft's
                                    // name is skipped, which keeps the recipe being edited out of
                                    // its own ingredient list.
                                    if (!DiaryRules.normalizeText(cursor.getString(1)).equals(DiaryRules.normalizeText(draft.name))) {
                                        String name = cursor.getString(1);
                                        double calories = cursor.getDouble(3);
                                        Double carbs = Store.nullableDouble(cursor, 6);
                                        Double protein = Store.nullableDouble(cursor, 7);
                                        Double fat = Store.nullableDouble(cursor, 8);
                                        RecipeMath.Item libraryItem = new RecipeMath.Item(name, 0.0d, calories, carbs, protein, fat, mainActivity.localized("مكتبتي", "My Library"));
                                        items.add(libraryItem);
                                    }
                                }
                            }
                        }
                    } catch (Throwable error) {
                        // On any failure the cursor is closed before rethrowing, and a close
                        // failure is attached as suppressed. On the normal path it is closed after
                        // the loop.
                        if (cursor != null) {
                            try {
                                cursor.close();
                            } catch (Throwable closeError) {
                                error.addSuppressed(closeError);
                            }
                        }
                        throw error;
                    }
                    cursor.close();
                }
                Iterator iterator = items.iterator();
                while (iterator.hasNext()) {
                    RecipeMath.Item entry = (RecipeMath.Item) iterator.next();
                    long round = Math.round(entry.kcal100);
                    String entryName = entry.name;
                    // Each label is built as name — kcal • carbs, with the name inserted at the
                    // front last. An entry with kcal100 99.6 and no carbs reads "Name — 100 kcal •
                    // — g carbs /100 g" in English.
                    StringBuilder label = new StringBuilder(" — ");
                    label.append(round);
                    label.append(mainActivity.localized(" سعرة", " kcal"));
                    label.append(" • ");
                    Double carbs100 = entry.carbs100;
                    String carbsText;
                    if (carbs100 == null) {
                        carbsText = "—";
                    } else {
                        carbsText = UiSounds.grams(carbs100.doubleValue());
                    }
                    label.append(carbsText);
                    label.append(mainActivity.localized(" غ كربوهيدرات /100 غ", " g carbs /100 g"));
                    label.insert(0, entryName);
                    labels.add(label.toString());
                }
                // The placeholder goes only into labels, not items, so labels and items line up
                // one-to-one only while items is non-empty.
                if (labels.isEmpty()) {
                    String placeholder;
                    if (query.isEmpty()) {
                        placeholder = mainActivity.localized("اكتب اسم المكوّن", "Type an ingredient");
                    } else {
                        placeholder = mainActivity.localized("لا نتائج", "No results");
                    }
                    labels.add(placeholder);
                }
                boolean hasItems;
                if (items.isEmpty()) {
                    hasItems = false;
                } else {
                    hasItems = true;
                }
                Spinner spinner = (Spinner) fourth;
                // The spinner is disabled when it shows only a placeholder, so no placeholder text
                // can be selected as an ingredient.
                spinner.setEnabled(hasItems);
                spinner.setAdapter(new ArrayAdapter(mainActivity, android.R.layout.simple_spinner_dropdown_item, labels));
                return;
            case 1:
                EditText messageText = (EditText) second;
                String message = messageText.getText().toString().trim();
                // A message that is empty after trimming gets a field error, and nothing is sent.
                if (message.isEmpty()) {
                    messageText.setError(mainActivity.tr("اكتب رسالتك"));
                    return;
                }
                // The selected position indexes the String array in first, so that array needs at
                // least as many entries as the spinner has; the chosen entry becomes the subject
                // suffix.
                int selectedItemPosition = ((Spinner) fourth).getSelectedItemPosition();
                Intent intent = new Intent("android.intent.action.SENDTO");
                // A SENDTO intent with a bare mailto: URI targets apps that handle mail links.
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra("android.intent.extra.EMAIL", new String[]{"support@app.example"});
                intent.putExtra("android.intent.extra.SUBJECT", "Checklee - " + ((String[]) first)[selectedItemPosition]);
                StringBuilder body = new StringBuilder("بريد المرسل: ");
                // The body starts with the sender address taken from the third field, then a blank
                // line, then the message.
                body.append((Object) ((EditText) third).getText());
                body.append("\n\n");
                body.append(message);
                intent.putExtra("android.intent.extra.TEXT", body.toString());
                try {
                    mainActivity.startActivity(Intent.createChooser(intent, "اختر تطبيق البريد"));
                    return;
                } catch (Exception unused) {
                    // This runs when starting the chooser throws; the user gets a toast and the
                    // method returns without crashing.
                    Toast.makeText(mainActivity, mainActivity.tr("لا يوجد تطبيق بريد لإرسال الرسالة"), 1).show();
                    return;
                }
            case 2:
                TextView startLabel = (TextView) first;
                StringBuilder startText = new StringBuilder();
                startText.append(mainActivity.localized("من الساعة: ", "Start time: "));
                Locale locale = Locale.US;
                // Element 0 of each int array holds a minute count that is split into hours and
                // minutes, so 605 is shown as 10:05.
                startText.append(String.format(locale, "%02d:%02d", Integer.valueOf(((int[]) second)[0] / 60), Integer.valueOf(((int[]) second)[0] % 60)));
                startLabel.setText(startText.toString());
                StringBuilder endText = new StringBuilder();
                endText.append(mainActivity.localized("حتى الساعة: ", "End time: "));
                endText.append(String.format(locale, "%02d:%02d", Integer.valueOf(((int[]) fourth)[0] / 60), Integer.valueOf(((int[]) fourth)[0] % 60)));
                ((TextView) third).setText(endText.toString());
                return;
            default:
                EditText nameText = (EditText) second;
                EditText caloriesText = (EditText) first;
                Spinner unitSpinner = (Spinner) fourth;
                EditText portionText = (EditText) third;
                try {
                    String foodName = nameText.getText().toString().trim();
                    // The calories field is parsed first even when the portion unit is chosen, so
                    // it must hold a number in every case. Otherwise the catch flags the calories
                    // field.
                    double amount = Double.parseDouble(caloriesText.getText().toString().trim());
                    // A position of -1 (nothing selected) is clamped to the first unit. A position
                    // above 2 would throw and be reported as a calories error.
                    int unitIndex = Math.max(0, unitSpinner.getSelectedItemPosition());
                    String[] units = {"غ", "مل", "حصة"};
                    String unit = units[unitIndex];
                    // For the "حصة" unit, the amount passed on is replaced by the number in the
                    // portion field.
                    if ("حصة".equals(unit)) {
                        amount = Double.parseDouble(portionText.getText().toString().trim());
                    }
                    // A conflict opens a dialog with update, keep and cancel. The save is then
                    // left to the Update button's listener, and nothing is written here.
                    if (mainActivity.db.hasLibraryFoodConflict(amount, foodName, unit)) {
                        MainActivity.SecureBuilder builder = new MainActivity.SecureBuilder(mainActivity, mainActivity);
                        AlertDialog.Builder title = builder.setTitle(mainActivity.localized("المنتج موجود في مكتبتي", "Food already in My Library"));
                        AlertDialog.Builder withMessage = title.setMessage(mainActivity.localized("القيم مختلفة. هل تريد تحديث المنتج المحفوظ؟ لا يتغير سجل الطعام السابق.", "Values differ. Update the saved product? Past logs will not change."));
                        AlertDialog.Builder positiveButton = withMessage.setPositiveButton(mainActivity.localized("تحديث", "Update"), new UpdateLibraryFoodDialogClickListener(mainActivity, foodName, amount, unit));
                        AlertDialog.Builder neutralButton = positiveButton.setNeutralButton(mainActivity.localized("إبقاء المحفوظ", "Keep existing"), new ActionDialogClickListener(mainActivity, 3));
                        neutralButton.setNegativeButton(mainActivity.localized("إلغاء", "Cancel"), null).show();
                    } else {
                        // With no conflict the food is stored. The nutrition screen is then
                        // rebuilt with its section, scope and search query set to the saved name.
                        mainActivity.db.rememberFoodOnly(foodName, amount, unit, false);
                        mainActivity.preferredNutritionSection = 2;
                        mainActivity.savedMealScope = 2;
                        mainActivity.savedMealSearchQuery = foodName;
                        mainActivity.nutrition();
                        Toast.makeText(mainActivity, mainActivity.localized("تم حفظ المنتج في مكتبتي", "Saved in My Library"), 1).show();
                    }
                    return;
                } catch (Exception unused2) {
                    caloriesText.setError(mainActivity.localized("راجع السعرات", "Check calories"));
                    return;
                }
        }
    }
}
