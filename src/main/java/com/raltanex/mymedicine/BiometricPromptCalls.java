/*
 * Thin wrappers around the platform BiometricPrompt: prepare does nothing, and newBiometricBuilder
 * returns a builder bound to the activity.
 */
package com.raltanex.mymedicine;

import android.hardware.biometrics.BiometricPrompt;

public abstract class BiometricPromptCalls {
    public static void prepare() {
    }

    public static BiometricPrompt.Builder newBiometricBuilder(MainActivity mainActivity) {
        return new BiometricPrompt.Builder(mainActivity);
    }
}
