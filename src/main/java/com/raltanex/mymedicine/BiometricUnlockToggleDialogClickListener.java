/*
 * Flips the biometric_enabled pin preference when the dialog button is pressed and confirms the
 * new state in an Arabic toast.
 */
package com.raltanex.mymedicine;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Toggles fingerprint unlock. biometricEnabled is the current setting.
 */
public final class BiometricUnlockToggleDialogClickListener implements DialogInterface.OnClickListener {
    public final MainActivity mainActivity;
    public final boolean biometricEnabled;

    public BiometricUnlockToggleDialogClickListener(MainActivity mainActivity, boolean z) {
        this.mainActivity = mainActivity;
        this.biometricEnabled = z;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        String[] strArr = MainActivity.HEALTH_TYPES;
        // Writes the opposite of the value captured at construction, so it relies on that value
        // still matching the stored setting; apply saves asynchronously.
        mainActivity.pinPrefs().edit().putBoolean("biometric_enabled", !this.biometricEnabled).apply();
        // Reports the new state: disabled if it was enabled before, enabled otherwise.
        Toast.makeText(mainActivity, this.biometricEnabled ? "تم تعطيل فتح البصمة" : "تم تفعيل فتح البصمة", 0).show();
    }
}
