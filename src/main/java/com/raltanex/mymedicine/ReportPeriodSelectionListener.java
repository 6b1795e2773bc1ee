/*
 * Spinner listener that saves the selected position as the period int in the report preferences
 * and then asks the activity to refresh the HbA1c availability text.
 */
package com.raltanex.mymedicine;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

public final class ReportPeriodSelectionListener implements AdapterView.OnItemSelectedListener {
    public final MainActivity activity;
    public final TextView hba1cAvailabilityText;
    public final SharedPreferences reportPrefs;

    /**
     * Leaves the stored period as it was.
     */
    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    public ReportPeriodSelectionListener(MainActivity mainActivity, SharedPreferences sharedPreferences, TextView textView) {
        this.activity = mainActivity;
        this.reportPrefs = sharedPreferences;
        this.hba1cAvailabilityText = textView;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The raw position is stored, so its meaning depends on the spinner's item order. apply
        // updates the in-memory preferences at once, so the refresh below already sees the new
        // period.
        this.reportPrefs.edit().putInt("period", position).apply();
        this.activity.updateHbA1cReportAvailability(this.hba1cAvailabilityText);
    }
}
