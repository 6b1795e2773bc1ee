package com.raltanex.mymedicine;

import android.view.View;

/**
 * Opens the action menu for one dose. The follow-up action is built with the captured time, not
 * the click time.
 */
public final class MainActivity$$ExternalSyntheticLambda127 implements View.OnClickListener {
    public final MainActivity activity;
    public final long id;
    public final String key;
    public final String label;
    public final String second;
    public final long time;

    public MainActivity$$ExternalSyntheticLambda127(MainActivity activity, long id, String key, String label, String second, long time) {
        this.activity = activity;
        this.id = id;
        this.key = key;
        this.label = label;
        this.second = second;
        this.time = time;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        activity.doseActions(this.id, this.key, this.label, this.second, new MainActivity$$ExternalSyntheticLambda36(21, this.time, activity));
    }
}
