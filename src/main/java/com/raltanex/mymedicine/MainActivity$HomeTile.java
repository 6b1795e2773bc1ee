package com.raltanex.mymedicine;

/**
 * Immutable tile data. The constructor takes symbol before label, unlike the field order.
 */
public final class MainActivity$HomeTile {
    public final Runnable action;
    public final String label;
    public final String symbol;
    public final String unit;
    public final String value;
    public final String id;

    public MainActivity$HomeTile(String id, String symbol, String label, String value, String unit, Runnable action) {
        this.id = id;
        this.symbol = symbol;
        this.label = label;
        this.value = value;
        this.unit = unit;
        this.action = action;
    }
}
