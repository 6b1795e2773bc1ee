/*
 * Runnable whose kind picks one of five settings actions on the given SharedPreferences. Case 0
 * asks before resetting the home layout; its confirm button uses
 * RecoveryRestoreReportDialogClickListener classId 1, which clears these same preferences. Cases 1
 * and 3 open the system alarm or notification tone picker with the stored sound value preselected.
 * Case 2 and the default remove that value so the default sound applies.
 */
package com.raltanex.mymedicine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

public final class ReminderToneOrHomeLayoutRunnable implements Runnable {
    // Selects which of the bundled actions run() performs.
    public final int kind;
    public final MainActivity activity;
    public final SharedPreferences preferences;

    public ReminderToneOrHomeLayoutRunnable(MainActivity mainActivity, SharedPreferences sharedPreferences, int i) {
        this.kind = i;
        this.activity = mainActivity;
        this.preferences = sharedPreferences;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // uri stays null when the stored value is silent, so no existing tone is passed to the
        // picker.
        Uri uri = null;
        SharedPreferences sharedPreferences = this.preferences;
        MainActivity mainActivity = this.activity;
        switch (this.kind) {
            case 0:
                String[] strArr = MainActivity.HEALTH_TYPES;
                MainActivityHelpers.newSecureBuilder(mainActivity, mainActivity, mainActivity).setTitle(mainActivity.localized("استعادة الشكل الافتراضي؟", "Restore default layout?")).setMessage(mainActivity.localized("سيتم إعادة إظهار جميع أقسام الرئيسية وإلغاء الترتيب المخصص فقط. لن تتأثر سجلاتك أو تنبيهاتك.", "This resets your home section visibility and order only. Your medical records and reminders will not change.")).setNegativeButton(mainActivity.localized("إلغاء", "Cancel"), null).setPositiveButton(mainActivity.localized("استعادة", "Restore"), new RecoveryRestoreReportDialogClickListener(mainActivity, sharedPreferences, 1)).show();
                return;
            case 1:
                String[] strArr2 = MainActivity.HEALTH_TYPES;
                Intent intent = new Intent("android.intent.action.RINGTONE_PICKER");
                // TYPE 4 is RingtoneManager.TYPE_ALARM. An empty stored value means nothing was
                // saved, so the system default alarm uri is preselected.
                intent.putExtra("android.intent.extra.ringtone.TYPE", 4);
                intent.putExtra("android.intent.extra.ringtone.SHOW_SILENT", true);
                intent.putExtra("android.intent.extra.ringtone.SHOW_DEFAULT", true);
                String string = sharedPreferences.getString("sound", "");
                if (string.isEmpty()) {
                    uri = Settings.System.DEFAULT_ALARM_ALERT_URI;
                } else if (!"silent".equals(string)) {
                    uri = Uri.parse(string);
                }
                intent.putExtra("android.intent.extra.ringtone.EXISTING_URI", uri);
                try {
                    // The picked tone comes back to the activity under request code 83, while case
                    // 3 uses 85, so the two results can be told apart. A phone without a picker
                    // throws here, and a toast is shown instead.
                    mainActivity.startActivityForResult(intent, 83);
                    return;
                } catch (Exception unused) {
                    Toast.makeText(mainActivity, mainActivity.tr("تعذر فتح قائمة النغمات على هذا الهاتف"), 1).show();
                    return;
                }
            case 2:
                String[] strArr3 = MainActivity.HEALTH_TYPES;
                // Removing the key makes the next getString return the empty default, which cases
                // 1 and 3 treat as the system default tone.
                sharedPreferences.edit().remove("sound").apply();
                Toast.makeText(mainActivity, mainActivity.tr("تم اعتماد النغمة الافتراضية"), 0).show();
                return;
            case 3:
                String[] strArr4 = MainActivity.HEALTH_TYPES;
                Intent intent2 = new Intent("android.intent.action.RINGTONE_PICKER");
                // TYPE 2 is RingtoneManager.TYPE_NOTIFICATION, and the default notification uri is
                // preselected when nothing is stored.
                intent2.putExtra("android.intent.extra.ringtone.TYPE", 2);
                intent2.putExtra("android.intent.extra.ringtone.SHOW_SILENT", true);
                intent2.putExtra("android.intent.extra.ringtone.SHOW_DEFAULT", true);
                String string2 = sharedPreferences.getString("sound", "");
                if (string2.isEmpty()) {
                    uri = Settings.System.DEFAULT_NOTIFICATION_URI;
                } else if (!"silent".equals(string2)) {
                    uri = Uri.parse(string2);
                }
                intent2.putExtra("android.intent.extra.ringtone.EXISTING_URI", uri);
                try {
                    mainActivity.startActivityForResult(intent2, 85);
                    return;
                } catch (Exception unused2) {
                    MainActivityHelpers.showToast(mainActivity, "تعذر فتح قائمة النغمات", "Ringtone picker unavailable", mainActivity, 1);
                    return;
                }
            default:
                String[] strArr5 = MainActivity.HEALTH_TYPES;
                // Same removal as case 2; only the toast wording differs.
                sharedPreferences.edit().remove("sound").apply();
                Toast.makeText(mainActivity, mainActivity.localized("تم اعتماد الصوت الافتراضي", "Default sound selected"), 0).show();
                return;
        }
    }
}
