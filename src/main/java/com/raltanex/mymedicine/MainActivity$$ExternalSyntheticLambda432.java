package com.raltanex.mymedicine;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * classId 0 deletes a diary food entry; 1 changes its meal type.
 */
public final class MainActivity$$ExternalSyntheticLambda432 implements DialogInterface.OnClickListener {
    public final /* synthetic */ int classId;
    public final /* synthetic */ MainActivity f$0;
    public final /* synthetic */ MainActivity.DiaryEntry f$1;

    public /* synthetic */ MainActivity$$ExternalSyntheticLambda432(MainActivity mainActivity, MainActivity.DiaryEntry diaryEntry) {
        this.classId = 0;
        this.f$0 = mainActivity;
        this.f$1 = diaryEntry;
    }

    /**
     * mealTypes is not kept. which indexes DiaryRules.MAIN_MEALS, so the dialog must list meals in
     * that same order.
     */
    public /* synthetic */ MainActivity$$ExternalSyntheticLambda432(MainActivity mainActivity, MainActivity.DiaryEntry diaryEntry, String[] mealTypes) {
        this.classId = 1;
        this.f$0 = mainActivity;
        this.f$1 = diaryEntry;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (this.classId != 0) {
            MainActivity.DiaryEntry diaryEntry = this.f$1;
            MainActivity mainActivity = this.f$0;
            mainActivity.db.setFoodMealType(diaryEntry.id, DiaryRules.MAIN_MEALS[which]);
            mainActivity.nutrition();
            return;
        }
        MainActivity mainActivity = this.f$0;
        SQLiteOpenHelper db = mainActivity.db;
        String[] args = {String.valueOf(this.f$1.id)};
        // Deletes by id. If no row matches, nothing changes, and the screen is redrawn either way.
        db.getWritableDatabase().delete("food", "id=?", args);
        mainActivity.nutrition();
    }
}
