/*
 * Groups the value type used for one saved meal search result.
 */
package com.raltanex.mymedicine;

/** Saved meal search types; holds one search result {@link Item}. */
public final class SavedMealSearch {
public static final class Item {
    public final long id;
    public final String name;
    public final String ingredients;
    public final double calories;
    public final boolean inLibrary;
    public final String unit;

    /**
     * A null name or ingredients list becomes an empty string and a null unit becomes a fixed
     * Arabic default, so these fields are never null; localLibrary is stored as inLibrary.
     */
    public Item(long id, String name, String ingredients, double calories, boolean localLibrary, String unit) {
        this.id = id;
        this.name = name == null ? "" : name;
        this.ingredients = ingredients == null ? "" : ingredients;
        this.calories = calories;
        this.inLibrary = localLibrary;
        this.unit = unit == null ? "حصة" : unit;
    }
}
}
