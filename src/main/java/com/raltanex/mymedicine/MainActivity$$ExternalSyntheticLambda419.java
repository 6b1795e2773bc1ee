package com.raltanex.mymedicine;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Applies the dose-status choice: 0 marks taken, 2 clears the record, any other index marks
 * skipped.
 */
public final class MainActivity$$ExternalSyntheticLambda419 implements DialogInterface.OnClickListener {
    public final /* synthetic */ MainActivity f$0;
    public final /* synthetic */ long f$1;
    public final /* synthetic */ String f$2;
    public final /* synthetic */ String f$3;
    public final /* synthetic */ String f$4;
    public final /* synthetic */ String f$5;
    public final /* synthetic */ Runnable f$6;

    public /* synthetic */ MainActivity$$ExternalSyntheticLambda419(MainActivity mainActivity, long medId, String date, String time, String previousStatus, String medName, Runnable runnable) {
        this.f$0 = mainActivity;
        this.f$1 = medId;
        this.f$2 = date;
        this.f$3 = time;
        this.f$4 = previousStatus;
        this.f$5 = medName;
        this.f$6 = runnable;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MainActivity mainActivity = this.f$0;
        long medId = this.f$1;
        String date = this.f$2;
        String time = this.f$3;
        String previousStatus = this.f$4;
        String medName = this.f$5;
        Runnable runnable = this.f$6;
        if (i == 2) {
            // Date and time are checked before building the "yyyy-MM-dd HH:mm" key used to match
            // rows. Bad values throw out of the click handler.
            if (!date.matches("\\d{4}-\\d{2}-\\d{2}") || !time.matches("\\d{2}:\\d{2}")) {
                throw new IllegalArgumentException("Invalid scheduled dose");
            }
            SQLiteDatabase writableDatabase = mainActivity.db.getWritableDatabase();
            // Deleting the record and reconciling stock share one transaction, so neither change
            // is kept without the other.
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
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // The sound plays only when a dose for today becomes taken. Re-marking an already taken
        // dose or a past day stays silent.
        if (i == 0 && !"taken".equals(previousStatus) && today.equals(date)) {
            UiSounds.play(mainActivity, 2);
        }
        // "HH:mm" splits into hour and minute, e.g. "08:30" gives 8 and 30.
        String[] split = time.split(":");
        UiSounds.doseStatusChanged(mainActivity, medId, medName, Integer.parseInt(split[0]), Integer.parseInt(split[1]), date);
        DiaryRules.onDoseStatusChanged(mainActivity, medId, date, time, i == 0);
        // The caller's refresh runs before the success message is shown.
        runnable.run();
        if (i == 0 && !"taken".equals(previousStatus) && today.equals(date)) {
            mainActivity.showGentleSuccess("دواء");
        }
    }
}
