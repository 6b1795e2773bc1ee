package com.raltanex.mymedicine;

import java.util.ArrayList;

/**
 * Alarms armed before a restore, captured by UiSounds.capture so they can be cancelled afterwards.
 */
public final class AlarmSnapshot {
    /** Medication dose slots as {medication id, hour, minute}. */
    public final ArrayList<long[]> doseSlots = new ArrayList<>();
    /** Health reminder ids. */
    public final ArrayList<Long> healthReminderIds = new ArrayList<>();
    /** Upcoming appointment ids with an alarm. */
    public final ArrayList<Long> appointmentIds = new ArrayList<>();
    /** Pending smart event ids. */
    public final ArrayList<Long> smartEventIds = new ArrayList<>();
}
