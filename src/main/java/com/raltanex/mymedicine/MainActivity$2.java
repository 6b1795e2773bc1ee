package com.raltanex.mymedicine;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Fills the dose-time spinner with the chosen medication's times and selects the remembered time
 * when it belongs to that medication.
 */
public final class MainActivity$2 implements AdapterView.OnItemSelectedListener {
    public final MainActivity this$0;
    public final ArrayList val$currentSlots;
    public final Spinner val$doseTime;
    public final ArrayList val$medIds;
    public final long val$rememberedMed;
    public final String val$rememberedSlot;

    public MainActivity$2(MainActivity mainActivity, ArrayList currentSlots, ArrayList medIds, Spinner spinner, long rememberedMed, String rememberedSlot) {
        this.this$0 = mainActivity;
        this.val$currentSlots = currentSlots;
        this.val$medIds = medIds;
        this.val$doseTime = spinner;
        this.val$rememberedMed = rememberedMed;
        this.val$rememberedSlot = rememberedSlot;
    }

    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        int defaultIndex;
        this.val$currentSlots.clear();
        // medIds must line up one-to-one with the medication spinner's entries.
        long medId = ((Long) this.val$medIds.get(position)).longValue();
        Cursor cursor = this.this$0.db.times(medId);
        try {
            while (cursor.moveToNext()) {
                // Columns 1 and 2 are the hour and minute. Locale.US keeps the digits ASCII, so
                // the text can be compared with rememberedSlot.
                this.val$currentSlots.add(String.format(Locale.US, "%02d:%02d", Integer.valueOf(cursor.getInt(1)), Integer.valueOf(cursor.getInt(2))));
            }
        } catch (Throwable error) {
            // On failure the cursor is closed and any close error is added as suppressed, so the
            // first error is what is rethrown.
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
        // The adapter gets its own copy, so clearing currentSlots on the next selection does not
        // change the list already shown.
        this.val$doseTime.setAdapter(new ArrayAdapter(this.this$0, android.R.layout.simple_spinner_dropdown_item, new ArrayList(this.val$currentSlots)));
        if (medId != this.val$rememberedMed) {
            defaultIndex = 0;
        } else {
            defaultIndex = 0;
            // If the same time appears more than once, the last match is selected.
            for (int index = 0; index < this.val$currentSlots.size(); index++) {
                if (((String) this.val$currentSlots.get(index)).equals(this.val$rememberedSlot)) {
                    defaultIndex = index;
                }
            }
        }
        // With no times there is nothing to select, so setSelection is skipped.
        if (this.val$currentSlots.isEmpty()) {
            return;
        }
        this.val$doseTime.setSelection(defaultIndex);
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
