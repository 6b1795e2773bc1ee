package com.raltanex.mymedicine;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One listener class serves three spinners. $r8$classId picks the case and decides how val$options
 * and val$choices are cast.
 */
public final class MainActivity$5 implements AdapterView.OnItemSelectedListener {
    public final int $r8$classId;
    public final Object val$choices;
    public final Object val$options;

    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    public MainActivity$5(Object options, Object choices, int classId) {
        this.$r8$classId = classId;
        this.val$options = options;
        this.val$choices = choices;
    }

    /**
     * This constructor always selects case 1. It stores the activity in val$choices and the render
     * runnable in val$options, the reverse of what the names suggest.
     */
    public MainActivity$5(MainActivity activity, MainActivity$$ExternalSyntheticLambda81 render) {
        this.$r8$classId = 1;
        this.val$choices = activity;
        this.val$options = render;
    }

    // One listener shared by the snooze, nutrition section and recipe item spinners.
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        switch (this.$r8$classId) {
            // The position indexes the choices array directly, so the array must follow the
            // spinner's item order.
            case 0:
                ((SharedPreferences) this.val$options).edit().putInt("snooze_minutes", ((int[]) this.val$choices)[position]).apply();
                return;
            case 1:
                ((MainActivity) this.val$choices).preferredNutritionSection = position;
                ((Runnable) this.val$options).run();
                return;
            default: {
                String source;
                // A negative or past-the-end position shows an empty source instead of throwing.
                if (position >= 0) {
                    ArrayList<?> items = (ArrayList<?>) this.val$choices;
                    if (position < items.size()) {
                        source = ((RecipeMath.Item) items.get(position)).source;
                    } else {
                        source = "";
                    }
                } else {
                    source = "";
                }
                ((TextView) this.val$options).setText(source);
                return;
            }
        }
    }
}
