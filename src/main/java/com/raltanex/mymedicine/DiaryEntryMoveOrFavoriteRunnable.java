/*
 * Performs one of two actions on a diary entry, fixed by which constructor built it. The
 * (activity, boolean, entry) form lists the main meals to move the entry to. The (activity, entry,
 * boolean) form toggles the favourite flag. The boolean is the title-language option in the first
 * form and the favourite state seen when the dialog opened in the second.
 */
package com.raltanex.mymedicine;

import android.widget.Toast;

public final class DiaryEntryMoveOrFavoriteRunnable implements Runnable {
    public final int classId;
    public final MainActivity mainActivity;
    public final MainActivity.DiaryEntry diaryEntry;
    public final boolean titleOption;

    public DiaryEntryMoveOrFavoriteRunnable(MainActivity mainActivity, MainActivity.DiaryEntry diaryEntry, boolean isFavorite) {
        this.classId = 1;
        this.mainActivity = mainActivity;
        this.diaryEntry = diaryEntry;
        this.titleOption = isFavorite;
    }

    public DiaryEntryMoveOrFavoriteRunnable(MainActivity mainActivity, boolean titleOption, MainActivity.DiaryEntry diaryEntry) {
        this.classId = 0;
        this.mainActivity = mainActivity;
        this.titleOption = titleOption;
        this.diaryEntry = diaryEntry;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.classId) {
            case 0:
                // Only the first four meals are listed. The tapped index is mapped back through
                // MAIN_MEALS by DiaryFoodEntryDialogClickListener, so both must use the same
                // order.
                String[] meals = DiaryRules.MAIN_MEALS;
                String[] titles = new String[4];
                for (int i = 0; i < 4; i++) {
                    titles[i] = DiaryRules.title(meals[i], titleOption);
                }
                new MainActivity.SecureBuilder(mainActivity, mainActivity).setTitle(mainActivity.localized("نقل إلى", "Move to")).setItems(titles, new DiaryFoodEntryDialogClickListener(mainActivity, diaryEntry, meals)).show();
                return;
            default:
                boolean isFavorite = this.titleOption;
                // Writes the opposite of the captured state. The toast wording follows the old
                // state, so a favourite that was set reports "removed".
                mainActivity.db.setFavorite(diaryEntry.name, !isFavorite);
                Toast.makeText(mainActivity, mainActivity.localized(isFavorite ? "أُزيل من المفضلة" : "أُضيف إلى المفضلة", isFavorite ? "Removed from favourites" : "Added to favourites"), 0).show();
                return;
        }
    }
}
