/*
 * Lets a home row take drops from rows of its own group so the list can be reordered. Only drags
 * carrying a HomeDragPayload with a matching group are accepted. While such a drag runs, the row
 * dims on hover, the activity's scroll view is nudged near the row's edges, and a drop asks the
 * activity to move the dragged key to this row's index.
 */
package com.raltanex.mymedicine;

import android.os.SystemClock;
import android.view.DragEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public final class HomeRowReorderDragListener implements View.OnDragListener {
    public final MainActivity mainActivity;
    public final String group;
    public final LinearLayout linearLayout;
    public final LinearLayout listLayout;
    public final ArrayList rowOrder;
    public final String rowKey;

    public HomeRowReorderDragListener(MainActivity mainActivity, String group, LinearLayout linearLayout, LinearLayout listLayout, ArrayList arrayList, String rowKey) {
        this.mainActivity = mainActivity;
        this.group = group;
        this.linearLayout = linearLayout;
        this.listLayout = listLayout;
        this.rowOrder = arrayList;
        this.rowKey = rowKey;
    }

    public final boolean onDrag(View v, DragEvent event) {
        MainActivity.HomeDragPayload payload;
        // Returning false for another group's drag makes this row refuse it, so sections and
        // metrics never mix.
        if (!(event.getLocalState() instanceof MainActivity.HomeDragPayload) || !group.equals((payload = (MainActivity.HomeDragPayload) event.getLocalState()).group)) {
            return false;
        }
        int action = event.getAction();
        // Action 2 is ACTION_DRAG_LOCATION. Near the top or bottom edge (12dp) the scroll view
        // moves 38dp, at most once every 280ms, so holding the pointer there keeps scrolling.
        if (action == 2) {
            long now = SystemClock.uptimeMillis();
            // The throttle stamp is stored on the activity, so all rows share it, and it is
            // updated even when no scroll happens.
            if (mainActivity.activeScroll != null && now - mainActivity.previousDragScrollAt > 280) {
                if (event.getY() < ((float) mainActivity.dp(12))) {
                    mainActivity.activeScroll.smoothScrollBy(0, -mainActivity.dp(38));
                } else if (event.getY() > ((float) (linearLayout.getHeight() - mainActivity.dp(12)))) {
                    mainActivity.activeScroll.smoothScrollBy(0, mainActivity.dp(38));
                }
                mainActivity.previousDragScrollAt = now;
            }
        } else if (action == 3) {
            linearLayout.setAlpha(1.0f);
            // Action 3 is ACTION_DROP. The target index is this row's key position in the list;
            // indexOf returns -1 if the key is absent.
            mainActivity.moveHomeRow(this.listLayout, this.rowOrder, payload.key, this.rowOrder.indexOf(this.rowKey), group);
        } else if (action != 4) {
            // Action 5 (entered) dims the row. Actions 6 (exited) and 4 (ended) restore it, so a
            // cancelled drag does not leave it faded.
            if (action == 5) {
                linearLayout.setAlpha(0.6f);
            } else if (action == 6) {
                linearLayout.setAlpha(1.0f);
            }
        } else {
            linearLayout.setAlpha(1.0f);
        }
        // Returning true keeps this row receiving the drag's later events.
        return true;
    }
}
