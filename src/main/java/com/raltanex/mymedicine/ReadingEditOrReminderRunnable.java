/*
 * Runs one of three actions on a reading or reminder, chosen by classId as its Javadoc describes.
 * The edit path loads one row from the readings table by id, builds a form whose fields depend on
 * the reading type, and wires its save and delete buttons. The delete button re-enters this class
 * with classId 2, which leads to the confirmation dialog. The reminder path shows a two-item
 * options list whose handling is left to RecordDeleteDialogClickListener.
 */
package com.raltanex.mymedicine;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

/**
 * Behaviour depends on classId. 0 opens the edit/delete form for reading readingId, 1 lists the options
 * for the reminder titled type, and any other value asks to confirm deleting reading readingId of type
 * type.
 */
public final class ReadingEditOrReminderRunnable implements Runnable {
    public final int classId;
    public final MainActivity mainActivity;
    public final long readingId;
    public final String type;

    public ReadingEditOrReminderRunnable(MainActivity mainActivity, long id, String type, int classId) {
        this.classId = classId;
        this.mainActivity = mainActivity;
        this.readingId = id;
        this.type = type;
    }

    /**
     * Fixes classId at 1 and takes the title before the id, the reverse order of the four-argument
     * constructor.
     */
    public ReadingEditOrReminderRunnable(MainActivity mainActivity, String title, long id) {
        this.classId = 1;
        this.mainActivity = mainActivity;
        this.type = title;
        this.readingId = id;
    }

    @Override
    public final void run() {
        int i = this.classId;
        if (i == 0) {
            SQLiteDatabase readableDb = mainActivity.db.getReadableDatabase();
            String[] args = new String[1];
            args[0] = String.valueOf(readingId);
            Cursor cursor = readableDb.rawQuery("SELECT * FROM readings WHERE id=?", args);
            try {
                // If no row has this id, nothing is drawn and the cursor is simply closed.
                if (cursor.moveToFirst()) {
                    // Columns are read by position, so this depends on the readings table keeping
                    // value, diastolic, pulse and notes at indexes 2–5.
                    double value = cursor.getDouble(2);
                    double dia = cursor.getDouble(3);
                    double pulse = cursor.getDouble(4);
                    String notes = cursor.getString(5);
                    mainActivity.base("تعديل / حذف القياس");
                    // Only when type equals the literal tested here are three numeric fields
                    // built. Otherwise a single value field is built, and diaField and pulseField
                    // stay null when passed to SaveReadingRunnable.
                    EditText valueField = mainActivity.field(type.equals("ضغط") ? "SYS" : "القراءة", String.valueOf(value), true);
                    EditText diaField = type.equals("ضغط") ? mainActivity.field("DIA", String.valueOf(dia), true) : null;
                    EditText pulseField = type.equals("ضغط") ? mainActivity.field("النبض", String.valueOf(pulse), true) : null;
                    // A missing note is shown as an empty field rather than as null text.
                    if (notes == null) {
                        notes = "";
                    }
                    EditText notesField = mainActivity.field("الملاحظات", notes, false);
                    mainActivity.button("حفظ التعديل", new SaveReadingRunnable(mainActivity, valueField, diaField, pulseField, type, readingId, notesField));
                    mainActivity.button("حذف القياس", new ReadingEditOrReminderRunnable(mainActivity, readingId, type, 2));
                }
            } catch (Throwable th) {
                // On failure the cursor is closed before rethrowing. A close error is attached as
                // suppressed so the original failure is not lost.
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable closeError) {
                        th.addSuppressed(closeError);
                    }
                }
                throw th;
            }
            cursor.close();
        } else if (i != 1) {
            // Nothing is deleted here. Only the positive button hands the id and type to
            // MedicineReadingConditionDialogClickListener with variant 1.
            MainActivityHelpers.newSecureBuilder(mainActivity, mainActivity, mainActivity).setMessage(mainActivity.tr("حذف هذا القياس نهائياً؟")).setNegativeButton(mainActivity.tr("إلغاء"), null).setPositiveButton(mainActivity.tr("حذف"), new MedicineReadingConditionDialogClickListener(mainActivity, this.readingId, this.type, 1)).show();
        } else {
            String title = this.type;
            long id = this.readingId;
            // The two items are "acknowledge" and "cancel only this occurrence".
            // RecordDeleteDialogClickListener variant 4 receives the chosen index together with
            // the reminder id.
            MainActivityHelpers.showNegativeButtonDialog(mainActivity, "إلغاء", "Cancel", MainActivityHelpers.newSecureBuilder(mainActivity, mainActivity, mainActivity).setTitle(title).setItems(new String[]{mainActivity.localized("إنهاء التذكير (دون تسجيل قراءة)", "Acknowledge reminder (without recording a measurement)"), mainActivity.localized("إلغاء هذا التنبيه فقط", "Cancel only this occurrence")}, new RecordDeleteDialogClickListener(4, id, mainActivity)), null);
        }
    }
}
