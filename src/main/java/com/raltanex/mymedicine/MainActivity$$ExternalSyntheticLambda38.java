package com.raltanex.mymedicine;

import android.content.Intent;
import android.net.Uri;

public final class MainActivity$$ExternalSyntheticLambda38 implements Runnable {
    public final int $r8$classId;
    public final MainActivity f$0;
    public final String f$1;

    public MainActivity$$ExternalSyntheticLambda38(MainActivity mainActivity, String str, int i) {
        this.$r8$classId = i;
        this.f$0 = mainActivity;
        this.f$1 = str;
    }

    @Override
    public final void run() {
        String str = this.f$1;
        MainActivity mainActivity = this.f$0;
        // $r8$classId picks the action for the captured string. 0 is entry, 1 is portion meal, 2
        // opens it as a URI, 3 is add meal, and any other is readings.
        switch (this.$r8$classId) {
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
                    // the URI.
                    intent.addFlags(1);
                    mainActivity.startActivity(intent);
                    return;
                } catch (Exception e) {
                    MainActivity$$ExternalSyntheticOutline11.showToast(mainActivity, "المستند غير متاح على هذا الهاتف", "Document unavailable on this device", mainActivity, 1);
                    return;
                }
            case 3:
                mainActivity.addMeal = str;
                mainActivity.foodAdd$1();
                return;
            default:
                String[] strArr3 = MainActivity.HEALTH_TYPES;
                mainActivity.readings(str);
                return;
        }
    }
}
