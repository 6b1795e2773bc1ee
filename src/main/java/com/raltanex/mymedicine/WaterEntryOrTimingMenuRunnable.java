/*
 * Shows a water-entry edit menu or a dose timing chooser for one stored row. The first constructor
 * always selects case 1, and its parameters run in a different order from the general one. Cases 0
 * and any other value build the same two-item menu, change amount and delete entry, and pass the
 * row ID, the value and a mode of 0 or 1 to MainActivityDeleteClickListener. Case 1 treats the
 * value as the current window in minutes. It offers 15, 30 or 60 and hands the minutes array and
 * row ID to the choice listener.
 */
package com.raltanex.mymedicine;

import android.app.AlertDialog;

public final class WaterEntryOrTimingMenuRunnable implements Runnable {
    public final int classId;
    public final MainActivity mainActivity;
    public final long rowId;
    public final int value;

    public WaterEntryOrTimingMenuRunnable(int i, long j, MainActivity mainActivity) {
        this.classId = 1;
        this.mainActivity = mainActivity;
        this.value = i;
        this.rowId = j;
    }

    public WaterEntryOrTimingMenuRunnable(MainActivity mainActivity, long j, int i, int i2) {
        this.classId = i2;
        this.mainActivity = mainActivity;
        this.rowId = j;
        this.value = i;
    }

    public final void run() {
        switch (this.classId) {
            case 0:
                AlertDialog.Builder builder = MainActivityHelpers.newSecureBuilder(mainActivity, mainActivity, mainActivity)
                        .setTitle(mainActivity.localized("تعديل تسجيل الماء", "Edit water entry"));
                String localized2 = mainActivity.localized("تغيير الكمية", "Change amount");
                String localized3 = mainActivity.localized("حذف التسجيل", "Delete entry");
                // The listener gets the tapped index, 0 for change amount and 1 for delete, and
                // mode 0.
                builder.setItems(new String[]{localized2, localized3}, new MainActivityDeleteClickListener(mainActivity, this.rowId, this.value, 0)).show();
                return;
            case 1:
                MainActivity mainActivity2 = this.mainActivity;
                long j2 = this.rowId;
                int i3 = this.value;
                int[] iArr = {15, 30, 60};
                String[] options = new String[]{mainActivity2.localized("15 دقيقة", "15 minutes"), mainActivity2.localized("30 دقيقة", "30 minutes"), mainActivity2.localized("60 دقيقة", "60 minutes")};
                AlertDialog.Builder builder2 = new MainActivity.SecureBuilder(mainActivity2, mainActivity2).setTitle(mainActivity2.localized("مهلة تصنيف تأكيد الجرعة", "Dose confirmation timing window"));
                // The preselected item is index 0 for 15 and index 2 for 60. Any other value,
                // including 30 or one not offered, selects index 1. The listener receives the same
                // minutes array, so an index maps back to its minutes.
                MainActivityHelpers.showNegativeButtonDialog(mainActivity2, "إلغاء", "Cancel", builder2.setSingleChoiceItems(options, i3 == 15 ? 0 : i3 == 60 ? 2 : 1, new MedicineReadingConditionDialogClickListener(mainActivity2, iArr, j2)), null);
                return;
            default:
                MainActivity mainActivity3 = this.mainActivity;
                AlertDialog.Builder builder3 = MainActivityHelpers.newSecureBuilder(mainActivity3, mainActivity3, mainActivity3)
                        .setTitle(mainActivity3.localized("تعديل التسجيل", "Edit water entry"));
                String localized5 = mainActivity3.localized("تغيير الكمية", "Edit amount");
                String localized6 = mainActivity3.localized("حذف التسجيل", "Delete entry");
                // This branch matches case 0 except for its wording and mode 1 passed to the
                // listener.
                builder3.setItems(new String[]{localized5, localized6}, new MainActivityDeleteClickListener(mainActivity3, this.rowId, this.value, 1)).show();
                return;
        }
    }
}
