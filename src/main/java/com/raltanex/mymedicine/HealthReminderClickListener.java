/*
 * Acts on one health reminder from its options list. Index 0 opens the editor, 1 pauses or resumes
 * it, 2 marks today's occurrence done or undoes that, and any other index asks to confirm
 * deletion. The enabled, scheduledToday and completed flags are a snapshot taken when the list was
 * built, and each branch acts on that snapshot. Each branch that changes data ends by rebuilding
 * the reminders center.
 */
package com.raltanex.mymedicine;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteOpenHelper;

// Dispatches the reminder item actions (edit, pause/resume, done/undo, delete).
public final class HealthReminderClickListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;
    private final long id;
    private final boolean enabled;
    private final boolean scheduledToday;
    private final boolean completed;
    private final String dueDay;

    HealthReminderClickListener(MainActivity activity, long id, boolean enabled,
                                boolean scheduledToday, boolean completed, String dueDay) {
        this.activity = activity;
        this.id = id;
        this.enabled = enabled;
        this.scheduledToday = scheduledToday;
        this.completed = completed;
        this.dueDay = dueDay;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity a = activity;
        long reminderId = id;
        if (which == 0) {
            a.healthReminderEditor(reminderId);
        } else if (which == 1) {
            SQLiteOpenHelper db = a.db;
            ContentValues values = new ContentValues();
            // The captured state is inverted, so a reminder that was enabled is saved as 0 and a
            // paused one as 1.
            values.put("enabled", enabled ? 0 : 1);
            db.getWritableDatabase().update("health_reminders", values, "id=?",
                    new String[]{String.valueOf(reminderId)});
            // The alarm is cancelled on both paths and scheduled again from the current time only
            // when the reminder is being switched on.
            UiSounds.cancel(a, reminderId);
            if (!enabled) UiSounds.schedule(a, reminderId, System.currentTimeMillis());
            a.healthRemindersCenter();
        } else if (which == 2) {
            // Done and undo only apply to a reminder with an occurrence today, so this returns
            // with a toast and leaves the screen unchanged.
            if (!scheduledToday) {
                a.showToast("لا يوجد موعد لهذا التذكير اليوم",
                        "This reminder is not scheduled for today", 1);
                return;
            }
            String day = dueDay;
            if (completed) {
                // Undo removes the event row matching this reminder and due day, then schedules
                // the reminder again from now.
                a.db.getWritableDatabase().delete("health_reminder_events",
                        "reminder_id=? AND due_day=?",
                        new String[]{String.valueOf(reminderId), day});
                UiSounds.schedule(a, reminderId, System.currentTimeMillis());
            } else {
                // Note the argument order here: the id comes before the activity, then the day.
                UiSounds.complete(reminderId, a, day);
            }
            a.healthRemindersCenter();
        } else {
            // Nothing is deleted until the positive button is tapped, and Cancel only closes the
            // prompt. Deletion cancels the alarm and rebuilds the list.
            new MainActivity.SecureBuilder(a, a).setMessage(a.localized(
                    "حذف هذا التذكير نهائياً؟", "Delete this reminder permanently?"))
                    .setNegativeButton(a.localized("إلغاء", "Cancel"), null)
                    .setPositiveButton(a.localized("حذف", "Delete"), (d, x) -> {
                        a.db.deleteReminder(reminderId);
                        UiSounds.cancel(a, reminderId);
                        a.healthRemindersCenter();
                    }).show();
        }
    }
}
