/*
 * Runs one of several deferred actions picked by classId, each reading its inputs from the three
 * untyped value fields, whose types differ per case. Cases 0 and 1 finish a broadcast's pending
 * result, after releasing a media player or after rescheduling through BootReceiver. The other
 * cases act on MainActivity forms: showing date or time pickers, saving the size setting,
 * validating an email, highlighting the chosen sound, adding a dose time, updating a date label or
 * saving a lifestyle note. The caller must pass values whose types match the case, otherwise run
 * throws ClassCastException.
 */
package com.raltanex.mymedicine;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MainActivityFormActionRunnable implements Runnable {
    /**
     * Selects the branch in run; any value other than 0 to 8 falls to the default branch, which
     * saves a note.
     */
    public final int classId;
    /**
     * Type depends on classId: an AtomicBoolean in case 0, a Context in case 1, an ArrayList in
     * case 8, and a MainActivity in cases 2 to 7 and the default.
     */
    public final Object firstValue;
    public final Object secondValue;
    public final Object thirdValue;

    public MainActivityFormActionRunnable(Object firstValue, Object secondValue, Object thirdValue, int classId) {
        this.classId = classId;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
    }

    @Override
    public final void run() {
        Object thirdValue = this.thirdValue;
        Object secondValue = this.secondValue;
        Object firstValue = this.firstValue;
        switch (this.classId) {
            case 0:
                MediaPlayer[] players = (MediaPlayer[]) secondValue;
                AtomicBoolean released = (AtomicBoolean) firstValue;
                // compareAndSet lets only the first run sharing this flag release the player and
                // finish the result; later runs return at once, so finish is not called twice.
                if (released.compareAndSet(false, true)) {
                    // Failures from release are swallowed so that the pending result still gets
                    // finished.
                    try {
                        MediaPlayer player = players[0];
                        if (player != null) {
                            player.release();
                        }
                    } catch (RuntimeException ignored) {
                    }
                    BroadcastReceiver.PendingResult result = (BroadcastReceiver.PendingResult) thirdValue;
                    if (result != null) {
                        result.finish();
                        return;
                    }
                    return;
                }
                return;
            case 1:
                Context context = (Context) firstValue;
                String action = (String) secondValue;
                BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult) thirdValue;
                // The finally block finishes the pending result even when rescheduling throws, so
                // pendingResult must be non-null here.
                try {
                    BootReceiver.rescheduleAll(context, action);
                    return;
                } finally {
                    pendingResult.finish();
                }
            case 2:
                // The first element of the long[] holds epoch milliseconds, formatted in the
                // default locale as two-digit day and month and four-digit year and placed after
                // the localized label.
                String formattedDate = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date(((long[]) thirdValue)[0]));
                String[] healthTypes = MainActivity.HEALTH_TYPES;
                ((Button) secondValue).setText(((MainActivity) firstValue).localized("تاريخ التحليل: ", "Sample date: ") + formattedDate);
                return;
            case 3:
                String[] healthTypes2 = MainActivity.HEALTH_TYPES;
                // Spinner position 1 stores size compact and any other position stores medium;
                // apply writes asynchronously, and home is called afterwards.
                MainActivity mainActivity = (MainActivity) firstValue;
                mainActivity.getClass();
                ((SharedPreferences) secondValue).edit().putString("size", ((Spinner) thirdValue).getSelectedItemPosition() == 1 ? "compact" : "medium").apply();
                mainActivity.home();
                return;
            case 4:
                String[] healthTypes3 = MainActivity.HEALTH_TYPES;
                MainActivity mainActivity2 = (MainActivity) firstValue;
                mainActivity2.getClass();
                // The picker opens on the date held in selectedTime[0]; Calendar fields 1, 2 and 5
                // are year, zero-based month and day of month.
                Calendar instance = Calendar.getInstance();
                long[] selectedTime = (long[]) secondValue;
                instance.setTimeInMillis(selectedTime[0]);
                DatePickerDialog datePickerDialog = new DatePickerDialog(mainActivity2, new ReminderRecordPurchaseDateSetListener(mainActivity2, selectedTime, (TextView) thirdValue, 1), instance.get(1), instance.get(2), instance.get(5));
                // Capping the max date at the current time stops a future date from being picked.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
                return;
            case 5:
                String[] healthTypes4 = MainActivity.HEALTH_TYPES;
                MainActivity mainActivity3 = (MainActivity) firstValue;
                mainActivity3.getClass();
                // Opens a 24-hour time picker on the current hour and minute (Calendar fields 11
                // and 12); the listener receives the dose list and the row renderer.
                Calendar instance2 = Calendar.getInstance();
                TimePickerDialog timePickerDialog = new TimePickerDialog(mainActivity3, new MedicationDoseTimeSetListener(mainActivity3, (ArrayList) secondValue, (MedicineTimeRowsRunnable) thirdValue), instance2.get(11), instance2.get(12), true);
                timePickerDialog.show();
                return;
            case 6:
                String[] healthTypes5 = MainActivity.HEALTH_TYPES;
                MainActivity mainActivity4 = (MainActivity) firstValue;
                mainActivity4.getClass();
                EditText editText = (EditText) secondValue;
                // The address is trimmed before it is matched against the platform email pattern,
                // so surrounding spaces don't fail validation.
                String email = editText.getText().toString().trim();
                // An invalid address only sets a field error; a valid one is sent only when the
                // opt-in box is checked, otherwise a long toast is shown.
                if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    editText.setError(mainActivity4.localized("أدخل بريداً صحيحاً", "Enter a valid email"));
                    return;
                } else if (((CheckBox) thirdValue).isChecked()) {
                    mainActivity4.sendNewsletterRequest(email, false);
                    return;
                } else {
                    MainActivityHelpers.showToast(mainActivity4, "يجب الموافقة اختيارياً قبل إرسال الطلب", "Opt in before composing the request", mainActivity4, 1);
                    return;
                }
            case 7:
                String[] healthTypes6 = MainActivity.HEALTH_TYPES;
                MainActivity mainActivity5 = (MainActivity) firstValue;
                mainActivity5.getClass();
                // The view at each index stands for UiSounds.KEYS at that index, so the list must
                // not be longer than KEYS. The view whose key equals thirdValue[0] gets the
                // highlight fill and a 2dp teal stroke; the rest get a white fill and a 1dp
                // stroke.
                for (int index = 0; index < ((ArrayList) secondValue).size(); index++) {
                    String key = UiSounds.KEYS[index];
                    View view = (View) ((ArrayList) secondValue).get(index);
                    boolean equals = key.equals(((String[]) thirdValue)[0]);
                    GradientDrawable shape = MainActivity.shape(equals ? -1968399 : mainActivity5.white, mainActivity5.dp(12));
                    shape.setStroke(mainActivity5.dp(equals ? 2 : 1), equals ? mainActivity5.teal : -2102810);
                    view.setBackground(shape);
                }
                return;
            case 8:
                // Appends the new dose-time array to the list, then reruns the row renderer so
                // that the added row appears.
                String[] healthTypes7 = MainActivity.HEALTH_TYPES;
                ((ArrayList) firstValue).add((int[]) secondValue);
                ((MedicineTimeRowsRunnable) thirdValue).run();
                return;
            default:
                String[] healthTypes8 = MainActivity.HEALTH_TYPES;
                MainActivity mainActivity6 = (MainActivity) firstValue;
                mainActivity6.getClass();
                EditText editText2 = (EditText) secondValue;
                // Blank or whitespace-only input only sets an error; the check trims, but the
                // saved details keep the original untrimmed text.
                if (editText2.getText().toString().trim().isEmpty()) {
                    editText2.setError(mainActivity6.tr("أدخل التفاصيل"));
                    return;
                }
                SQLiteOpenHelper db = mainActivity6.db;
                String details = editText2.getText().toString();
                db.getClass();
                // Each note becomes a lifestyle row of type thirdValue, with amount 0 and the
                // current time as created, after which the notes screen for that type is shown.
                ContentValues contentValues = new ContentValues();
                contentValues.put("type", (String) thirdValue);
                contentValues.put("details", details);
                contentValues.put("amount", Double.valueOf(0.0d));
                contentValues.put("created", Long.valueOf(System.currentTimeMillis()));
                db.getWritableDatabase().insert("lifestyle", null, contentValues);
                mainActivity6.notesScreen((String) thirdValue);
                return;
        }
    }
}
