package com.raltanex.mymedicine;

import java.util.ArrayList;

/**
 * Alarms armed before a restore, captured by UiSounds.capture so they can be cancelled afterwards.
 * The field names are kept from the decompiled holder this replaces.
 */
public final class AlarmSnapshot {
    /** Medication dose slots as {medication id, hour, minute}. */
    public final ArrayList<long[]> mEntrySet = new ArrayList<>();
    /** Health reminder ids. */
    public final ArrayList<Long> mKeySet = new ArrayList<>();
    /** Upcoming appointment ids with an alarm. */
    public final ArrayList<Long> mValues = new ArrayList<>();
    /** Pending smart event ids. */
    public final ArrayList<Long> this$0 = new ArrayList<>();
}
