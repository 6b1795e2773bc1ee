package com.raltanex.mymedicine;

/**
 * Runs the save handler with a fixed flag. classId 0 passes false and every other value passes
 * true, so two buttons can share one save handler.
 */
public final class MainActivity$$ExternalSyntheticLambda141 implements Runnable {
    public final int classId;
    public final MainActivity$$ExternalSyntheticLambda140 f$0;

    public MainActivity$$ExternalSyntheticLambda141(MainActivity$$ExternalSyntheticLambda140 saveAction, int classId) {
        this.classId = classId;
        this.f$0 = saveAction;
    }

    public final void run() {
        MainActivity$$ExternalSyntheticLambda140 saveAction = this.f$0;
        String[] healthTypes = MainActivity.HEALTH_TYPES;
        switch (this.classId) {
            case 0:
                saveAction.accept(Boolean.FALSE);
                return;
            default:
                saveAction.accept(Boolean.TRUE);
                return;
        }
    }
}
