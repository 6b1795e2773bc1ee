/*
 * Performs one of three medication actions chosen by kind. Kind 0 opens the system ringtone picker
 * preloaded with the medicine's current tone. Kind 1 removes the medicine's own tone entry. Any
 * other value asks for confirmation before deleting the medicine. The tone is kept in the given
 * SharedPreferences under "sound_" plus the id.
 */
package com.raltanex.mymedicine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

public final class MedicineToneOrDeleteRunnable implements Runnable {
    // Selects which of the bundled actions run() performs.
    public final int kind;
    public final MainActivity activity;
    public final long id;
    public final SharedPreferences preferences;

    public MedicineToneOrDeleteRunnable(MainActivity mainActivity, long j, SharedPreferences sharedPreferences, int i) {
        this.kind = i;
        this.activity = mainActivity;
        this.id = j;
        this.preferences = sharedPreferences;
    }

    /**
     * Always builds the kind 1 action, which removes the medicine's tone entry.
     */
    public MedicineToneOrDeleteRunnable(MainActivity mainActivity, SharedPreferences sharedPreferences, long j) {
        this.kind = 1;
        this.activity = mainActivity;
        this.preferences = sharedPreferences;
        this.id = j;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = 0;
        SharedPreferences sharedPreferences = this.preferences;
        long j2 = this.id;
        MainActivity mainActivity = this.activity;
        Uri uri = null;
        switch (this.kind) {
            case 0:
                // Stored on the activity before launching, because the picker's result arrives
                // through the activity rather than through this object.
                mainActivity.ringtoneMedicationId = j2;
                Intent intent = new Intent("android.intent.action.RINGTONE_PICKER");
                // Type 4 is RingtoneManager.TYPE_ALARM, so alarm tones are listed, with silent and
                // default entries offered as well.
                intent.putExtra("android.intent.extra.ringtone.TYPE", 4);
                intent.putExtra("android.intent.extra.ringtone.SHOW_SILENT", true);
                intent.putExtra("android.intent.extra.ringtone.SHOW_DEFAULT", true);
                String string = sharedPreferences.getString("sound_" + j2, "inherit");
                // A missing key reads as "inherit" and checks the default alarm entry. "silent"
                // leaves uri null, and any other value is parsed as a stored tone URI.
                if ("inherit".equals(string)) {
                    uri = Settings.System.DEFAULT_ALARM_ALERT_URI;
                } else if (!"silent".equals(string)) {
                    uri = Uri.parse(string);
                }
                intent.putExtra("android.intent.extra.ringtone.EXISTING_URI", uri);
                // If no activity can handle the intent, the launch throws and a long toast is
                // shown instead.
                try {
                    mainActivity.startActivityForResult(intent, 84);
                    return;
                } catch (Exception unused) {
                    Toast.makeText(mainActivity, mainActivity.tr("تعذر فتح قائمة النغمات على هذا الهاتف"), 1).show();
                    return;
                }
            case 1:
                String[] strArr = MainActivity.HEALTH_TYPES;
                // After removal, kind 0 falls back to "inherit" for this id.
                sharedPreferences.edit().remove("sound_" + j2).apply();
                Toast.makeText(mainActivity, mainActivity.tr("عادت نغمة الدواء إلى الإعدادات العامة"), 0).show();
                return;
            default:
                String[] strArr2 = MainActivity.HEALTH_TYPES;
                // The positive button passes i, which is 0, so
                // MedicineReadingConditionDialogClickListener runs its archive branch. The
                // negative button has no listener and only closes the dialog.
                MainActivityHelpers.newSecureBuilder(mainActivity, mainActivity, mainActivity).setTitle(mainActivity.tr("حذف الدواء")).setMessage(mainActivity.tr("هل تريد إزالة هذا الدواء من قائمتك وإلغاء تنبيهاته؟ سيُحفظ سجل الجرعات السابقة ضمن البيانات التاريخية.")).setNegativeButton(mainActivity.tr("إلغاء"), null).setPositiveButton(mainActivity.tr("حذف"), new MedicineReadingConditionDialogClickListener(mainActivity, j2, sharedPreferences, i)).show();
                return;
        }
    }
}
