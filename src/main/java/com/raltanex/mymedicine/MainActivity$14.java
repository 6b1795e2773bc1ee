package com.raltanex.mymedicine;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import java.util.ArrayList;

/**
 * Updates the quantity field when the chosen food changes between serving-based and gram-based
 * units.
 */
public final class MainActivity$14 implements AdapterView.OnItemSelectedListener {
    public final MainActivity this$0;
    public final ArrayList val$found;
    public final EditText val$grams;
    public final MainActivityDeferredTask val$refresh;
    public final boolean[] val$quantityIsServing;

    public MainActivity$14(MainActivity activity, ArrayList found, boolean[] quantityIsServing, EditText grams, MainActivityDeferredTask refresh) {
        this.this$0 = activity;
        this.val$found = found;
        this.val$quantityIsServing = quantityIsServing;
        this.val$grams = grams;
        this.val$refresh = refresh;
    }

    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions outside the found list skip the unit check, but the refresh below still runs.
        if (position >= 0 && position < this.val$found.size()) {
            boolean serving = "حصة".equals(((FoodCatalog.Item) this.val$found.get(position)).unit);
            // The quantity text is reset only when the unit kind changes. Moving between two gram
            // foods keeps what the user typed; a serving food starts at "1".
            if (serving != this.val$quantityIsServing[0]) {
                this.val$quantityIsServing[0] = serving;
                this.val$grams.setText(serving ? "1" : "");
            }
            this.val$grams.setHint(serving ? this.this$0.localized("عدد الحصص", "Servings") : this.this$0.localized("الكمية بالغرام أو الملليلتر", "Amount in grams or ml"));
        }
        // The one-element flag array lets this listener and the refresh share one mutable value.
        this.val$refresh.run();
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
