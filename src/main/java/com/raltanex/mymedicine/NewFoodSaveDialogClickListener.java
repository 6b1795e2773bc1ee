/*
 * Saves a user-defined food from the new-food dialog. If the saved name is then found in the
 * library, its portion screen opens for the current meal. Calories are required, while carbs,
 * protein and fat go through UiSounds.parseOptional. An IllegalStateException is treated as a name
 * that is already saved, and the food-add screen reopens for that name. Any other failure shows a
 * toast listing the expected inputs.
 */
package com.raltanex.mymedicine;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

public final class NewFoodSaveDialogClickListener implements DialogInterface.OnClickListener {
    public final MainActivity mainActivity;
    public final EditText nameField;
    public final CheckBox checkBox;
    public final EditText caloriesField;
    public final EditText carbsField;
    public final EditText proteinField;
    public final EditText fatField;

    public NewFoodSaveDialogClickListener(MainActivity mainActivity, EditText editText, CheckBox checkBox, EditText editText2, EditText editText3, EditText editText4, EditText editText5) {
        this.mainActivity = mainActivity;
        this.nameField = editText;
        this.checkBox = checkBox;
        this.caloriesField = editText2;
        this.carbsField = editText3;
        this.proteinField = editText4;
        this.fatField = editText5;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        mainActivity.getClass();
        String name = this.nameField.getText().toString().trim();
        // The checkbox decides which of two unit labels is stored with the food.
        String unit = this.checkBox.isChecked() ? "مل" : "غ";
        try {
            // Strict parse: an empty or non-numeric field throws NumberFormatException and ends in
            // the generic error toast.
            double calories = Double.parseDouble(this.caloriesField.getText().toString().trim());
            Double carbs = UiSounds.parseOptional(this.carbsField.getText().toString());
            Double protein = UiSounds.parseOptional(this.proteinField.getText().toString());
            Double fat = UiSounds.parseOptional(this.fatField.getText().toString());
            Store store = mainActivity.db;
            store.saveNewFood(name, calories, carbs, protein, fat, unit);
            FoodCatalog.Item lib = mainActivity.db.libraryItem(name);
            String tr = mainActivity.localized("حُفظ في أطعمتي", "Saved to My foods");
            Toast.makeText(mainActivity, tr, 0).show();
            // If libraryItem returns null, only the saved toast is shown.
            if (lib != null) {
                mainActivity.openPortion(lib, mainActivity.addMeal, 0, 1.0d, 100.0d);
            }
        } catch (IllegalStateException e) {
            // addQuery and addFilter are set before foodAdd() so the reopened add screen starts
            // from them.
            mainActivity.addQuery = name;
            mainActivity.addFilter = 4;
            mainActivity.foodAdd();
            Toast.makeText(mainActivity, mainActivity.localized("«" + name + "» موجود في أطعمتي", "“" + name + "” is already in My foods"), 1).show();
        } catch (Exception e2) {
            MainActivityHelpers.showToast(mainActivity, "راجع الاسم والسعرات (0–1500)، والكربوهيدرات والبروتين والدهون (مجموعها حتى 100)", "Check name, calories (0–1500), and carbs, protein and fat (together up to 100)", mainActivity, 1);
        }
    }
}
