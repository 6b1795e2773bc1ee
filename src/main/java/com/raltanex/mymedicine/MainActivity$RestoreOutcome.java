package com.raltanex.mymedicine;

import androidx.collection.ArrayMap$1;

import java.util.ArrayList;

/**
 * Mutable result holder. Only reminderWarnings starts non-null; the other fields start null or
 * false.
 */
public final class MainActivity$RestoreOutcome {
    public ArrayMap$1 oldAlarms;
    public Exception preflightError;
    public Store reopened;
    public Exception installError;
    public boolean installed;
    public boolean recordMismatch;
    public final ArrayList<String> reminderWarnings = new ArrayList<>();
}
