/*
 * Receives the result of a background restore job. done() reads a RestoreOutcome in stages: a
 * preflight error stops with a toast, a failed install opens a fresh Store and shows a diagnostic,
 * and a successful install adopts the reopened store, refreshes the UI and reports a verified,
 * warning or mismatch status. failed() reports the exception and reopens the backup password
 * dialog. The source field holds a Snapshot on the success path and a Uri on the failure path, so
 * each callback casts it differently.
 */
package com.raltanex.mymedicine;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public final class RestoreResultCallback implements BackgroundWork.Failure, BackgroundWork.Success {
    public final MainActivity activity;
    public final Object source;

    public RestoreResultCallback(MainActivity activity, Object source) {
        this.activity = activity;
        this.source = source;
    }

    @Override
    public void done(Object outcomeObj) {
        final MainActivity a = this.activity;
        final EncryptedLocalBackup.Snapshot snapshotResult = (EncryptedLocalBackup.Snapshot) this.source;
        final MainActivity.RestoreOutcome o = (MainActivity.RestoreOutcome) outcomeObj;
        // The replacement flag is cleared first, so it is reset on every outcome, including the
        // early returns.
        a.dataReplacementActive = false;
        if (o.preflightError != null) {
            Log.e("MyMedicineRestore", "QA001_PREFLIGHT_FAILED", o.preflightError);
            MainActivityHelpers.showToast(a, "لم تبدأ الاستعادة: تعذّر تجهيز التنبيهات الحالية.", "Restore not started: could not inspect existing reminders.", a, 1);
            return;
        }
        if (!o.installed) {
            Log.e("MyMedicineRestore", "QA001_INSTALL_FAILED", o.installError);
            a.db = new Store(a);
            // The diagnostic code ends with the simple class name of the install error, so an
            // IOException yields QA001-INSTALL-IOException. installError must be non-null here.
            new MainActivity.SecureBuilder(a, a).setTitle(a.localized("تعذّرت استعادة البيانات", "Data restore could not finish")).setMessage(a.localized("تعذر تثبيت بيانات النسخة الاحتياطية. لم يبدأ التطبيق إلغاء التنبيهات القديمة. احتفظ بالنسخة الأصلية ولا تحذف التطبيق. رمز التشخيص: ", "Could not install backup data. Existing alarms were not intentionally cancelled. Keep the original backup and app. Diagnostic code: ") + "QA001-INSTALL-" + o.installError.getClass().getSimpleName()).setPositiveButton(a.localized("فهمت", "OK"), null).show();
            return;
        }
        // The reopened store replaces a.db before the UI refresh, so home() reads the restored
        // data.
        a.db = o.reopened;
        final List<String> warnings = new ArrayList<String>();
        if (o.recordMismatch) warnings.add("QA001C_RECORD_MISMATCH");
        warnings.addAll(o.reminderWarnings);
        try {
            a.applyLanguage();
            a.home();
        } catch (Exception e) {
            Log.e("MyMedicineRestore", "QA001_UI_REFRESH_FAILED", e);
            // A refresh failure is not fatal. It adds "display" to the warnings, which leads to
            // the warning dialog unless a record mismatch is present.
            warnings.add("display");
        }
        // A record mismatch outranks every other warning. Only an empty list gives the verified
        // dialog, whose audit summary is in English when the UI language is "en".
        if (warnings.contains("QA001C_RECORD_MISMATCH")) {
            new MainActivity.SecureBuilder(a, a).setTitle(a.localized("تحذير حرج: اختلاف في السجلات", "Critical: restored records mismatch")).setMessage(a.localized("فشل التحقق من تطابق السجلات بعد فتح قاعدة البيانات. لا تعتمد على هذا الجهاز كمصدر وحيد. احتفظ بالنسخة الأصلية والبيانات على الجهاز المصدر.", "Restored records differ after reopening the database. Do not rely on this phone as the only copy. Keep the original backup and source-phone data.")).setPositiveButton(a.localized("فهمت", "OK"), null).show();
        } else if (warnings.isEmpty()) {
            new MainActivity.SecureBuilder(a, a).setTitle(a.localized("تم التحقق من استعادة السجلات", "Restored records verified")).setMessage(snapshotResult.audit.summary("en".equals(a.uiLanguage())) + a.localized("\n\nتطابقت سجلات قاعدة البيانات. راجع ظهورها في الشاشات وتنبيهاتك بعد تشغيل الجهاز من جديد.", "\n\nDatabase records match. Check their display and your reminders after restarting the phone.")).setPositiveButton(a.localized("فهمت", "OK"), null).show();
        } else {
            new MainActivity.SecureBuilder(a, a).setTitle(a.localized("استُعيدت السجلات مع تحذير", "Records restored — reminders need review")).setMessage(a.localized("تطابقت السجلات، لكن فشل تفعيل بعض التنبيهات أو تحديث الشاشة. راجع المواعيد وأعد فتح التطبيق. الأقسام: ", "Records match, but some reminders or the display need attention. Check schedules and reopen the app. Areas: ") + TextUtils.join(", ", warnings)).setPositiveButton(a.localized("فهمت", "OK"), null).show();
        }
        // Posting to the decor view defers the pending reminder action until after this callback
        // and the dialog show have finished.
        if (a.pendingReminderOpen != null) a.getWindow().getDecorView().post(new MainActionRunnable(a, 16));
    }

    @Override
    public void failed(Exception err) {
        MainActivity a = this.activity;
        Toast.makeText(a, a.localized("تعذّر إتمام العملية: ", "Unable to continue: ") + err.getMessage(), Toast.LENGTH_LONG).show();
        // The same Uri is passed back, so the password dialog reopens for the same backup source.
        a.backupPasswordDialog(false, (Uri) this.source);
    }
}
