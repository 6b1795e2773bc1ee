/*
 * Validates and saves the quick-meal form. Fields are checked in this order: name, calories,
 * carbs, then protein and fat. The first failure marks the offending field with an error and
 * stops. An existing meal whose save place was changed goes through a confirmation dialog that
 * saves it as a new meal. Otherwise the meal is written with db.saveQuickMeal and the nutrition
 * screen is shown. The submitted array is shared with the caller and guards against double
 * submission.
 */
package com.raltanex.mymedicine;

import android.widget.EditText;
import android.widget.Spinner;

import java.util.function.Consumer;

public final class QuickMealSaveConsumer implements Consumer {
    public final MainActivity mainActivity;
    /**
     * One-element holder shared with the form's creator, so every save path for the same form sees
     * the same flag.
     */
    public final boolean[] submitted;
    public final EditText nameText;
    public final EditText noteText;
    public final EditText caloriesText;
    public final EditText carbsText;
    public final EditText proteinText;
    public final EditText fatText;
    public final Spinner placeSpinner;
    /**
     * A value above 0 identifies an existing meal to update. Any other value takes the path of a
     * new meal.
     */
    public final long mealId;
    /**
     * The place the existing meal was saved under, compared with the spinner to detect a move.
     */
    public final boolean wasSecondPlace;

    public QuickMealSaveConsumer(MainActivity mainActivity, boolean[] submitted, EditText nameText, EditText noteText, EditText caloriesText, EditText carbsText, EditText proteinText, EditText fatText, Spinner placeSpinner, long mealId, boolean wasSecondPlace) {
        this.mainActivity = mainActivity;
        this.submitted = submitted;
        this.nameText = nameText;
        this.noteText = noteText;
        this.caloriesText = caloriesText;
        this.carbsText = carbsText;
        this.proteinText = proteinText;
        this.fatText = fatText;
        this.placeSpinner = placeSpinner;
        this.mealId = mealId;
        this.wasSecondPlace = wasSecondPlace;
    }

