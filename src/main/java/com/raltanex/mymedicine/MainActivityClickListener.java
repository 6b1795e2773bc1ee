/*
 * Handles clicks for four MainActivity actions chosen by classId, casting the three constructor
 * values differently per action. Mode 0 copies meal items, mode 1 opens a reminder time picker,
 * mode 2 sets or checks the six-digit app PIN, and any other mode records a chosen condition icon.
 * The PIN mode keeps its state in activity.pinPrefs(): pin_salt, pin_hash, the failed count and
 * locked_until. A value of the wrong type for its mode makes the click throw ClassCastException.
 */
package com.raltanex.mymedicine;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.security.MessageDigest;
import java.security.SecureRandom;

public final class MainActivityClickListener implements View.OnClickListener {
    public final MainActivity host;
    public final Object firstArg;
    public final Object thirdArg;
    public final Object secondArg;
    public final int classId;

    public MainActivityClickListener(MainActivity activity, Object firstValue, Object thirdValue, KeyEvent.Callback callback, int classId) {
        this.classId = classId;
        host = activity;
        firstArg = firstValue;
        thirdArg = thirdValue;
        secondArg = callback;
    }

    public MainActivityClickListener(MainActivity activity, Object firstValue, String secondValue, Object thirdValue, int classId) {
        this.classId = classId;
        host = activity;
        firstArg = firstValue;
        secondArg = secondValue;
        thirdArg = thirdValue;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = host;
        Object third = thirdArg;
        Object second = secondArg;
        Object first = firstArg;
        switch (this.classId) {
            case 0:
                long[] requestedTimings = (long[]) first;
                String mealType = (String) second;
                long[] sourceTimings = (long[]) third;
                String[] tabs = MainActivity.HEALTH_TYPES;
                activity.getClass();
                try {
                    // copyMeal gets the first pair of timings, the same meal type as source and
                    // target, and a log time built by DiaryRules.loggedAt from the third pair and
                    // the current time. Any failure shows the copy-failed toast, and the nutrition
                    // screen is rebuilt only on success.
                    int copied = activity.db.copyMeal(requestedTimings[0], requestedTimings[1], mealType, mealType, DiaryRules.loggedAt(sourceTimings[0], sourceTimings[1], System.currentTimeMillis(), mealType));
                    Toast.makeText(activity, activity.localized("أُضيف " + copied + " صنف", "Added " + copied + " item(s)"), 0).show();
                    activity.nutrition();
                } catch (Exception e) {
                    Toast.makeText(activity, activity.localized("تعذر النسخ", "Could not copy"), 1).show();
                }
                return;
            case 1:
                String[] tabs2 = MainActivity.HEALTH_TYPES;
                activity.getClass();
                int[] values = (int[]) first;
                int[] values2 = (int[]) third;
                // The picker opens with values[0] as the hour and values2[0] as the minute. Both
                // arrays and the TextView are handed to HealthReminderTimeSetListener.
                new TimePickerDialog(activity, new HealthReminderTimeSetListener(activity, values, values2, (TextView) second), values[0], values2[0], true).show();
                return;
            case 2:
                String[] tabs3 = MainActivity.HEALTH_TYPES;
                activity.getClass();
                EditText firstPin = (EditText) first;
                String textPin = firstPin.getText().toString();
                // Only exactly six digits pass. Otherwise the error appears on the first field and
                // the dialog stays open.
                if (textPin == null || !textPin.matches("[0-9]{6}")) {
                    firstPin.setError(activity.localized("أدخل 6 أرقام", "Enter six digits"));
                } else {
                    AlertDialog dialog = (AlertDialog) second;
                    // With no PIN stored this is setup, so the second field must repeat the first.
                    if (!activity.pinConfigured()) {
                        EditText secondPin = (EditText) third;
                        if (!textPin.equals(secondPin.getText().toString())) {
                            secondPin.setError(activity.localized("الرمزان غير متطابقين", "PINs do not match"));
                        } else {
                            // A fresh 16-byte random salt is stored hex-encoded beside the salted
                            // hash, and the failed count starts again at 0.
                            byte[] salt = new byte[16];
                            new SecureRandom().nextBytes(salt);
                            String salt0ne = MainActivity.hexEncode(salt);
                            activity.pinPrefs().edit().putString("pin_salt", salt0ne).putString("pin_hash", MainActivity.pinHash(textPin, salt0ne)).putInt("failed", 0).apply();
                            dialog.dismiss();
                            // The current screen is read before afterUnlock so it can be compared
                            // afterwards.
                            Runnable screen = activity.currentScreen;
                            activity.afterUnlock();
                            // The screen that asked for the PIN shows again, now with the PIN rows.
                            if (screen != null && screen == activity.currentScreen) screen.run();
                        }
                    } else if (System.currentTimeMillis() < activity.pinPrefs().getLong("locked_until", 0L)) {
                        // While locked_until lies in the future, the entry is not checked and no
                        // attempt is counted.
                        firstPin.setError(activity.localized("محاولات كثيرة. حاول بعد انتهاء فترة الانتظار.", "Too many attempts. Try again later."));
                    } else {
                        String hash1 = activity.pinPrefs().getString("pin_hash", "");
                        String hash2 = MainActivity.pinHash(textPin, activity.pinPrefs().getString("pin_salt", ""));
                        // The entered PIN is hashed with the stored salt and compared byte by byte
                        // with the stored hash. A match clears both the failed count and the
                        // lockout.
                        if (MessageDigest.isEqual(MainActivity.hexDecode(hash2), MainActivity.hexDecode(hash1))) {
                            activity.pinPrefs().edit().putInt("failed", 0).remove("locked_until").apply();
                            dialog.dismiss();
                            activity.afterUnlock();
                        } else {
                            // Each miss adds one. From the fifth miss on, each further miss sets a
                            // fresh lockout of 60000 ms; for example, going from 4 to 5 locks
                            // until now plus one minute. Only a correct PIN or a new setup resets
                            // the count.
                            int attempts = activity.pinPrefs().getInt("failed", 0) + 1;
                            SharedPreferences.Editor edit = activity.pinPrefs().edit().putInt("failed", attempts);
                            if (attempts >= 5) {
                                edit.putLong("locked_until", System.currentTimeMillis() + 60000);
                            }
                            edit.apply();
                            firstPin.setText("");
                            firstPin.setError(activity.localized(attempts >= 5 ? "تم إيقاف المحاولات لمدة دقيقة" : "رمز غير صحيح", attempts >= 5 ? "Attempts paused for one minute" : "Incorrect PIN"));
                        }
                    }
                }
                return;
            default:
                String[] tabs4 = MainActivity.HEALTH_TYPES;
                activity.getClass();
                // The chosen key goes into index 0 of the shared one-element array and into
                // pendingConditionIconKey. The manual flag is set before the third value's
                // Runnable runs, so that Runnable sees the new choice.
                activity.pendingConditionIconKey = ((String[]) first)[0] = (String) second;
                activity.conditionIconManuallyChosen = true;
                ((Runnable) third).run();
                return;
        }
    }
}
