/*
 * Click handler shared by two dialogs and switched on choice: 0 checks and stores a new six-digit
 * PIN, and any other value packs seven weekday checkboxes into a bit mask. The untyped first,
 * second and third fields are cast per branch, so callers must pass boolean[7], int[] and Runnable
 * for the weekday path, or two EditTexts and the outer AlertDialog for the PIN path.
 */
package com.raltanex.mymedicine;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import java.security.SecureRandom;

public final class DialogActionListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Object first;
    public final Object second;
    public final AlertDialog dialog;
    public final Object third;
    public final int choice;

    public DialogActionListener(MainActivity activity, Object first, Object second, AlertDialog dialog, Object third,
            int choice) {
        this.choice = choice;
        this.activity = activity;
        this.first = first;
        this.second = second;
        this.dialog = dialog;
        this.third = third;
    }

    @Override
    public final void onClick(View v) {
        switch (this.choice) {
            default:
                MainActivity a = this.activity;
                boolean[] root = (boolean[])this.first;
                int[] u = (int[])this.second;
                AlertDialog main = this.dialog;
                Runnable r = (Runnable)this.third;
                int m = 0;
                // one bit per selected weekday
                for (int k = 0; k < 7; k++) {
                    // Day k sets bit k, so checking days 0 and 2 gives 1 | 4 = 5.
                    if (root[k]) m |= (1 << k);
                }
                if (!UiSounds.valid(m)) MainActivityHelpers.showToast(a, "اختر يوماً واحداً على الأقل", "Choose at least one day", a, 1);
                else {
                    // The mask goes into slot 2 of the caller's array before the dialog closes and
                    // the callback runs, so the callback reads the new value.
                    u[2] = m;
                    main.dismiss();
                    r.run();
                }
                break;
            case 0:
                MainActivity a2 = this.activity;
                EditText password = (EditText)this.first;
                EditText confirm = (EditText)this.second;
                AlertDialog dialog = this.dialog;
                AlertDialog prompt = (AlertDialog)this.third;
                String p = password.getText().toString();
                // Both fields must hold exactly six digits and match each other. Otherwise the
                // error appears on the first field and the dialog stays open.
                if (p == null || !p.matches("[0-9]{6}") || !p.equals(confirm.getText().toString())) {
                    password.setError(a2.localized("يجب إدخال رمز مطابق من 6 أرقام", "Enter two matching six-digit PINs"));
                } else {
                    byte[] s = new byte[16];
                    new SecureRandom().nextBytes(s);
                    String salt = MainActivity.hexEncode(s);
                    // A fresh random 16-byte salt is stored hex-encoded with the hash. The failed
                    // count and lock time are reset so that earlier failures don't carry over.
                    // apply() writes in the background.
                    a2.pinPrefs().edit().putString("pin_salt", salt).putString("pin_hash", MainActivity.pinHash(p, salt)).putInt("failed", 0).remove("locked_until").apply();
                    dialog.dismiss();
                    prompt.dismiss();
                    a2.afterUnlock();
                }
                break;
        }
    }
}