    public final void accept(Object obj) {
        // choice is never checked here. It only travels on to saveQuickMeal or to the move
        // dialog's listener.
        Boolean choice = (Boolean) obj;
        String[] healthTypes = MainActivity.HEALTH_TYPES;
        mainActivity.getClass();
        // Guards against saving the same meal twice
        // Once a save has started, further calls do nothing until a failed save clears the flag
        // again.
        if (!submitted[0]) {
            String name = nameText.getText().toString().trim();
            String note = this.noteText.getText().toString().trim();
            if (name.isEmpty()) {
                nameText.setError(mainActivity.localized("\u0627\u0633\u0645 \u0627\u0644\u0648\u062c\u0628\u0629 \u0645\u0637\u0644\u0648\u0628", "Meal name is required"));
            } else {
                double calories;
                try {
                    // Calories are mandatory, so an empty or non-numeric entry fails parsing and
                    // marks the calories field.
                    calories = Double.parseDouble(caloriesText.getText().toString().trim());
                } catch (Exception e) {
                    caloriesText.setError(mainActivity.localized("\u0623\u062f\u062e\u0644 \u0639\u062f\u062f \u0627\u0644\u0633\u0639\u0631\u0627\u062a", "Enter calories"));
                    return;
                }
                // NaN and infinities are rejected along with values outside 0–10000.
                if (!Double.isFinite(calories) || calories < 0.0d || calories > 10000.0d) {
                    caloriesText.setError(mainActivity.localized("\u0627\u0644\u0633\u0639\u0631\u0627\u062a \u0628\u064a\u0646 0 \u064810000", "Calories must be between 0 and 10000"));
                } else {
                    Double carbs;
                    try {
                        // Unlike calories, carbs are read with parseOptional. Only a parse failure
                        // is reported here, and the range is checked just below.
                        carbs = UiSounds.parseOptional(carbsText.getText().toString());
                    } catch (Exception e) {
                        carbsText.setError(mainActivity.localized("\u0623\u062f\u062e\u0644 \u0631\u0642\u0645\u0627\u064b \u0623\u0648 \u0627\u062a\u0631\u0643 \u0627\u0644\u062d\u0642\u0644 \u0641\u0627\u0631\u063a\u0627\u064b", "Enter a number or leave empty"));
                        return;
                    }
                    if (!UiSounds.validCarbsReference(carbs, true)) {
                        carbsText.setError(mainActivity.localized("\u0627\u0644\u0643\u0631\u0628\u0648\u0647\u064a\u062f\u0631\u0627\u062a \u0628\u064a\u0646 0 \u06481000 \u063a", "Carbohydrates must be 0\u20131000 g"));
                    } else {
                        Double protein;
                        Double fat;
                        try {
                            // Protein and fat share one try block. A bad fat value is therefore
                            // reported on the protein field.
                            protein = UiSounds.parseOptional(proteinText.getText().toString());
                            fat = UiSounds.parseOptional(fatText.getText().toString());
                        } catch (Exception e) {
                            proteinText.setError(mainActivity.localized("\u0623\u062f\u062e\u0644 \u0631\u0642\u0645\u0627\u064b \u0623\u0648 \u0627\u062a\u0631\u0643 \u0627\u0644\u062d\u0642\u0644 \u0641\u0627\u0631\u063a\u0627\u064b", "Enter a number or leave empty"));
                            return;
                        }
                        // Any out-of-range macro puts the error on the fat field, whichever value
                        // caused it.
                        if (!UiSounds.validMacros(carbs, protein, fat, true)) {
                            fatText.setError(mainActivity.localized("\u0627\u0644\u0628\u0631\u0648\u062a\u064a\u0646 \u0648\u0627\u0644\u062f\u0647\u0648\u0646 \u0628\u064a\u0646 0 \u06481000 \u063a", "Protein and fat must be 0\u20131000 g"));
                        } else {
                            // Spinner position 1 counts as the second place, and any other
                            // position as the first.
                            boolean secondPlace = this.placeSpinner.getSelectedItemPosition() == 1;
                            // An existing meal cannot change where it is saved; offer to save it as a new one
                            if (mealId > 0 && secondPlace != this.wasSecondPlace) {
                                MainActivityHelpers.showNegativeButtonDialog(mainActivity, "\u0625\u0644\u063a\u0627\u0621", "Cancel", new MainActivity.SecureBuilder(mainActivity, mainActivity).setMessage(mainActivity.localized("\u0644\u062a\u063a\u064a\u064a\u0631 \u0645\u0643\u0627\u0646 \u062d\u0641\u0638 \u0648\u062c\u0628\u0629 \u0645\u0648\u062c\u0648\u062f\u0629\u060c \u0627\u062d\u0641\u0638\u0647\u0627 \u0643\u0648\u062c\u0628\u0629 \u062c\u062f\u064a\u062f\u0629. \u0633\u064a\u062a\u0645 \u0627\u0644\u0627\u062d\u062a\u0641\u0627\u0638 \u0628\u0627\u0644\u0623\u0635\u0644.", "To move a saved meal, save it as a new meal. The original remains unchanged.")).setPositiveButton(mainActivity.localized("\u0645\u062a\u0627\u0628\u0639\u0629", "Continue"), new SaveQuickMealClickListener(mainActivity, secondPlace, name, note, calories, carbs, protein, fat, choice)), null);
                            } else {
                                // The flag is set before the database call, so a second tap during
                                // the save is ignored.
                                submitted[0] = true;
                                try {
                                    mainActivity.db.saveQuickMeal(mealId, secondPlace, name, note, calories, carbs, protein, fat, choice, mainActivity.selectedMealType);
                                    mainActivity.nutrition();
                                } catch (Exception e) {
                                    // Clearing the flag after a failure lets the user correct the
                                    // form and try again.
                                    submitted[0] = false;
                                    MainActivityHelpers.showToast(mainActivity, "\u062a\u0639\u0630\u0631 \u062d\u0641\u0638 \u0627\u0644\u0648\u062c\u0628\u0629. \u0631\u0627\u062c\u0639 \u0627\u0644\u0627\u0633\u0645 \u0648\u0627\u0644\u0633\u0639\u0631\u0627\u062a.", "Could not save meal. Check name and calories.", mainActivity, 1);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
