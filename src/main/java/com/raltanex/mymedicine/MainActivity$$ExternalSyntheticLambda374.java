package com.raltanex.mymedicine;

import android.content.DialogInterface;

public final class MainActivity$$ExternalSyntheticLambda374 implements DialogInterface.OnClickListener {
    public final int $r8$classId;
    public final MainActivity f$0;
    public final RecipeMath.Draft f$1;

    public MainActivity$$ExternalSyntheticLambda374(MainActivity mainActivity, RecipeMath.Draft draft, int i) {
        this.$r8$classId = i;
        this.f$0 = mainActivity;
        this.f$1 = draft;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Variant 0 passes true as deleteRecipe's second argument, and any other variant passes
        // false.
        switch (this.$r8$classId) {
            case 0:
                MainActivity mainActivity = this.f$0;
                mainActivity.db.deleteRecipe(this.f$1.id, true);
                // nutritionTools(5) is redisplayed only after the delete returns. An exception
                // thrown by the delete skips it.
                mainActivity.nutritionTools(5);
                return;
            default:
                MainActivity mainActivity2 = this.f$0;
                mainActivity2.db.deleteRecipe(this.f$1.id, false);
                mainActivity2.nutritionTools(5);
                return;
        }
    }
}
