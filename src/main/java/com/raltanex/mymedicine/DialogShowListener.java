/*
 * After the dialog appears, this swaps the positive button's click handler for a
 * MainActivityClickListener in mode 2, which checks the two PIN fields.
 */
package com.raltanex.mymedicine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

final class DialogShowListener implements DialogInterface.OnShowListener {
  private final MainActivity activity;
  private final AlertDialog dialog;
  private final EditText firstField;
  private final EditText secondField;

  DialogShowListener(MainActivity activity, AlertDialog dialog, EditText firstField, EditText secondField) { this.activity=activity; this.dialog=dialog; this.firstField=firstField; this.secondField=secondField; }

  @Override
  public final void onShow(DialogInterface ignored) {
    // The button only exists once the dialog is shown. Because the new listener dismisses the
    // dialog itself, invalid input leaves the dialog open.
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new MainActivityClickListener(activity, firstField, secondField, dialog, 2));
  }
}
