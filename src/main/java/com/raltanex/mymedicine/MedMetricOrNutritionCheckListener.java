/*
 * Handles a checkbox change in one of three ways picked by kind: keeping a set of keys in step
 * with the box, saving an activity-inclusion preference and redrawing nutrition tool 4, or saving
 * a food preference and rerunning a search.
 */
package com.raltanex.mymedicine;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import java.util.HashSet;

public final class MedMetricOrNutritionCheckListener implements CompoundButton.OnCheckedChangeListener {
    // Selects which of the bundled actions onCheckedChanged() performs.
    public final int kind;
    /**
     * Its type depends on kind: HashSet for 0, MainActivity otherwise; a mismatch throws
     * ClassCastException at the first check change.
     */
    public final Object target;
    /**
     * The set key for kind 0, the SharedPreferences for 1, the search runnable for any other kind.
     */
    public final Object argument;

    public MedMetricOrNutritionCheckListener(Object obj, Object obj2, int i) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.kind) {
            case 0:
                String[] strArr = MainActivity.HEALTH_TYPES;
                HashSet set = (HashSet) this.target;
                String str = (String) this.argument;
                // Mirrors the checkbox state into the set. Re-adding or removing an already absent
                // key leaves the set unchanged.
                if (z) {
                    set.add(str);
                    return;
                } else {
                    set.remove(str);
                    return;
                }
            case 1:
                String[] strArr2 = MainActivity.HEALTH_TYPES;
                MainActivity mainActivity = (MainActivity) this.target;
                ((SharedPreferences) this.argument).edit().putBoolean("nutrition_include_activity", z).apply();
                // apply() updates the in-memory preferences at once, so the redraw already sees
                // the new value.
                mainActivity.nutritionTools(4);
                return;
            default:
                // getPreferences(0) is the activity's private preference file, written before the
                // search reruns.
                String[] strArr3 = MainActivity.HEALTH_TYPES;
                ((MainActivity) this.target).getPreferences(0).edit().putBoolean("food_show_generated", z).apply();
                ((LabelIngredientOrFoodSearchRunnable) this.argument).run();
                return;
        }
    }
}
