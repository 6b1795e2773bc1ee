/*
 * Rebuilds the list of dose-time rows from the shared int[] slots, each laid out as {hour, minute,
 * weekday mask}. The slots are sorted in place, then one row is added per slot. Each row has a
 * tappable label that opens a days editor and a remove button bound to that slot's index.
 * Rerunning it redraws everything from scratch.
 */
package com.raltanex.mymedicine;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public final class MedicineTimeRowsRunnable implements Runnable {
    public final MainActivity activity;
    public final ArrayList slots;
    public final LinearLayout timesList;

    public MedicineTimeRowsRunnable(MainActivity activity, LinearLayout timesList, ArrayList slots) {
        this.activity = activity;
        this.timesList = timesList;
        this.slots = slots;
    }

    public void run() {
        this.timesList.removeAllViews();
        // Sorts by hour, then minute, so {9,0} and {8,30} become 08:30 then 09:00. Sorting must
        // come before the rows are built, because each remove listener keys on the post-sort
        // index.
        Collections.sort(this.slots, (java.util.Comparator<int[]>) (a, b) -> a[0] != b[0] ? Integer.compare(a[0], b[0]) : Integer.compare(a[1], b[1]));
        if (this.slots.isEmpty()) {
            this.timesList.addView(this.activity.small("لم تُحدد مواعيد بعد. يمكنك حفظ الدواء دون تنبيه.", 14, this.activity.muted));
            return;
        }
        for (int idx = 0; idx < this.slots.size(); idx++) {
            final int[] slot = (int[]) this.slots.get(idx);
            LinearLayout row = this.activity.horizontal();
            row.setPadding(this.activity.dp(10), this.activity.dp(6), this.activity.dp(10), this.activity.dp(6));
            row.setBackground(MainActivity.shape(this.activity.white, 18));
            // Produces a label such as "08:30  •  " followed by medicationDaysLabel's text for the
            // mask in slot[2].
            View text = this.activity.small(String.format(Locale.US, "%02d:%02d  •  %s", slot[0], slot[1], this.activity.medicationDaysLabel(slot[2])), 15, this.activity.green);
            text.setOnClickListener(new SponsorFoodDaysSheetClickListener(this, slot, 3));
            text.setContentDescription(this.activity.localized("تغيير أيام التنبيه", "Change reminder days"));
            // Width 0 with weight 1 lets the label fill whatever space the remove button leaves.
            row.addView(text, new LinearLayout.LayoutParams(0, -2, 1.0f));
            View remove = this.activity.small("حذف الموعد", 13, Color.rgb(193, 48, 65));
            final ArrayList slotList = this.slots;
            final int index = idx;
            // Bound to the post-sort index, so a remove refers to the row the user sees.
            remove.setOnClickListener(new FilterClickListener(this, slotList, index));
            row.addView(remove);
            LinearLayout.LayoutParams slotParams = new LinearLayout.LayoutParams(-1, -2);
            slotParams.setMargins(0, this.activity.dp(3), 0, this.activity.dp(3));
            this.timesList.addView(row, slotParams);
        }
    }
}
