/*
 * Applies the user's choice from a dose-status dialog for one scheduled slot. Index 0 marks the
 * dose taken, 2 clears its record and reconciles stock in one transaction, and any other index
 * marks it skipped. Afterwards UiSounds and DiaryRules are notified and the caller's runnable
 * runs. A new "taken" on today's date also plays a sound and shows a success message.
 */
package com.raltanex.mymedicine;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DoseStatusChoiceListener implements DialogInterface.OnClickListener {
    public final MainActivity mainActivity;
    public final long medId;
    public final String date;
    public final String time;
    /**
     * The status before this choice, so the celebration fires only on a change to taken, not on a
     * repeat.
     */
    public final String previousStatus;
    public final String medName;
    public final Runnable runnable;

    public DoseStatusChoiceListener(MainActivity mainActivity, long medId, String date, String time, String previousStatus, String medName, Runnable runnable) {
        this.mainActivity = mainActivity;
        this.medId = medId;
        this.date = date;
        this.time = time;
        this.previousStatus = previousStatus;
        this.medName = medName;
        this.runnable = runnable;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (i == 2) {
            // Date and time must be yyyy-MM-dd and HH:mm before the scheduled key is built.
            // Otherwise the exception is thrown before the database is touched.
            if (!date.matches("\\d{4}-\\d{2}-\\d{2}") || !time.matches("\\d{2}:\\d{2}")) {
                throw new IllegalArgumentException("Invalid scheduled dose");
            }
            SQLiteDatabase writableDatabase = mainActivity.db.getWritableDatabase();
            // The delete and the stock reconciliation commit together, or neither does.
            writableDatabase.beginTransaction();
            try {
                String scheduled = date + " " + time;
                writableDatabase.delete("taken", "med_id=? AND scheduled=?", new String[]{"" + medId, scheduled});
                Store.reconcileDoseStock(writableDatabase, medId, scheduled, "cleared");
                writableDatabase.setTransactionSuccessful();
            } finally {
                writableDatabase.endTransaction();
            }
        } else {
            mainActivity.db.setSlotStatusForDay(medId, date, time, i == 0 ? "taken" : "skipped");
        }
        // Today's date in the same yyyy-MM-dd form as date, with US locale keeping the digits
        // ASCII.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        if (i == 0 && !"taken".equals(previousStatus) && today.equals(date)) {
            UiSounds.play(mainActivity, 2);
        }
        // Hour and minute are parsed from the HH:mm time for the UiSounds notification.
        String[] split = time.split(":");
        UiSounds.doseStatusChanged(mainActivity, medId, medName, Integer.parseInt(split[0]), Integer.parseInt(split[1]), date);
        DiaryRules.onDoseStatusChanged(mainActivity, medId, date, time, i == 0);
        // The caller's runnable runs after the write and the notifications, and before the success
        // message.
        runnable.run();
        if (i == 0 && !"taken".equals(previousStatus) && today.equals(date)) {
            mainActivity.showGentleSuccess("دواء");
        }
    }
}
