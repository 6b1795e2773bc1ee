/*
 * Handles a click on a food row by kind: kind 1 calls openPortion for the item with owner.addMeal,
 * and every other kind stores the inverted favourite flag for the item's name, then calls
 * foodPortion.
 */
package com.raltanex.mymedicine;

import android.view.View;

public final class FoodRowClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final FoodCatalog.Item item;
    public final boolean flag;
    public final int kind;

    public FoodRowClickListener(MainActivity activity, FoodCatalog.Item item, boolean flag, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.item = item;
        this.flag = flag;
    }

    @Override
    public void onClick(View v) {
        MainActivity owner = this.activity;
        FoodCatalog.Item draft = this.item;
        boolean flag = this.flag;
        switch (this.kind) {
            case 1: {
                // The last argument is 1 when flag is set and 100 otherwise.
                owner.openPortion(draft, owner.addMeal, 0, 1, flag ? 1 : 100);
                return;
            }
            default: {
                // Toggles the favourite state; flag is the current state.
                owner.db.setFavorite(draft.name, !flag);
                // Runs after setFavorite, so anything foodPortion reads from the database already
                // holds the new value.
                owner.foodPortion();
                return;
            }
        }
    }
}
