/*
 * For one logged food, variant 0 builds an options dialog and any other variant re-logs the entry
 * into the currently selected meal of the shown day, then shows a toast. The dialog has a header
 * with name, meal, amount, calories and macros, and five tappable rows. Each row is bound to a
 * Runnable from a parallel array, so labels[i] must describe actions[i].
 */
package com.raltanex.mymedicine;

import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public final class DiaryEntryActionClickListener implements View.OnClickListener {
    /**
     * 0 opens the options dialog; any other value repeats the entry into addMeal.
     */
    public final int classId;
    public final MainActivity mainActivity;
    public final MainActivity.DiaryEntry diaryEntry;

    public DiaryEntryActionClickListener(MainActivity mainActivity, MainActivity.DiaryEntry diaryEntry, int classId) {
        this.classId = classId;
        this.mainActivity = mainActivity;
        this.diaryEntry = diaryEntry;
    }

    public final void onClick(View view) {
        switch (this.classId) {
            case 0:
                String[] healthTypes = MainActivity.HEALTH_TYPES;
                boolean english = mainActivity.english();
                LinearLayout layout = MainActivityHelpers.createVerticalLayout(mainActivity, 1);
                layout.setPadding(mainActivity.dp(18), mainActivity.dp(14), mainActivity.dp(18), mainActivity.dp(6));
                TextView small = mainActivity.small(mainActivity.tr(diaryEntry.name), 18, mainActivity.green);
                small.setTypeface(null, 1);
                small.setPadding(0, 0, 0, 0);
                layout.addView(small);
                layout.addView(mainActivity.small(DiaryRules.title(diaryEntry.meal, english) + " · " + mainActivity.entryAmount(diaryEntry) + " · " + MainActivity.round(diaryEntry.calories) + mainActivity.localized(" سعرة", " kcal"), 12, mainActivity.muted));
                // For the calories-only source marker, both the macro line and the unknown-carbs
                // notice below are left out.
                if (!"سعرات فقط".equals(diaryEntry.source)) {
                    layout.addView(mainActivity.small(mainActivity.macroLine(diaryEntry.carbs, diaryEntry.protein, diaryEntry.fat), 13, mainActivity.green));
                }
                // Shown only when carbs are null, because such entries are left out of the
                // carbohydrate total.
                if (diaryEntry.carbs == null && !"سعرات فقط".equals(diaryEntry.source)) {
                    TextView notice = mainActivity.small(mainActivity.localized("الكربوهيدرات غير معروفة لهذا الطعام، فلا تُحسب في المجموع. يمكنك إضافتها من الملصق.", "Carbohydrates are unknown for this food, so they are not in the total. You can add them from the label."), 12, -10993125);
                    notice.setBackground(MainActivity.shape(-1814, mainActivity.dp(10)));
                    notice.setPadding(mainActivity.dp(10), mainActivity.dp(8), mainActivity.dp(10), mainActivity.dp(8));
                    layout.addView(notice);
                }
                // Read once when the dialog opens. The favourite row's label and its toggle
                // runnable both use this same value.
                boolean isFavorite = mainActivity.db.isFavorite(diaryEntry.name);
                // A one-element holder, because the row listeners are created before the dialog
                // exists and it is stored here afterwards.
                AlertDialog[] dialogs = {null};
                String[] labels = {mainActivity.localized("تعديل الكمية", "Change amount"), mainActivity.localized("نقل إلى وجبة أخرى", "Move to another meal"), mainActivity.localized("إضافة مرة أخرى", "Add again"), isFavorite ? mainActivity.localized("إزالة من المفضلة", "Remove from favourites") : mainActivity.localized("إضافة إلى المفضلة", "Add to favourites"), mainActivity.localized("حذف", "Delete")};
                // The order matches labels: change amount, move meal, add again, toggle favourite,
                // delete.
                Runnable[] actions = {new DiaryEntryActionRunnable(mainActivity, diaryEntry, 0), new DiaryEntryMoveOrFavoriteRunnable(mainActivity, english, diaryEntry), new DiaryEntryActionRunnable(mainActivity, diaryEntry, 1), new DiaryEntryMoveOrFavoriteRunnable(mainActivity, diaryEntry, isFavorite), new DiaryEntryActionRunnable(mainActivity, diaryEntry, 2)};
                for (int i = 0; i < 5; i++) {
                    View divider = new View(mainActivity);
                    divider.setBackgroundColor(-1117457);
                    divider.setLayoutParams(new LinearLayout.LayoutParams(-1, mainActivity.dp(1)));
                    layout.addView(divider);
                    // The last row, delete, gets its own colour; the other rows use the app green.
                    TextView option = mainActivity.small(labels[i], 15, i == 4 ? -5036514 : mainActivity.green);
                    option.setMinHeight(mainActivity.dp(50));
                    option.setGravity(8388627);
                    // Each row's listener gets the shared dialog holder and that row's action.
                    option.setOnClickListener(new SponsorFoodDaysSheetClickListener(dialogs, actions[i], 2));
                    layout.addView(option);
                }
                // Created only after every row is built, filling the holder the row listeners
                // already reference.
                dialogs[0] = new MainActivity.SecureBuilder(mainActivity, mainActivity).setView(layout).setNegativeButton(mainActivity.localized("إغلاق", "Close"), null).create();
                dialogs[0].show();
                return;
            default:
                // The bounds of the shown day, the current time and addMeal go to loggedAt to time
                // the copied entry.
                long[] diaryRange = MainActivity.diaryRange(mainActivity.diaryOffset);
                mainActivity.db.repeatFood(diaryEntry.id, DiaryRules.loggedAt(diaryRange[0], diaryRange[1], System.currentTimeMillis(), mainActivity.addMeal), mainActivity.addMeal);
                // The Arabic text uses the meal title and the English text the meal label. Both
                // are followed by the food name and its rounded calories.
                Toast.makeText(mainActivity, mainActivity.localized("أُضيف إلى " + DiaryRules.title(mainActivity.addMeal, false) + ": ", "Added to " + DiaryRules.label(mainActivity.addMeal, true) + ": ") + mainActivity.tr(diaryEntry.name) + " (" + MainActivity.round(diaryEntry.calories) + mainActivity.localized(" سعرة)", " kcal)"), 0).show();
                return;
        }
    }
}
