/*
 * Handles a dialog choice for a diary food entry. The two-argument form deletes the entry's food
 * row, and the three-argument form moves it to the meal at the tapped index of MAIN_MEALS. Both
 * then rebuild the nutrition screen.
 */
package com.raltanex.mymedicine;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteOpenHelper;

public final class DiaryFoodEntryDialogClickListener implements DialogInterface.OnClickListener {
    public final int classId;
    public final MainActivity mainActivity;
    public final MainActivity.DiaryEntry diaryEntry;

    public DiaryFoodEntryDialogClickListener(MainActivity mainActivity, MainActivity.DiaryEntry diaryEntry) {
        this.classId = 0;
        this.mainActivity = mainActivity;
        this.diaryEntry = diaryEntry;
    }

    public DiaryFoodEntryDialogClickListener(MainActivity mainActivity, MainActivity.DiaryEntry diaryEntry, String[] mealTypes) {
        this.classId = 1;
        this.mainActivity = mainActivity;
        this.diaryEntry = diaryEntry;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (this.classId != 0) {
            // which is the tapped item's index, so it lines up with the titles built in order from
            // MAIN_MEALS.
            mainActivity.db.setFoodMealType(diaryEntry.id, DiaryRules.MAIN_MEALS[which]);
            mainActivity.nutrition();
            return;
        }
        SQLiteOpenHelper db = mainActivity.db;
        String[] args = {String.valueOf(this.diaryEntry.id)};
        // The row is deleted by its id alone.
        db.getWritableDatabase().delete("food", "id=?", args);
        mainActivity.nutrition();
    }
}
