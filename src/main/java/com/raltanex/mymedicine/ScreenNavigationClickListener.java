/*
 * Sends clicks from many buttons to activity actions, chosen by the integer given at construction.
 * Each case calls one screen or action on the activity and returns. Any id above 15 or below 0
 * opens quickAdd. Cases 1 and 4 move the diary day, case 3 picks it with a date dialog, and cases
 * 12 and 13 open system settings with a fallback page.
 */
package com.raltanex.mymedicine;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.Calendar;

/**
 * Single click handler whose classId picks one of the actions below.
 */
public final class ScreenNavigationClickListener implements View.OnClickListener {
    public final int classId;
    public final MainActivity mainActivity;

    public final void onClick(View view) {
        switch (this.classId) {
            case 0:
                mainActivity.handleBackNavigation();
                return;
            case 1:
                // diaryOffset counts days back from today and is clamped to 0–366, so at 366
                // another tap leaves it at 366.
                mainActivity.diaryOffset = Math.max(0, Math.min(366, mainActivity.diaryOffset + 1));
                mainActivity.nutrition();
                return;
            case 2:
                mainActivity.foodDataSources();
                return;
            case 3:
                mainActivity.getClass();
                Calendar instance = Calendar.getInstance();
                // Field 5 is DAY_OF_MONTH: going back diaryOffset days opens the picker on the
                // diary's current day, for example three days ago when the offset is 3.
                instance.add(5, -mainActivity.diaryOffset);
                DatePickerDialog datePickerDialog = new DatePickerDialog(mainActivity, new ExpiryOrDiaryDateSetListener(mainActivity, 1), instance.get(1), instance.get(2), instance.get(5));
                // Dates after now cannot be chosen.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.show();
                return;
            case 4:
                // Moves one day toward today; at offset 0 the clamp keeps it at 0.
                mainActivity.diaryOffset = Math.max(0, Math.min(366, mainActivity.diaryOffset - 1));
                mainActivity.nutrition();
                return;
            case 5:
                mainActivity.nutritionTools(4);
                return;
            case 6:
                // intro_seen is stored in the activity's private preferences before the profile
                // screen opens.
                mainActivity.getPreferences(0).edit().putBoolean("intro_seen", true).apply();
                mainActivity.profile();
                return;
            case 7:
                mainActivity.foodDataSources();
                return;
            case 8:
                mainActivity.customizeHome();
                return;
            case 9:
                mainActivity.onboarding(0);
                return;
            case 10:
                mainActivity.nutrition();
                return;
            case 11:
                mainActivity.doseTimelineForDay(0);
                return;
            case 12:
                mainActivity.getClass();
                try {
                    mainActivity.startActivity(new Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", mainActivity.getPackageName()));
                    return;
                } catch (Exception e) {
                    mainActivity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + mainActivity.getPackageName())));
                    return;
                }
            case 13:
                mainActivity.getClass();
                try {
                    // Same fallback as case 12, used when the exact alarm request page cannot be
                    // started.
                    mainActivity.startActivity(new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", Uri.parse("package:" + mainActivity.getPackageName())));
                    return;
                } catch (Exception e2) {
                    mainActivity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + mainActivity.getPackageName())));
                    return;
                }
            case 14:
                mainActivity.waterScreen();
                return;
            case 15:
                // Arabic switches to English; any other current language switches to Arabic.
                mainActivity.changeLanguage("ar".equals(mainActivity.uiLanguage()) ? "en" : "ar");
                return;
            default:
                mainActivity.quickAdd();
                return;
        }
    }

    public ScreenNavigationClickListener(MainActivity mainActivity, int i) {
        this.classId = i;
        this.mainActivity = mainActivity;
    }
}
