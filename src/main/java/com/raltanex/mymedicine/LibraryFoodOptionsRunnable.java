package com.raltanex.mymedicine;

/**
 * Shows the action list for a library food. The first item's wording depends on byAmount.
 */
public final class LibraryFoodOptionsRunnable implements Runnable {
    public final MainActivity mainActivity;
    public final String foodName;
    public final boolean byAmount;
    public final String unit;
    public final double amount;
    public final long foodId;

    public LibraryFoodOptionsRunnable(double amount, long foodId, MainActivity mainActivity, String foodName, String unit, boolean byAmount) {
        this.mainActivity = mainActivity;
        this.foodName = foodName;
        this.byAmount = byAmount;
        this.unit = unit;
        this.amount = amount;
        this.foodId = foodId;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // byAmount is passed on along with amount, id and unit. The handler receives just the
        // tapped index, so these three items must keep this order.
        MainActivityHelpers.newSecureBuilder(mainActivity, mainActivity, mainActivity).setTitle(mainActivity.tr(foodName)).setItems(new String[]{byAmount ? mainActivity.localized("تسجيل كمية", "Log an amount") : mainActivity.localized("تسجيل حصة", "Log one serving"), mainActivity.localized("تعديل", "Edit"), mainActivity.localized("حذف", "Delete")}, new FoodOptionClickListener(this.amount, this.foodId, mainActivity, this.unit, foodName, byAmount)).show();
    }
}
