/*
 * Builds and shows the entry dialog for one scheduled measurement reading. The data type decides
 * the fields: the blood-pressure type gets systolic, diastolic and optional pulse fields, and
 * every other type gets one value field with a mg/dL or kg hint. Saving is wired after the dialog
 * appears by ReadingDialogShowListener, which receives the fields, the dialog, the rule id, the
 * occurrence and the title.
 */
package com.raltanex.mymedicine;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.LinearLayout;

public final class MeasurementDialogOpener implements Runnable {
    public final MainActivity activity;
    public final String dataType;
    public final long ruleId;
    public final String title;
    public final long occurrence;

    public MeasurementDialogOpener(MainActivity activity, String dataType, long ruleId, String title, long occurrence) {
        this.activity = activity;
        this.dataType = dataType;
        this.ruleId = ruleId;
        this.title = title;
        this.occurrence = occurrence;
    }

    @Override
    public final void run() {
        MainActivity a = this.activity;
        String dataType = this.dataType;
        long ruleId = this.ruleId;
        String title = this.title;
        long occurrence = this.occurrence;

        LinearLayout f = new LinearLayout(a);
        f.setOrientation(LinearLayout.VERTICAL);
        f.setPadding(a.dp(18), a.dp(8), a.dp(18), a.dp(4));
        f.addView(a.small(a.localized("أدخل القراءة ثم اضغط حفظ. لا تُعتبر المهمة منجزة قبل حفظ القياس.", "Enter the reading and tap Save. Opening this form does not mark the task complete."), 14, a.green));
        EditText v = new EditText(a);
        v.setSingleLine(true);
        // 8194 is TYPE_CLASS_NUMBER combined with TYPE_NUMBER_FLAG_DECIMAL, which allows values
        // such as 72.5. The diastolic and pulse fields below accept plain integers only.
        v.setInputType(8194);
        v.setHint("ضغط".equals(dataType) ? "SYS" : "سكر".equals(dataType) ? "mg/dL" : "kg");
        f.addView(v);
        // These stay null for every type except blood pressure, and the show listener receives
        // them as null.
        EditText d = null, p = null;
        if ("ضغط".equals(dataType)) {
            d = new EditText(a);
            d.setSingleLine(true);
            d.setInputType(2);
            d.setHint("DIA");
            f.addView(d);
            p = new EditText(a);
            p.setSingleLine(true);
            p.setInputType(2);
            p.setHint(a.localized("النبض (اختياري)", "Pulse (optional)"));
            f.addView(p);
        }

        // The positive button gets a null listener here. Its handling is attached later by the
        // show listener.
        AlertDialog dlg = new MainActivity.SecureBuilder(a, a).setTitle(a.localized("سكر".equals(dataType) ? "تسجيل السكر" : "ضغط".equals(dataType) ? "تسجيل الضغط" : "تسجيل الوزن", "سكر".equals(dataType) ? "Log glucose" : "ضغط".equals(dataType) ? "Log blood pressure" : "Log weight")).setView(f).setNegativeButton(a.localized("إلغاء", "Cancel"), null).setPositiveButton(a.localized("حفظ القراءة", "Save reading"), null).create();

        final EditText currV = v, currD = d, currP = p;
        final String currDataType = dataType;
        final AlertDialog currDlg = dlg;
        final long currRuleId = ruleId;
        final long currOccurrence = occurrence;

        // The listener must be set before show() so that it fires for this showing.
        dlg.setOnShowListener(new ReadingDialogShowListener(currRuleId, currOccurrence, currDlg, currV, currD, currP, a, currDataType, title));
        dlg.show();
    }
}
