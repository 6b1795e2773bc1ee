/*
 * Runs the action behind a settings row, chosen by the integer given at construction. Cases 0–13
 * are listed, and any other value runs the welcome-finishing branch. Some cases only open a screen
 * or a system settings page. Others build a dialog with the activity's SecureBuilder, schedule a
 * one-minute test alarm, reschedule all reminders or draw the privacy policy screen into the
 * activity's root layout. Cases that change state write to the activity's preferences or to the
 * PIN preferences with apply().
 */
package com.raltanex.mymedicine;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.Calendar;

public final class SettingsRowActionRunnable implements Runnable {
    public final int classId;
    public final MainActivity mainActivity;

    public SettingsRowActionRunnable(MainActivity mainActivity, int i) {
        this.classId = i;
        this.mainActivity = mainActivity;
    }

    @Override
    public final void run() {
        String str;
        String str2;
        switch (this.classId) {
            case 0:
                // Locks at once: both unlock flags are cleared and background_at is zeroed before
                // showPinGate, so the gate opens from a fully reset state.
                mainActivity.pinUnlocked = false;
                mainActivity.biometricAttempted = false;
                mainActivity.pinPrefs().edit().putLong("background_at", 0).apply();
                mainActivity.showPinGate();
                return;
            case 1:
                MainActivity mainActivity2 = this.mainActivity;
                String[] strArr = new String[2];
                // Preselects "On" (index 0) when screen privacy is enabled, otherwise "Off" (index 1)
                int i = mainActivity2.screenPrivacyEnabled() ? 0 : 1;
                MainActivity.SecureBuilder secureBuilder = new MainActivity.SecureBuilder(mainActivity2, mainActivity2);
                secureBuilder.setTitle(mainActivity2.localized("إخفاء الشاشة عن الآخرين", "Private screen"));
                strArr[0] = mainActivity2.localized("مفعّل (موصى به): إخفاء البيانات في التطبيقات الأخيرة ومنع لقطات الشاشة", "On (recommended): hide in recent apps and block screenshots");
                strArr[1] = mainActivity2.localized("متوقف: السماح بلقطات الشاشة ومشاركة الشاشة", "Off: allow screenshots and screen sharing");
                // The choice goes to ActionDialogClickListener with id 6; the dialog's only button
                // is Cancel.
                secureBuilder.setSingleChoiceItems(strArr, i, new ActionDialogClickListener(mainActivity2, 6));
                MainActivityHelpers.showNegativeButtonDialog(mainActivity2, "إلغاء", "Cancel", secureBuilder, null);
                return;
            case 2:
                MainActivity mainActivity3 = this.mainActivity;
                mainActivity3.getClass();
                LinearLayout linearLayout = new LinearLayout(mainActivity3);
                // Orientation 1 is vertical; the padding values are pixels and the layout holds
                // just the PIN field.
                linearLayout.setOrientation(1);
                linearLayout.setPadding(24, 8, 24, 8);
                EditText pinField = mainActivity3.pinField(linearLayout, mainActivity3.localized("أدخل رمز PIN الحالي", "Enter current PIN"));
                MainActivity.SecureBuilder secureBuilder2 = new MainActivity.SecureBuilder(mainActivity3, mainActivity3);
                secureBuilder2.setTitle(mainActivity3.localized("توليد رموز استعادة جديدة", "Generate new recovery codes"));
                secureBuilder2.setMessage(mainActivity3.localized("توليد رموز جديدة يلغي جميع الرموز السابقة. احفظها خارج الهاتف.", "New codes invalidate all existing ones. Store them outside your phone."));
                secureBuilder2.setView(linearLayout);
                // A null listener means Cancel only closes the dialog.
                secureBuilder2.setNegativeButton(mainActivity3.localized("إلغاء", "Cancel"), null);
                // Continue hands the PIN field itself to the listener, so the typed text is read
                // when the button is pressed.
                secureBuilder2.setPositiveButton(mainActivity3.localized("متابعة", "Continue"), new RecoveryRestoreReportDialogClickListener(mainActivity3, pinField, 0));
                secureBuilder2.show();
                return;
            case 3:
                String[] strArr2 = MainActivity.HEALTH_TYPES;
                MainActivity mainActivity4 = this.mainActivity;
                // From API 31 exact alarms need permission. Without it, the user is sent to the
                // request page, or to app details if that fails, and no toast is shown. With
                // permission, or below API 31, a toast confirms.
                if (Build.VERSION.SDK_INT >= 31) {
                    if (!((AlarmManager) mainActivity4.getSystemService("alarm")).canScheduleExactAlarms()) {
                        try {
                            mainActivity4.startActivity(new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", Uri.parse("package:" + mainActivity4.getPackageName())));
                            return;
                        } catch (Exception unused) {
                            mainActivity4.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + mainActivity4.getPackageName())));
                            return;
                        }
                    }
                    str2 = "صلاحية المنبهات الدقيقة مفعلة";
                    str = "Exact alarms are allowed";
                } else {
                    str = "Exact alarms are supported";
                    str2 = "المنبهات الدقيقة مدعومة";
                }
                MainActivityHelpers.showToast(mainActivity4, str2, str, mainActivity4, 1);
                return;
            case 4:
                String[] strArr3 = MainActivity.HEALTH_TYPES;
                MainActivity mainActivity5 = this.mainActivity;
                AlarmManager alarmManager = (AlarmManager) mainActivity5.getSystemService("alarm");
                // The test broadcast goes to ReminderReceiver with the fixed id -9999 and request
                // code 999998, so a repeated tap replaces the same pending alarm instead of adding
                // another.
                Intent intent = new Intent(mainActivity5, ReminderReceiver.class);
                intent.setAction("com.raltanex.mymedicine.TEST_ALARM");
                intent.putExtra("id", -9999L);
                intent.putExtra("name", mainActivity5.localized("اختبار منبه شيكلي", "Checklee alarm test"));
                Calendar instance = Calendar.getInstance();
                instance.add(12, 1);
                // Field 12 is MINUTE and 11 is HOUR_OF_DAY; the extras describe the same moment as
                // the trigger, one minute from now.
                intent.putExtra("hour", instance.get(11));
                intent.putExtra("minute", instance.get(12));
                PendingIntent broadcast = PendingIntent.getBroadcast(mainActivity5, 999998, intent, 201326592);
                long currentTimeMillis = System.currentTimeMillis() + 60000;
                try {
                    // Exact timing is used below API 31 or when it is allowed. Otherwise, or if
                    // the exact call throws SecurityException, an inexact alarm is set for the
                    // same time.
                    if (Build.VERSION.SDK_INT < 31 || alarmManager.canScheduleExactAlarms()) {
                        alarmManager.setExactAndAllowWhileIdle(0, currentTimeMillis, broadcast);
                    } else {
                        alarmManager.setAndAllowWhileIdle(0, currentTimeMillis, broadcast);
                    }
                } catch (SecurityException unused2) {
                    alarmManager.setAndAllowWhileIdle(0, currentTimeMillis, broadcast);
                }
                MainActivityHelpers.showToast(mainActivity5, "تم جدولة اختبار بعد دقيقة؛ لا تعتمد عليه كتذكير دواء حتى تتحقق", "Test scheduled in one minute; verify before relying on it", mainActivity5, 1);
                return;
            case 5:
                String[] strArr4 = MainActivity.HEALTH_TYPES;
                // Opens the app's details page in system settings, the same page cases 3 and 12
                // use as a fallback.
                this.mainActivity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + this.mainActivity.getPackageName())));
                return;
            case 6:
                String[] strArr5 = MainActivity.HEALTH_TYPES;
                MainActivity mainActivity6 = this.mainActivity;
                mainActivity6.getClass();
                // The three rescheduling calls run in this fixed order before the toast; if one
                // throws, the later calls and the toast are skipped.
                UiSounds.all(mainActivity6);
                DiaryRules.all(mainActivity6);
                UiSounds.scheduleAll(mainActivity6);
                Toast.makeText(mainActivity6, mainActivity6.tr("أعيدت جدولة التذكيرات"), 1).show();
                return;
            case 7:
                MainActivity mainActivity7 = this.mainActivity;
                String[] strArr6 = {"العربية", "English"};
                String[] strArr7 = {"ar", "en"};
                // English (index 1) is preselected only when the current language is "en";
                // anything else preselects Arabic. The codes array uses the same order as the
                // labels.
                int i2 = "en".equals(mainActivity7.uiLanguage()) ? 1 : 0;
                MainActivity.SecureBuilder secureBuilder3 = new MainActivity.SecureBuilder(mainActivity7, mainActivity7);
                secureBuilder3.setTitle(mainActivity7.localized("لغة التطبيق", "App language"));
                secureBuilder3.setSingleChoiceItems(strArr6, i2, new LanguageOrLockModeChoiceListener(mainActivity7, strArr7, 0));
                MainActivityHelpers.showNegativeButtonDialog(mainActivity7, "إلغاء", "Cancel", secureBuilder3, null);
                return;
            case 8:
                // Cases 8 to 12 each open one activity screen directly.
                this.mainActivity.alarmPreferences();
                return;
            case 9:
                this.mainActivity.uiSoundSettings();
                return;
            case 10:
                this.mainActivity.profile();
                return;
            case 11:
                this.mainActivity.showRecoveryCodeThen(false, null);
                return;
            case 12:
                this.mainActivity.backupScreen();
                return;
            case 13:
                MainActivity mainActivity8 = this.mainActivity;
                // base sets the screen title, then each section is appended to root in order,
                // ending with a card.
                mainActivity8.base(mainActivity8.localized("سياسة الخصوصية", "Privacy policy"));
                MainActivityHelpers.addSectionHeader(mainActivity8, "خصوصيتك أولاً", "Your privacy comes first", mainActivity8.root);
                mainActivity8.root.addView(mainActivity8.small(mainActivity8.localized("يحتفظ Checklee ببيانات الأدوية والقياسات والغذاء محلياً في جهازك. ليس لدينا حساب سحابي يتلقى هذه السجلات في هذه النسخة.", "Checklee stores medication, measurements, and food records locally on your device. This version has no cloud account receiving them."), 15, mainActivity8.green));
                mainActivity8.root.addView(mainActivity8.section(mainActivity8.localized("الاتصال بالإنترنت", "Internet connection")));
                ActivationClient.load(mainActivity8);
                // muted is read once and used as the colour of every body paragraph that follows,
                // while the opening paragraph uses green.
                int i3 = mainActivity8.muted;
                // requiredCache is read right after ActivationClient.load. When it is false, the
                // offline text is shown; otherwise the text describing activation checks is shown.
                if (!ActivationClient.requiredCache) {
                    mainActivity8.root.addView(mainActivity8.small(mainActivity8.localized("هذه النسخة لا تتصل بالإنترنت. النسخ التي توزّعها جهة راعية بكود تفعيل هي وحدها التي تتصل بخادم التفعيل، ولا ترسل أي بيانات صحية.", "This copy never connects to the internet. Only copies distributed by a sponsor with an activation code contact the activation server, and they never send health data."), 14, i3));
                } else {
                    mainActivity8.root.addView(mainActivity8.small(mainActivity8.localized("هذه النسخة تُفعَّل بكود: عند التفعيل أو الاستعادة، وعند فتح التطبيق إن توفر الإنترنت (مرة كل 10 دقائق على الأكثر)، يتحقق التطبيق من خادم التفعيل. يُرسل الكود ورمز جهاز مموّه ورقم الإصدار فقط، ولا تُرسل أي بيانات صحية أو شخصية. التذكيرات لا تتوقف أبداً بسبب التفعيل.", "This copy uses an activation code: on activation or recovery, and when opened online (at most every 10 minutes), the app checks the activation server. Only the code, a hashed device id and the app version are sent; never health or personal data. Reminders never stop because of activation."), 14, i3));
                }
                MainActivityHelpers.addSectionHeader(mainActivity8, "المشاركة والنسخ الاحتياطي", "Sharing and backups", mainActivity8.root);
                mainActivity8.root.addView(mainActivity8.small(mainActivity8.localized("لا تُرسل التقارير والنسخ الاحتياطية تلقائياً. عندما تختار التصدير أو المشاركة تُنقل الملفات إلى الوجهة التي تختارها أنت. احتفظ بكلمة مرور النسخة الاحتياطية في مكان آمن؛ فقدانها يمنع استعادة الملف.", "Reports and encrypted backups are never uploaded automatically. You choose when and where to export or share files. Keep your backup password safe; a lost password prevents restoring the archive."), 14, i3));
                MainActivityHelpers.addSectionHeader(mainActivity8, "الإشعارات والإذن", "Notifications and permissions", mainActivity8.root);
                mainActivity8.root.addView(mainActivity8.small(mainActivity8.localized("تُستخدم الإشعارات لتذكيرك بالمهام التي تضبطها أنت. يمكن تغيير صلاحيات الإشعارات من إعدادات Android.", "Notifications remind you about schedules you enter. Manage their permissions in Android settings."), 14, i3));
                MainActivityHelpers.addSectionHeader(mainActivity8, "التواصل الاختياري", "Optional communication", mainActivity8.root);
                mainActivity8.root.addView(mainActivity8.small(mainActivity8.localized("لا تشارك بياناتك الصحية عند طلب أخبار التطبيق بالبريد. الموافقة على النشرة اختيارية، ويمكن طلب الإلغاء بالطريقة نفسها.", "Health records are not included in email update requests. Newsletter consent is optional and can be withdrawn."), 14, i3));
                MainActivityHelpers.addSectionHeader(mainActivity8, "حقوقك والتواصل", "Your controls and contact", mainActivity8.root);
                mainActivity8.root.addView(mainActivity8.small(mainActivity8.localized("يمكنك مراجعة بياناتك أو حذفها من التطبيق، والتحكم في التصدير. للاستفسارات المتعلقة بالخصوصية: support@app.example. التطبيق أداة تنظيم ومتابعة وليس بديلاً عن استشارة الطبيب.", "You control and may delete your local records. For privacy requests, email support@app.example. This app is for tracking, not diagnosis or treatment."), 14, i3));
                // Tapping the card runs MainActionRunnable with id 5.
                mainActivity8.card(mainActivity8.localized("سياسة الخصوصية الكاملة", "Full privacy policy"), "app.example/privacy", new MainActionRunnable(mainActivity8, 5));
                return;
            default:
                String[] strArr8 = MainActivity.HEALTH_TYPES;
                MainActivity mainActivity9 = this.mainActivity;
                // welcomed is read before the write below, so the branch can tell a first
                // completion from a repeat.
                boolean z = mainActivity9.getPreferences(0).getBoolean("welcomed", false);
                mainActivity9.getPreferences(0).edit().putBoolean("welcomed", true).putBoolean("intro_seen", true).putBoolean("profile_setup_saved", true).apply();
                // On a repeat it just goes back. The first time it clears the navigation history
                // and visible screen name, then shows home.
                if (z) {
                    mainActivity9.handleBackNavigation();
                    return;
                }
                mainActivity9.navigationHistory.clear();
                mainActivity9.visibleScreen = "";
                mainActivity9.home();
                return;
        }
    }
}
