package com.raltanex.mymedicine;

import android.widget.Toast;

/**
 * Callback given to logPortion that confirms the logged portion in a short toast.
 */
public final class MainActivity$$ExternalSyntheticLambda429 implements Runnable {
    public final /* synthetic */ MainActivity f$0;
    public final /* synthetic */ String f$1;
    public final /* synthetic */ double f$2;
    public final /* synthetic */ HouseholdMeasures.Measure f$3;
    public final /* synthetic */ boolean f$4;
    public final /* synthetic */ FoodCatalog.Item f$5;

    public /* synthetic */ MainActivity$$ExternalSyntheticLambda429(MainActivity mainActivity, String portionLabel, double amount, HouseholdMeasures.Measure measure, boolean english, FoodCatalog.Item item) {
        this.f$0 = mainActivity;
        this.f$1 = portionLabel;
        this.f$2 = amount;
        this.f$3 = measure;
        this.f$4 = english;
        this.f$5 = item;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.f$0;
        String portionLabel = this.f$1;
        double amount = this.f$2;
        HouseholdMeasures.Measure measure = this.f$3;
        boolean english = this.f$4;
        FoodCatalog.Item item = this.f$5;
        String[] healthTypes = MainActivity.HEALTH_TYPES;
        // Uses the prepared label when present, otherwise builds one from amount and measure in
        // the chosen language. Calories come from kcal per 100, the amount and the unit.
        Toast.makeText(mainActivity, mainActivity.localized("أُضيف: ", "Added: ") + (portionLabel != null ? portionLabel : HouseholdMeasures.label(amount, measure, english)) + " " + item.displayName(english) + " (" + HouseholdMeasures.calories(item.kcal100, amount, item.unit) + mainActivity.localized(" سعرة)", " kcal)"), 0).show();
    }
}
