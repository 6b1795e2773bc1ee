/*
 * Keeps one dose's medication, slot, day and condition from construction and, on each tap, passes
 * them to MainActivity.doseActions with a follow-up runnable bound to the same activity and
 * condition.
 */
package com.raltanex.mymedicine;

import android.view.View;

/**
 * Opens the action menu for one dose. The follow-up action reopens the detail of the captured
 * condition.
 */
public final class ConditionDoseRowClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final long medId;
    public final String medName;
    public final String slot;
    public final String day;
    public final long conditionId;

    /**
     * Every field is final and set only here, so each tap reports the dose this listener was built
     * for.
     */
    public ConditionDoseRowClickListener(MainActivity activity, long medId, String medName, String slot, String day, long conditionId) {
        this.activity = activity;
        this.medId = medId;
        this.medName = medName;
        this.slot = slot;
        this.day = day;
        this.conditionId = conditionId;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        activity.doseActions(this.medId, this.medName, this.slot, this.day, new HealthRecordActionRunnable(21, this.conditionId, activity));
    }
}
