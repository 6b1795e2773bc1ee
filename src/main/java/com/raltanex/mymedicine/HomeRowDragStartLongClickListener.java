/*
 * Starts a drag-and-drop for a home row when the row is long-pressed. The row's key travels twice:
 * as the plain-text clip labelled home-reorder, and with the group inside a
 * MainActivity.HomeDragPayload passed as the drag's local state. The layout itself is drawn as the
 * drag shadow.
 */
package com.raltanex.mymedicine;

import android.content.ClipData;
import android.view.View;
import android.widget.LinearLayout;

public final class HomeRowDragStartLongClickListener implements View.OnLongClickListener {
    public final String rowKey;
    public final LinearLayout linearLayout;
    public final String group;

    /**
     * The first string goes to rowKey and becomes the drag text, while the second is only passed into
     * the payload.
     */
    public HomeRowDragStartLongClickListener(LinearLayout linearLayout, String str, String str2) {
        this.rowKey = str;
        this.linearLayout = linearLayout;
        this.group = str2;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        String[] strArr = MainActivity.HEALTH_TYPES;
        String str = this.rowKey;
        ClipData clipDataNewPlainText = ClipData.newPlainText("home-reorder", str);
        View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(linearLayout);
        String str2 = this.group;
        // The long press counts as handled only when startDragAndDrop reports that the drag
        // started. Flags 0 set no global-drag flag, so the drag stays inside this app.
        return linearLayout.startDragAndDrop(clipDataNewPlainText, dragShadowBuilder, new MainActivity.HomeDragPayload(str2, str), 0);
    }
}
