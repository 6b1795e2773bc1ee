package com.raltanex.mymedicine;

/**
 * Holds fixed totals for one period: the food entry count and the summed calories.
 */
public final class Store$FoodPeriodSummary {
    public final int count;
    public final double calories;

    public Store$FoodPeriodSummary(int count, double calories) {
        this.count = count;
        this.calories = calories;
    }
}
