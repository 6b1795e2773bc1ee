package com.raltanex.mymedicine;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Confirm handler that records a purchase of the given amount for a medicine.
 */
public final class MainActivity$$ExternalSyntheticLambda421 implements DialogInterface.OnClickListener {
    public final /* synthetic */ MainActivity f$0;
    public final /* synthetic */ long f$1;
    public final /* synthetic */ double f$2;
    public final /* synthetic */ String[] f$3;
    public final /* synthetic */ EditText f$4;

    public /* synthetic */ MainActivity$$ExternalSyntheticLambda421(MainActivity mainActivity, long medicineId, double amount, String[] choice, EditText editText) {
        this.f$0 = mainActivity;
        this.f$1 = medicineId;
        this.f$2 = amount;
        this.f$3 = choice;
        this.f$4 = editText;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MainActivity mainActivity = this.f$0;
        long medicineId = this.f$1;
        double amount = this.f$2;
        // Read from a one-element array at click time, so a choice made after the dialog was built
        // is the one used.
        String[] choice = this.f$3;
        EditText editText = this.f$4;
        String[] healthTypes = MainActivity.HEALTH_TYPES;
        mainActivity.getClass();
        try {
            mainActivity.db.addMedicinePurchase(amount, medicineId, choice[0], editText.getText().toString());
            // 1 is Toast.LENGTH_LONG.
            Toast.makeText(mainActivity, mainActivity.localized("أضيفت المشتريات إلى المخزون", "Purchase added to stock"), 1).show();
            mainActivity.medInventoryScreen();
        } catch (Exception e) {
            MainActivity$$ExternalSyntheticOutline11.showToast(mainActivity, "تعذر تسجيل الشراء", "Could not record purchase", mainActivity, 1);
        }
    }
}
