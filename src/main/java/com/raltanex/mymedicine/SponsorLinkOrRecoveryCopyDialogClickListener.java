/*
 * Handles a dialog button in one of two modes. With classId 0, text is treated as a contact link:
 * it is checked and then opened with an intent chosen by its scheme, and a toast appears when the
 * scheme is refused or no app handles it. With any other classId, text is copied to the clipboard
 * as a clip flagged sensitive, and the user is then reminded to store it and clear the clipboard.
 */
package com.raltanex.mymedicine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.PersistableBundle;
import android.widget.Toast;

public final class SponsorLinkOrRecoveryCopyDialogClickListener implements DialogInterface.OnClickListener {
    public final int classId;
    public final MainActivity mainActivity;
    public final String text;

    public SponsorLinkOrRecoveryCopyDialogClickListener(MainActivity mainActivity, String str, int i) {
        this.classId = i;
        this.mainActivity = mainActivity;
        this.text = str;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (this.classId != 0) {
            String[] strArr = MainActivity.HEALTH_TYPES;
            // getSystemService can return null. In that case the copy is skipped, but the reminder
            // toast below is still shown.
            ClipboardManager clipboardManager = (ClipboardManager) mainActivity.getSystemService("clipboard");
            if (clipboardManager != null) {
                ClipData clipDataNewPlainText = ClipData.newPlainText("Checklee recovery codes", this.text);
                PersistableBundle persistableBundle = new PersistableBundle();
                // This extra key marks the clip as sensitive, so the system clipboard preview can
                // hide its contents.
                persistableBundle.putBoolean("android.content.extra.IS_SENSITIVE", true);
                clipDataNewPlainText.getDescription().setExtras(persistableBundle);
                clipboardManager.setPrimaryClip(clipDataNewPlainText);
            }
            // A duration of 1 is Toast.LENGTH_LONG.
            Toast.makeText(mainActivity, mainActivity.localized("انسخها إلى مكان آمن ثم امسحها من الحافظة", "Store them safely, then clear your clipboard"), 1).show();
            return;
        }
        String[] strArr2 = MainActivity.HEALTH_TYPES;
        MainActivity mainActivity2 = this.mainActivity;
        mainActivity2.getClass();
        try {
            Uri uri = Uri.parse(this.text);
            String scheme = uri.getScheme();
            // Scheme matching is exact and case-sensitive, and a link with no scheme gives null.
            // In both cases the link is refused before any intent is built.
            if (!"https".equals(scheme) && !"mailto".equals(scheme) && !"tel".equals(scheme)) {
                throw new IllegalArgumentException("Invalid contact URL");
            }
            // tel opens the dialer through DIAL without placing a call, mailto uses SENDTO, and
            // https uses VIEW.
            mainActivity2.startActivity(new Intent("tel".equals(scheme) ? "android.intent.action.DIAL" : "mailto".equals(scheme) ? "android.intent.action.SENDTO" : "android.intent.action.VIEW", uri));
        } catch (Exception unused) {
            Toast.makeText(mainActivity2, mainActivity2.localized("لا يوجد تطبيق مناسب لهذا الرابط", "No app can open this link"), 1).show();
        }
    }
}
