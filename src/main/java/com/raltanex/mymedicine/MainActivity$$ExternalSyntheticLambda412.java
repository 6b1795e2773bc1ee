package com.raltanex.mymedicine;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Dialog confirm handler that changes the amount of the recipe ingredient at index f$4.
 */
public final class MainActivity$$ExternalSyntheticLambda412 implements DialogInterface.OnClickListener {
    public final /* synthetic */ MainActivity f$0;
    public final /* synthetic */ EditText f$1;
    public final /* synthetic */ RecipeMath.Item f$2;
    public final /* synthetic */ RecipeMath.Draft f$3;
    public final /* synthetic */ int f$4;

    public /* synthetic */ MainActivity$$ExternalSyntheticLambda412(MainActivity mainActivity, EditText editText, RecipeMath.Item item, RecipeMath.Draft draft, int index) {
        this.f$0 = mainActivity;
        this.f$1 = editText;
        this.f$2 = item;
        this.f$3 = draft;
        this.f$4 = index;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MainActivity mainActivity = this.f$0;
        EditText et = this.f$1;
        RecipeMath.Item item = this.f$2;
        RecipeMath.Draft draft = this.f$3;
        int idx = this.f$4;
        String[] healthTypes = MainActivity.HEALTH_TYPES;
        mainActivity.getClass();
        try {
            // Surrounding spaces are trimmed. Non-numeric text throws and ends in the same toast
            // as a rejected value.
            double parseDouble = Double.parseDouble(et.getText().toString().trim());
            String error = RecipeMath.checkItem(item.name, parseDouble, item.kcal100, item.carbs100, item.protein100, item.fat100);
            if (error != null) {
                // A rejection from checkItem goes through the catch so every failure shows one
                // message and leaves the draft unchanged.
                throw new IllegalArgumentException(error);
            }
            // The item is replaced by a copy with only the amount changed, then the editor is
            // redrawn.
            draft.items.set(idx, new RecipeMath.Item(item.name, parseDouble, item.kcal100, item.carbs100, item.protein100, item.fat100, item.source));
            mainActivity.recipeEditor();
        } catch (Exception e) {
            MainActivity$$ExternalSyntheticOutline11.showToast(mainActivity, "كمية غير صحيحة", "Invalid amount", mainActivity, 1);
        }
    }
}
