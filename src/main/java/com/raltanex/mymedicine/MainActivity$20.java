package com.raltanex.mymedicine;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * Stores the chosen report period and rechecks whether the HbA1c report can be built.
 */
public final class MainActivity$20 implements AdapterView.OnItemSelectedListener {
    public final MainActivity this$0;
    public final TextView val$labAvailability;
    public final SharedPreferences val$reportPrefs;

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    public MainActivity$20(MainActivity mainActivity, SharedPreferences sharedPreferences, TextView textView) {
        this.this$0 = mainActivity;
        this.val$reportPrefs = sharedPreferences;
        this.val$labAvailability = textView;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The spinner position itself is saved, so reordering the period options changes what
        // saved values mean.
        this.val$reportPrefs.edit().putInt("period", position).apply();
        this.this$0.updateHbA1cReportAvailability(this.val$labAvailability);
    }
}
