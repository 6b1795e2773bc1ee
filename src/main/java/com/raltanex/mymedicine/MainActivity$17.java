package com.raltanex.mymedicine;

import android.view.View;
import android.widget.AdapterView;

/**
 * One listener class shared by two spinners; $r8$classId picks the behaviour.
 */
public final class MainActivity$17 implements AdapterView.OnItemSelectedListener {
    public final int $r8$classId;
    public final MainActivity this$0;
    public final Runnable[] val$renderSavedMeals;

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * The renderer is held in an array so it can be assigned after this listener is built.
     */
    public MainActivity$17(MainActivity mainActivity, Runnable[] renderSavedMeals, int classId) {
        this.$r8$classId = classId;
        this.this$0 = mainActivity;
        this.val$renderSavedMeals = renderSavedMeals;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        switch (this.$r8$classId) {
            case 0:
                // A new choice starts the saved-meal list again at its first 30 rows; the position
                // itself is not used.
                this.this$0.savedMealPageLimit = 30;
                this.val$renderSavedMeals[0].run();
                return;
            default:
                // The position is the meal filter index, and the row limit goes back to 75 so a
                // new filter does not keep an expanded list.
                this.this$0.foodLogMealFilter = position;
                this.this$0.foodLogMaxRows = 75;
                this.val$renderSavedMeals[0].run();
                return;
        }
    }
}
