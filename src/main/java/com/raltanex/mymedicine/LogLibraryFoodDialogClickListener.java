package com.raltanex.mymedicine;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Logs a library food with the entered amount at the current time.
 */
public final class LogLibraryFoodDialogClickListener implements DialogInterface.OnClickListener {
    public final MainActivity mainActivity;
    public final EditText amountField;
    public final String foodName;
    public final double calories;
    public final String unit;

    public LogLibraryFoodDialogClickListener(MainActivity mainActivity, EditText editText, String str, double d, String str2) {
        this.mainActivity = mainActivity;
        this.amountField = editText;
        this.foodName = str;
        this.calories = d;
        this.unit = str2;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        EditText editText = this.amountField;
        String str = this.foodName;
        double d = this.calories;
        String str2 = this.unit;
        mainActivity.getClass();
        try {
            // The amount is trimmed before parsing as a double, so surrounding spaces are
            // accepted; the source label is fixed.
            mainActivity.db.logFood(str, Double.parseDouble(editText.getText().toString().trim()), d, (Double) null, (Double) null, (Double) null, str2, "مكتبتي", mainActivity.selectedMealType, false, (String) null, System.currentTimeMillis());
            mainActivity.nutrition();
        } catch (Exception e) {
            // Any exception, from parsing or logging, skips the refresh and passes the
            // invalid-amount text to the shared helper.
            MainActivityHelpers.showToast(mainActivity, "أدخل كمية صحيحة", "Enter a valid amount", mainActivity, 1);
        }
    }
}
