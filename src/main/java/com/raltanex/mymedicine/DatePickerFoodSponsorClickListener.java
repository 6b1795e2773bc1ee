/*
 * Handles six kinds of click, chosen by variant, and casts the two Object fields to whatever that
 * variant expects. The actions are editing a household measure's gram weight, three date pickers
 * that report through their own listeners, opening one sponsor or the sponsor directory, and
 * reopening a logged food's portion screen. If a variant is paired with the wrong argument types,
 * the cast fails with ClassCastException when clicked, not when constructed.
 */
package com.raltanex.mymedicine;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class DatePickerFoodSponsorClickListener implements View.OnClickListener {
    // Selects which of the merged click handlers runs.
    public final int variant;
    public final MainActivity activity;
    /**
     * Type depends on variant: a Measure, a String[] holder, a long[] holder, a list, or a
     * DiaryEntry.
     */
    public final Object first;
    /**
     * Type depends on variant: a FoodCatalog.Item, Button, MainActivityFormActionRunnable,
     * TextView or Sponsor.
     */
    public final Object second;

    public DatePickerFoodSponsorClickListener(MainActivity activity, Object first, Object second, int variant) {
        this.variant = variant;
        this.activity = activity;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        Object second = this.second;
        Object first = this.first;
        switch (this.variant) {
            case 0: {
                String[] healthTypes = MainActivity.HEALTH_TYPES;
                activity.getClass();
                EditText editText = new EditText(activity);
                editText.setInputType(8194);
                HouseholdMeasures.Measure measure = (HouseholdMeasures.Measure) first;
                // The field is prefilled with the measure's current grams, formatted by
                // HouseholdMeasures.grams.
                editText.setText(HouseholdMeasures.grams(measure.grams));
                AlertDialog.Builder builder = new MainActivity.SecureBuilder(activity, activity);
                FoodCatalog.Item food = (FoodCatalog.Item) second;
                StringBuilder sb = new StringBuilder();
                sb.append("وزن ").append(measure.ar).append(" من ").append(food.name).append(" (غ)");
                StringBuilder sb2 = new StringBuilder();
                sb2.append("Weight of one ").append(measure.en).append(" of ").append(food.displayName(true)).append(" (g)");
                // The Save listener receives the EditText itself, so the weight is read when Save
                // is pressed, not now.
                AlertDialog.Builder title = builder.setTitle(activity.localized(sb.toString(), sb2.toString()))
                        .setView(editText)
                        .setPositiveButton(activity.localized("حفظ", "Save"),
                                new FoodMeasureOrReportShareDialogClickListener(activity, food, measure, editText));
                String key = measure.key;
                MainActivityHelpers.showNegativeButtonDialog(activity, "إلغاء", "Cancel",
                        title.setNeutralButton(key.startsWith("custom:")
                                        ? activity.localized("حذف المقدار", "Delete measure") : null,
                                key.startsWith("custom:")
                                        ? new PinRecoveryFoodDaysDialogClickListener(activity, food, measure, 3) : null),
                        null);
                return;
            }
            case 1: {
                String[] healthTypes = MainActivity.HEALTH_TYPES;
                activity.getClass();
                Calendar instance = Calendar.getInstance();
                // Starts from today. If element 0 is not an ISO yyyy-MM-dd date, the exception is
                // swallowed and the picker opens on today.
                try {
                    LocalDate parse = LocalDate.parse(((String[]) first)[0]);
                    // LocalDate months run from 1 to 12 and Calendar months from 0, so month 3
                    // becomes index 2.
                    instance.set(parse.getYear(), parse.getMonthValue() - 1, parse.getDayOfMonth());
                } catch (Exception unused) {
                }
                // The picker opens on the calendar's year, month and day. The date listener is
                // given the same one-element array and the button.
                DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new ReminderRecordPurchaseDateSetListener(activity, (String[]) first, (Button) second, 2), instance.get(1), instance.get(2), instance.get(5));
                datePickerDialog.show();
                return;
            }
            case 2: {
                String[] healthTypes = MainActivity.HEALTH_TYPES;
                activity.getClass();
                Calendar instance = Calendar.getInstance();
                // Element 0 holds epoch milliseconds, so the picker opens on that day in the
                // device time zone.
                instance.setTimeInMillis(((long[]) first)[0]);
                DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new LogDayOrLabDateSetListener((long[]) first, (MainActivityFormActionRunnable) second, 2), instance.get(1), instance.get(2), instance.get(5));
                datePickerDialog.show();
                return;
            }
            case 3: {
                String[] healthTypes = MainActivity.HEALTH_TYPES;
                activity.getClass();
                Calendar instance = Calendar.getInstance();
                // The stored day string is turned into milliseconds at 12:00 by DiaryRules.at
                // before year, month and day are read from it.
                instance.setTimeInMillis(DiaryRules.at(((String[]) first)[0], 12, 0));
                DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new ReminderRecordPurchaseDateSetListener(activity, (String[]) first, (TextView) second, 0), instance.get(1), instance.get(2), instance.get(5));
                datePickerDialog.show();
                return;
            }
            case 4: {
                String[] healthTypes = MainActivity.HEALTH_TYPES;
                activity.getClass();
                // With exactly one sponsor in the list, this opens that sponsor directly. An empty
                // or longer list opens the directory.
                if (((ArrayList) first).size() == 1) {
                    activity.sponsorDetail(((SponsorCatalog.Sponsor) second).id);
                    return;
                } else {
                    activity.sponsorDirectory();
                    return;
                }
            }
            default: {
                String[] healthTypes = MainActivity.HEALTH_TYPES;
                activity.getClass();
                MainActivity.DiaryEntry diaryEntry = (MainActivity.DiaryEntry) first;
                // Only entries that have a unit are looked up; entries without a unit go straight
                // to the fallback click.
                FoodCatalog.Item food = diaryEntry.unit != null ? activity.resolveFood(diaryEntry.name) : null;
                // The catalogue food must use the entry's unit, otherwise the fallback is taken.
                if (food != null && diaryEntry.unit.equals(food.unit)) {
                    List<HouseholdMeasures.Measure> forFood = HouseholdMeasures.forFood(food.name, food.unit, MainActivity.isDish(food), activity.db.customMeasures(food.name));
                    double quantity = diaryEntry.quantity;
                    String portion = diaryEntry.portion;
                    // When not null, [0] is used as the measure index and [1] as the count.
                    double[] match = HouseholdMeasures.match(forFood, portion, quantity);
                    // With no match, the last measure is chosen. Its count is the quantity for
                    // serving-unit entries and 1 otherwise; for example, 2.5 servings opens the
                    // last measure with a count of 2.5.
                    activity.openPortion(food, activity.addMeal, match == null ? forFood.size() - 1 : (int) match[0], match == null ? "حصة".equals(diaryEntry.unit) ? quantity : 1.0d : match[1], quantity);
                    return;
                }
                ((TextView) second).performClick();
                return;
            }
        }
    }
}
