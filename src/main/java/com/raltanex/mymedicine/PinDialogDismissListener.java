/*
 * Clears the activity's PIN dialog state when a dialog is dismissed.
 */
package com.raltanex.mymedicine;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class PinDialogDismissListener implements DialogInterface.OnDismissListener {
  private final MainActivity activity;
  private final AlertDialog dialog;

  PinDialogDismissListener(MainActivity activity, AlertDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onDismiss(DialogInterface ignored) {
    activity.pinDialogVisible = false;
    // The reference is cleared only if it still points to this dialog. Dismissing an older dialog
    // therefore does not forget a newer one that is already showing.
    if (activity.activePinDialog == dialog) activity.activePinDialog = null;
  }
}
