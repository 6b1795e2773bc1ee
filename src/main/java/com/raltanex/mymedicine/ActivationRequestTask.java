/*
 * Runs off the UI thread to either activate a code or redeem a recovery code with the server, and
 * returns the resulting Activation.Answer. Both branches normalise the input the same way. A code
 * that fails the local validCode check gets an answer with a reason and no network call. Otherwise
 * the device id and app version are posted as JSON, and the server answer is stored before being
 * returned.
 */
package com.raltanex.mymedicine;

import android.content.Context;

import java.util.Locale;

public final class ActivationRequestTask implements BackgroundWork.Task {
    public final MainActivity mainActivity;
    public final boolean recovery;
    public final String input;

    public ActivationRequestTask(MainActivity mainActivity, String code, boolean recovery) {
        this.mainActivity = mainActivity;
        this.recovery = recovery;
        this.input = code;
    }

    public final Object run() {
        Context context = this.mainActivity;
        // Throws NullPointerException at once if no activity was supplied.
        context.getClass();
        String code = "";
        Activation.Answer answer;
        if (this.recovery) {
            if (input != null) {
                // Upper-cases with Locale.ROOT and strips whitespace, hyphens, underscores and
                // dots, so "abcd-efgh ijkl" becomes "ABCDEFGHIJKL"; null input stays the empty
                // string.
                code = input.toUpperCase(Locale.ROOT).replaceAll("[\\s\\-_.]", "");
            }
            // Recovery codes are checked with validCode(16, …); a failing code gives an answer
            // whose reason is unknown_recovery and whose ok is left false.
            if (!UiSounds.validCode(16, code)) {
                answer = new Activation.Answer();
                answer.reason = "unknown_recovery";
            } else {
                String device = ActivationClient.deviceId(context);
                int version = 1;
                try {
                    // The version stays 1 if the package lookup throws.
                    version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                } catch (Exception e) {
                }
                // The request is refused with IllegalArgumentException unless the device id is
                // exactly 64 lowercase hex characters and the version is at least 1, since these
                // values are concatenated straight into the JSON body.
                if (!UiSounds.validCode(16, code) || !device.matches("[0-9a-f]{64}") || version < 1) {
                    throw new IllegalArgumentException("bad request");
                }
                answer = ActivationClient.post(context, "/v1/recover",
                        "{\"recovery\":\"" + code + "\",\"device\":\"" + device + "\",\"version\":" + version + "}");
                ActivationClient.store(context, answer);
            }
        } else {
            if (input != null) {
                code = input.toUpperCase(Locale.ROOT).replaceAll("[\\s\\-_.]", "");
            }
            // Activation codes are checked with validCode(12, …), and failures get reason
            // unknown_code.
            if (!UiSounds.validCode(12, code)) {
                answer = new Activation.Answer();
                answer.reason = "unknown_code";
            } else {
                String device = ActivationClient.deviceId(context);
                int version = 1;
                try {
                    version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                } catch (Exception e) {
                }
                if (!UiSounds.validCode(12, code) || !device.matches("[0-9a-f]{64}") || version < 1) {
                    throw new IllegalArgumentException("bad request");
                }
                answer = ActivationClient.post(context, "/v1/activate",
                        "{\"code\":\"" + code + "\",\"device\":\"" + device + "\",\"version\":" + version + "}");
                ActivationClient.store(context, answer);
            }
        }
        return answer;
    }
}
