/*
 * Reacts to a food chosen in the serving spinner by switching the quantity field between serving
 * and gram/ml mode, then always runs the refresh task. quantityIsServing is a one-element array
 * shared with the caller, so both sides see the current mode. The field is reset only on a mode
 * change: to 1 for servings and empty for amounts.
 */
package com.raltanex.mymedicine;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import java.util.ArrayList;

public final class FoodServingUnitSelectionListener implements AdapterView.OnItemSelectedListener {
    public final MainActivity activity;
    /**
     * Items in spinner order; each position indexes this list.
     */
    public final ArrayList found;
    public final EditText quantityField;
    public final MainActivityDeferredTask refresh;
    public final boolean[] quantityIsServing;

    public FoodServingUnitSelectionListener(MainActivity activity, ArrayList found, boolean[] quantityIsServing, EditText grams, MainActivityDeferredTask refresh) {
        this.activity = activity;
        this.found = found;
        this.quantityIsServing = quantityIsServing;
        this.quantityField = grams;
        this.refresh = refresh;
    }

    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // An out-of-range position leaves the field alone, but the refresh below still runs.
        if (position >= 0 && position < this.found.size()) {
            boolean serving = "حصة".equals(((FoodCatalog.Item) this.found.get(position)).unit);
            // A typed amount is kept when another item of the same mode is picked; only a switch
            // between modes rewrites it.
            if (serving != this.quantityIsServing[0]) {
                this.quantityIsServing[0] = serving;
                this.quantityField.setText(serving ? "1" : "");
            }
            this.quantityField.setHint(serving ? this.activity.localized("عدد الحصص", "Servings") : this.activity.localized("الكمية بالغرام أو الملليلتر", "Amount in grams or ml"));
        }
        this.refresh.run();
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
