/*
 * Dispatches on the action code fixed at construction to one of 29 numbered actions or the
 * default. Most branches just open a MainActivity screen or play a sound. Others build the
 * new-food and calories-only dialogs, or append the calorie, water, upcoming-reminder and
 * quick-service cards to activity.root. One branch copies and opens the bundled PDF guide, and
 * another builds the newsletter screen. The card branches add to whatever activity.root currently
 * holds.
 */
package com.raltanex.mymedicine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Runs one of several {@link MainActivity} actions, selected by {@code action}.
 */
public final class MainActivityRunnable implements Runnable {
    /**
     * This code picks the branch in run(); any code above 28 reaches the default, which opens the
     * conditions screen.
     */
    public final int action;
    public final MainActivity activity;

    public MainActivityRunnable(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Every branch returns. Case 22 returns from inside its try or from its catch, so it does
        // not fall into case 23.
        switch (this.action) {
            case 0:
                activity.meds();
                return;
            case 1:
                activity.readings("وزن");
                return;
            case 2:
                activity.quickMealEditor(0L, false);
                return;
            case 3:
                activity.lifestyle("نشاط");
                return;
            case 4:
                activity.waterScreen();
                return;
            case 5:
                activity.doseTimelineForDay(0);
                return;
            case 6:
                activity.medInventoryScreen();
                return;
            case 7:
                activity.editMed(0L, "", "", "");
                return;
            case 8:
                // Asks before clearing the local sharing history. Only the Clear button acts,
                // through ActionDialogClickListener mode 1; Cancel has no listener.
                MainActivityHelpers.newSecureBuilder(activity, activity, activity).setMessage(activity.localized("مسح بيانات سجل المشاركة المحلي فقط؟ لن تُحذف التقارير التي شاركتها عبر تطبيقات أخرى.", "Clear local sharing-history metadata only? Files sent through other apps are unaffected.")).setNegativeButton(activity.localized("إلغاء", "Cancel"), null).setPositiveButton(activity.localized("مسح", "Clear"), new ActionDialogClickListener(activity, 1)).show();
                return;
            case 9:
                // Cases 9, 10 and 11 play their sound only when UiSounds.audible allows it;
                // otherwise nothing happens.
                if (UiSounds.audible(activity)) {
                    UiSounds.start(activity, R.raw.water_logged, null);
                    return;
                }
                return;
            case 10:
                if (UiSounds.audible(activity)) {
                    UiSounds.start(activity, R.raw.dose_taken, null);
                    return;
                }
                return;
            case 11:
                if (UiSounds.audible(activity)) {
                    UiSounds.start(activity, R.raw.water_goal_reached, null);
                    return;
                }
                return;
            case 12: {
                // New-food dialog: name first, then calories and optional carbs, protein and fat
                // per 100 g, then a drink checkbox that switches the unit to 100 ml.
                LinearLayout layout = new LinearLayout(activity);
                layout.setOrientation(1);
                layout.setPadding(activity.dp(18), activity.dp(8), activity.dp(18), 0);
                final EditText nameField = new EditText(activity);
                nameField.setHint(activity.localized("اسم الطعام", "Food name"));
                nameField.setSingleLine(true);
                // The name starts as the current add-food search text, trimmed, or empty when
                // there is none.
                String query = activity.addQuery;
                nameField.setText(query != null ? query.trim() : "");
                layout.addView(nameField);
                final EditText caloriesField = new EditText(activity);
                caloriesField.setHint(activity.localized("السعرات لكل 100 غ", "Calories per 100 g"));
                caloriesField.setInputType(8194);
                layout.addView(caloriesField);
                final EditText carbsField = new EditText(activity);
                carbsField.setHint(activity.localized("الكربوهيدرات لكل 100 غ (اختياري)", "Carbs per 100 g (optional)"));
                carbsField.setInputType(8194);
                layout.addView(carbsField);
                final EditText proteinField = new EditText(activity);
                proteinField.setHint(activity.localized("البروتين لكل 100 غ (اختياري)", "Protein per 100 g (optional)"));
                proteinField.setInputType(8194);
                layout.addView(proteinField);
                final EditText fatField = new EditText(activity);
                fatField.setHint(activity.localized("الدهون لكل 100 غ (اختياري)", "Fat per 100 g (optional)"));
                fatField.setInputType(8194);
                layout.addView(fatField);
                final CheckBox drinkBox = new CheckBox(activity);
                drinkBox.setText(activity.localized("مشروب (القيم لكل 100 مل)", "Drink (values per 100 ml)"));
                layout.addView(drinkBox);
                layout.addView(activity.small(activity.localized("يُحفظ في «أطعمتي» دون أن يُحسب في يومك. بعدها تختار الكمية، ويمكنك إضافة مقدار مثل «حبة».", "Saved to My foods without counting it today. Then choose the amount; you can add a measure such as “piece”."), 12, activity.muted));
                // The dialog only collects input. Saving is left to NewFoodSaveDialogClickListener,
                // which receives every field and the drink flag.
                MainActivityHelpers.showNegativeButtonDialog(activity, "إلغاء", "Cancel", new MainActivity.SecureBuilder(activity, activity).setTitle(activity.localized("طعام جديد", "New food")).setView(layout).setPositiveButton(activity.localized("حفظ", "Save"), new NewFoodSaveDialogClickListener(activity, nameField, drinkBox, caloriesField, carbsField, proteinField, fatField)), null);
                return;
            }
            case 13:
                // The meal being added to becomes the selected meal before nutritionTools runs, so
                // that screen works on the same meal.
                activity.selectedMealType = activity.addMeal;
                activity.nutritionTools(1);
                return;
            case 14: {
                // Calories-only entry, with just a food description and a calorie figure for the
                // meal being added to.
                LinearLayout layout = new LinearLayout(activity);
                layout.setOrientation(1);
                layout.setPadding(activity.dp(18), activity.dp(8), activity.dp(18), 0);
                EditText foodField = new EditText(activity);
                foodField.setHint(activity.localized("ما الذي أكلته؟", "What did you eat?"));
                foodField.setSingleLine(true);
                layout.addView(foodField);
                final EditText caloriesField = new EditText(activity);
                caloriesField.setHint(activity.localized("السعرات", "Calories"));
                caloriesField.setInputType(8194);
                layout.addView(caloriesField);
                // PinRecoveryFoodDaysDialogClickListener in mode 1 receives both fields and does
                // the adding. The title names the meal in the current language.
                MainActivityHelpers.showNegativeButtonDialog(activity, "إلغاء", "Cancel", new MainActivity.SecureBuilder(activity, activity).setTitle(activity.localized("سعرات فقط — ", "Calories only — ") + DiaryRules.title(activity.addMeal, activity.english())).setView(layout).setPositiveButton(activity.localized("أضف", "Add"), new PinRecoveryFoodDaysDialogClickListener(activity, foodField, caloriesField, 1)), null);
                return;
            }
            case 15: {
                // Calorie card math: net is consumed minus burned, and remaining is target minus
                // net. For example, target 2000, eaten 1500 and burned 300 give net 1200 and
                // remaining 800.
                SharedPreferences preferences = activity.getPreferences(0);
                double calorieTarget = activity.calorieTarget(preferences);
                double caloriesConsumedToday = activity.caloriesConsumedToday();
                double caloriesBurnedToday = activity.caloriesBurnedToday(preferences);
                double net = caloriesConsumedToday - caloriesBurnedToday;
                double remaining = calorieTarget - net;
                // The card is built top to bottom: a header with icon and title, three stat
                // columns, then either the progress bar with its caption or the missing-goal note,
                // and the burned line last.
                LinearLayout card = MainActivityHelpers.createVerticalLayout(activity, 1);
                card.setPadding(activity.dp(16), activity.dp(13), activity.dp(16), activity.dp(13));
                activity.insetCard(card, activity.white);
                LinearLayout header = activity.horizontal();
                header.addView(activity.vivid(30, "nutrition"), new LinearLayout.LayoutParams(activity.dp(30), activity.dp(30)));
                int green = activity.green;
                TextView title = activity.small("رصيد السعرات اليوم", 16, green);
                title.setTypeface(null, 1);
                header.addView(title);
                card.addView(header);
                LinearLayout stats = activity.horizontal();
                String[] labels = {"الهدف", "المتناول", "المتبقي"};
                // A target of zero or less means no goal, so both target and remaining show a
                // dash.
                String targetText = calorieTarget > 0.0 ? String.valueOf(Math.round(calorieTarget)) : "—";
                String[] values = {targetText, String.valueOf(Math.round(caloriesConsumedToday)), calorieTarget > 0.0 ? String.valueOf(Math.round(remaining)) : "—"};
                // Zero width with weight 1 makes the three columns share the row equally.
                for (int i = 0; i < 3; i++) {
                    LinearLayout column = new LinearLayout(activity);
                    column.setGravity(17);
                    column.setOrientation(1);
                    column.addView(activity.small(labels[i], 13, activity.muted));
                    String value = values[i];
                    int color = green;
                    // Only the remaining column can turn rgb(188,62,54), and only when a goal
                    // exists and is exceeded.
                    if (i == 2 && calorieTarget > 0.0 && remaining < 0.0) {
                        color = Color.rgb(188, 62, 54);
                    }
                    TextView valueView = activity.small(value, 19, color);
                    valueView.setTypeface(null, 1);
                    column.addView(valueView);
                    stats.addView(column, new LinearLayout.LayoutParams(0, -2, 1.0f));
                }
                card.addView(stats);
                if (calorieTarget > 0.0) {
                    ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
                    progressBar.setMax(1000);
                    // Progress is net divided by target in thousandths, clamped to 0..1000, and
                    // Math.max keeps the divisor at least 1. For example, net 1200 of 2000 gives
                    // 600.
                    double ratio = net / Math.max(1.0d, calorieTarget);
                    progressBar.setProgress((int) Math.max(0L, Math.min(1000L, Math.round(ratio * 1000.0d))));
                    // Bar colour: rgb(188,62,54) above target, rgb(225,134,40) from 90%,
                    // rgb(225,180,45) from 75%, and teal below that. For example, a ratio of 0.8
                    // takes the 75% colour.
                    progressBar.setProgressTintList(ColorStateList.valueOf(net > calorieTarget ? Color.rgb(188, 62, 54) : ratio >= 0.9d ? Color.rgb(225, 134, 40) : ratio >= 0.75d ? Color.rgb(225, 180, 45) : activity.teal));
                    LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(-1, activity.dp(7));
                    barParams.setMargins(activity.dp(3), activity.dp(10), activity.dp(3), activity.dp(7));
                    card.addView(progressBar, barParams);
                    // Over target, the caption shows the overshoot as a positive number; otherwise
                    // it shows the ratio as a whole percent, so 0.6 gives 60%.
                    card.addView(activity.small(remaining < 0.0 ? activity.localized("تجاوزت الهدف بـ " + Math.round(-remaining) + " سعرة", "Over target by " + Math.round(-remaining) + " kcal") : activity.localized(Math.round(ratio * 100.0d) + "% من الهدف اليومي صافي استهلاك", Math.round(100.0d * ratio) + "% of target net consumed"), 12, activity.muted));
                } else {
                    card.addView(activity.small(activity.localized("الهدف غير محدد؛ أكمل ملفك الشخصي.", "Goal unavailable; complete your profile."), 12, activity.muted));
                }
                // The burned line appears only when some calories were deducted today.
                if (caloriesBurnedToday > 0.0) {
                    card.addView(activity.small(activity.localized("السعرات المخصومة: " + Math.round(caloriesBurnedToday), "Calories deducted: " + Math.round(caloriesBurnedToday)), 12, activity.muted));
                }
                LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(-1, -2);
                cardParams.setMargins(activity.dp(3), activity.dp(2), activity.dp(3), activity.dp(9));
                activity.root.addView(card, cardParams);
                // Tapping the card goes through ScreenNavigationClickListener mode 10.
                card.setOnClickListener(new ScreenNavigationClickListener(activity, 10));
                return;
            }
            case 16: {
                int todayWaterMl = activity.db.todayWaterMl();
                int target = UiSounds.target(activity);
                // This is the fraction of the water target logged so far; for example, 1500 of
                // 2000 ml gives 0.75. At 1 or more, the goal-reached text is shown.
                float progress = (float) todayWaterMl / target;
                LinearLayout card = activity.horizontal();
                card.setPadding(activity.dp(14), activity.dp(12), activity.dp(14), activity.dp(12));
                activity.insetCard(card, -1247242);
                // WaterProgressView receives the same fraction, and the details column takes the
                // remaining width.
                card.addView(new WaterProgressView(activity, progress), new LinearLayout.LayoutParams(activity.dp(76), activity.dp(76)));
                LinearLayout details = new LinearLayout(activity);
                details.setOrientation(1);
                TextView title = activity.small(activity.localized("الماء اليوم", "Water today"), 17, activity.green);
                title.setTypeface(null, 1);
                details.addView(title);
                details.addView(activity.small(activity.localized(todayWaterMl + " / " + target + " مل", todayWaterMl + " / " + target + " ml"), 17, activity.teal));
                details.addView(activity.small(activity.localized(progress >= 1.0f ? "أكملت هدفك اليوم" : "اضغط لتسجيل الماء", progress >= 1.0f ? "Today's goal reached" : "Tap to log water"), 12, activity.muted));
                // When unset, the window runs from minute 480 to minute 1260 of the day, that is
                // 08:00 to 21:00.
                SharedPreferences sharedPreferences = activity.getSharedPreferences("water_settings", 0);
                int startMinute = sharedPreferences.getInt("start_minute", 480);
                int endMinute = sharedPreferences.getInt("end_minute", 1260);
                // A bad target or window throws here, after the card is built but before it is
                // added to root, so nothing appears and the exception leaves run().
                if (target <= 0 || startMinute < 0 || endMinute > 1440 || endMinute <= startMinute) {
                    throw new IllegalArgumentException("Invalid water goal/window");
                }
                // The pace spreads the whole target over the window in ml per hour. For example,
                // 2000 ml over 480..1260 (780 minutes) gives round(120000 / 780) = 154.
                int pace = (int) Math.round((target * 60.0d) / (endMinute - startMinute));
                details.addView(activity.small(activity.localized("معدل إرشادي: " + pace + " مل/ساعة", "Suggested pace: " + pace + " ml/hour"), 11, activity.muted));
                card.addView(details, new LinearLayout.LayoutParams(0, -2, 1.0f));
                LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(-1, -2);
                cardParams.setMargins(activity.dp(3), activity.dp(4), activity.dp(3), activity.dp(9));
                activity.root.addView(card, cardParams);
                card.setOnClickListener(new ScreenNavigationClickListener(activity, 14));
                return;
            }
            case 17: {
                // Finds the soonest upcoming item among enabled health reminders and pending smart
                // events, and shows it as a single settings row, or as a prompt when there is
                // none.
                String title = activity.localized("التذكيرات القادمة", "Upcoming reminders");
                String nextTitle = "";
                long nextAt = Long.MAX_VALUE;
                // All reminders are read, enabled first, then ordered by hour, minute and id.
                try (Cursor cursor = activity.db.getReadableDatabase().rawQuery("SELECT id,type,title,start_date,hour,minute,repeat_rule,days_mask,enabled,snooze_minutes,created FROM health_reminders ORDER BY enabled DESC,hour,minute,id", null)) {
                    while (cursor.moveToNext()) {
                        // Column 8 is enabled, and any row whose value is not 1 is skipped.
                        if (cursor.getInt(8) != 1) {
                            continue;
                        }
                        long reminderId = cursor.getLong(0);
                        String startDate = cursor.getString(3);
                        int hour = cursor.getInt(4);
                        int minute = cursor.getInt(5);
                        int daysMask = cursor.getInt(7);
                        String repeatRule = cursor.getString(6);
                        // DiaryRules.next computes the next occurrence from the start date, time,
                        // repeat rule and day mask relative to the current time. Null ends the
                        // search for this reminder.
                        Long next = DiaryRules.next(startDate, hour, minute, repeatRule, daysMask, System.currentTimeMillis());
                        // Skip occurrences that already have a status, looking at most 366 steps ahead
                        int skipped = 0;
                        while (next != null) {
                            int previous = skipped;
                            skipped++;
                            // The loop stops at the first occurrence that has no status for its
                            // day. After 366 occurrences that all have a status, the next one is
                            // taken without checking.
                            if (previous >= 366 || activity.db.healthReminderStatus(reminderId, DiaryRules.day(next.longValue())) == null) {
                                break;
                            }
                            // Searching from one second after the found occurrence makes
                            // DiaryRules.next move past it instead of returning it again.
                            next = DiaryRules.next(startDate, hour, minute, repeatRule, daysMask, next.longValue() + 1000);
                        }
                        // Only a strictly earlier time replaces the best so far, so on a tie the
                        // reminder read first wins.
                        if (next != null && next.longValue() < nextAt) {
                            nextAt = next.longValue();
                            nextTitle = cursor.getString(2);
                        }
                    }
                }
                try (Cursor events = activity.db.getReadableDatabase().rawQuery("SELECT e.id,e.due_at,r.type,r.title FROM smart_events e JOIN smart_rules r ON r.id=e.rule_id WHERE e.status='pending' AND r.enabled=1 ORDER BY e.due_at LIMIT 60", null)) {
                    while (events.moveToNext()) {
                        long dueAt = events.getLong(1);
                        // Up to 60 pending events from enabled rules, in due order, can win, but
                        // only if due now or later and strictly earlier than the best reminder.
                        if (dueAt >= System.currentTimeMillis() && dueAt < nextAt) {
                            nextAt = dueAt;
                            nextTitle = activity.smartTitle(events.getString(2), events.getString(3));
                        }
                    }
                }
                // If nextAt is still Long.MAX_VALUE, nothing was found. Otherwise the row shows
                // the title and the time as day/month hour:minute in the default locale. Tapping
                // runs MainActionRunnable action 1.
                activity.settingsRow(title, nextAt == Long.MAX_VALUE ? activity.localized("لا تذكيرات قادمة؛ اضغط لإضافة تذكير", "No upcoming reminders; tap to create one") : nextTitle + " • " + new SimpleDateFormat("dd/MM HH:mm", Locale.getDefault()).format(new Date(nextAt)), new MainActionRunnable(activity, 1));
                return;
            }
            case 18: {
                // Quick services adds up to three rows of shortcuts under one section header.
                activity.root.addView(activity.section(activity.localized("الخدمات السريعة", "Quick services")));
                ArrayList labels = new ArrayList();
                ArrayList actions = new ArrayList();
                // Each metric shortcut appears only when its home-visibility key is on. Labels and
                // actions are added in pairs so their indexes match, and the row is skipped when
                // none are visible.
                if (activity.homeVisible("metric_glucose")) {
                    labels.add(activity.localized("السكر", "Glucose"));
                    actions.add(new MainActionRunnable(activity, 10));
                }
                if (activity.homeVisible("metric_pressure")) {
                    labels.add(activity.localized("الضغط", "Pressure"));
                    actions.add(new MainActionRunnable(activity, 11));
                }
                if (activity.homeVisible("metric_weight")) {
                    labels.add(activity.localized("الوزن", "Weight"));
                    actions.add(new MainActionRunnable(activity, 12));
                }
                if (!labels.isEmpty()) {
                    activity.serviceItems(labels, actions);
                }
                String[] lifestyleLabels = {activity.localized("التغذية والسعرات", "Nutrition"), activity.localized("النشاط", "Activity"), activity.localized("الماء", "Water")};
                MainActionRunnable nutritionAction = new MainActionRunnable(activity, 13);
                MainActionRunnable activityAction = new MainActionRunnable(activity, 14);
                MainActivityRunnable waterAction = new MainActivityRunnable(activity, 4);
                // The lifestyle and tracking rows always show three items each, mixing runnable
                // classes that each have their own action codes.
                activity.serviceItems(Arrays.asList(lifestyleLabels), Arrays.asList(new Runnable[]{nutritionAction, activityAction, waterAction}));
                String[] trackingLabels = {activity.localized("التقارير", "Reports"), activity.localized("التنبيهات والتذكيرات", "Reminders"), activity.localized("المواعيد الطبية", "Appointments")};
                MainActivityTask reportsAction = new MainActivityTask(activity, 23);
                MainActionRunnable remindersAction = new MainActionRunnable(activity, 1);
                MainActionRunnable appointmentsAction = new MainActionRunnable(activity, 21);
                activity.serviceItems(Arrays.asList(trackingLabels), Arrays.asList(new Runnable[]{reportsAction, remindersAction, appointmentsAction}));
                return;
            }
            case 19:
                activity.reportShareHistory();
                return;
            case 20:
                activity.labResultsScreen();
                return;
            case 21:
                // Activation opens only while the activity is resumed, unlocked by PIN and not
                // replacing its data; otherwise nothing happens.
                if (activity.activityResumed && activity.pinUnlocked && !activity.dataReplacementActive) {
                    activity.activationScreen();
                    return;
                }
                return;
            case 22:
                try {
                    // The guide is copied from the assets into cache/reports under its
                    // language-specific name, because FileProvider can only share files. The
                    // copied file is then offered to a viewer through a content URI.
                    String fileName = "checklee_guide_" + ("en".equals(activity.uiLanguage()) ? "en" : "ar") + ".pdf";
                    File dir = new File(activity.getCacheDir(), "reports");
                    // A directory that is missing and cannot be created raises an IOException,
                    // which reaches the outer catch and its toast.
                    if (!dir.exists() && !dir.mkdirs()) {
                        throw new IOException("Could not create cache directory");
                    }
                    File file = new File(dir, fileName);
                    InputStream input = activity.getAssets().open(fileName);
                    try {
                        FileOutputStream output = new FileOutputStream(file);
                        try {
                            byte[] buffer = new byte[8192];
                            while (true) {
                                int read = input.read(buffer);
                                if (read == -1) {
                                    break;
                                }
                                output.write(buffer, 0, read);
                            }
                            // Both streams are closed before the URI is built so the copy is
                            // complete on disk. Closing the input again in the finally block does
                            // no harm.
                            output.close();
                            input.close();
                            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
                            activity.startActivity(Intent.createChooser(new Intent("android.intent.action.VIEW").setDataAndType(uri, "application/pdf").addFlags(1), activity.localized("دليل Checklee", "Checklee guide")));
                            return;
                        } catch (Throwable e) {
                            try {
                                output.close();
                            } catch (Throwable closeError) {
                                e.addSuppressed(closeError);
                            }
                            throw e;
                        }
                    } finally {
                        try {
                            input.close();
                        } catch (Throwable ignored) {
                        }
                    }
                } catch (Exception e) {
                    // Any Exception from creating the directory, copying or launching ends here
                    // with the same PDF-viewer toast.
                    MainActivityHelpers.showToast(activity, "يتطلب عرض الدليل تطبيق PDF على هاتفك", "Install a PDF viewer to open the guide", activity, 1);
                    return;
                }
            case 23:
                activity.foodDataSources();
                return;
            case 24: {
                // Newsletter screen: base() starts it with the title, then the note, the email
                // field, the consent box and two buttons follow in that order.
                activity.base(activity.localized("النشرة البريدية والتحديثات", "Newsletter and updates"));
                MainActivityHelpers.addSectionHeader(activity, "أخبار Checklee", "Checklee updates", activity.root);
                ViewGroup root = activity.root;
                root.addView(activity.small(activity.localized("اختر الاشتراك لتصلك أخبار الإصدارات فقط. لن تُرسل أي بيانات صحية أو طبية ضمن الطلب.", "You may request release announcements only. No health or medication data is included."), 14, activity.muted));
                final EditText emailField = activity.field(activity.localized("البريد الإلكتروني", "Email address"), "", false);
                emailField.setInputType(33);
                final CheckBox consentBox = new CheckBox(activity);
                consentBox.setText(activity.localized("أوافق اختيارياً على تلقي تحديثات Checklee عبر البريد الإلكتروني.", "I voluntarily agree to receive Checklee updates by email."));
                consentBox.setChecked(false);
                activity.root.addView(consentBox);
                // Consent starts unchecked. The compose action, MainActivityFormActionRunnable
                // mode 6, receives both the email field and the checkbox, while unsubscribe
                // receives only the email field.
                activity.button(activity.localized("إرسال طلب اشتراك عبر البريد", "Compose subscription request"), new MainActivityFormActionRunnable(activity, emailField, consentBox, 6));
                activity.button(activity.localized("إلغاء الاشتراك", "Unsubscribe"), new TextFieldActionRunnable(activity, emailField, 4));
                // The closing note says that both buttons only open a mail draft, which must be
                // sent by hand.
                activity.root.addView(activity.small(activity.localized("مهم: حالياً يفتح الطلب في تطبيق البريد ويجب إرساله يدوياً. لا يوجد خادم اشتراكات أو إلغاء آلي مرتبط بالتطبيق بعد، ولا يعني فتح نافذة البريد إتمام الاشتراك أو الإلغاء.", "Important: This currently opens a draft in your mail app; you must send it yourself. An automated subscription and unsubscribe server is not yet connected. Opening a draft does not complete either action."), 12, activity.muted));
                return;
            }
            case 25:
                activity.sponsorDirectory();
                return;
            case 26:
                activity.about();
                return;
            case 27:
                activity.settings();
                return;
            case 28:
                activity.lifestyle("طعام");
                return;
            default:
                activity.conditionsScreen();
                return;
        }
    }
}
