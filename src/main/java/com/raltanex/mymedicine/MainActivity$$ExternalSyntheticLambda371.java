package com.raltanex.mymedicine;

import android.view.View;

public final class MainActivity$$ExternalSyntheticLambda371 implements View.OnClickListener {
    public final int $r8$classId;
    public final MainActivity f$0;
    public final Runnable[] f$1;

    public MainActivity$$ExternalSyntheticLambda371(MainActivity mainActivity, Runnable[] runnableArr, int i) {
        this.$r8$classId = i;
        this.f$0 = mainActivity;
        this.f$1 = runnableArr;
    }

    @Override
    public final void onClick(View view) {
        switch (this.$r8$classId) {
            case 0:
                MainActivity mainActivity = this.f$0;
                // The button raises a row limit without any upper bound. Variant 0 adds 75 to the
                // food log, 1 adds 30 to saved meals, and any other adds 75 to the water log.
                mainActivity.foodLogMaxRows += 75;
                // Slot 0 is read at click time, so the runnable may be stored after this listener
                // is built.
                this.f$1[0].run();
                return;
            case 1:
                MainActivity mainActivity2 = this.f$0;
                mainActivity2.savedMealPageLimit += 30;
                this.f$1[0].run();
                return;
            default:
                MainActivity mainActivity3 = this.f$0;
                mainActivity3.waterLogMaxRows += 75;
                this.f$1[0].run();
                return;
        }
    }
}
