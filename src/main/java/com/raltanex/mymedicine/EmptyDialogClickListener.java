/*
 * A dialog button listener that does nothing, for buttons that only need the dialog's default
 * close.
 */
package com.raltanex.mymedicine;

import android.content.DialogInterface;

public final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String[] tabs = MainActivity.HEALTH_TYPES;
    }
}
