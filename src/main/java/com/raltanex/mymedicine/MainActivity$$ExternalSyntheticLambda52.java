package com.raltanex.mymedicine;

import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * $r8$classId selects the action; f$1 is a page, tab or row offset depending on it.
 */
public final /* synthetic */ class MainActivity$$ExternalSyntheticLambda52 implements View.OnClickListener {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ Object f$0;
    public final /* synthetic */ int f$1;

    public /* synthetic */ MainActivity$$ExternalSyntheticLambda52(Object obj, int i, int i2) {
        this.$r8$classId = i2;
        this.f$0 = obj;
        this.f$1 = i;
    }

    public final void onClick(View view) {
        switch (this.$r8$classId) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.f$0;
                int i = this.f$1;
                mainActivity.saveWaterAmount(i);
                return;
            case 1:
                MainActivity mainActivity2 = (MainActivity) this.f$0;
                int i3 = this.f$1;
                // Page 2 is the last onboarding page: it marks the intro as seen and opens the
                // profile instead of advancing.
                if (i3 == 2) {
                    mainActivity2.getPreferences(0).edit().putBoolean("intro_seen", true).apply();
                    mainActivity2.profile();
                    return;
                }
                mainActivity2.onboarding(i3 + 1);
                return;
            case 2:
                MainActivity tabActivity = (MainActivity) this.f$0;
                int tab = this.f$1;
                // Switching tabs clears back history and the visible-screen marker, so back does
                // not return into the previous tab.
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
                    tabActivity.more();
                }
                return;
            default:
                MainActivity$$ExternalSyntheticLambda41 rowMover = (MainActivity$$ExternalSyntheticLambda41) this.f$0;
                int i5 = rowMover.classId;
                MainActivity mainActivity3 = rowMover.f$0;
                LinearLayout linearLayout = (LinearLayout) rowMover.f$1;
                ArrayList arrayList = (ArrayList) rowMover.f$2;
                String str = (String) rowMover.f$3;
                mainActivity3.getClass();
                // The target index is the row's current position plus f$1; kind 1 moves a section,
                // any other kind a metric.
                mainActivity3.moveHomeRow(linearLayout, arrayList, str, arrayList.indexOf(str) + this.f$1, i5 == 1 ? "section" : "metric");
                return;
        }
    }
}
