/*
 * Saves the state of every EditText, CheckBox and Spinner below a view into three lists, and puts
 * it back into a form with the same structure. Both captureInto and Restorer walk the tree
 * depth-first, parent before children, so the nth value of each kind goes back into the nth view
 * of that kind.
 */
package com.raltanex.mymedicine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;

/** Values of a form's inputs, collected in view traversal order. */
public final class FormSnapshot {
    public final ArrayList<String> values = new ArrayList<>();
    public final ArrayList<Boolean> checks = new ArrayList<>();
    public final ArrayList<Integer> spinnerPositions = new ArrayList<>();

    /**
     * Appends to the lists, so a snapshot that is reused adds to any values it already holds.
     */
    public static void captureInto(View view, FormSnapshot snapshot) {
        if (view instanceof EditText)
            snapshot.values.add(((EditText) view).getText().toString());
        if (view instanceof CheckBox)
            snapshot.checks.add(((CheckBox) view).isChecked());
        if (view instanceof Spinner)
            snapshot.spinnerPositions.add(((Spinner) view).getSelectedItemPosition());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                captureInto(group.getChildAt(i), snapshot);
        }
    }

    /** Replays a {@link FormSnapshot} into a form in the same traversal order. */
    public static final class Restorer {
        /**
         * These cursors are never reset, so each restore pass needs a new Restorer.
         */
        public int value = 0, check = 0, spinner = 0;
        public final FormSnapshot state;

        public Restorer(FormSnapshot state) {
            this.state = state;
        }

        public final void restoreInto(View view) {
            if (view instanceof EditText) {
                EditText edit = (EditText) view;
                if (value < state.values.size()) {
                    edit.setText(state.values.get(value));
                    // Puts the cursor at the end of the restored text.
                    edit.setSelection(edit.length());
                }
                // The cursor moves forward even when no saved value is left, so later inputs keep
                // their positions.
                value++;
            }
            if (view instanceof CheckBox) {
                CheckBox box = (CheckBox) view;
                if (check < state.checks.size())
                    box.setChecked(state.checks.get(check));
                check++;
            }
            if (view instanceof Spinner) {
                Spinner choice = (Spinner) view;
                if (spinner < state.spinnerPositions.size() && choice.getAdapter() != null) {
                    int pos = state.spinnerPositions.get(spinner);
                    // Saved positions outside the current adapter's range are skipped, so a
                    // shorter spinner list is left unchanged.
                    if (pos >= 0 && pos < choice.getAdapter().getCount())
                        choice.setSelection(pos);
                }
                spinner++;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++)
                    restoreInto(group.getChildAt(i));
            }
        }
    }
}
