/*
 * Runs one of two background jobs picked by taskKind. Kind 0 decrypts and validates a backup file
 * from a Uri with a char[] password, wipes the password, and returns the resulting snapshot. Any
 * other kind installs a snapshot into a Store, reopens the database and checks the restored
 * records against the snapshot's audit. It then cancels the alarms captured before install and
 * schedules every reminder type again. The three Object fields change meaning with taskKind, so a
 * caller passing the wrong types gets a ClassCastException. Errors in the restore path are
 * gathered in a RestoreOutcome rather than thrown.
 */
package com.raltanex.mymedicine;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class BackupRestoreTask implements BackgroundWork.Task {
    /**
     * 0 selects decrypting a backup file; every other value selects installing an already
     * decrypted snapshot.
     */
    public final int taskKind;
    /**
     * A MainActivity when taskKind is 0, otherwise the Store whose database is replaced.
     */
    public final Object activityOrStore;
    /**
     * The backup file's Uri when taskKind is 0, otherwise an EncryptedLocalBackup.Snapshot.
     */
    public final Object uriOrSnapshot;
    /**
     * A char[] password when taskKind is 0, otherwise a Context. The constructor keeps the
     * caller's array itself, so when run wipes it the caller's copy is wiped too.
     */
    public final Object passwordOrContext;

    /**
     * Argument order differs from field order: taskKind comes last.
     */
    public BackupRestoreTask(Object activityOrStore, Object uriOrSnapshot, Object passwordOrContext, int taskKind) {
        this.taskKind = taskKind;
                this.activityOrStore = activityOrStore;
                this.uriOrSnapshot = uriOrSnapshot;
                this.passwordOrContext = passwordOrContext;
    }

    @Override
    public final Object run() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
                switch (taskKind) {
                    case 0 -> {
                        Uri uri = (Uri) uriOrSnapshot; //الملف
                        char[] password = (char[]) passwordOrContext;

                        String[] ss = MainActivity.HEALTH_TYPES;
                        MainActivity activity = (MainActivity) activityOrStore;
                        // Throws NullPointerException here if no activity was passed, before any
                        // decryption starts.
                        activity.getClass();

                        Object snapshot;
                        try {
                            snapshot = UiSounds.decryptAndValidate(activity, uri, password); //فتح الصندوق المشفر
                        } finally {
                            // Runs in finally so the password is wiped whether decryption returns
                            // or throws. The array is unusable afterwards, so a retry needs a
                            // fresh one.
                            Arrays.fill(password, '\0'); //امسح كلمة السر من الذاكرة
                        }

                        return snapshot;
                    }
                    default -> {
                        Store source = (Store) activityOrStore;
                        EncryptedLocalBackup.Snapshot snap = (EncryptedLocalBackup.Snapshot) uriOrSnapshot; //محتوى الصندوق
                        Context context = (Context) passwordOrContext;

                        String[] ss = MainActivity.HEALTH_TYPES;
                        MainActivity.RestoreOutcome out = new MainActivity.RestoreOutcome();

                        try {
                            // Taken before install, while the store still holds the current data,
                            // so the alarms scheduled from that data can still be found and
                            // cancelled afterwards.
                            out.oldAlarms = UiSounds.capture(source); //خذ صورة عن التذكيرات الراهنة
                        } catch (Exception e) {
                            // A capture failure returns before install is attempted, so the
                            // database is left untouched; the snapshot is still disposed.
                            out.preflightError = e;
                            snap.dispose();
                            return out;
                        }

                        try {
                            UiSounds.install(context, source, snap); //نزل البيانات من الصندوق لقاعدة البيانات الحالية
                            // Reached only if install returns normally. An exception leaves this
                            // unset by this code, so the reopen, audit and reminder steps below
                            // are skipped.
                            out.installed = true;
                        } catch (Exception e) {
                            out.installError = e;
                        } finally {
                            // Disposes the snapshot after both a successful and a failed install.
                            snap.dispose();
                        }

                        if (out.installed) {
                            //قاعدة البيانات اتحدثت ونحتاج نفتحها من جديد
                            Store reopened = new Store(context);
                            out.reopened = reopened;

                            try {
                                BackupDataAudit.Report restored = DiaryRules.fromDatabase(reopened.getReadableDatabase());
                                // A snapshot whose sqliteVersion is 28 goes through assertSame.
                                // Any other value, e.g. 27, goes through assertSameCounts instead.
                                if (snap.sqliteVersion == 28) {
                                    snap.audit.assertSame(restored);
                                } else {
                                    snap.audit.assertSameCounts(restored);
                                }
                            } catch (Exception e) {
                                Log.e("MyMedicineRestore", "QA001C_REOPEN_RECORD_MISMATCH", e);
                                out.recordMismatch = true;
                            }

                            ArrayList fails = out.reminderWarnings;
                            AlarmSnapshot old = out.oldAlarms;
                            // Labels of failed steps collect here. They are appended to
                            // reminderWarnings together at the end, cleanup labels before
                            // scheduling labels.
                            ArrayList leaked = new ArrayList();

                            // Each slot is a long[] of at least three entries. The first is passed
                            // as a long, and the second and third are narrowed to int. A label is
                            // added per failed slot, so two failing slots add medication_cleanup
                            // twice.
                            for (long[] alarm : old.doseSlots) {
                                try {
                                    UiSounds.cancelSlot(context, alarm[0], (int) alarm[1], (int) alarm[2]);
                                } catch (Exception e) {
                                    leaked.add("medication_cleanup"); //لم يتم تنظيف تذكير الدواء
                                    Log.e("MyMedicineRestore", "QA001_REMINDER_medication_cleanup", e);
                                }
                            }

                            // Same per-item pattern as the dose slots: one failing id adds a
                            // label, but the loop goes on to the next id.
                            for (Long req : old.healthReminderIds) {
                                try {
                                    UiSounds.cancel(context, req.longValue()); //ألغي
                                } catch (Exception e) {
                                    leaked.add("measurement_cleanup"); //لم ينظّف
                                    Log.e("MyMedicineRestore", "QA001_REMINDER_measurement_cleanup", e); //قياس
                                }
                            }

                            for (Long req : old.appointmentIds) {
                                try {
                                    DiaryRules.cancel(context, req);
                                } catch (Exception e) {
                                    leaked.add("appointment_cleanup");
                                    Log.e("MyMedicineRestore", "QA001_REMINDER_appointment_cleanup", e);
                                }
                            }

                            for (Long req : old.smartEventIds) {
                                try {
                                    DiaryRules.cancelSmartEvent(context, req);
                                } catch (Exception e) {
                                    leaked.add("smart_cleanup");
                                    Log.e("MyMedicineRestore", "QA001_REMINDER_smart_cleanup", e);
                                }
                            }

                            // This cleanup takes only the context, with no id from the captured
                            // alarms.
                            try {
                                UiSounds.cancel(context);
                            } catch (Exception e) {
                                leaked.add("water_cleanup");
                                Log.e("MyMedicineRestore", "QA001_REMINDER_water_cleanup", e);
                            }

                            // Scheduling starts only after every cleanup step. Each call has its
                            // own try, so a failure is recorded and the next call still runs.
                            try {
                                UiSounds.scheduleAll(context);
                            } catch (Exception e) {
                                leaked.add("medication_schedule");
                                Log.e("MyMedicineRestore", "QA001_REMINDER_medication_schedule", e);
                            }

                            try {
                                DiaryRules.all(context);
                            } catch (Exception e) {
                                leaked.add("appointment_schedule");
                                Log.e("MyMedicineRestore", "QA001_REMINDER_appointment_schedule", e);
                            }

                            try {
                                UiSounds.all(context);
                            } catch (Exception e) {
                                leaked.add("measurement_schedule");
                                Log.e("MyMedicineRestore", "QA001_REMINDER_measurement_schedule", e);
                            }

                            try {
                                UiSounds.scheduleWaterReminder(context);
                            } catch (Exception e) {
                                leaked.add("water_schedule");
                                Log.e("MyMedicineRestore", "QA001_REMINDER_water_schedule", e);
                            }

                            try {
                                DiaryRules.schedulePendingAll(context);
                            } catch (Exception e) {
                                leaked.add("smart_schedule");
                                Log.e("MyMedicineRestore", "QA001_REMINDER_smart_schedule", e);
                            }

                            // Recorded failures never change installed; the caller sees them only
                            // through reminderWarnings.
                            fails.addAll(leaked);
                        }

                        // Returned whether install succeeded or failed; installed and the error
                        // fields tell the caller how far the restore got.
                        return out;
                    }
                }
            }
}
