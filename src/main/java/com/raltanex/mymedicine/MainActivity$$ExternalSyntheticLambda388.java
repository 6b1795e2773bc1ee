package com.raltanex.mymedicine;

/**
 * Shows the action list for a library food. The first item's wording depends on byAmount.
 */
public final class MainActivity$$ExternalSyntheticLambda388 implements Runnable {
    public final MainActivity f$0;
    public final String f$1;
    public final boolean f$2;
    public final String f$3;
    public final double f$4;
    public final long f$5;

    public MainActivity$$ExternalSyntheticLambda388(double amount, long foodId, MainActivity mainActivity, String foodName, String unit, boolean byAmount) {
        this.f$0 = mainActivity;
        this.f$1 = foodName;
        this.f$2 = byAmount;
        this.f$3 = unit;
        this.f$4 = amount;
        this.f$5 = foodId;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity mainActivity = this.f$0;
        String foodName = this.f$1;
        boolean byAmount = this.f$2;
        // byAmount is passed on along with amount, id and unit. The handler receives just the
        // tapped index, so these three items must keep this order.
        MainActivity$$ExternalSyntheticOutline11.newSecureBuilder(mainActivity, mainActivity, mainActivity).setTitle(mainActivity.tr(foodName)).setItems(new String[]{byAmount ? mainActivity.localized("تسجيل كمية", "Log an amount") : mainActivity.localized("تسجيل حصة", "Log one serving"), mainActivity.localized("تعديل", "Edit"), mainActivity.localized("حذف", "Delete")}, new FoodOptionClickListener(this.f$4, this.f$5, mainActivity, this.f$3, foodName, byAmount)).show();
    }
}
