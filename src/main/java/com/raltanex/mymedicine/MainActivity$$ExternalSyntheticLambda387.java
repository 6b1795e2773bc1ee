package com.raltanex.mymedicine;

/**
 * Shows the action list for one saved meal, with its name, amount and id passed on to the item
 * handler.
 */
public final class MainActivity$$ExternalSyntheticLambda387 implements Runnable {
    public final MainActivity f$0;
    public final String f$1;
    public final double f$2;
    public final long f$3;

    public MainActivity$$ExternalSyntheticLambda387(MainActivity mainActivity, String mealName, double amount, long mealId) {
        this.f$0 = mainActivity;
        this.f$1 = mealName;
        this.f$2 = amount;
        this.f$3 = mealId;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity mainActivity = this.f$0;
        String mealName = this.f$1;
        // The handler is given only the tapped index, so the order log, edit, delete must match
        // what it expects.
        MainActivity$$ExternalSyntheticOutline11.newSecureBuilder(mainActivity, mainActivity, mainActivity).setTitle(mainActivity.tr(mealName)).setItems(new String[]{mainActivity.localized("تسجيل حصة", "Log one serving"), mainActivity.localized("تعديل المكونات", "Edit ingredients"), mainActivity.localized("حذف الوجبة المحفوظة", "Delete saved meal")}, new MealActionListener(mainActivity, mealName, this.f$2, this.f$3)).show();
    }
}
