package com.raltanex.mymedicine;

import android.content.DialogInterface;

// Confirms and records one dose. Re-reads the current status first and only
// proceeds for a dose that is scheduled and still unrecorded.
public final class DoseRecordClickListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;
    private final long id;
    private final String day;
    private final String slot;
    private final int hour;
    private final int minute;
    private final String name;

    DoseRecordClickListener(MainActivity activity, long id, String day, String slot,
                            int hour, int minute, String name) {
        this.activity = activity;
        this.id = id;
        this.day = day;
        this.slot = slot;
        this.hour = hour;
        this.minute = minute;
        this.name = name;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity a = activity;
        try {
            // A non-null status means this slot was already recorded, for example from another
            // open dialog. The timeline is refreshed and nothing is overwritten.
            if (a.db.slotStatus(id, day, slot) != null) {
                a.doseTimelineForDay(0);
                return;
            }
            // A dose whose medication time is not scheduled on this day is dropped without writing
            // or any message.
            if (!UiSounds.isScheduled(a.db.medicationTimeDays(id, hour, minute), day)) return;
            a.db.setSlotStatusForDay(id, day, slot, "taken");
            UiSounds.doseStatusChanged(a, id, name, hour, minute, day);
            DiaryRules.onDoseStatusChanged(a, id, day, slot, true);
            a.doseTimelineForDay(0);
            a.showGentleSuccess("دواء");
            // The sound plays only for a dose recorded on today's date.
            if (day.equals(DiaryRules.day(System.currentTimeMillis()))) {
                UiSounds.play(a, 2);
            }
        } catch (Exception e) {
            // Any exception from the steps above ends here with a toast; steps already done are
            // not undone.
            a.showToast("تعذّر تسجيل الجرعة", "Could not record dose", 1);
        }
    }
}
