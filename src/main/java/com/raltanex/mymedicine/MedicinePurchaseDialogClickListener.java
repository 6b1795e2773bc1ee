/*
 * Records a medicine purchase when the dialog button is pressed. It stores the amount, the
 * medicine id, the current choice and the typed note, then confirms with a long toast and opens
 * the inventory screen. Any exception from the save or the screen change ends in a failure toast
 * instead.
 */
package com.raltanex.mymedicine;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

public final class MedicinePurchaseDialogClickListener implements DialogInterface.OnClickListener {
    public final MainActivity mainActivity;
    public final long medicineId;
    public final double amount;
    /**
     * One-element holder read at click time, so whatever choice[0] holds when the button is
     * pressed is what gets saved.
     */
    public final String[] choice;
    public final EditText noteField;

    public MedicinePurchaseDialogClickListener(MainActivity mainActivity, long medicineId, double amount, String[] choice, EditText editText) {
        this.mainActivity = mainActivity;
        this.medicineId = medicineId;
        this.amount = amount;
        this.choice = choice;
        this.noteField = editText;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        EditText editText = this.noteField;
        String[] healthTypes = MainActivity.HEALTH_TYPES;
        mainActivity.getClass();
        try {
            mainActivity.db.addMedicinePurchase(amount, medicineId, choice[0], editText.getText().toString());
            Toast.makeText(mainActivity, mainActivity.localized("أضيفت المشتريات إلى المخزون", "Purchase added to stock"), 1).show();
            mainActivity.medInventoryScreen();
        } catch (Exception e) {
            MainActivityHelpers.showToast(mainActivity, "تعذر تسجيل الشراء", "Could not record purchase", mainActivity, 1);
        }
    }
}
