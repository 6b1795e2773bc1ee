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

public final class BackupPasswordSubmitClickListener implements View.OnClickListener {
    public final MainActivity mainActivity;
    public final EditText passwordField;
    public final boolean createBackup;
    public final EditText confirmField;
    public final AlertDialog alertDialog;
    public final Uri uri;

    public BackupPasswordSubmitClickListener(AlertDialog alertDialog, Uri uri, EditText passwordField, EditText confirmField, MainActivity mainActivity, boolean createBackup) {
        this.mainActivity = mainActivity;
        this.passwordField = passwordField;
        this.createBackup = createBackup;
        this.confirmField = confirmField;
        this.alertDialog = alertDialog;
        this.uri = uri;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        char[] password = this.passwordField.getText().toString().toCharArray();
        // The restore task keeps using the password, so it is not cleared here once handed over
        boolean handedOff = false;
        try {
            if (password == null || password.length < 12) {
                throw new IllegalArgumentException("Use at least 12 characters for the backup password");
            }
            if (this.createBackup) {
                if (confirmField != null && Arrays.equals(password, confirmField.getText().toString().toCharArray())) {
                    mainActivity.pendingBackupPassword = (char[]) password.clone();
                    Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT").addCategory("android.intent.category.OPENABLE").setType("application/octet-stream").putExtra("android.intent.extra.TITLE", "Checklee_Backup_" + new SimpleDateFormat("yyyyMMdd_HHmm", Locale.US).format(new Date()) + ".mmbak");
                    this.alertDialog.dismiss();
                    mainActivity.startActivityForResult(intent, 92);
                } else {
                    passwordField.setError(mainActivity.localized("كلمتا المرور غير متطابقتين", "Passwords do not match"));
                }
            } else {
                handedOff = true;
                this.alertDialog.dismiss();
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
