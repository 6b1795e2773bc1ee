package com.raltanex.mymedicine;

import android.view.View;

public final class MainActivity$$ExternalSyntheticLambda370 implements View.OnClickListener {
    public final MainActivity f$0;
    public final long f$1;
    public final String f$2;
    public final double f$3;
    public final double f$4;

    public MainActivity$$ExternalSyntheticLambda370(MainActivity mainActivity, long j, String str, double d, double d2) {
        this.f$0 = mainActivity;
        this.f$1 = j;
        this.f$2 = str;
        this.f$3 = d;
        this.f$4 = d2;
    }

    @Override
    public final void onClick(View view) {
        MainActivity mainActivity = this.f$0;
        // The flag is set before editFoodEntry runs, so it is already true during that call.
        mainActivity.reopenFoodLogAfterEdit = true;
        mainActivity.editFoodEntry(this.f$1, this.f$2, this.f$3, this.f$4);
    }
}
