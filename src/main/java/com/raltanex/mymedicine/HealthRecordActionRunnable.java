/*
 * Dispatches one UI action per classId against rowId. The actions open editors, step a condition's
 * review day, pick a medication to link or unlink, or build action menus for a smart rule or a
 * health reminder. They also launch a document picker or show delete confirmations whose positive
 * button hands a kind code and the row id to RecordDeleteDialogClickListener. Menus are built from
 * rows read through cursors, and each cursor is closed on both the normal and the exceptional
 * path. Choice lists pass a parallel id list to their listener, so item position i maps to id i.
 */
package com.raltanex.mymedicine;

import android.content.Intent;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * Runs one of many actions, picked by classId, for the activity mainActivity and the row id rowId. The id
 * is whichever record the chosen case works on: a medication, condition, record, smart rule,
 * recipe or health reminder.
 */
public final class HealthRecordActionRunnable implements Runnable {
    public final int classId;
    public final MainActivity mainActivity;
    /**
     * Which table this id belongs to depends on the case.
     */
    public final long rowId;

    /**
     * Parameter order (classId, rowId, activity) is not field order.
     */
    public HealthRecordActionRunnable(int i, long j, MainActivity mainActivity) {
        this.classId = i;
        this.mainActivity = mainActivity;
        this.rowId = j;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Only case 15 uses this, as the rule's enabled flag. It stays true unless the row says
        // otherwise.
        boolean z = true;
        long j = this.rowId;
        switch (this.classId) {
            case 0:
                String[] strArr = MainActivity.HEALTH_TYPES;
                mainActivity.openMedicationEditor(j);
                break;
            case 1:
                String[] strArr2 = MainActivity.HEALTH_TYPES;
                mainActivity.conditionRecordEditor(j, 0L);
                break;
            case 2:
                // Cases 2 and 3 step the current review offset back or forward by one day, so
                // offset 0 becomes -1 or 1. Case 21 reopens the same offset, and cases 18 and 20
                // reset it to 0.
                mainActivity.conditionDetailForDay(j, mainActivity.activeConditionReviewDayOffset - 1);
                break;
            case 3:
                mainActivity.conditionDetailForDay(j, mainActivity.activeConditionReviewDayOffset + 1);
                break;
            case 4:
                String[] strArr3 = MainActivity.HEALTH_TYPES;
                mainActivity.getClass();
                ArrayList arrayList = new ArrayList();
                ArrayList arrayList2 = new ArrayList();
                // SELECT * depends on column order: index 0 is read as the id and index 1 as the
                // name. Names and ids are filled in step, so dialog item i maps to ids[i].
                Cursor cursorRawQuery = mainActivity.db.getReadableDatabase().rawQuery("SELECT * FROM meds WHERE archived=0 ORDER BY id", null);
                try {
                    while (cursorRawQuery.moveToNext()) {
                        arrayList.add(Long.valueOf(cursorRawQuery.getLong(0)));
                        arrayList2.add(cursorRawQuery.getString(1));
                    }
                } catch (Throwable th) {
                    try {
                        cursorRawQuery.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                    throw th;
                }
                cursorRawQuery.close();
                // With no medications a toast is shown in place of an empty choice list.
                if (arrayList.isEmpty()) {
                    MainActivityHelpers.showToast(mainActivity, "أضف دواء أولًا", "Add a medication first", mainActivity, 1);
                } else {
                    new MainActivity.SecureBuilder(mainActivity, mainActivity).setTitle(mainActivity.localized("اختر الدواء", "Choose medication")).setItems((CharSequence[]) arrayList2.toArray(new String[0]), new ConditionMedicationLinkChoiceListener(0, j, mainActivity, arrayList)).show();
                }
                break;
            case 5:
                String[] strArr4 = MainActivity.HEALTH_TYPES;
                mainActivity.getClass();
                ArrayList arrayList3 = new ArrayList();
                ArrayList arrayList4 = new ArrayList();
                // Lists only non-archived medications linked to this condition through
                // med_conditions, sorted by name and then id. The id is bound as a string
                // parameter.
                Cursor cursorRawQuery2 = mainActivity.db.getReadableDatabase().rawQuery("SELECT m.id,m.name,m.dose,m.paused FROM meds m JOIN med_conditions mc ON mc.med_id=m.id WHERE mc.condition_id=? AND m.archived=0 ORDER BY m.name,m.id", new String[]{"" + j});
                try {
                    while (cursorRawQuery2.moveToNext()) {
                        arrayList3.add(Long.valueOf(cursorRawQuery2.getLong(0)));
                        arrayList4.add(cursorRawQuery2.getString(1));
                    }
                } catch (Throwable th) {
                    try {
                        cursorRawQuery2.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                    throw th;
                }
                cursorRawQuery2.close();
                if (arrayList3.isEmpty()) {
                    MainActivityHelpers.showToast(mainActivity, "لا توجد أدوية مرتبطة", "No linked medications", mainActivity, 0);
                } else {
                    // The listener gets mode 1 here, against mode 0 in the linking case, and the
                    // same parallel id list.
                    MainActivityHelpers.showNegativeButtonDialog(mainActivity, "إلغاء", "Cancel", new MainActivity.SecureBuilder(mainActivity, mainActivity).setTitle(mainActivity.localized("اختر دواء لفك ربطه", "Select medication to unlink")).setItems((CharSequence[]) arrayList4.toArray(new String[0]), new ConditionMedicationLinkChoiceListener(1, j, mainActivity, arrayList3)), null);
                }
                break;
            case 6:
                String[] strArr5 = MainActivity.HEALTH_TYPES;
                mainActivity.conditionEditor(j);
                break;
            case 7:
                String[] strArr6 = MainActivity.HEALTH_TYPES;
                // Deleting needs confirmation, and the listener gets kind 9 with this condition
                // id.
                MainActivityHelpers.showNegativeButtonDialog(mainActivity, "إلغاء", "Cancel", MainActivityHelpers.newSecureBuilder(mainActivity, mainActivity, mainActivity).setMessage(mainActivity.localized("سيُحذف تعريف الحالة والنتائج المسجلة فيها فقط، وستبقى الأدوية وجرعاتها والقياسات العامة محفوظة. هل تريد المتابعة؟", "This deletes the condition and its own observations only. Medications, dose history and global measurements remain. Continue?")).setPositiveButton(mainActivity.localized("حذف الحالة", "Delete condition"), new RecordDeleteDialogClickListener(9, j, mainActivity)), null);
                break;
            case 8:
                String[] strArr7 = MainActivity.HEALTH_TYPES;
                mainActivity.appointmentEditor(j);
                break;
            case 9:
                String[] strArr8 = MainActivity.HEALTH_TYPES;
                // The first argument of RecordDeleteDialogClickListener picks the delete it
                // performs. Each confirmation in this switch passes its own code: 0 here, and 3,
                // 1, 8, 5 and 2 below.
                MainActivityHelpers.newSecureBuilder(mainActivity, mainActivity, mainActivity).setMessage(mainActivity.tr("حذف هذا السجل؟")).setNegativeButton(mainActivity.tr("إلغاء"), null).setPositiveButton(mainActivity.tr("حذف"), new RecordDeleteDialogClickListener(0, j, mainActivity)).show();
                break;
            case 10:
                String[] strArr9 = MainActivity.HEALTH_TYPES;
                MainActivityHelpers.newSecureBuilder(mainActivity, mainActivity, mainActivity).setMessage(mainActivity.localized("سيُزال رابط المستند فقط ولن يُحذف ملف المختبر الأصلي.", "Only the reference will be removed; the original file stays untouched.")).setNegativeButton(mainActivity.localized("إلغاء", "Cancel"), null).setPositiveButton(mainActivity.localized("فصل", "Detach"), new RecordDeleteDialogClickListener(3, j, mainActivity)).show();
                break;
            case 11:
                // The pending id stays set while the picker is open and is reset to 0 if the
                // launch throws.
                mainActivity.pendingHbA1cAttachmentId = j;
                Intent intentSetType = new Intent("android.intent.action.OPEN_DOCUMENT").addCategory("android.intent.category.OPENABLE").setType("*/*");
                intentSetType.putExtra("android.intent.extra.MIME_TYPES", new String[]{"application/pdf", "image/jpeg", "image/png", "image/webp"});
                intentSetType.addFlags(65);
                try {
                    mainActivity.startActivityForResult(intentSetType, 94);
                    break;
                } catch (Exception e) {
                    mainActivity.pendingHbA1cAttachmentId = 0L;
                    MainActivityHelpers.showToast(mainActivity, "تعذر اختيار المستند", "Unable to choose document", mainActivity, 1);
                    break;
                }
            case 12:
                String[] strArr10 = MainActivity.HEALTH_TYPES;
                MainActivityHelpers.newSecureBuilder(mainActivity, mainActivity, mainActivity).setMessage(mainActivity.localized("حذف نتيجة التحليل المسجلة؟ لن يُحذف المستند الأصلي من هاتفك.", "Delete the stored lab result? The original document will not be deleted.")).setNegativeButton(mainActivity.localized("إلغاء", "Cancel"), null).setPositiveButton(mainActivity.localized("حذف", "Delete"), new RecordDeleteDialogClickListener(1, j, mainActivity)).show();
                break;
            case 13:
                String[] strArr11 = MainActivity.HEALTH_TYPES;
                MainActivityHelpers.newSecureBuilder(mainActivity, mainActivity, mainActivity).setMessage(mainActivity.localized("هل تريد حذف هذا التعديل فقط؟", "Delete this adjustment only?")).setNegativeButton(mainActivity.localized("إلغاء", "Cancel"), null).setPositiveButton(mainActivity.localized("حذف", "Delete"), new RecordDeleteDialogClickListener(8, j, mainActivity)).show();
                break;
            case 14:
                String[] strArr12 = MainActivity.HEALTH_TYPES;
                mainActivity.hbA1cEditor(j);
                break;
            case 15:
                // If the rule row is missing, nothing is shown. Column 5 holds the enabled flag,
                // where only 1 counts as enabled, and the title comes from the type and title
                // columns.
                Cursor cursorRawQuery3 = mainActivity.db.getReadableDatabase().rawQuery("SELECT id,type,title,med_id,delay_minutes,enabled,trigger_slot FROM smart_rules WHERE id=?", new String[]{"" + j});
                try {
                    if (cursorRawQuery3.moveToFirst()) {
                        String strSmartTitle = mainActivity.smartTitle(cursorRawQuery3.getString(1), cursorRawQuery3.getString(2));
                        if (cursorRawQuery3.getInt(5) != 1) {
                            z = false;
                        }
                        // The order Edit, toggle, Delete must match the item indexes that
                        // RuleActionClickListener handles.
                        String[] strArr13 = {mainActivity.localized("تعديل", "Edit"), z ? mainActivity.localized("إيقاف", "Pause") : mainActivity.localized("تفعيل", "Enable"), mainActivity.localized("حذف", "Delete")};
                        new MainActivity.SecureBuilder(mainActivity, mainActivity).setTitle(strSmartTitle).setItems(strArr13, new RuleActionClickListener(mainActivity, j, z)).setNegativeButton(mainActivity.localized("إلغاء", "Cancel"), null).show();
                    }
                    cursorRawQuery3.close();
                    break;
                } catch (Throwable th) {
                    try {
                        cursorRawQuery3.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                    throw th;
                }
            case 16:
                String[] strArr14 = MainActivity.HEALTH_TYPES;
                MainActivityHelpers.newSecureBuilder(mainActivity, mainActivity, mainActivity).setMessage(mainActivity.tr("حذف هذا النشاط؟")).setNegativeButton(mainActivity.tr("إلغاء"), null).setPositiveButton(mainActivity.tr("حذف"), new RecordDeleteDialogClickListener(5, j, mainActivity)).show();
                break;
            case 17:
                String[] strArr15 = MainActivity.HEALTH_TYPES;
                MainActivityHelpers.newSecureBuilder(mainActivity, mainActivity, mainActivity).setTitle(mainActivity.tr("حذف الموعد الطبي")).setMessage(mainActivity.tr("حذف هذا الموعد وإلغاء تنبيهه؟")).setNegativeButton(mainActivity.tr("إلغاء"), null).setPositiveButton(mainActivity.tr("حذف"), new RecordDeleteDialogClickListener(2, j, mainActivity)).show();
                break;
            case 18:
                String[] strArr16 = MainActivity.HEALTH_TYPES;
                mainActivity.conditionDetailForDay(j, 0);
                break;
            case 19:
                // The editor opens only if the row exists and decodes to a draft. The draft then
                // replaces the activity's current one and the note is cleared. If the row is
                // missing, nothing changes.
                Cursor cursorRawQuery4 = mainActivity.db.getReadableDatabase().rawQuery("SELECT id,name,data FROM recipes WHERE id=?", new String[]{"" + j});
                RecipeMath.Draft draftDecode = null;
                try {
                    if (cursorRawQuery4.moveToFirst()) {
                        draftDecode = RecipeMath.decode(cursorRawQuery4.getLong(0), cursorRawQuery4.getString(1), cursorRawQuery4.getString(2));
                    }
                } catch (Throwable th) {
                    try {
                        cursorRawQuery4.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                    throw th;
                }
                cursorRawQuery4.close();
                if (draftDecode != null) {
                    mainActivity.recipeDraft = draftDecode;
                    mainActivity.recipeNote = "";
                    mainActivity.recipeEditor();
                }
                break;
            case 20:
                String[] strArr17 = MainActivity.HEALTH_TYPES;
                mainActivity.conditionDetailForDay(j, 0);
                break;
            case 21:
                mainActivity.conditionDetailForDay(j, mainActivity.activeConditionReviewDayOffset);
                break;
            case 22:
                String[] strArr18 = MainActivity.HEALTH_TYPES;
                // Performs the same action as case 0.
                mainActivity.openMedicationEditor(j);
                break;
            default:
                Store store = mainActivity.db;
                // Reads one health reminder row. Column 8 is the enabled flag (1 means on), column
                // 2 is the title, and columns 3 to 7 feed the schedule check for today.
                Cursor cursorHealthReminder = store.healthReminder(j);
                try {
                    if (cursorHealthReminder.moveToFirst()) {
                        boolean z2 = cursorHealthReminder.getInt(8) == 1;
                        String string = cursorHealthReminder.getString(2);
                        String string2 = cursorHealthReminder.getString(3);
                        String string3 = cursorHealthReminder.getString(6);
                        int i2 = cursorHealthReminder.getInt(4);
                        int i3 = cursorHealthReminder.getInt(5);
                        int i4 = cursorHealthReminder.getInt(7);
                        String today = DiaryRules.day(System.currentTimeMillis());
                        boolean zMatchesDay = DiaryRules.matchesDay(string2, today, i2, i3, string3, i4);
                        // The status query runs only when the schedule matches today. On any other
                        // day the done flag is false, so the item reads "Mark done today".
                        boolean z3 = zMatchesDay && "done".equals(mainActivity.db.healthReminderStatus(j, today));
                        // The item order (edit, toggle, done/undo, delete) must match the indexes
                        // HealthReminderClickListener handles. The flags and day key passed to it are the ones used
                        // to build these labels.
                        String[] strArr19 = new String[4];
                        strArr19[0] = mainActivity.localized("تعديل التذكير", "Edit reminder");
                        strArr19[1] = z2 ? mainActivity.localized("إيقاف مؤقت", "Pause") : mainActivity.localized("تفعيل", "Enable");
                        strArr19[2] = z3 ? mainActivity.localized("التراجع عن إنجاز اليوم", "Undo today’s completion") : mainActivity.localized("تم الإنجاز اليوم", "Mark done today");
                        strArr19[3] = mainActivity.localized("حذف التذكير", "Delete reminder");
                        new MainActivity.SecureBuilder(mainActivity, mainActivity).setTitle(string).setItems(strArr19, new HealthReminderClickListener(mainActivity, j, z2, zMatchesDay, z3, today)).setNegativeButton(mainActivity.localized("إلغاء", "Cancel"), null).show();
                    }
                } catch (Throwable th4) {
                    try {
                        cursorHealthReminder.close();
                    } catch (Throwable th5) {
                        th4.addSuppressed(th5);
                    }
                    throw th4;
                }
                // Closed here on the normal path, including when no row was found.
                cursorHealthReminder.close();
                break;
        }
    }
}
