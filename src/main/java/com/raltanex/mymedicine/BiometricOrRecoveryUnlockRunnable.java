/*
 * Backs two lock-gate actions: biometric unlock, or entry of a recovery code. The recovery path
 * first looks for stored recovery hashes in the pin preferences, and without them it only shows a
 * warning. Otherwise it asks for a code and hands the field and the gate dialog to
 * PinRecoveryFoodDaysDialogClickListener for verification.
 */
package com.raltanex.mymedicine;

import android.app.AlertDialog;
import android.widget.EditText;

/**
 * Runnable shared by two lock-screen actions. classId is set at construction and picks the
 * branch: 0 tries biometrics, and any other value opens recovery-code entry.
 */
public final class BiometricOrRecoveryUnlockRunnable implements Runnable {
    public final MainActivity mainActivity;
    /**
     * The gate dialog, passed both to tryBiometric and to the verify listener.
     */
    public final AlertDialog alertDialog;
    public final int classId;

    public BiometricOrRecoveryUnlockRunnable(MainActivity mainActivity, AlertDialog alertDialog, int classId) {
        this.classId = classId;
        this.mainActivity = mainActivity;
        this.alertDialog = alertDialog;
    }

    @Override
    public final void run() {
        switch (classId) {
            case 0:
                mainActivity.tryBiometric(alertDialog);
                return;
            default:
                // Without the recovery_hashes key no code could be checked, so the user gets an
                // explanation instead of an input dialog.
                if (!mainActivity.pinPrefs().contains("recovery_hashes")) {
                    new MainActivity.SecureBuilder(mainActivity, mainActivity).setMessage(mainActivity.localized("\u0644\u0645 \u062a\u064f\u0646\u0634\u0623 \u0631\u0645\u0648\u0632 \u0627\u0633\u062a\u0639\u0627\u062f\u0629 \u0633\u0627\u0628\u0642\u064b\u0627. \u0644\u0627 \u064a\u0645\u0643\u0646 \u0627\u0633\u062a\u0639\u0627\u062f\u0629 \u0627\u0644\u0631\u0645\u0632 \u0645\u0646 \u062f\u0648\u0646 \u0648\u0633\u064a\u0644\u0629 \u062a\u062d\u0642\u0642. \u0644\u0627 \u062a\u062d\u0630\u0641 \u0628\u064a\u0627\u0646\u0627\u062a \u0627\u0644\u062a\u0637\u0628\u064a\u0642.", "No recovery codes were created. The PIN cannot be reset without verification. Do not delete app data.")).setPositiveButton(mainActivity.localized("\u062d\u0633\u0646\u064b\u0627", "OK"), null).show();
                    return;
                }
                final EditText editText = new EditText(mainActivity);
                editText.setHint(mainActivity.localized("\u0631\u0645\u0632 \u0627\u0644\u0627\u0633\u062a\u0639\u0627\u062f\u0629", "Recovery code"));
                editText.setSingleLine(true);
                editText.setInputType(4097);
                AlertDialog.Builder positiveButton = new MainActivity.SecureBuilder(mainActivity, mainActivity).setTitle(mainActivity.localized("\u0627\u0633\u062a\u0639\u0627\u062f\u0629 \u0627\u0644\u0648\u0635\u0648\u0644", "Recover access")).setView(editText).setNegativeButton(mainActivity.localized("\u0625\u0644\u063a\u0627\u0621", "Cancel"), null);
                // Variant 0 of this listener receives the typed code and the gate dialog and runs
                // when Verify is pressed.
                PinRecoveryFoodDaysDialogClickListener verifyListener = new PinRecoveryFoodDaysDialogClickListener(mainActivity, editText, alertDialog, 0);
                positiveButton.setPositiveButton(mainActivity.localized("\u062a\u062d\u0642\u0642", "Verify"), verifyListener).show();
                return;
        }
    }
}
