/*
 * Reads a new amount from a text field and checks it with RecipeMath.checkItem against the item's
 * per-100 nutrition values. If it passes, the item at idx in the draft is replaced with a copy
 * that carries the new amount, and the recipe editor is redrawn.
 */
package com.raltanex.mymedicine;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Dialog confirm handler that changes the amount of the recipe ingredient at index idx.
 */
public final class RecipeIngredientAmountDialogClickListener implements DialogInterface.OnClickListener {
    public final MainActivity mainActivity;
    public final EditText amountField;
    public final RecipeMath.Item item;
    public final RecipeMath.Draft draft;
    public final int idx;

    public RecipeIngredientAmountDialogClickListener(MainActivity mainActivity, EditText editText, RecipeMath.Item item, RecipeMath.Draft draft, int index) {
        this.mainActivity = mainActivity;
        this.amountField = editText;
        this.item = item;
        this.draft = draft;
        this.idx = index;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        EditText et = this.amountField;
        String[] healthTypes = MainActivity.HEALTH_TYPES;
        mainActivity.getClass();
        try {
            // Blank or non-numeric text makes parseDouble throw. That ends in the same catch as a
            // checkItem error, so every bad entry gives one toast and leaves the draft untouched.
            double parseDouble = Double.parseDouble(et.getText().toString().trim());
            String error = RecipeMath.checkItem(item.name, parseDouble, item.kcal100, item.carbs100, item.protein100, item.fat100);
            if (error != null) {
                throw new IllegalArgumentException(error);
            }
            // Every field except the amount is copied from the old item. An idx outside the list
            // makes set throw, which also lands in the toast branch.
            draft.items.set(idx, new RecipeMath.Item(item.name, parseDouble, item.kcal100, item.carbs100, item.protein100, item.fat100, item.source));
            mainActivity.recipeEditor();
        } catch (Exception e) {
            MainActivityHelpers.showToast(mainActivity, "كمية غير صحيحة", "Invalid amount", mainActivity, 1);
        }
    }
}
