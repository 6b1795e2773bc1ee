package com.raltanex.mymedicine;

/**
 * Runs the save handler with a fixed flag. classId 0 passes false and every other value passes
 * true, so two buttons can share one save handler.
 */
public final /* synthetic */ class MainActivity$$ExternalSyntheticLambda141 implements Runnable {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ MainActivity$$ExternalSyntheticLambda140 f$0;

    public /* synthetic */ MainActivity$$ExternalSyntheticLambda141(MainActivity$$ExternalSyntheticLambda140 saveAction, int classId) {
        this.$r8$classId = classId;
        this.f$0 = saveAction;
    }

    public final void run() {
        MainActivity$$ExternalSyntheticLambda140 saveAction = this.f$0;
        String[] healthTypes = MainActivity.HEALTH_TYPES;
        switch (this.$r8$classId) {
            case 0:
                saveAction.accept(Boolean.FALSE);
                return;
            default:
                saveAction.accept(Boolean.TRUE);
                return;
        }
    }
}
