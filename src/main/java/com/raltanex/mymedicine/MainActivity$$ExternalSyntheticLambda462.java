package com.raltanex.mymedicine;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Logs a library food with the entered amount at the current time.
 */
public final /* synthetic */ class MainActivity$$ExternalSyntheticLambda462 implements DialogInterface.OnClickListener {
    public final /* synthetic */ MainActivity f$0;
    public final /* synthetic */ EditText f$1;
    public final /* synthetic */ String f$2;
    public final /* synthetic */ double f$3;
    public final /* synthetic */ String f$4;

    public /* synthetic */ MainActivity$$ExternalSyntheticLambda462(MainActivity mainActivity, EditText editText, String str, double d, String str2) {
        this.f$0 = mainActivity;
        this.f$1 = editText;
        this.f$2 = str;
        this.f$3 = d;
        this.f$4 = str2;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        MainActivity mainActivity = this.f$0;
        EditText editText = this.f$1;
        String str = this.f$2;
        double d = this.f$3;
        String str2 = this.f$4;
        mainActivity.getClass();
        try {
            // The amount is trimmed before parsing as a double, so surrounding spaces are
            // accepted; the source label is fixed.
            mainActivity.db.logFood(str, Double.parseDouble(editText.getText().toString().trim()), d, (Double) null, (Double) null, (Double) null, str2, "مكتبتي", mainActivity.selectedMealType, false, (String) null, System.currentTimeMillis());
            mainActivity.nutrition();
        } catch (Exception e) {
            // Any exception, from parsing or logging, skips the refresh and passes the
            // invalid-amount text to the shared helper.
            MainActivity$$ExternalSyntheticOutline11.showToast(mainActivity, "أدخل كمية صحيحة", "Enter a valid amount", mainActivity, 1);
        }
    }
}
