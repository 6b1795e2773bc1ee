/*
 * Relays BiometricPrompt outcomes to the UI thread as FoodScreenActionRunnable variants. Variant 4
 * carries the error message and variant 5 carries the gate dialog on success.
 */
package com.raltanex.mymedicine;

import android.app.AlertDialog;
import android.hardware.biometrics.BiometricPrompt;

public final class BiometricUnlockCallback extends BiometricPrompt.AuthenticationCallback {
    public final MainActivity activity;
    public final AlertDialog gate;

    public BiometricUnlockCallback(MainActivity activity, AlertDialog gate) {
        this.activity = activity;
        this.gate = gate;
    }

    /**
     * Only the message is forwarded; the error code is not used.
     */
    public void onAuthenticationError(int code, CharSequence error) {
        MainActivity mainActivity = this.activity;
        mainActivity.runOnUiThread(new FoodScreenActionRunnable(this.activity, error, 4));
    }

    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        MainActivity mainActivity = this.activity;
        mainActivity.runOnUiThread(new FoodScreenActionRunnable(this.activity, this.gate, 5));
    }
}
