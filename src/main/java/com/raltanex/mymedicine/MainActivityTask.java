/*
 * Maps a fixed action number to one call on the host activity, so a single Runnable class can
 * serve many buttons and menu items. The number is set once in the constructor, and run() switches
 * on it, makes exactly one call or intent launch, and returns. Most actions open a screen or
 * editor in MainActivity; cases 4 and 8 start outside activities, and cases 5, 6, 7 and 9 open web
 * pages. Any number outside 0 to 28 reaches the default case.
 */
package com.raltanex.mymedicine;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.util.Calendar;

/**
 * Runs one of the screen or dialog actions chosen by classId. Cases 1, 2 and 27 do the same thing.
 */
public final class MainActivityTask implements Runnable {
    /**
     * Fixed at construction; a negative value or one above 28 runs the same branch as default.
     */
    public final int classId;
    public final MainActivity host;

    public MainActivityTask(MainActivity activity, int classId) {
        this.classId = classId;
        // The local activity in run() is this same object, so cases that call host directly behave
        // the same as those using the local.
        host = activity;
    }

    @Override
    public final void run() {
        MainActivity activity = host;
        switch (this.classId) {
            case 0:
                String[] tabs = MainActivity.HEALTH_TYPES;
                // Cases 0 and 19 open the same dose timeline and differ only in the day offset, -1
                // here against 0 there.
                activity.doseTimelineForDay(-1);
                return;
            case 1:
                String[] tabs2 = MainActivity.HEALTH_TYPES;
                // Editor calls in this switch all pass id 0L, as do cases 12, 20, 21, 25 and 26.
                host.editMed(0L, "", "", "");
                return;
            case 2:
                String[] tabs3 = MainActivity.HEALTH_TYPES;
                host.editMed(0L, "", "", "");
                return;
            case 3:
                String[] tabs4 = MainActivity.HEALTH_TYPES;
                activity.backupPasswordDialog(true, null);
                return;
            case 4:
                String[] tabs5 = MainActivity.HEALTH_TYPES;
                // getClass() only forces a NullPointerException here if activity is null.
                activity.getClass();
                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT").addCategory("android.intent.category.OPENABLE").setType("*/*");
                // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, so the returned document can be
                // read.
                intent.addFlags(1);
                // The chosen document is delivered to onActivityResult with request code 93.
                activity.startActivityForResult(intent, 93);
                return;
            case 5:
                String[] tabs6 = MainActivity.HEALTH_TYPES;
                // Cases 5, 6, 7 and 9 differ only in the page address handed to openWebPage.
                activity.openWebPage("https://app.example/about.html");
                return;
            case 6:
                String[] tabs7 = MainActivity.HEALTH_TYPES;
                activity.openWebPage("https://app.example/");
                return;
            case 7:
                String[] tabs8 = MainActivity.HEALTH_TYPES;
                activity.openWebPage("https://app.example/rate.html");
                return;
            case 8:
                String[] tabs9 = MainActivity.HEALTH_TYPES;
                activity.getClass();
                // The intent carries only the recipient address, with no subject or body.
                Intent send = new Intent("android.intent.action.SENDTO", Uri.parse("mailto:support@mail.example"));
                // startActivity throws ActivityNotFoundException when no app handles mailto, so
                // the exception is caught and shown as a toast.
                try {
                    activity.startActivity(send);
                } catch (Exception e) {
                    // Duration 1 is Toast.LENGTH_LONG.
                    Toast.makeText(activity, activity.tr("لا يوجد تطبيق بريد مثبت"), 1).show();
                }
                return;
            case 9:
                String[] tabs10 = MainActivity.HEALTH_TYPES;
                activity.openWebPage("https://app.example/privacy.html");
                return;
            case 10:
                String[] tabs11 = MainActivity.HEALTH_TYPES;
                // This call and case 11 differ only in the third argument, +1 versus -1.
                host.editManualCalories(0L, "", 1, 0.0);
                return;
            case 11:
                String[] tabs12 = MainActivity.HEALTH_TYPES;
                host.editManualCalories(0L, "", -1, 0.0);
                return;
            case 12:
                String[] tabs13 = MainActivity.HEALTH_TYPES;
                activity.appointmentEditor(0L);
                return;
            case 13:
                String[] tabs14 = MainActivity.HEALTH_TYPES;
                // nutritionTools takes a tool number: cases 14, 13, 15, 18 and 17 pass 1 to 5 in
                // that order.
                activity.nutritionTools(2);
                return;
            case 14:
                String[] tabs15 = MainActivity.HEALTH_TYPES;
                activity.getClass();
                // Field 11 is Calendar.HOUR_OF_DAY, with values 0 to 23. The meal type is set
                // before the tool opens.
                activity.selectedMealType = DiaryRules.suggest(Calendar.getInstance().get(11));
                activity.nutritionTools(1);
                return;
            case 15:
                String[] tabs16 = MainActivity.HEALTH_TYPES;
                activity.nutritionTools(3);
                return;
            case 16:
                activity.manualCalorieAdjustments();
                return;
            case 17:
                String[] tabs17 = MainActivity.HEALTH_TYPES;
                activity.nutritionTools(5);
                return;
            case 18:
                String[] tabs18 = MainActivity.HEALTH_TYPES;
                activity.nutritionTools(4);
                return;
            case 19:
                String[] tabs19 = MainActivity.HEALTH_TYPES;
                activity.doseTimelineForDay(0);
                return;
            case 20:
                String[] tabs20 = MainActivity.HEALTH_TYPES;
                activity.hbA1cEditor(0L);
                return;
            case 21:
                String[] tabs21 = MainActivity.HEALTH_TYPES;
                activity.healthReminderEditor(0L);
                return;
            case 22:
                String[] tabs22 = MainActivity.HEALTH_TYPES;
                // The Arabic string is passed unchanged as the category key, as in cases 24, 28
                // and default.
                activity.notesScreen("فحص مخبري");
                return;
            case 23:
                // Cases 16 and 23 open whole screens that take no argument.
                activity.reports();
                return;
            case 24:
                String[] tabs23 = MainActivity.HEALTH_TYPES;
                // lifestyle and readings, like notesScreen, receive their category key as a
                // literal.
                activity.lifestyle("نشاط");
                return;
            case 25:
                String[] tabs24 = MainActivity.HEALTH_TYPES;
                activity.quickMealEditor(0L, false);
                return;
            case 26:
                String[] tabs25 = MainActivity.HEALTH_TYPES;
                activity.smartReminderEditor(0L);
                return;
            case 27:
                String[] tabs26 = MainActivity.HEALTH_TYPES;
                host.editMed(0L, "", "", "");
                return;
            case 28:
                String[] tabs27 = MainActivity.HEALTH_TYPES;
                activity.readings("سكر");
                return;
            default:
                String[] tabs28 = MainActivity.HEALTH_TYPES;
                // Reached by classId 29 and any other unlisted value, so an unknown id opens this
                // readings screen instead of failing.
                activity.readings("ضغط");
                return;
        }
    }
}
