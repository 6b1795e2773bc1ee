/*
 * Raises one of three row limits on MainActivity and then runs the refresh callback in
 * refreshHolder[0]. Id 0 adds 75 to foodLogMaxRows, id 1 adds 30 to savedMealPageLimit, and any
 * other id adds 75 to waterLogMaxRows.
 */
package com.raltanex.mymedicine;

import android.view.View;

public final class FoodWaterLoadMoreClickListener implements View.OnClickListener {
    public final int classId;
    public final MainActivity mainActivity;
    /**
     * Only slot 0 is read. It must hold a runnable by the first click, or onClick throws.
     */
    public final Runnable[] refreshHolder;

    public FoodWaterLoadMoreClickListener(MainActivity mainActivity, Runnable[] runnableArr, int i) {
        this.classId = i;
        this.mainActivity = mainActivity;
        this.refreshHolder = runnableArr;
    }

    @Override
    public final void onClick(View view) {
        switch (this.classId) {
            case 0:
                mainActivity.foodLogMaxRows += 75;
                this.refreshHolder[0].run();
                return;
            case 1:
                MainActivity mainActivity2 = this.mainActivity;
                mainActivity2.savedMealPageLimit += 30;
                this.refreshHolder[0].run();
                return;
            default:
                MainActivity mainActivity3 = this.mainActivity;
                mainActivity3.waterLogMaxRows += 75;
                this.refreshHolder[0].run();
                return;
        }
    }
}
