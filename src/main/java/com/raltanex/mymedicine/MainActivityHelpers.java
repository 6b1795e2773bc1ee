/*
 * Static helpers that build a MainActivity SecureBuilder, add localized section headers, show a
 * dialog with a localized negative button, join a prefix with a long, create a LinearLayout with a
 * given orientation and show a localized toast. Each localized text goes through
 * MainActivity.localized with an Arabic and an English string.
 */
package com.raltanex.mymedicine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.Toast;

public abstract class MainActivityHelpers {
    public static MainActivity.SecureBuilder newSecureBuilder(MainActivity mainActivity, MainActivity outer, MainActivity context) {
        mainActivity.getClass();
        return new MainActivity.SecureBuilder(outer, context);
    }

    public static void addSectionHeader(MainActivity mainActivity, String arabic, String english, LinearLayout linearLayout) {
        linearLayout.addView(mainActivity.section(mainActivity.localized(arabic, english)));
    }

    public static void showNegativeButtonDialog(MainActivity mainActivity, String arabic, String english, AlertDialog.Builder builder, DialogInterface.OnClickListener onClickListener) {
        builder.setNegativeButton(mainActivity.localized(arabic, english), onClickListener).show();
    }

    /**
     * Returns prefix followed by the decimal value, for example prefix Dose with 5 gives Dose5.
     */
    public static String appendLongToString(long value, String prefix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(value);
        return sb.toString();
    }

    public static LinearLayout createVerticalLayout(MainActivity mainActivity, int orientation) {
        LinearLayout linearLayout = new LinearLayout(mainActivity);
        linearLayout.setOrientation(orientation);
        return linearLayout;
    }

    /**
     * The toast is built from context, while mainActivity only supplies the localized text;
     * duration goes straight to Toast.makeText.
     */
    public static void showToast(MainActivity mainActivity, String arabic, String english, MainActivity context, int duration) {
        Toast.makeText(context, mainActivity.localized(arabic, english), duration).show();
    }
}
