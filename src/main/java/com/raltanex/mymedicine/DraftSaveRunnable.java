/*
 * Runs the shared form task and then saves the recipe draft: class id 0 calls
 * saveRecipeDraft(false), and any other id calls it with true.
 */
package com.raltanex.mymedicine;

/** Syncs the recipe form into the draft and saves it. */
public final class DraftSaveRunnable implements Runnable {
    public final int classId;
    public final MainActivity activity;
    public final FormSubmitRunnable task;

    public DraftSaveRunnable(MainActivity activity, FormSubmitRunnable task, int id) {
        this.classId = id;
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void run() {
        switch (this.classId) {
            case 0:
                String[] strArr = MainActivity.HEALTH_TYPES;
                // The task runs before saveRecipeDraft, so the save sees whatever the task has
                // just written.
                this.task.run();
                this.activity.saveRecipeDraft(false);
                return;
            default:
                String[] strArr2 = MainActivity.HEALTH_TYPES;
                this.task.run();
                this.activity.saveRecipeDraft(true);
                return;
        }
    }
}
