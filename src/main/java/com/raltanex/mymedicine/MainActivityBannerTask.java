/*
 * Fades a banner view out and then detaches it, using two runs of this class chosen by classId:
 * step 0 animates alpha to 0 over 450 ms and queues a new task with step 1 as the animation's end
 * action.
 */
package com.raltanex.mymedicine;

import android.widget.FrameLayout;
import android.widget.TextView;

public final class MainActivityBannerTask implements Runnable {
    public final MainActivity activity;
    public final TextView view;
    public final FrameLayout root;
    public final int classId;

    public MainActivityBannerTask(MainActivity activity, TextView view, FrameLayout root, int classId) {
        this.classId = classId;
        this.activity = activity;
        this.view = view;
        this.root = root;
    }

    @Override
    public final void run() {
        switch (classId) {
            case 0:
                view.animate().alpha(0f).setDuration(450)
                        .withEndAction(new MainActivityBannerTask(activity, view, root, 1)).start();
                break;
            default:
                // Step 1 detaches the view only while root is still its parent, and clears
                // lastGentleSuccessBanner only while it still points at this view, so a newer
                // banner shown meanwhile stays referenced.
                if (view.getParent() == root) root.removeView(view);
                if (activity.lastGentleSuccessBanner == view) activity.lastGentleSuccessBanner = null;
                break;
        }
    }

}
