package com.raltanex.mymedicine;

/**
 * Holds fixed totals for one period: the entry count and the summed millilitres.
 */
public final class Store$WaterPeriodSummary {
    public final int entries;
    public final int totalMl;

    public Store$WaterPeriodSummary(int entries, int totalMl) {
        this.entries = entries;
        this.totalMl = totalMl;
    }
}
