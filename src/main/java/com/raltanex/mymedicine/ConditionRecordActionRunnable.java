/*
 * Runs one of two actions on a condition record, passing the two longs straight through. Variant 0
 * opens the record editor. Any other variant shows a confirmation dialog whose Delete button hands
 * the same pair to ConditionRecordDeleteDialogClickListener as condition id and record id.
 */
package com.raltanex.mymedicine;

public final class ConditionRecordActionRunnable implements Runnable {
    // Selects which of the merged actions runs.
    public final int variant;
    public final MainActivity activity;
    /**
     * Passed as the condition id to both the editor and the delete listener.
     */
    public final long first;
    /**
     * Passed as the record id to both the editor and the delete listener.
     */
    public final long second;

    public ConditionRecordActionRunnable(MainActivity activity, long first, long second, int variant) {
        this.variant = variant;
        this.activity = activity;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        long first = this.first;
        long second = this.second;
        // Only 0 opens the editor; every other value falls to the delete-confirmation branch.
        switch (this.variant) {
            case 0: {
                MainActivity activity = this.activity;
                String[] healthTypes = MainActivity.HEALTH_TYPES;
                activity.conditionRecordEditor(first, second);
                return;
            }
            default: {
                MainActivity activity = this.activity;
                String[] healthTypes = MainActivity.HEALTH_TYPES;
                // Nothing is deleted here. The row goes only if the user presses the positive
                // button, and the helper is given the Cancel labels for the other choice.
                MainActivityHelpers.showNegativeButtonDialog(activity, "إلغاء", "Cancel",
                        MainActivityHelpers.newSecureBuilder(activity, activity, activity)
                                .setMessage(activity.localized("هل تريد حذف هذه النتيجة؟", "Delete this result?"))
                                .setPositiveButton(activity.localized("حذف", "Delete"),
                                        new ConditionRecordDeleteDialogClickListener(activity, first, second)),
                        null);
                return;
            }
        }
    }
}
