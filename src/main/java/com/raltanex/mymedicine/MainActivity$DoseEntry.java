package com.raltanex.mymedicine;

/**
 * Immutable dose record; every field is final and set once.
 */
public final class MainActivity$DoseEntry {
    public final long id;
    public final String name;
    public final String slot;
    public final String status;

    public MainActivity$DoseEntry(long id, String name, String slot, String status) {
        this.id = id;
        this.name = name;
        this.slot = slot;
        this.status = status;
    }
}
