package com.raltanex.mymedicine;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One listener class serves three spinners. classId picks the case and decides how target
 * and argument are cast.
 */
public final class SnoozeNutritionRecipeSelectionListener implements AdapterView.OnItemSelectedListener {
    public final int classId;
    public final Object argument;
    public final Object target;

    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    public SnoozeNutritionRecipeSelectionListener(Object target, Object argument, int classId) {
        this.classId = classId;
        this.target = target;
        this.argument = argument;
    }

    /**
     * This constructor always selects case 1. It stores the activity in argument and the render
     * runnable in target.
     */
    public SnoozeNutritionRecipeSelectionListener(MainActivity activity, FormSubmitRunnable render) {
        this.classId = 1;
        this.argument = activity;
        this.target = render;
    }

    // One listener shared by the snooze, nutrition section and recipe item spinners.
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        switch (this.classId) {
            // The position indexes the choices array directly, so the array must follow the
            // spinner's item order.
            case 0:
                ((SharedPreferences) this.target).edit().putInt("snooze_minutes", ((int[]) this.argument)[position]).apply();
                return;
            case 1:
                ((MainActivity) this.argument).preferredNutritionSection = position;
                ((Runnable) this.target).run();
                return;
            default: {
                String source;
                // A negative or past-the-end position shows an empty source instead of throwing.
                if (position >= 0) {
                    ArrayList<?> items = (ArrayList<?>) this.argument;
                    if (position < items.size()) {
                        source = ((RecipeMath.Item) items.get(position)).source;
                    } else {
                        source = "";
                    }
                } else {
                    source = "";
                }
                ((TextView) this.target).setText(source);
                return;
            }
        }
    }
}
