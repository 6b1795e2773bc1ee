/*
 * Packs two deferred actions into one Runnable, chosen by which constructor built it. The view
 * constructor (kind 0) saves a manual calorie adjustment from an amount field, a sign spinner and
 * a description field, then reopens the adjustments screen. The string constructor (kind 1) passes
 * an id and three strings to editMed. The value, detail and option fields hold views or strings
 * depending on kind.
 */
package com.raltanex.mymedicine;

import android.widget.EditText;
import android.widget.Spinner;

public final class CalorieAdjustmentOrMedEditRunnable implements Runnable {
    // Selects which of the bundled actions run() performs.
    public final int kind;
    public final MainActivity activity;
    public final long id;
    public final Object value;
    public final Object detail;
    public final Object option;

    public CalorieAdjustmentOrMedEditRunnable(MainActivity mainActivity, long j, String str, String str2, String str3) {
        this.kind = 1;
        this.activity = mainActivity;
        this.id = j;
        this.value = str;
        this.detail = str2;
        this.option = str3;
    }

    public CalorieAdjustmentOrMedEditRunnable(MainActivity mainActivity, EditText editText, Spinner spinner, long j, EditText editText2) {
        this.kind = 0;
        this.activity = mainActivity;
        this.value = editText;
        this.option = spinner;
        this.id = j;
        this.detail = editText2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                EditText editText = (EditText) this.value;
                Spinner spinner = (Spinner) this.option;
                long j = this.id;
                EditText editText2 = (EditText) this.detail;
                String[] strArr = MainActivity.HEALTH_TYPES;
                try {
                    double parseDouble = Double.parseDouble(editText.getText().toString().trim());
                    // Spinner position 0 adds (+1) and any other position subtracts (-1), so 250
                    // with position 1 is saved as sign -1 and amount 250.
                    int i = spinner.getSelectedItemPosition() == 0 ? 1 : -1;
                    this.activity.db.saveCalorieAdjustment(j, editText2.getText().toString(), i, parseDouble);
                    this.activity.manualCalorieAdjustments();
                    return;
                } catch (NumberFormatException unused) {
                    editText.setError(this.activity.localized("أدخل عدداً موجباً صحيحاً أو عشرياً", "Enter a positive number"));
                    return;
                } catch (IllegalArgumentException unused2) {
                    MainActivityHelpers.showToast(this.activity, "تحقق من الوصف والسعرات (أكبر من 0 وحتى 10000)", "Check description and calories (above 0, up to 10000)", this.activity, 1);
                    return;
                }
            default:
                String[] strArr2 = MainActivity.HEALTH_TYPES;
                // Kind 1 casts value, detail and option back to strings in constructor order.
                this.activity.editMed(this.id, (String) this.value, (String) this.detail, (String) this.option);
                return;
        }
    }
}
