/*
 * Handles the time picked for a new medication dose. A time whose hour and minute already appear
 * in the shared list of int[] slots is refused with a short toast. Otherwise a new slot {hour,
 * minute, weekday mask} is built and handed on so the user can choose its weekdays.
 */
package com.raltanex.mymedicine;

import android.app.TimePickerDialog;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;

public final class MedicationDoseTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final MainActivity mainActivity;
    public final ArrayList doseTimes;
    public final MedicineTimeRowsRunnable refresh;

    public MedicationDoseTimeSetListener(MainActivity mainActivity, ArrayList arrayList, MedicineTimeRowsRunnable refresh) {
        this.mainActivity = mainActivity;
        this.doseTimes = arrayList;
        this.refresh = refresh;
    }

    public final void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
        ArrayList arrayList = this.doseTimes;
        mainActivity.getClass();
        boolean exists = false;
        Iterator it = arrayList.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            int[] next = (int[]) it.next();
            // Only hour and minute are compared, so 08:30 on Mondays and 08:30 every day count as
            // the same time.
            if (next[0] == hourOfDay && next[1] == minute) {
                exists = true;
                break;
            }
        }
        if (!exists) {
            // 127 selects all seven weekdays
            int[] newTime = {hourOfDay, minute, 127};
            // The slot is not added to doseTimes here. It goes, with the list and the refresh
            // task, to chooseMedicationDays and to a MainActivityFormActionRunnable of variant 8.
            mainActivity.chooseMedicationDays(newTime, new MainActivityFormActionRunnable(arrayList, newTime, refresh, 8));
            return;
        }
        Toast.makeText(mainActivity, mainActivity.tr("هذا الموعد موجود بالفعل"), 0).show();
    }
}
