/*
 * Holds a string and an action id so that MainActivity can act on that string later, when this
 * Runnable runs. Cases 1 and 3 first put the string in an activity field, portionMeal or addMeal,
 * and then call the screen method. Case 2 hands the string to an external viewer as a URI.
 */
package com.raltanex.mymedicine;

import android.content.Intent;
import android.net.Uri;

public final class KeyedScreenOpenRunnable implements Runnable {
    public final int classId;
    public final MainActivity mainActivity;
    public final String argument;

    public KeyedScreenOpenRunnable(MainActivity mainActivity, String str, int i) {
        this.classId = i;
        this.mainActivity = mainActivity;
        this.argument = str;
    }

    @Override
    public final void run() {
        String str = this.argument;
        // classId picks the action for the captured string. 0 is entry, 1 is portion meal, 2
        // opens it as a URI, 3 is add meal, and any other is readings.
        switch (this.classId) {
            case 0:
                String[] strArr = MainActivity.HEALTH_TYPES;
                mainActivity.entry(str);
                return;
            case 1:
                mainActivity.portionMeal = str;
                mainActivity.foodPortion();
                return;
            case 2:
                String[] strArr2 = MainActivity.HEALTH_TYPES;
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    Uri parse = Uri.parse(str);
                    String type = mainActivity.getContentResolver().getType(parse);
                    if (type == null) {
                        type = "*/*";
                    }
                    intent.setDataAndType(parse, type);
                    // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app read
                    // the content URI.
                    intent.addFlags(1);
                    mainActivity.startActivity(intent);
                    return;
                } catch (Exception e) {
                    // Any failure, such as a bad URI or no app able to open it, shows a message in
                    // the user's language instead of crashing.
                    MainActivityHelpers.showToast(mainActivity, "المستند غير متاح على هذا الهاتف", "Document unavailable on this device", mainActivity, 1);
                    return;
                }
            case 3:
                mainActivity.addMeal = str;
                mainActivity.foodAdd();
                return;
            default:
                String[] strArr3 = MainActivity.HEALTH_TYPES;
                mainActivity.readings(str);
                return;
        }
    }
}
