/*
 * Handles a spinner change by resetting a MainActivity paging field and running the list renderer
 * held in the first slot of renderList.
 */
package com.raltanex.mymedicine;

import android.view.View;
import android.widget.AdapterView;

/**
 * One listener class shared by two spinners; classId picks the behaviour.
 */
public final class MealListFilterSelectionListener implements AdapterView.OnItemSelectedListener {
    public final int classId;
    public final MainActivity activity;
    public final Runnable[] renderList;

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    public MealListFilterSelectionListener(MainActivity mainActivity, Runnable[] renderSavedMeals, int classId) {
        this.classId = classId;
        this.activity = mainActivity;
        this.renderList = renderSavedMeals;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        switch (this.classId) {
            case 0:
                // Case 0 ignores the position and only resets the saved-meal page limit to 30
                // before rerendering.
                this.activity.savedMealPageLimit = 30;
                this.renderList[0].run();
                return;
            default:
                // Any other classId stores the position as the food log filter and resets the row
                // cap to 75, so a filter change renders with the cap back at 75.
                this.activity.foodLogMealFilter = position;
                this.activity.foodLogMaxRows = 75;
                this.renderList[0].run();
                return;
        }
    }
}
