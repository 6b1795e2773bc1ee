/*
 * When a medicine is chosen in a spinner, this loads that medicine's dose times from the database
 * and formats them as HH:MM strings into a shared list. It then fills a second spinner with them.
 * medIds must run parallel to the first spinner's entries, because the selected position indexes
 * it. If the chosen medicine is the remembered one, the remembered time is selected again.
 */
package com.raltanex.mymedicine;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Locale;

public final class MedicineDoseTimesSelectionListener implements AdapterView.OnItemSelectedListener {
    public final MainActivity activity;
    public final ArrayList currentSlots;
    public final Spinner doseTime;
    public final ArrayList medIds;
    public final long rememberedMed;
    public final String rememberedSlot;

    public MedicineDoseTimesSelectionListener(MainActivity mainActivity, ArrayList currentSlots, ArrayList medIds, Spinner spinner, long rememberedMed, String rememberedSlot) {
        this.activity = mainActivity;
        this.currentSlots = currentSlots;
        this.medIds = medIds;
        this.doseTime = spinner;
        this.rememberedMed = rememberedMed;
        this.rememberedSlot = rememberedSlot;
    }

    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        int defaultIndex;
        // Cleared first so that times from the previously selected medicine never mix in.
        this.currentSlots.clear();
        long medId = ((Long) this.medIds.get(position)).longValue();
        Cursor cursor = this.activity.db.times(medId);
        try {
            while (cursor.moveToNext()) {
                // Columns 1 and 2 are read as hour and minute, so 8 and 5 become "08:05".
                // Locale.US keeps ASCII digits whatever the device language.
                this.currentSlots.add(String.format(Locale.US, "%02d:%02d", Integer.valueOf(cursor.getInt(1)), Integer.valueOf(cursor.getInt(2))));
            }
        } catch (Throwable error) {
            // On failure the cursor is closed, any error from closing it is attached as
            // suppressed, and the original error is rethrown.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable closeError) {
                    error.addSuppressed(closeError);
                }
            }
            throw error;
        }
        cursor.close();
        // The adapter gets a copy, so clearing currentSlots on the next selection does not change
        // what this spinner shows.
        this.doseTime.setAdapter(new ArrayAdapter(this.activity, android.R.layout.simple_spinner_dropdown_item, new ArrayList(this.currentSlots)));
        if (medId != this.rememberedMed) {
            defaultIndex = 0;
        } else {
            defaultIndex = 0;
            // There is no break, so if the remembered time appears twice the last match wins. With
            // no match, index 0 stays the choice.
            for (int index = 0; index < this.currentSlots.size(); index++) {
                if (((String) this.currentSlots.get(index)).equals(this.rememberedSlot)) {
                    defaultIndex = index;
                }
            }
        }
        // With no times there is nothing to select, so setSelection is skipped.
        if (this.currentSlots.isEmpty()) {
            return;
        }
        this.doseTime.setSelection(defaultIndex);
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
