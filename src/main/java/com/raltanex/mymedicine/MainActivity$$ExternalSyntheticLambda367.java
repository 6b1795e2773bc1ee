package com.raltanex.mymedicine;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * Toggles fingerprint unlock. f$1 is the current setting.
 */
public final /* synthetic */ class MainActivity$$ExternalSyntheticLambda367 implements DialogInterface.OnClickListener {
    public final /* synthetic */ MainActivity f$0;
    public final /* synthetic */ boolean f$1;

    public /* synthetic */ MainActivity$$ExternalSyntheticLambda367(MainActivity mainActivity, boolean z) {
        this.f$0 = mainActivity;
        this.f$1 = z;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        String[] strArr = MainActivity.HEALTH_TYPES;
        MainActivity mainActivity = this.f$0;
        // Stores the opposite of the current setting. The toast then reports the new state, and
        // duration 0 is LENGTH_SHORT.
        mainActivity.pinPrefs().edit().putBoolean("biometric_enabled", !this.f$1).apply();
        Toast.makeText(mainActivity, this.f$1 ? "تم تعطيل فتح البصمة" : "تم تفعيل فتح البصمة", 0).show();
    }
}
