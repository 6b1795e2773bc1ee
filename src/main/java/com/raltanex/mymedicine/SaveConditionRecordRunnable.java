/*
 * Reads a condition record form, turns the value text into a number and stores the record through
 * the activity's database, then calls conditionDetailForDay for the same condition. The widgets
 * and the one-element date holder are kept at construction and read only when run executes, so the
 * record gets whatever the form holds at that moment. Any exception while parsing or saving leaves
 * the form open and shows a long bilingual toast.
 */
package com.raltanex.mymedicine;

import android.widget.EditText;
import android.widget.Spinner;

public final class SaveConditionRecordRunnable implements Runnable {
    public final MainActivity activity;
    public final EditText valueText;
    public final long recordId;
    public final long conditionId;
    public final Spinner typeSpinner;
    public final EditText nameText;
    public final EditText unitText;
    /**
     * Element 0 holds the record time; because this is an array, a value written into it after
     * construction is the one read here.
     */
    public final long[] recordedAtHolder;
    public final EditText noteText;

    public SaveConditionRecordRunnable(MainActivity mainActivity, EditText editText, long j, long j2, Spinner spinner, EditText editText2, EditText editText3, long[] jArr, EditText editText4) {
        this.activity = mainActivity;
        this.valueText = editText;
        this.recordId = j;
        this.conditionId = j2;
        this.typeSpinner = spinner;
        this.nameText = editText2;
        this.unitText = editText3;
        this.recordedAtHolder = jArr;
        this.noteText = editText4;
    }

    @Override // java.lang.Runnable
    public final void run() {
        EditText editText = this.valueText;
        long j = this.recordId;
        long j2 = this.conditionId;
        Spinner spinner = this.typeSpinner;
        EditText editText2 = this.nameText;
        EditText editText3 = this.unitText;
        long[] jArr = this.recordedAtHolder;
        EditText editText4 = this.noteText;
        String[] strArr = MainActivity.HEALTH_TYPES;
        try {
            // Trims and turns a comma into a dot before parsing, so "5,6" becomes 5.6; empty or
            // non-numeric text throws and goes to the catch.
            double parseDouble = Double.parseDouble(editText.getText().toString().trim().replace(',', '.'));
            // Spinner position 1 maps to "lab"; position 0 and every other position map to
            // "measurement".
            String categoryKey = spinner.getSelectedItemPosition() == 1 ? "lab" : "measurement";
            String testName = editText2.getText().toString();
            String unit = editText3.getText().toString();
            long date = jArr[0];
            String note = editText4.getText().toString();
            this.activity.db.saveConditionRecord(j, j2, categoryKey, testName, parseDouble, unit, date, note);
            MainActivity mainActivity = this.activity;
            mainActivity.conditionDetailForDay(j2, 0);
        } catch (Exception unused) {
            MainActivityHelpers.showToast(this.activity, "راجع الاسم والقيمة والتاريخ والوحدة", "Check test name, value, date and unit", this.activity, 1);
        }
    }
}
