/*
 * Runs one UI action on a MainActivity, chosen by the integer code given at construction, so that
 * one Runnable class can serve many buttons and posted tasks. Most codes call a screen method on
 * the activity. A few build their screen or dialog here, reading and writing the activity's shared
 * fields (PIN state, recipe draft, water log settings) and its database helper. Any code that no
 * case matches, including negative ones, falls to the default branch, which offers the biometric
 * toggle.
 */
package com.raltanex.mymedicine;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.database.Cursor;
import android.os.Build;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class MainActionRunnable implements Runnable {
    /**
     * Selects the branch taken in run() and stays fixed for the life of this object.
     */
    public final int action;
    public final MainActivity activity;
    public MainActionRunnable(MainActivity activity, int action) { this.action = action; this.activity = activity; }
    @Override public void run() {
        MainActivity a = activity;
        switch (action) {
            case 0: {
                // Auto-prompts for biometrics only under all of these conditions: the activity is
                // alive, it is still locked, no attempt has been made yet, a PIN is set, the
                // biometric preference is on (a missing key counts as on), and the device runs API
                // 28 or later.
                if (!a.isFinishing()&&!a.isDestroyed()&&!a.pinUnlocked&&!a.biometricAttempted&&a.pinConfigured()&&a.pinPrefs().getBoolean("biometric_enabled",true)&&Build.VERSION.SDK_INT>=28) {
                    AlertDialog d=a.activePinDialog;
                    // The prompt attaches to the PIN dialog, so that dialog must be showing and
                    // marked visible. The flag is set before the call, so a repeat run of this
                    // action skips the prompt while the flag stays true.
                    if(d!=null&&d.isShowing()&&a.pinDialogVisible){a.biometricAttempted=true;a.tryBiometric(d);}
                }
                break;
            }
            case 1:
                a.healthRemindersCenter();
                break;
            case 2:
                a.returnToDiary();
                break;
            case 3:
                // Opens the editor on an empty draft with the note cleared, so nothing from an
                // earlier recipe carries over.
                a.recipeDraft = new RecipeMath.Draft();
                a.recipeNote = "";
                a.recipeEditor();
                break;
            case 4: {
                // Labels are built in the same order as RecipeMath.TEMPLATES, so the picked row
                // index which selects the matching template in the click handler.
                String[] templates = new String[RecipeMath.TEMPLATES.size()];
                for(int i = 0; i < templates.length; i++) templates[i] = a.localized(RecipeMath.TEMPLATES.get(i).nameAr, RecipeMath.TEMPLATES.get(i).nameEn);
                // Each pick fills a new draft and uses the template's localized name as the note,
                // then opens the editor.
                AlertDialog.Builder b = new MainActivity.SecureBuilder(a, a).setTitle(a.localized("طبق نموذجي", "Starting recipe")).setItems(templates, (dialog, which) -> { RecipeMath.Draft draft = new RecipeMath.Draft(); RecipeMath.applyTemplate(draft, RecipeMath.TEMPLATES, which); a.recipeDraft=draft; a.recipeNote=a.localized(RecipeMath.TEMPLATES.get(which).nameAr, RecipeMath.TEMPLATES.get(which).nameEn); a.recipeEditor(); });
                MainActivityHelpers.showNegativeButtonDialog(a, "إلغاء", "Cancel", b, null);
                break;
            }
            case 5:
                a.openWebPage("https://privacy-policy.example/privacy.html");
                break;
            case 6:
                // The reading screens take a fixed Arabic category key. Codes 10 to 12 open the
                // same three screens as codes 6 to 8.
                a.readings("سكر");
                break;
            case 7:
                a.readings("ضغط");
                break;
            case 8:
                a.readings("وزن");
                break;
            case 9:
                // Passes zero as the day argument of the dose timeline.
                a.doseTimelineForDay(0);
                break;
            case 10:
                a.readings("سكر");
                break;
            case 11:
                a.readings("ضغط");
                break;
            case 12:
                a.readings("وزن");
                break;
            case 13:
                a.lifestyle("طعام");
                break;
            case 14:
                a.lifestyle("نشاط");
                break;
            case 15:
                // runOnUiThread runs home() at once when called on the UI thread and posts it
                // otherwise, so this code also works from a background thread.
                a.runOnUiThread(() -> a.home());
                break;
            case 16: {
                a.dispatchRememberedReminder();
                break;
            }
            case 17:
                a.editMed(0,"","" ,"");
                break;
            case 18: {
                MainActivity activity = a;
                activity.base(activity.localized("إضافة مشتريات الأدوية", "Add medicine purchases"));
                activity.root.addView(activity.small(activity.localized("اختر دواءً محفوظاً من القائمة؛ الشراء يزيد الرصيد ولا يغيّر الجرعات أو المواعيد.", "Choose an existing medication. Purchases add stock but never change doses or reminders."), 13, activity.muted));
                // ids and labels are filled in step, so one spinner position indexes both lists.
                ArrayList<Long> ids = new ArrayList<>();
                ArrayList<String> labels = new ArrayList<>();
                // Lists unarchived medicines sorted by name. The left join keeps medicines that
                // have no inventory row.
                try (Cursor c = activity.db.getReadableDatabase().rawQuery("SELECT m.id,m.name,i.stock,i.tracking,i.unit,i.units_per_dose,i.low_threshold,i.expiry_date FROM meds m LEFT JOIN med_inventory i ON m.id=i.med_id WHERE m.archived=0 ORDER BY m.name", null)) {
                    while (c.moveToNext()) {
                        ids.add(c.getLong(0));
                        labels.add(c.getString(1));
                    }
                }
                // With no medicines the screen ends after the prompt to add one, and break skips
                // the purchase form.
                if (ids.isEmpty()) {
                    activity.root.addView(activity.small(activity.localized("لم تُضف أدوية بعد. أضف الدواء أولاً.", "No medicines yet. Add one first."), 14, activity.muted));
                    activity.button(activity.localized("إضافة دواء جديد", "Add new medication"), () -> activity.editMed(0, "", "", ""));
                    break;
                }
                activity.root.addView(activity.section(activity.localized("الدواء", "Medication")));
                Spinner medSpinner = new Spinner(activity);
                medSpinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, labels));
                activity.root.addView(medSpinner);
                activity.button(activity.localized("دواء غير موجود؟ أضف دواءً جديداً", "Not listed? Add new medication"), () -> activity.editMed(0, "", "", ""));
                MainActivityHelpers.addSectionHeader(activity, "تفاصيل الشراء", "Purchase details", activity.root);
                EditText qty = activity.field(activity.localized("عدد الأقراص / الوحدات المشتراة", "Purchased units / tablets"), "", true);
                // A one-element array lets the date listener replace the value from inside a
                // lambda. The US locale keeps ASCII digits in yyyy-MM-dd, so stored dates sort
                // correctly as text in the history query below.
                String[] selected = {new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date())};
                Button dateButton = new Button(activity);
                dateButton.setAllCaps(false);
                dateButton.setText(activity.localized("تاريخ الشراء: ", "Purchase date: ") + selected[0]);
                activity.root.addView(dateButton);
                dateButton.setOnClickListener(v -> {
                    // The picker opens on the current day, not on the date already chosen.
                    java.util.Calendar cal = java.util.Calendar.getInstance();
                    new DatePickerDialog(activity, (dp, y, m, d) -> {
                        // DatePickerDialog counts months from 0, so m + 1 gives the calendar
                        // month; month index 0 is written as 01.
                        selected[0] = String.format(Locale.US, "%04d-%02d-%02d", y, m + 1, d);
                        dateButton.setText(activity.localized("تاريخ الشراء: ", "Purchase date: ") + selected[0]);
                    }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
                });
                EditText note = activity.field(activity.localized("ملاحظة / رقم الفاتورة (اختياري)", "Note / receipt number (optional)"), "", false);
                activity.button(activity.localized("إضافة الكمية إلى المخزون", "Add units to stock"), () -> {
                    // Empty or non-numeric input makes parseDouble throw NumberFormatException.
                    // How a throw from this action is handled depends on activity.button.
                    double added = Double.parseDouble(qty.getText().toString());
                    // Only positive whole counts pass. 30 is kept; 2.5 fails because rint gives
                    // 2.0; 0 or -4 fail the first test.
                    if (added <= 0 || added != Math.rint(added)) throw new IllegalArgumentException();
                    // The spinner position maps into the id list, which was built in the same
                    // order as the labels.
                    long id = ids.get(medSpinner.getSelectedItemPosition());
                    activity.db.addMedicinePurchase(added, id, selected[0], note.getText().toString().trim());
                    // After the save, the medications screen replaces this one and the toast
                    // confirms it.
                    activity.medications();
                    activity.toast(activity.localized("تمت إضافة المشتريات", "Purchase added"));
                });
                MainActivityHelpers.addSectionHeader(activity, "آخر المشتريات المسجلة", "Recent purchase history", activity.root);
                // Shows at most 60 purchases, newest date first. p.id DESC puts the newest row
                // first among purchases on the same day.
                try (Cursor c = activity.db.getReadableDatabase().rawQuery("SELECT p.id,m.name,p.quantity,p.purchased_date,p.note FROM med_stock_purchases p JOIN meds m ON m.id=p.med_id ORDER BY p.purchased_date DESC,p.id DESC LIMIT ?", new String[]{"60"})) {
                    while (c.moveToNext()) {
                        // Shows the quantity with two decimals, so a stored 30 reads as 30.00.
                        String head = c.getString(1) + " — " + String.format(Locale.US, "%.2f", c.getDouble(2));
                        String body = c.getString(3) + " • " + c.getString(4);
                        activity.root.addView(activity.small(head + "\n" + body, 14, activity.green));
                    }
                }
                activity.root.addView(activity.small(activity.localized("المشتريات تراكمية ولا تحذف السجلات السابقة. لا يُفعّل خصم الجرعات تلقائياً إذا لم يكن مُعداً من قبل. راجع صلاحية كل عبوة؛ الرصيد العام ليس سجلاً للصلاحية حسب الدفعات.", "Purchases add to stock without changing history. If automatic deduction was not configured, it remains off. Expiry varies by pack and must be checked separately."), 12, activity.muted));
                break;
            }
            case 19:
                // Scrolls the current scroll view back to the top.
                a.activeScroll.smoothScrollTo(0,0);
                break;
            case 20:
                // Goes home only when already unlocked; otherwise the PIN gate is shown first.
                if (a.pinUnlocked) a.home(); else a.showPinGate();
                break;
            case 21:
                a.appointmentsScreen();
                break;
            case 22:
                a.healthReminderEditor(0);
                break;
            case 23:
                a.smartRemindersCenter();
                break;
            case 24:
                a.waterSettings();
                break;
            case 25:
                a.healthReminderPreferences();
                break;
            case 26:
                // Resets the water history filter to 0 and the row cap to 75 before opening it, so
                // earlier choices do not carry over.
                a.waterLogFilter=0;
                a.waterLogMaxRows=75;
                a.waterHistory();
                break;
            case 27:
                a.customizeHome();
                break;
            case 28: {
                // opts and modes are parallel arrays: index i labels the stored lock_mode value
                // modes[i].
                String[] opts={"قفل عند كل فتح","بعد 5 دقائق","بعد 15 دقيقة","بعد 30 دقيقة","بعد 60 دقيقة","\u0627\u0644\u0628\u0642\u0627\u0621 \u0645\u062a\u0635\u0644\u064b\u0627 \u062d\u062a\u0649 \u0627\u0644\u0625\u063a\u0644\u0627\u0642 \u0627\u0644\u064a\u062f\u0648\u064a \u0623\u0648 \u0625\u0639\u0627\u062f\u0629 \u062a\u0634\u063a\u064a\u0644 \u0627\u0644\u062a\u0637\u0628\u064a\u0642"};
                String[] modes={"always","5","15","30","60","stay"};
                String cur = a.pinPrefs().getString("lock_mode","15");
                // Starts at index 2, the "15" mode that matches the default. If the stored value
                // is found in modes, the check moves to that row; any other value keeps index 2.
                int sel=2;
                for(int i=0;i<opts.length;i++) if(modes[i].equals(cur)) sel=i;
                // Choosing a row saves its mode first. It then restarts the session gate (stop,
                // then arm with false), shows a confirmation, closes the dialog and reopens
                // settings.
                new MainActivity.SecureBuilder(a, a).setTitle(a.tr("مدة قفل شيكلي"))
                        .setSingleChoiceItems(new String[]{a.tr(opts[0]),a.tr(opts[1]),a.tr(opts[2]),a.tr(opts[3]),a.tr(opts[4]),a.tr(opts[5])},sel,(d,i)->{a.pinPrefs().edit().putString("lock_mode",modes[i]).apply();SessionGate.stopService(a);SessionGate.arm(a,false);a.toast(a.tr("تم حفظ مدة القفل"));d.dismiss();a.settings();})
                        .setNegativeButton(a.tr("إلغاء"),null).show();
                break;
            }
            default: {
                // Toggles biometric unlock for any code not matched above. Below API 28 only a
                // toast appears. Otherwise the current flag (a missing key counts as on) picks the
                // message and button label; confirming stores the inverse, redraws settings and
                // toasts the new state.
                if(Build.VERSION.SDK_INT<28)MainActivityHelpers.showToast(a,"البصمة غير مدعومة على هذا الجهاز","Biometrics are not supported on this device",a,1);else{boolean on=a.pinPrefs().getBoolean("biometric_enabled",true);new MainActivity.SecureBuilder(a, a).setTitle(a.tr("فتح بالبصمة")).setMessage(on?"البصمة مفعلة. هل تريد تعطيلها؟":"\u0639\u0646\u062f \u062a\u0641\u0639\u064a\u0644\u0647\u0627 \u062a\u0638\u0647\u0631 \u0646\u0627\u0641\u0630\u0629 \u0628\u0635\u0645\u0629 \u0627\u0644\u062c\u0647\u0627\u0632 \u0623\u0648\u0644\u064b\u0627\u060c \u0648\u064a\u0645\u0643\u0646 \u0627\u0644\u0631\u062c\u0648\u0639 \u0625\u0644\u0649 PIN \u0641\u064a \u0623\u064a \u0648\u0642\u062a. \u062a\u0623\u0643\u062f \u0645\u0646 \u0625\u0639\u062f\u0627\u062f \u0628\u0635\u0645\u0629 \u0639\u0644\u0649 \u0647\u0627\u062a\u0641\u0643.").setNegativeButton(a.tr("إلغاء"),null).setPositiveButton(on?"تعطيل":"تفعيل",(d,w)->{a.pinPrefs().edit().putBoolean("biometric_enabled",!on).apply();a.settings();a.toast(on?"تم تعطيل البصمة":"تم تفعيل البصمة");}).show();}
                break;
            }
        }
    }
}
