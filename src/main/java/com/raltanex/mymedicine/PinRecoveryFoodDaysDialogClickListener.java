/*
 * Runs the button or item click of several dialogs. A recovery code is checked against stored
 * salted hashes; on a match it is used up and a new-PIN dialog follows. Other branches log quick
 * calories into the diary's meal, copy a code to the clipboard, or delete a household measure for
 * a food. The remaining branch sets a dose slot's weekday mask to every day, one day or several
 * days. The PIN and several-days dialogs leave their positive buttons without listeners and wire
 * them in on show through PinOrDoseDaysSaveShowListener.
 */
package com.raltanex.mymedicine;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Click listener shared by five dialogs. classId selects the branch, and first/second hold
 * branch-specific objects that are cast on use: EditTexts, a string, food items and a weekday mask
 * array.
 */
public final class PinRecoveryFoodDaysDialogClickListener implements DialogInterface.OnClickListener {
    public final MainActivity mainActivity;
    public final Object first;
    public final Object second;
    public final int classId;

    public PinRecoveryFoodDaysDialogClickListener(MainActivity mainActivity, Object first, Object second, int classId) {
        this.classId = classId;
        this.mainActivity = mainActivity;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (classId) {
            case 0:
                // Dashes and spaces are removed and letters upper-cased, so "ab12-cd34 ef" becomes
                // "AB12CD34EF" before the format check and hashing.
                String upperCase = ((EditText) first).getText().toString().replace("-", (CharSequence) "").replace(" ", (CharSequence) "").toUpperCase(Locale.ROOT);
                String[] split = mainActivity.pinPrefs().getString("recovery_hashes", "").split(",");
                String string = mainActivity.pinPrefs().getString("recovery_salt", "");
                // Hashed once with the stored salt, and each stored entry is then compared against
                // this single value.
                String pinHash = MainActivity.pinHash(upperCase.replace("-", (CharSequence) "").toUpperCase(Locale.ROOT), string);
                int matchIndex = 0;
                while (true) {
                    if (matchIndex >= split.length) {
                        matchIndex = -1;
                        break;
                    } else if (upperCase.matches("[0-9A-F]{18}") && MessageDigest.isEqual(pinHash.getBytes(StandardCharsets.UTF_8), split[matchIndex].getBytes(StandardCharsets.UTF_8))) {
                        break;
                    } else {
                        matchIndex++;
                    }
                }
                if (matchIndex < 0) {
                    MainActivityHelpers.showToast(mainActivity, "\u0631\u0645\u0632 \u0627\u0633\u062a\u0639\u0627\u062f\u0629 \u063a\u064a\u0631 \u0635\u062d\u064a\u062d", "Invalid recovery code", mainActivity, 1);
                    return;
                }
                // Each recovery code works only once
                ArrayList remaining = new ArrayList(Arrays.asList(split));
                // matchIndex is an int, so this removes by position and takes out only the matched
                // entry.
                remaining.remove(matchIndex);
                // The shortened list is saved before the new PIN is set, so the code is spent even
                // if the new-PIN step is not finished.
                mainActivity.pinPrefs().edit().putString("recovery_hashes", TextUtils.join((CharSequence) ",", (Iterable) remaining)).apply();
                LinearLayout linearLayout = new LinearLayout(mainActivity);
                linearLayout.setOrientation(1);
                linearLayout.setPadding(24, 8, 24, 8);
                final EditText pinField = mainActivity.pinField(linearLayout, mainActivity.localized("PIN \u062c\u062f\u064a\u062f (6 \u0623\u0631\u0642\u0627\u0645)", "New six-digit PIN"));
                final EditText pinField2 = mainActivity.pinField(linearLayout, mainActivity.localized("\u062a\u0623\u0643\u064a\u062f PIN", "Confirm PIN"));
                // The dialog is not cancelable and its positive listener is null. The real save
                // handler is attached on show, replacing the default handler that would close the
                // dialog on any tap.
                AlertDialog pinDialog = new MainActivity.SecureBuilder(mainActivity, mainActivity).setTitle(mainActivity.localized("\u062a\u0639\u064a\u064a\u0646 \u0631\u0645\u0632 PIN \u062c\u062f\u064a\u062f", "Set new PIN")).setView(linearLayout).setCancelable(false).setPositiveButton(mainActivity.localized("\u062d\u0641\u0638", "Save"), null).create();
                // second is passed on as the extra AlertDialog for DialogActionListener variant 0.
                pinDialog.setOnShowListener(new PinOrDoseDaysSaveShowListener(mainActivity, pinDialog, pinField, pinField2, (AlertDialog) second));
                pinDialog.show();
                return;
            case 1:
                EditText editText = (EditText) first;
                EditText editText2 = (EditText) second;
                try {
                    // diaryRange for the viewed diaryOffset yields two values, which loggedAt
                    // combines with the current time and meal into the logged timestamp.
                    long[] diaryRange = MainActivity.diaryRange(mainActivity.diaryOffset);
                    Store store = mainActivity.db;
                    String name = editText.getText().toString();
                    // Only calories are parsed. A blank or non-numeric value throws and shows the
                    // toast, and the name is passed untrimmed.
                    double parseDouble = Double.parseDouble(editText2.getText().toString().trim());
                    String meal = mainActivity.addMeal;
                    store.logQuickCalories(parseDouble, DiaryRules.loggedAt(diaryRange[0], diaryRange[1], System.currentTimeMillis(), meal), name, meal);
                    mainActivity.returnToDiary();
                    return;
                } catch (Exception unused) {
                    MainActivityHelpers.showToast(mainActivity, "\u0627\u0643\u062a\u0628 \u0627\u0644\u0627\u0633\u0645 \u0648\u0639\u062f\u062f \u0627\u0644\u0633\u0639\u0631\u0627\u062a", "Enter a name and calories", mainActivity, 1);
                    return;
                }
            case 2:
                ClipboardManager clipboardManager = (ClipboardManager) mainActivity.getSystemService("clipboard");
                // The clipboard service may be missing; the toast and the callback still follow.
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("Checklee", UiSounds.format((String) first)));
                }
                MainActivityHelpers.showToast(mainActivity, "\u0646\u064f\u0633\u062e \u0627\u0644\u0643\u0648\u062f\u061b \u0623\u0644\u0635\u0642\u0647 \u0641\u064a \u0628\u0631\u064a\u062f\u0643 \u0623\u0648 \u0645\u0644\u0627\u062d\u0638\u0627\u062a\u0643", "Copied; paste it into your email or notes", mainActivity, 1);
                // second is optional and runs only when present.
                MainActionRunnable onCopied = (MainActionRunnable) second;
                if (onCopied != null) {
                    onCopied.run();
                    return;
                }
                return;
            case 3:
                SQLiteOpenHelper db = mainActivity.db;
                String foodName = ((FoodCatalog.Item) first).name;
                String measureKey = ((HouseholdMeasures.Measure) second).key;
                // Null names or keys become empty strings, and the food name is trimmed before
                // matching.
                db.getWritableDatabase().delete("food_measures", "food=? AND measure=?", new String[]{foodName == null ? "" : foodName.trim(), measureKey == null ? "" : measureKey});
                // The portion selection resets to measure 0 and count 1 before the portion screen
                // redraws, since the deleted measure may have been the selected one.
                mainActivity.portionMeasure = 0;
                mainActivity.portionCount = 1.0d;
                mainActivity.foodPortion();
                return;
            default:
                // which is the picked item: 0 sets every day, 1 opens a single-day picker, and any
                // other value opens a multi-day picker.
                if (which == 0) {
                    ((int[]) first)[2] = 127;
                    ((Runnable) second).run();
                    return;
                } else if (which == 1) {
                    // A mask with exactly one bit preselects that day, so 8 (binary 1000) gives
                    // day 3. 127 or any multi-day mask gives -1, so nothing is preselected.
                    int selectedDay = Integer.bitCount(((int[]) first)[2]) == 1 ? Integer.numberOfTrailingZeros(((int[]) first)[2]) : -1;
                    // RecoveryRestoreReportDialogClickListener variant 4 receives the slot and the
                    // callback.
                    MainActivityHelpers.showNegativeButtonDialog(mainActivity, "\u0625\u0644\u063a\u0627\u0621", "Cancel", new MainActivity.SecureBuilder(mainActivity, mainActivity).setTitle(mainActivity.localized("\u0627\u062e\u062a\u0631 \u064a\u0648\u0645 \u0627\u0644\u062c\u0631\u0639\u0629 \u0627\u0644\u0623\u0633\u0628\u0648\u0639\u064a\u0629", "Choose the weekly dose day")).setSingleChoiceItems(mainActivity.medicationWeekdayChoices(), selectedDay, new RecoveryRestoreReportDialogClickListener((int[]) first, (Runnable) second, 4)), null);
                    return;
                } else {
                    // With mask 127, all seven boxes start unticked.
                    boolean[] checkedDays = new boolean[7];
                    // 127 means every day; otherwise preselect the days set in the bit mask
                    if (((int[]) first)[2] != 127) {
                        for (int day = 0; day < 7; day++) {
                            // For mask 5 (binary 101), days 0 and 2 are ticked.
                            checkedDays[day] = (((int[]) first)[2] & (1 << day)) != 0;
                        }
                    }
                    // The same array backs the dialog's checks and is updated by
                    // MedicationWeekdayMultiChoiceListener on each tap, so the save handler reads
                    // the current choices.
                    AlertDialog daysDialog = new MainActivity.SecureBuilder(mainActivity, mainActivity).setTitle(mainActivity.localized("\u0627\u062e\u062a\u0631 \u064a\u0648\u0645\u0627\u064b \u0623\u0648 \u0623\u0643\u062b\u0631", "Choose one or more weekdays")).setMultiChoiceItems(mainActivity.medicationWeekdayChoices(), checkedDays, new MedicationWeekdayMultiChoiceListener(checkedDays)).setPositiveButton(mainActivity.localized("\u062d\u0641\u0638 \u0627\u0644\u0623\u064a\u0627\u0645", "Save days"), null).setNegativeButton(mainActivity.localized("\u0625\u0644\u063a\u0627\u0621", "Cancel"), null).create();
                    // The save button is wired on show through PinOrDoseDaysSaveShowListener
                    // variant 1, which carries checkedDays, the slot and the callback.
                    daysDialog.setOnShowListener(new PinOrDoseDaysSaveShowListener(mainActivity, daysDialog, checkedDays, (int[]) first, (Runnable) second));
                    daysDialog.show();
                    return;
                }
        }
    }
}
