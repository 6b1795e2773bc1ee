/*
 * Opens a titled action menu for one saved meal with three choices: log one serving, edit
 * ingredients or delete it. The choice goes to a MealActionListener built with the meal's name,
 * amount and id, and the title is the meal name passed through tr.
 */
package com.raltanex.mymedicine;

public final class SavedMealOptionsRunnable implements Runnable {
    public final MainActivity mainActivity;
    public final String mealName;
    public final double amount;
    public final long mealId;

    public SavedMealOptionsRunnable(MainActivity mainActivity, String mealName, double amount, long mealId) {
        this.mainActivity = mainActivity;
        this.mealName = mealName;
        this.amount = amount;
        this.mealId = mealId;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivityHelpers.newSecureBuilder(mainActivity, mainActivity, mainActivity).setTitle(mainActivity.tr(mealName)).setItems(new String[]{mainActivity.localized("تسجيل حصة", "Log one serving"), mainActivity.localized("تعديل المكونات", "Edit ingredients"), mainActivity.localized("حذف الوجبة المحفوظة", "Delete saved meal")}, new MealActionListener(mainActivity, mealName, this.amount, this.mealId)).show();
    }
}
