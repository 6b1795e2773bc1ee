/*
 * Checks the profile form, stores it in shared preferences, then moves on to the next screen. Age,
 * height and weight must parse as numbers and a gender must be chosen before anything is written.
 * Each failed check shows a message and returns without saving. After saving, a user who has
 * already been welcomed goes to the nutrition screen. On first setup the intro and profile flags
 * are set and the user goes to the privacy screen.
 */
package com.raltanex.mymedicine;

import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

final class ProfileSaveRunnable implements Runnable {
  private final MainActivity activity;
  private final EditText ageField;
  private final EditText heightField;
  private final EditText weightField;
  private final Spinner genderSpinner;
  private final SharedPreferences preferences;
  private final EditText nameField;
  private final EditText phoneField;
  private final EditText emailField;
  private final EditText bloodField;
  private final EditText doctorField;
  private final EditText mealsField;
  private final Spinner activitySpinner;

  ProfileSaveRunnable(
      MainActivity activity,
      EditText ageField,
      EditText heightField,
      EditText weightField,
      Spinner genderSpinner,
      SharedPreferences preferences,
      EditText nameField,
      EditText phoneField,
      EditText emailField,
      EditText bloodField,
      EditText doctorField,
      EditText mealsField,
      Spinner activitySpinner
  ) {
    this.activity = activity;
    this.ageField = ageField;
    this.heightField = heightField;
    this.weightField = weightField;
    this.genderSpinner = genderSpinner;
    this.preferences = preferences;
    this.nameField = nameField;
    this.phoneField = phoneField;
    this.emailField = emailField;
    this.bloodField = bloodField;
    this.doctorField = doctorField;
    this.mealsField = mealsField;
    this.activitySpinner = activitySpinner;
  }

  @Override
  public final void run() {
    // All three numbers are parsed before any range check. So a blank or non-numeric field lands
    // in the catch with one general message, even when gender is also unset.
    try {
      double age = Double.parseDouble(ageField.getText().toString());
      double height = Double.parseDouble(heightField.getText().toString());
      double weight = Double.parseDouble(weightField.getText().toString());
      // Spinner position 0 counts as no gender chosen.
      if (genderSpinner.getSelectedItemPosition() == 0) { Toast.makeText(activity, activity.tr("يرجى اختيار الجنس"), Toast.LENGTH_LONG).show(); return; }
      // The bounds are inclusive: age 18 passes and 17.5 fails. Height must be 100 to 240 and
      // weight 25 to 400. Only the first failing field gets its error.
      if (age < 18 || age > 110) { ageField.setError(activity.tr("أدخل عمرًا بين 18 و110")); return; }
      if (height < 100 || height > 240) { heightField.setError(activity.tr("أدخل طولًا صحيحًا")); return; }
      if (weight < 25 || weight > 400) { weightField.setError(activity.tr("أدخل وزنًا صحيحًا")); return; }
    } catch (Exception e) {
      Toast.makeText(activity, activity.tr("أكمل العمر والطول والوزن والجنس لحساب السعرات"), Toast.LENGTH_LONG).show();
      return;
    }
    // Age, height and weight are stored as the trimmed text the user typed, not as the parsed
    // doubles. Gender and activity are stored as spinner positions, so reordering those spinner
    // entries changes what the stored numbers mean.
    preferences.edit()
        .putString("profile_name", nameField.getText().toString().trim())
        .putString("profile_age", ageField.getText().toString().trim())
        .putString("profile_height", heightField.getText().toString().trim())
        .putString("profile_weight", weightField.getText().toString().trim())
        .putInt("profile_gender", genderSpinner.getSelectedItemPosition())
        .putString("profile_phone", phoneField.getText().toString().trim())
        .putString("profile_email", emailField.getText().toString().trim())
        .putString("profile_blood", bloodField.getText().toString().trim())
        .putString("profile_doctor", doctorField.getText().toString().trim())
        .putString("profile_meals", mealsField.getText().toString().trim())
        .putInt("profile_activity", activitySpinner.getSelectedItemPosition())
        .apply();
    // When the welcomed key is missing it reads as false, which takes the first-setup path.
    if (preferences.getBoolean("welcomed", false)) activity.nutrition();
    else {
      preferences.edit().putBoolean("intro_seen", true).putBoolean("profile_setup_saved", true).apply();
      activity.privacy();
    }
  }
}
