/*
 * Reacts to spinner selections by toggling a panel, storing the chosen meal type, rerunning a
 * search or saving the language; onNothingSelected does nothing in any case.
 */
package com.raltanex.mymedicine;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

/**
 * One listener class for several spinners; classId sets both the behaviour and the type held
 * in target.
 */
public final class MainActivitySpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final int classId;
    public final Object target;

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onNothingSelected(AdapterView<?> adapterView) {
        switch (this.classId) {
            case 0:
            case 1:
            case 2:
            default:
                return;
        }
    }

    public MainActivitySpinnerSelectionListener(Object target, int classId) {
        this.classId = classId;
        this.target = target;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        switch (this.classId) {
            case 0:
                // Position 2 shows the layout (VISIBLE is 0), and any other position hides it with
                // GONE (8), which also frees its space.
                int visibility = position == 2 ? 0 : 8;
                ((LinearLayout) this.target).setVisibility(visibility);
                return;
            // The position indexes DiaryRules.KEYS directly, so the spinner items must line up
            // with KEYS.
            case 1:
                ((MainActivity) this.target).selectedMealType = DiaryRules.KEYS[position];
                return;
            case 2:
                ((LabelIngredientOrFoodSearchRunnable) this.target).run();
                return;
            // Position 1 saves language en and every other position saves ar, written
            // asynchronously by apply.
            default:
                ((SharedPreferences) this.target).edit().putString("language", position == 1 ? "en" : "ar").apply();
                return;
        }
    }
}
