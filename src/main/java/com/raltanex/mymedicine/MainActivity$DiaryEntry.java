package com.raltanex.mymedicine;

/**
 * Protein, carbs and fat are boxed and may be null. Calories cannot be null.
 */
public final class MainActivity$DiaryEntry {
    public double calories;
    public String name;
    public long id;
    public String meal;
    public double quantity;
    public String source;
    public String portion;
    public Double protein;
    public Double carbs;
    public Double fat;
    public String unit;
}
