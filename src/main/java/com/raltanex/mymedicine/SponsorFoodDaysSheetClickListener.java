/*
 * Handles clicks for several controls, with classId choosing how target and argument are cast.
 * Case 0 opens a sponsor's detail page by ID. Case 1 starts a food entry for the given meal. Case
 * 2 dismisses a dialog and then runs a follow-up action. Any other value opens the medication day
 * chooser for a time-row runnable.
 */
package com.raltanex.mymedicine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

public final class SponsorFoodDaysSheetClickListener implements View.OnClickListener {
    public final int classId;
    public final Object target;
    public final Object argument;

    public SponsorFoodDaysSheetClickListener(Object target, Object argument, int classId) {
        this.classId = classId;
        this.target = target;
        this.argument = argument;
    }

    public final void onClick(View view) {
        switch (this.classId) {
            case 0: {
                MainActivity mainActivity = (MainActivity) target;
                String[] healthTypes = MainActivity.HEALTH_TYPES;
                mainActivity.getClass();
                mainActivity.sponsorDetail(((SponsorCatalog.Sponsor) argument).id);
                return;
            }
            case 1: {
                MainActivity mainActivity = (MainActivity) target;
                String[] healthTypes = MainActivity.HEALTH_TYPES;
                mainActivity.getClass();
                // The meal, query and filter are all set before foodAdd, so that screen renders
                // with the normalized meal and an empty, unfiltered search.
                mainActivity.addMeal = DiaryRules.normalize((String) argument);
                mainActivity.addQuery = "";
                mainActivity.addFilter = 0;
                mainActivity.foodAdd();
                return;
            }
            case 2: {
                String[] healthTypes = MainActivity.HEALTH_TYPES;
                // The dialog sits in a one-element array, so it can be stored after this listener
                // is created. When slot 0 is still null, dismissal is skipped and the action still
                // runs.
                Dialog dialog = ((AlertDialog[]) target)[0];
                if (dialog != null) {
                    dialog.dismiss();
                }
                ((Runnable) argument).run();
                return;
            }
            default: {
                MedicineTimeRowsRunnable listener = (MedicineTimeRowsRunnable) target;
                listener.getClass();
                // The refresh callback wraps the same runnable and is handed to
                // chooseMedicationDays together with the current day array.
                MedicineTimeRowsRefreshTask callback = new MedicineTimeRowsRefreshTask(listener, 0);
                int[] days = (int[]) argument;
                listener.activity.chooseMedicationDays(days, callback);
                return;
            }
        }
    }
}
