/*
 * Shows a dialog for typing the gram amount of one recipe ingredient. A click first runs the
 * shared form task, then builds a text field pre-filled with the item's current grams. It hands
 * that field, with the item, draft and index, to the listener behind the Save button.
 */
package com.raltanex.mymedicine;

import android.view.View;
import android.widget.EditText;

/** Opens a dialog to edit the grams of one recipe ingredient. */
public final class AmountEditClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final FormSubmitRunnable task;
    public final RecipeMath.Item item;
    public final RecipeMath.Draft draft;
    public final int index;

    public AmountEditClickListener(MainActivity activity, FormSubmitRunnable task, RecipeMath.Item item, RecipeMath.Draft draft, int index) {
        this.activity = activity;
        this.task = task;
        this.item = item;
        this.draft = draft;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        MainActivity activity = this.activity;
        this.task.run();
        EditText editText = new EditText(activity);
        editText.setInputType(8194);
        RecipeMath.Item item = this.item;
        // The field starts with the stored grams as formatted by UiSounds.grams, so an unchanged
        // Save writes back the same value.
        editText.setText(UiSounds.grams(item.grams));
        // Cancel gets no listener, so it only closes the dialog, and the title uses the item's
        // name.
        MainActivityHelpers.showNegativeButtonDialog(activity, "إلغاء", "Cancel", new MainActivity.SecureBuilder(activity, activity).setTitle(item.name).setMessage(activity.localized("الكمية بالغرام", "Amount in grams")).setView(editText).setPositiveButton(activity.localized("حفظ", "Save"), new RecipeIngredientAmountDialogClickListener(activity, editText, item, this.draft, this.index)), null);
    }
}
