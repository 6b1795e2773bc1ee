package com.raltanex.mymedicine;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public final class MainActivity$$ExternalSyntheticLambda384 implements View.OnClickListener {
    public final MainActivity f$0;
    public final EditText f$1;
    public final boolean f$2;
    public final EditText f$3;
    public final AlertDialog f$4;
    public final Uri f$5;

    public MainActivity$$ExternalSyntheticLambda384(AlertDialog alertDialog, Uri uri, EditText passwordField, EditText confirmField, MainActivity mainActivity, boolean createBackup) {
        this.f$0 = mainActivity;
        this.f$1 = passwordField;
        this.f$2 = createBackup;
        this.f$3 = confirmField;
        this.f$4 = alertDialog;
        this.f$5 = uri;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Uri uri = this.f$5;
        MainActivity mainActivity = this.f$0;
        char[] password = this.f$1.getText().toString().toCharArray();
        // The restore task keeps using the password, so it is not cleared here once handed over
        boolean handedOff = false;
        try {
            if (password == null || password.length < 12) {
                throw new IllegalArgumentException("Use at least 12 characters for the backup password");
            }
            if (this.f$2) {
                EditText confirmField = this.f$3;
                if (confirmField != null && Arrays.equals(password, confirmField.getText().toString().toCharArray())) {
                    mainActivity.pendingBackupPassword = (char[]) password.clone();
                    Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT").addCategory("android.intent.category.OPENABLE").setType("application/octet-stream").putExtra("android.intent.extra.TITLE", "Checklee_Backup_" + new SimpleDateFormat("yyyyMMdd_HHmm", Locale.US).format(new Date()) + ".mmbak");
                    this.f$4.dismiss();
                    mainActivity.startActivityForResult(intent, 92);
                } else {
                    EditText passwordField = this.f$1;
                    passwordField.setError(mainActivity.localized("كلمتا المرور غير متطابقتين", "Passwords do not match"));
                }
            } else {
                handedOff = true;
                this.f$4.dismiss();
                BackgroundWork.run(mainActivity, mainActivity.localized("جارٍ فك تشفير النسخة وفحصها…", "Decrypting and checking backup…"), new BackupRestoreTask(mainActivity, uri, password, 0), new WorkCallback(mainActivity, 3), new RestoreResultCallback(mainActivity, uri));
            }
        } catch (Exception e) {
            Toast.makeText(mainActivity, mainActivity.localized("تعذّر إتمام العملية: ", "Unable to continue: ") + e.getMessage(), 1).show();
        } finally {
            if (!handedOff) {
                Arrays.fill(password, '\u0000');
            }
        }
    }
}
