/*
 * Sends one click to one of four MainActivity actions. Case 0 saves value as a water amount. Case
 * 1 moves through the onboarding pages. Case 2 opens a tab after resetting navigation. Any other
 * id reads a row-move request from the fields of a BackupExportTask.
 */
package com.raltanex.mymedicine;

import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * classId selects the action; value is a water amount, page, tab or row offset depending on it.
 */
public final class IndexedActionClickListener implements View.OnClickListener {
    public final int classId;
    public final Object target;
    public final int value;

    public IndexedActionClickListener(Object obj, int i, int i2) {
        this.classId = i2;
        this.target = obj;
        this.value = i;
    }

    public final void onClick(View view) {
        switch (this.classId) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                mainActivity.saveWaterAmount(value);
                return;
            case 1:
                MainActivity mainActivity2 = (MainActivity) this.target;
                int i3 = this.value;
                // Page 2 is the last page: it stores intro_seen with apply(), which writes in the
                // background, then opens the profile. Any other page opens page value + 1, so page
                // 0 leads to page 1.
                if (i3 == 2) {
                    mainActivity2.getPreferences(0).edit().putBoolean("intro_seen", true).apply();
                    mainActivity2.profile();
                    return;
                }
                mainActivity2.onboarding(i3 + 1);
                return;
            case 2:
                MainActivity tabActivity = (MainActivity) this.target;
                int tab = this.value;
                // The history is emptied and visibleScreen blanked before the tab opens, so the
                // new tab starts without the previous tab's stack.
                tabActivity.navigationHistory.clear();
                tabActivity.visibleScreen = "";
                if (tab == 0) {
                    tabActivity.home();
                } else if (tab == 1) {
                    tabActivity.doseTimelineForDay(0);
                } else if (tab == 2) {
                    tabActivity.quickAdd();
                } else if (tab == 3) {
                    tabActivity.reports();
                } else {
                    // Tab 1 opens the dose timeline with argument 0. Tab 4 and every value that
                    // has no branch open the More screen.
                    tabActivity.more();
                }
                return;
            default:
                // The BackupExportTask fields are reused here: classId is the row kind, store the
                // container layout, uri the ordered key list and password the key of the row being
                // moved.
                BackupExportTask rowMover = (BackupExportTask) this.target;
                int i5 = rowMover.classId;
                MainActivity mainActivity3 = rowMover.mainActivity;
                LinearLayout linearLayout = (LinearLayout) rowMover.store;
                ArrayList arrayList = (ArrayList) rowMover.uri;
                String str = (String) rowMover.password;
                mainActivity3.getClass();
                // The target index is the row's current position plus value; kind 1 moves a section,
                // any other kind a metric.
                mainActivity3.moveHomeRow(linearLayout, arrayList, str, arrayList.indexOf(str) + this.value, i5 == 1 ? "section" : "metric");
                return;
        }
    }
}
