/*
 * Packs three unrelated deferred UI actions into one Runnable: the constructor used fixes classId
 * (0 previews a library food, 1 validates and saves a health reading, 2 stores sound settings).
 * The five generic fields hold different widget and data types per constructor, and run() casts
 * them back by classId. A field's meaning therefore depends entirely on which constructor filled
 * it, and moving an argument to another field means changing the matching cast in run(). Branch 1
 * hands the data to the activity's db, to UiSounds and to DiaryRules, then refreshes the readings
 * view.
 */
package com.raltanex.mymedicine;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public final class MainActivityDeferredTask implements Runnable {
    public final MainActivity activity;
    public final Object first;
    public final Object second;
    public final Object third;
    public final TextView fourth;
    public final TextView fifth;
    public final int classId;

    /**
     * Preview mode: first is the picker, second the list of results shown in it, third the details
     * label, fourth the amount input and fifth the calorie preview label.
     */
    public MainActivityDeferredTask(MainActivity activity, Spinner libraryPicker, ArrayList<FoodCatalog.Item> results,
                             TextView q41Name, EditText q041Portion, TextView q041Result) {
        this.classId = 0;
        this.activity = activity;
        this.first = libraryPicker;
        this.second = results;
        this.third = q41Name;
        this.fourth = q041Portion;
        this.fifth = q041Result;
    }

    /**
     * Reading mode: fourth holds the main value, first and second the optional second and third
     * values, third the reading type key, and fifth the note field.
     */
    public MainActivityDeferredTask(MainActivity activity, EditText c, EditText p, EditText f,
                             String nutrKey, EditText amount) {
        this.classId = 1;
        this.activity = activity;
        this.fourth = c;
        this.first = p;
        this.second = f;
        this.third = nutrKey;
        this.fifth = amount;
    }

    /**
     * Settings mode: goal goes into fourth and dose into fifth, and the default branch reads them
     * back from those same slots.
     */
    public MainActivityDeferredTask(MainActivity activity, SharedPreferences prefs, CheckBox enable,
                             CheckBox water, CheckBox dose, CheckBox goal) {
        this.classId = 2;
        this.activity = activity;
        this.first = prefs;
        this.second = enable;
        this.third = water;
        this.fourth = goal;
        this.fifth = dose;
    }

    @Override
    public final void run() {
        switch (classId) {
            case 0: {
                // Show the source details of the selected library food and preview its calories
                int position = ((Spinner) first).getSelectedItemPosition();
                // getSelectedItemPosition returns a negative value when nothing is selected, and
                // the size check covers a results list shorter than the picker, so neither case
                // touches the list.
                if (position >= 0) {
                    ArrayList<FoodCatalog.Item> results = (ArrayList<FoodCatalog.Item>) second;
                    if (position < results.size()) {
                        FoodCatalog.Item item = results.get(position);
                        String unit = item.unit;
                        Double carbs = item.carbs;
                        String details;
                        // Items without ingredients are described by their source; for any source
                        // other than the three handled below, details ends up as an empty string.
                        if (item.ingredients == null) {
                            boolean english = "en".equals(activity.uiLanguage());
                            StringBuilder text = new StringBuilder();
                            String source = item.source;
                            String note = item.note;
                            if ("ciqual2020".equals(source)) {
                                text.append(english ? "Source: ANSES-CIQUAL 2020, code " + item.sourceCode
                                        : "المصدر: ANSES-CIQUAL 2020، رمز " + item.sourceCode);
                                // The note is appended only to the Arabic text; English output
                                // never includes it.
                                if (!english && !note.isEmpty()) {
                                    text.append(" — ").append(note);
                                }
                                // In English the unit reads "ml" only when the item's unit is
                                // "مل"; any other unit is shown as "g".
                                text.append(english
                                        ? ". Per 100 " + ("مل".equals(unit) ? "ml" : "g") + " edible part:"
                                        : ". لكل 100 " + unit + " من الجزء المأكول:");
                                FoodCatalog.Item.appendNutrient(text, english ? " carbs " : " كربوهيدرات ",
                                        carbs, item.carbsFlag, english);
                                FoodCatalog.Item.appendNutrient(text, english ? " • fibre " : " • ألياف ",
                                        item.fibre, "", english);
                                FoodCatalog.Item.appendNutrient(text, english ? " • protein " : " • بروتين ",
                                        item.protein, "", english);
                                FoodCatalog.Item.appendNutrient(text, english ? " • fat " : " • دهون ",
                                        item.fat, "", english);
                                // Chooses the ending of the sentence: either an explanation that
                                // energy was calculated, or a plain full stop.
                                if (item.kcalCalculated) {
                                    text.append(english
                                            ? ". Energy calculated from the nutrients (CIQUAL publishes none)."
                                            : ". الطاقة محسوبة من المكونات لأن CIQUAL لا ينشرها لهذا الصنف.");
                                } else {
                                    text.append(".");
                                }
                            } else if ("estimate".equals(source)) {
                                text.append(english
                                        ? "General estimate without a documented source; no carbohydrate value."
                                        : "قيمة تقديرية عامة دون مصدر موثّق، ولا تتضمن الكربوهيدرات");
                                if (!english && !note.isEmpty()) {
                                    text.append(" (").append(note).append(")");
                                }
                                // Only the Arabic sentence needs a closing full stop, because the
                                // English sentence already ends with one.
                                if (!english) {
                                    text.append(".");
                                }
                            } else if ("constant".equals(source)) {
                                text.append(english ? "Constant value (no energy, no carbohydrates)."
                                        : "قيمة ثابتة (لا طاقة ولا كربوهيدرات).");
                            }
                            details = text.toString();
                        } else {
                            // Items with ingredients show the ingredient list only for "حصة"
                            // items; for other units the English text leaves the list out.
                            String ingredients = item.ingredients;
                            details = "حصة".equals(unit)
                                    ? activity.localized("مكونات: " + ingredients, "Ingredients: " + ingredients)
                                    : activity.localized("تركيبة تقديرية لكل 100 غ: " + ingredients
                                            + ". راجع طريقة التحضير.",
                                            "Estimated 100 g recipe. Check preparation and portions.");
                        }
                        ((TextView) third).setText(details);
                        // An empty or non-numeric amount makes parseDouble throw, and the catch
                        // swaps the preview for a prompt to enter the amount.
                        try {
                            double amount = Double.parseDouble(fourth.getText().toString());
                            Double itemCarbs = UiSounds.carbsFor(carbs, amount, "حصة".equals(unit));
                            String name = item.displayName("en".equals(activity.uiLanguage()));
                            boolean perPortion = "حصة".equals(unit);
                            // kcal100 times amount is the total for "حصة" units; other units are
                            // per 100, so the product is divided by 100. Example: kcal100 250 with
                            // 40 g gives 10000 / 100 = 100 kcal, while kcal100 300 with 2 portions
                            // gives 600.
                            double kcal = item.kcal100 * amount;
                            fifth.setText(name + " • " + Math.round(perPortion ? kcal : kcal / 100.0) + " "
                                    + activity.tr("سعرة")
                                    + (itemCarbs != null
                                            ? " • " + UiSounds.grams(itemCarbs.doubleValue())
                                                    + activity.localized(" غ كربوهيدرات", " g carbs")
                                            : "")
                                    + " / " + amount + " " + activity.tr(unit));
                        } catch (Exception ignored) {
                            fifth.setText(activity.localized("أدخل الكمية لعرض السعرات",
                                    "Enter the amount to preview calories"));
                        }
                    }
                }
                break;
            }
            case 1: {
                // Validate and save a health reading of the given type
                double glucose;
                double weight;
                double systolic;
                // Each of the three parses shows the same toast and stops before any check or
                // save.
                try {
                    glucose = Double.parseDouble(fourth.getText().toString());
                } catch (Exception ignored) {
                    Toast.makeText(activity, activity.tr("أدخل الأرقام الصحيحة"), Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    // With no second field the value becomes 0, so only "ضغط" readings, which
                    // require 30–160 there, depend on it.
                    weight = first == null ? 0 : Double.parseDouble(((EditText) first).getText().toString());
                } catch (Exception ignored) {
                    Toast.makeText(activity, activity.tr("أدخل الأرقام الصحيحة"), Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    // A missing or blank third field becomes 0, which the "ضغط" check treats as no
                    // value. Example: 120, 80, 0 passes, 80, 120 fails because the main value must
                    // exceed the second, and 120, 80, 25 fails the 30–220 range.
                    systolic = second == null || ((EditText) second).getText().toString().trim().isEmpty() ? 0 : Double.parseDouble(((EditText) second).getText().toString());

                    // True when the numbers are out of range. "وزن" needs 20–350 and "سكر" needs
                    // 20–650. "ضغط" needs the main value in 60–260, the second in 30–160, the
                    // third 0 (none) or 30–220, and the main value above the second.
                    boolean valid = (third.equals("وزن") && (glucose < 20 || glucose > 350))
                            || (third.equals("سكر") && (glucose < 20 || glucose > 650))
                            || (third.equals("ضغط")
                                && (glucose < 60 || glucose > 260 || weight < 30 || weight > 160
                                    || systolic != 0 && (systolic < 30 || systolic > 220) || glucose <= weight));

                    if (valid) {
                        Toast.makeText(activity, activity.tr("تأكد من الأرقام"), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The save runs only after all range checks pass; any exception from here down
                    // falls into the same wrong-numbers toast below.
                    activity.db.saveReading((String) third, glucose, weight, systolic,
                            ((EditText) fifth).getText().toString());
                    // A positive id from closestHealthReminder marks that reminder complete for
                    // today through UiSounds; zero or less skips it.
                    long nearest = activity.db.closestHealthReminder(System.currentTimeMillis(), (String) third);
                    if (nearest > 0) UiSounds.complete(nearest, activity, DiaryRules.day(System.currentTimeMillis()));
                    // DiaryRules then completes the nearest matching item for the same type, after
                    // which the readings list is redrawn and a success banner shown.
                    DiaryRules.completeNearest(System.currentTimeMillis(), activity, (String) third);
                    activity.readings((String) third);
                    activity.showGentleSuccess((String) third);
                    // Returning here keeps a successful save from reaching the break after the
                    // catch.
                    return;
                } catch (Exception ignored) {
                    Toast.makeText(activity, activity.tr("أدخل الأرقام الصحيحة"), Toast.LENGTH_LONG).show();
                }
                break;
            }
            // Reached for classId 2, the only other value the constructors set; apply() queues the
            // write to storage asynchronously, so the toast appears without waiting for it.
            default:
                // Save the sound settings
                ((SharedPreferences) first).edit()
                        .putBoolean("enabled", ((CheckBox) second).isChecked())
                        .putBoolean("water", ((CheckBox) third).isChecked())
                        .putBoolean("dose", ((CheckBox) fifth).isChecked())
                        .putBoolean("goal", ((CheckBox) fourth).isChecked())
                        .apply();
                Toast.makeText(activity, activity.localized("تم حفظ إعدادات الصوت", "Sound settings saved"),
                        Toast.LENGTH_SHORT).show();
                break;
        }
    }

}
