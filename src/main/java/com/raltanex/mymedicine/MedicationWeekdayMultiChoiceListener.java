/*
 * Keeps a boolean array of weekday checkboxes in step with a multi-choice dialog by writing each
 * tapped position's new checked state into that array.
 */
package com.raltanex.mymedicine;

import android.content.DialogInterface;

public final class MedicationWeekdayMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    public final boolean[] checked;

    public MedicationWeekdayMultiChoiceListener(boolean[] checked) {
        this.checked = checked;
    }

    public final void onClick(DialogInterface dialogInterface, int i, boolean z) {
        checked[i] = z;
    }
}
