package com.raltanex.mymedicine;

import android.content.ClipData;
import android.view.View;
import android.widget.LinearLayout;

public final class MainActivity$$ExternalSyntheticLambda339 implements View.OnLongClickListener {
    public final String f$0;
    public final LinearLayout f$1;
    public final String f$2;

    /**
     * The first string goes to f$0 and becomes the drag text, while the second is only passed into
     * the payload.
     */
    public MainActivity$$ExternalSyntheticLambda339(LinearLayout linearLayout, String str, String str2) {
        this.f$0 = str;
        this.f$1 = linearLayout;
        this.f$2 = str2;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        String[] strArr = MainActivity.HEALTH_TYPES;
        String str = this.f$0;
        ClipData clipDataNewPlainText = ClipData.newPlainText("home-reorder", str);
        LinearLayout linearLayout = this.f$1;
        View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(linearLayout);
        String str2 = this.f$2;
        // Dragging the tile layout starts a reorder drop. The result is true only if the drag
        // actually started.
        return linearLayout.startDragAndDrop(clipDataNewPlainText, dragShadowBuilder, new MainActivity.HomeDragPayload(str2, str), 0);
    }
}
