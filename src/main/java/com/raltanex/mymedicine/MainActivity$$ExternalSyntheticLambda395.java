package com.raltanex.mymedicine;

import android.widget.Toast;

/**
 * Runs one of two entry actions, chosen by which constructor set the id: 0 moves the entry to a
 * main meal, 1 toggles it as a favourite.
 */
public final class MainActivity$$ExternalSyntheticLambda395 implements Runnable {
    public final int $r8$classId;
    public final MainActivity f$0;
    public final MainActivity.DiaryEntry f$2;
    public final boolean f$1;

    /**
     * isFavorite is the state before the tap, and the stored value becomes its inverse.
     */
    public MainActivity$$ExternalSyntheticLambda395(MainActivity mainActivity, MainActivity.DiaryEntry diaryEntry, boolean isFavorite) {
        this.$r8$classId = 1;
        this.f$0 = mainActivity;
        this.f$2 = diaryEntry;
        this.f$1 = isFavorite;
    }

    public MainActivity$$ExternalSyntheticLambda395(MainActivity mainActivity, boolean titleOption, MainActivity.DiaryEntry diaryEntry) {
        this.$r8$classId = 0;
        this.f$0 = mainActivity;
        this.f$1 = titleOption;
        this.f$2 = diaryEntry;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity mainActivity = this.f$0;
        MainActivity.DiaryEntry diaryEntry = this.f$2;
        switch (this.$r8$classId) {
            case 0:
                boolean titleOption = this.f$1;
                String[] meals = DiaryRules.MAIN_MEALS;
                String[] titles = new String[4];
                // Only the first four main meals are offered. The meals array goes to the handler
                // so a tapped index maps back to it.
                for (int i = 0; i < 4; i++) {
                    titles[i] = DiaryRules.title(meals[i], titleOption);
                }
                new MainActivity.SecureBuilder(mainActivity, mainActivity).setTitle(mainActivity.localized("نقل إلى", "Move to")).setItems(titles, new MainActivity$$ExternalSyntheticLambda432(mainActivity, diaryEntry, meals)).show();
                return;
            default:
                boolean isFavorite = this.f$1;
                mainActivity.db.setFavorite(diaryEntry.name, !isFavorite);
                // The message follows the old state, so a former favourite reports removal.
                // Duration 0 is a short toast.
                Toast.makeText(mainActivity, mainActivity.localized(isFavorite ? "أُزيل من المفضلة" : "أُضيف إلى المفضلة", isFavorite ? "Removed from favourites" : "Added to favourites"), 0).show();
                return;
        }
    }
}
