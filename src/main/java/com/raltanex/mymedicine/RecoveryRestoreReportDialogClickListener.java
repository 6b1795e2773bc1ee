/*
 * Shared dialog handler whose classId selects one of five actions. Its two Object fields are cast
 * to whatever that branch needs. The branches check a six-digit PIN and issue new recovery codes,
 * clear a preferences store and reopen the home customizer, start a background restore from a
 * backup snapshot, open a PDF report in a viewer app, or store a list choice as a bit flag and run
 * a follow-up task.
 */
package com.raltanex.mymedicine;

import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Toast;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Locale;

public final class RecoveryRestoreReportDialogClickListener implements DialogInterface.OnClickListener {
    public final int classId;
    /**
     * Holds the MainActivity for cases 0 to 3 and an int array for the default branch. If classId
     * does not match the stored types, the cast throws ClassCastException.
     */
    public final Object first;
    public final Object second;

    public RecoveryRestoreReportDialogClickListener(Object first, Object second, int classId) {
        this.classId = classId;
        this.first = first;
        this.second = second;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        Object obj = this.first;
        switch (this.classId) {
            case 0: {
                MainActivity mainActivity = (MainActivity) obj;
                EditText input = (EditText) this.second;
                mainActivity.getClass();
                String pin = input.getText().toString();
                boolean ok = false;
                // The regex only accepts a string of exactly six ASCII digits. Anything else keeps
                // ok false without reading the stored hash.
                if (pin != null && pin.matches("[0-9]{6}")) {
                    try {
                        // The entered PIN is hashed with the stored salt, and both hashes are
                        // decoded to bytes so that MessageDigest.isEqual compares them without
                        // stopping at the first difference. Any decode or hash failure counts as a
                        // wrong PIN.
                        byte[] actual = MainActivity.hexDecode(MainActivity.pinHash(pin, mainActivity.pinPrefs().getString("pin_salt", "")));
                        byte[] expected = MainActivity.hexDecode(mainActivity.pinPrefs().getString("pin_hash", ""));
                        if (MessageDigest.isEqual(actual, expected)) {
                            ok = true;
                        }
                    } catch (Exception e) {
                        ok = false;
                    }
                }
                if (ok) {
                    // A fresh 16-byte salt is made for the new set. Each of the 8 codes comes from
                    // 9 random bytes, which hex-encode to 18 uppercase characters.
                    SecureRandom r = new SecureRandom();
                    byte[] saltBytes = new byte[16];
                    r.nextBytes(saltBytes);
                    String salt = MainActivity.hexEncode(saltBytes);
                    StringBuilder display = new StringBuilder();
                    StringBuilder hashes = new StringBuilder();
                    for (int j = 0; j < 8; j++) {
                        byte[] codeBytes = new byte[9];
                        r.nextBytes(codeBytes);
                        String hex = MainActivity.hexEncode(codeBytes).toUpperCase(Locale.ROOT);
                        // The display splits each 18-character code into three dash-separated
                        // groups of six. The hash is taken over the ungrouped uppercase hex.
                        display.append(hex.substring(0, 6)).append('-').append(hex.substring(6, 12)).append('-').append(hex.substring(12)).append('\n');
                        if (j > 0) {
                            hashes.append(',');
                        }
                        // Hashes are joined with commas and no trailing comma, in the same order
                        // as the displayed codes.
                        hashes.append(MainActivity.pinHash(hex.replace("-", "").toUpperCase(Locale.ROOT), salt));
                    }
                    // Writing the new salt and hashes overwrites the previous pair, which is how a
                    // new set replaces the old codes. Only hashes are stored; the plain codes go
                    // only to the dialog text and its copy button.
                    mainActivity.pinPrefs().edit().putString("recovery_salt", salt).putString("recovery_hashes", hashes.toString()).apply();
                    String codes = display.toString();
                    MainActivityHelpers.showNegativeButtonDialog(mainActivity, "أغلقت بعد الحفظ", "Saved securely", new MainActivity.SecureBuilder(mainActivity, mainActivity).setTitle(mainActivity.localized("رموز الاستعادة — تظهر مرة واحدة", "Recovery codes — displayed once")).setMessage(mainActivity.localized("احفظ الرموز في مكان آمن خارج الهاتف. كل رمز يستخدم مرة واحدة فقط. توليد مجموعة جديدة يلغي القديمة.\n\n", "Store these codes safely outside your phone. Each code works only once. Generating a new set invalidates the old codes.\n\n") + codes).setPositiveButton(mainActivity.localized("نسخ الرموز", "Copy codes"), new SponsorLinkOrRecoveryCopyDialogClickListener(mainActivity, codes, 1)), null);
                } else {
                    MainActivityHelpers.showToast(mainActivity, "رمز PIN غير صحيح", "Incorrect PIN", mainActivity, 1);
                }
                return;
            }
            case 1: {
                MainActivity mainActivity = (MainActivity) obj;
                SharedPreferences prefs = (SharedPreferences) this.second;
                mainActivity.getClass();
                // Clears every key in the given preferences, which the home layout prompt
                // supplies, so customizeHome redraws with its defaults.
                prefs.edit().clear().apply();
                mainActivity.customizeHome();
                return;
            }
            case 2: {
                MainActivity mainActivity = (MainActivity) obj;
                EncryptedLocalBackup.Snapshot snapshot = (EncryptedLocalBackup.Snapshot) this.second;
                Store store = mainActivity.db;
                Context context = mainActivity.getApplicationContext();
                // The flag is set before BackgroundWork.run, so it is already true while the
                // restore task runs. The task, the snapshot result callback and WorkCallback 8 are
                // handed over together.
                mainActivity.dataReplacementActive = true;
                BackgroundWork.run(mainActivity, mainActivity.localized("جارٍ استعادة البيانات… لا تغلق التطبيق", "Restoring data… do not close the app"), new BackupRestoreTask(store, snapshot, context, 1), new RestoreResultCallback(mainActivity, snapshot), new WorkCallback(mainActivity, 8));
                return;
            }
            case 3: {
                Uri uri = (Uri) this.second;
                MainActivity mainActivity = (MainActivity) obj;
                mainActivity.getClass();
                try {
                    Intent view = new Intent("android.intent.action.VIEW");
                    view.setDataAndType(uri, "application/pdf");
                    // The ClipData entry plus flag 1, FLAG_GRANT_READ_URI_PERMISSION, let the
                    // viewer app read the content uri. If no app handles PDFs, startActivity
                    // throws and a toast is shown instead.
                    view.setClipData(ClipData.newUri(mainActivity.getContentResolver(), "Checklee report", uri));
                    view.addFlags(1);
                    mainActivity.startActivity(view);
                    return;
                } catch (Exception e) {
                    Toast.makeText(mainActivity, mainActivity.tr("ثبت تطبيقاً لعرض PDF"), 1).show();
                    return;
                }
            }
            default: {
                // In this branch first is an int array and second a Runnable. Slot 2 receives 1 <<
                // which, so choice 3 stores 8. The dialog is dismissed before the runnable runs.
                Runnable runnable = (Runnable) this.second;
                ((int[]) obj)[2] = 1 << which;
                dialogInterface.dismiss();
                runnable.run();
                return;
            }
        }
    }
}
