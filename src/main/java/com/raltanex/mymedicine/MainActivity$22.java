package com.raltanex.mymedicine;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Redraws the reminder-time rows, sorted, each with a tap to change its days and a remove action.
 */
public final class MainActivity$22 implements Runnable {
    public final MainActivity this$0;
    public final ArrayList val$slots;
    public final LinearLayout val$timesList;

    public MainActivity$22(MainActivity activity, LinearLayout timesList, ArrayList slots) {
        this.this$0 = activity;
        this.val$timesList = timesList;
        this.val$slots = slots;
    }

    public void run() {
        this.val$timesList.removeAllViews();
        // Sorting before the rows are built makes each captured index match the row's position in
        // slots.
        Collections.sort(this.val$slots, (java.util.Comparator<int[]>) (a, b) -> a[0] != b[0] ? Integer.compare(a[0], b[0]) : Integer.compare(a[1], b[1]));
        // An empty list shows a hint instead; a medication can be saved without any reminder.
        if (this.val$slots.isEmpty()) {
            this.val$timesList.addView(this.this$0.small("لم تُحدد مواعيد بعد. يمكنك حفظ الدواء دون تنبيه.", 14, this.this$0.muted));
            return;
        }
        for (int idx = 0; idx < this.val$slots.size(); idx++) {
            // Each slot holds hour, minute and a days value, in that order.
            final int[] slot = (int[]) this.val$slots.get(idx);
            LinearLayout row = this.this$0.horizontal();
            row.setPadding(this.this$0.dp(10), this.this$0.dp(6), this.this$0.dp(10), this.this$0.dp(6));
            row.setBackground(MainActivity.shape(this.this$0.white, 18));
            View text = this.this$0.small(String.format(Locale.US, "%02d:%02d  •  %s", slot[0], slot[1], this.this$0.medicationDaysLabel(slot[2])), 15, this.this$0.green);
            text.setOnClickListener(new MainActivity$$ExternalSyntheticLambda150(this, slot, 3));
            text.setContentDescription(this.this$0.localized("تغيير أيام التنبيه", "Change reminder days"));
            // Width 0 with weight 1 lets the time text fill the space left beside the remove
            // action.
            row.addView(text, new LinearLayout.LayoutParams(0, -2, 1.0f));
            View remove = this.this$0.small("حذف الموعد", 13, Color.rgb(193, 48, 65));
            final ArrayList slotList = this.val$slots;
            final int index = idx;
            remove.setOnClickListener(new FilterClickListener(this, slotList, index));
            row.addView(remove);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
            LinearLayout.LayoutParams slotParams = new LinearLayout.LayoutParams(-1, -2);
            slotParams.setMargins(0, this.this$0.dp(3), 0, this.this$0.dp(3));
            this.val$timesList.addView(row, slotParams);
        }
    }
}
