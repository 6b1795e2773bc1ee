/*
 * Reacts to a checkbox toggle for one condition id in one of two modes chosen by classId. Mode 0
 * writes the condition's home flag through the activity's database, and any other mode adds or
 * removes the id in a HashSet held as holder.
 */
package com.raltanex.mymedicine;

import android.widget.CompoundButton;

import java.util.HashSet;

public final class ConditionCheckListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * This is a MainActivity in mode 0 and a HashSet of ids in other modes; a mismatch makes the
     * cast in onCheckedChanged throw.
     */
    public final Object holder;
    public final long conditionId;
    public final int classId;

    public ConditionCheckListener(Object holder, long conditionId, int classId) {
        this.classId = classId;
        this.holder = holder;
        this.conditionId = conditionId;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        long id = this.conditionId;
        Object holder = this.holder;
        switch (this.classId) {
            case 0:
                ((MainActivity) holder).db.setConditionHome(id, isChecked);
                return;
            default:
                String[] tabs = MainActivity.HEALTH_TYPES;
                if (isChecked) ((HashSet) holder).add(id);
                else ((HashSet) holder).remove(id);
                return;
        }
    }
}
