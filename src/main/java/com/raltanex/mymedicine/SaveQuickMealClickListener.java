/*
 * Saves a quick meal built from values captured when the dialog was made, then reopens the
 * nutrition screen.
 */
package com.raltanex.mymedicine;

import android.content.DialogInterface;

public final class SaveQuickMealClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final boolean flag;
    public final String name;
    public final String note;
    public final double amount;
    public final Double first;
    public final Double second;
    public final Double third;
    public final Boolean fourth;
    public SaveQuickMealClickListener(MainActivity activity, boolean flag, String name, String note, double amount, Double first, Double second, Double third, Boolean fourth) { this.activity = activity; this.flag=flag; this.name=name; this.note=note; this.amount=amount; this.first=first; this.second=second; this.third=third; this.fourth=fourth; }
    /**
     * The meal type is read from the activity at click time rather than captured. The boxed values
     * may be null and are passed on unchanged. Any exception shows a failure toast and skips the
     * nutrition redraw.
     */
    @Override public void onClick(DialogInterface d,int w) { MainActivity a=activity; try{a.db.saveQuickMeal(0,flag,name,note,amount,first,second,third,fourth,a.selectedMealType);a.nutrition();}catch(Exception e){MainActivityHelpers.showToast(a,"تعذر حفظ الوجبة","Could not save meal",a,1);} }
}
