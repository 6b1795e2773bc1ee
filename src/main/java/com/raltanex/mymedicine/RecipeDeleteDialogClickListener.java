/*
 * Deletes the recipe held by a draft and then reloads the nutrition tools screen with page 5.
 * classId only chooses the boolean passed to deleteRecipe: 0 passes true, and any other value
 * passes false.
 */
package com.raltanex.mymedicine;

import android.content.DialogInterface;

public final class RecipeDeleteDialogClickListener implements DialogInterface.OnClickListener {
    public final int classId;
    public final MainActivity mainActivity;
    public final RecipeMath.Draft draft;

    public RecipeDeleteDialogClickListener(MainActivity mainActivity, RecipeMath.Draft draft, int i) {
        this.classId = i;
        this.mainActivity = mainActivity;
        this.draft = draft;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Both branches run the delete before the reload, so the redrawn screen no longer lists
        // the recipe.
        switch (this.classId) {
            case 0:
                mainActivity.db.deleteRecipe(this.draft.id, true);
                mainActivity.nutritionTools(5);
                return;
            default:
                MainActivity mainActivity2 = this.mainActivity;
                mainActivity2.db.deleteRecipe(this.draft.id, false);
                mainActivity2.nutritionTools(5);
                return;
        }
    }
}
