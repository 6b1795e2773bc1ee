/*
 * Runs one of eight MainActivity form actions, using four untyped slots whose meaning depends on
 * classId. The casts in each case fix what the caller must have put in each slot. Case 0 reads the
 * recipe form into a RecipeMath.Draft. The default case (classId 7) first runs the
 * FormSubmitRunnable held in its fourth slot, so the draft matches the fields, then recomputes and
 * renders the totals. The other cases check and save a nutrition goal, a food log entry or an
 * activity, query activation status, show one section of a layout, or open a date picker. Bad
 * input is reported with setError on the field and does not throw.
 */
package com.raltanex.mymedicine;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.concurrent.atomic.AtomicBoolean;

/** Runs one of several MainActivity actions; the class id picks which. */
public final class FormSubmitRunnable implements Runnable {
    /**
     * The two typed constructors fix this at 4 and 7. The generic constructor takes it from the
     * caller.
     */
    public final int classId;
    /**
     * A slot holding the wrong type for its case fails with ClassCastException only when run()
     * reaches that cast.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public FormSubmitRunnable(Object first, Object second, Object third, Object fourth, int classId) {
        this.classId = classId; this.first = first; this.second = second; this.third = third; this.fourth = fourth;
    }
    /**
     * Slot order here is not parameter order: gramsIn goes to second, spinner to third and items
     * to fourth, matching the casts in case 4.
     */
    public FormSubmitRunnable(MainActivity activity, Spinner spinner, ArrayList items, EditText gramsIn) {
        this.classId = 4; this.first = activity; this.third = spinner; this.fourth = items; this.second = gramsIn;
    }
    /**
     * The draft goes to first and the activity to second, as the default case reads them.
     */
    public FormSubmitRunnable(MainActivity activity, LinearLayout linearLayout, FormSubmitRunnable mainActivityRunnable, RecipeMath.Draft draft) {
        this.classId = 7; this.second = activity; this.third = linearLayout; this.fourth = mainActivityRunnable; this.first = draft;
    }

    @Override public void run() {
        switch (this.classId) {
            case 0:
                // Copies the recipe form fields into the draft.
                EditText editText = (EditText) this.third;
                String[] strArr = MainActivity.HEALTH_TYPES;
                String trim = ((EditText) this.second).getText().toString().trim();
                RecipeMath.Draft draft = (RecipeMath.Draft) this.first;
                draft.name = trim;
                // Unparseable servings text leaves the draft's previous servings value unchanged.
                try {
                    draft.servings = Integer.parseInt(editText.getText().toString().trim());
                } catch (Exception unused) {
                }
                String trim2 = ((EditText) this.fourth).getText().toString().trim();
                // Blank text gives 0.0 and unparseable text gives -1.0, so the two cases stay
                // apart. For example "" gives 0.0, "350" gives 350.0 and "abc" gives -1.0.
                try {
                    draft.cookedGrams = trim2.isEmpty() ? 0.0d : Double.parseDouble(trim2);
                    return;
                } catch (Exception unused2) {
                    draft.cookedGrams = -1.0d;
                    return;
                }
            case 1:
                // Queries the activation status; the checking flag is cleared afterwards.
                Context context = (Context) this.first;
                String str = (String) this.second;
                // The inner catch swallows any Exception, so the flag is cleared on the normal
                // path. Errors reach the outer handler, which clears the flag before rethrowing.
                AtomicBoolean atomicBoolean = ActivationClient.CHECKING;
                try {
                    try {
                        Activation.Answer post = ActivationClient.post(context, "/v1/status", UiSounds.statusBody(str, ActivationClient.deviceId(context)));
                        // The previous state comes from the "activation" preferences and is ""
                        // when none is stored.
                        String string = context.getSharedPreferences("activation", 0).getString("state", "");
                        String stateAfterStatus = UiSounds.stateAfterStatus(string, post);
                        SharedPreferences sharedPreferences = (SharedPreferences) this.third;
                        boolean z = false;
                        // An answer that is neither ok nor carries a reason leaves last_status
                        // untouched.
                        if (post.ok || post.reason != null) {
                            sharedPreferences.edit().putLong("last_status", System.currentTimeMillis()).apply();
                        }
                        // State is written only when it changed. The callback in fourth runs only
                        // if the new state is not "active": a change from "active" to any other
                        // state runs it, and a change into "active" does not.
                        if (!stateAfterStatus.equals(string)) {
                            sharedPreferences.edit().putString("state", stateAfterStatus).apply();
                            Runnable runnable = (Runnable) this.fourth;
                            if (!"active".equals(stateAfterStatus)) {
                                z = true;
                            }
                            if (z) {
                                runnable.run();
                            }
                        }
                    } catch (Exception unused3) {
                    }
                    atomicBoolean.set(false);
                    return;
                } catch (Throwable th) {
                    atomicBoolean.set(false);
                    throw th;
                }
            case 2:
                EditText editText2 = (EditText) this.second;
                SharedPreferences sharedPreferences2 = (SharedPreferences) this.third;
                Spinner spinner = (Spinner) this.fourth;
                String[] strArr2 = MainActivity.HEALTH_TYPES;
                MainActivity mainActivity = (MainActivity) this.first;
                try {
                    int parseInt = Integer.parseInt(editText2.getText().toString());
                    // The adjustment must be an integer from 100 to 500 inclusive. For example 99
                    // and 501 are rejected and 250 is saved.
                    if (parseInt < 100 || parseInt > 500) {
                        editText2.setError(mainActivity.tr("اختر بين 100 و500"));
                        return;
                    } else {
                        // The goal is stored as the spinner position and the adjustment as a
                        // decimal string.
                        sharedPreferences2.edit().putInt("nutrition_goal", spinner.getSelectedItemPosition()).putString("nutrition_adjustment", parseInt + "").apply();
                        mainActivity.nutritionTools(4);
                        return;
                    }
                } catch (Exception unused4) {
                    editText2.setError(mainActivity.tr("أدخل عددًا صحيحًا"));
                    return;
                }
            case 3:
                String[] strArr3 = MainActivity.HEALTH_TYPES;
                MainActivity mainActivity2 = (MainActivity) this.first;
                int selectedItemPosition = ((Spinner) this.second).getSelectedItemPosition();
                // A spinner with no selection reports -1, so it is clamped to 0 and the first
                // section shows.
                if (selectedItemPosition < 0) {
                    selectedItemPosition = 0;
                }
                // Shows only the child range of the selected section.
                for (int i = 0; i < 6; i++) {
                    // third holds seven boundaries for six sections, and section i covers children
                    // iArr[i] up to but not including iArr[i+1]. For example, with boundaries
                    // {0,3,5,...} section 1 is children 3 and 4. Visibility 0 shows a child and 8
                    // hides it.
                    int[] iArr = (int[]) this.third;
                    for (int i2 = iArr[i]; i2 < iArr[i + 1]; i2++) {
                        ((LinearLayout) this.fourth).getChildAt(i2).setVisibility(i == selectedItemPosition ? 0 : 8);
                    }
                }
                // post queues the follow-up on the UI thread instead of running it immediately,
                // and only when there is an active scroll view.
                View view = mainActivity2.activeScroll;
                if (view != null) {
                    view.post(new MainActionRunnable(mainActivity2, 19));
                    return;
                }
                return;
            case 4:
                EditText editText3 = (EditText) this.second;
                String[] strArr4 = MainActivity.HEALTH_TYPES;
                MainActivity mainActivity3 = (MainActivity) this.first;
                int selectedItemPosition2 = ((Spinner) this.third).getSelectedItemPosition();
                // Rejects no selection (-1) and any position past the end of items.
                if (selectedItemPosition2 < 0 || selectedItemPosition2 >= ((ArrayList) this.fourth).size()) {
                    Toast.makeText(mainActivity3, mainActivity3.localized("اختر صنفًا موجودًا", "Choose a food first"), 0).show();
                    return;
                }
                try {
                    // Text that does not parse goes to the catch below. NaN and infinities do
                    // parse, but isFinite rejects them.
                    double parseDouble = Double.parseDouble(editText3.getText().toString());
                    FoodCatalog.Item item = (FoodCatalog.Item) ((ArrayList) this.fourth).get(selectedItemPosition2);
                    // Servings are capped at 100, other units at 5000.
                    if (!Double.isFinite(parseDouble) || parseDouble <= 0.0d || parseDouble > (!"حصة".equals(item.unit) ? 5000 : 100)) {
                        editText3.setError(mainActivity3.localized("راجع الكمية أو عدد الحصص", "Check quantity or servings"));
                        return;
                    }
                    // One runnable serves both the no-conflict path and the dialog's neutral
                    // button.
                    LogFoodToLibraryRunnable logToLibrary = new LogFoodToLibraryRunnable(mainActivity3, item, parseDouble);
                    // When the library already holds a conflicting entry for this kcal, name and
                    // unit, the dialog's labels offer update-and-log, log-only through
                    // logToLibrary, or cancel.
                    if (!mainActivity3.db.hasLibraryFoodConflict(item.kcal100, item.name, item.unit)) {
                        logToLibrary.run();
                        return;
                    } else {
                        new MainActivity.SecureBuilder(mainActivity3, mainActivity3).setTitle(mainActivity3.localized("هذا الطعام موجود في مكتبتي", "Food already in My Library")).setMessage(mainActivity3.localized("القيم الغذائية مختلفة عن المنتج المحفوظ. هل تريد تحديث القيم في مكتبتي؟ سجل اليوم لا يتغير سابقاً.", "Nutrition differs from the saved item. Update My Library? Past food logs will not change.")).setPositiveButton(mainActivity3.localized("تحديث وحفظ وتسجيل", "Update, save and log"), new UpdateLibraryAndLogFoodDialogClickListener(mainActivity3, item, parseDouble)).setNeutralButton(mainActivity3.localized("تسجيل مع إبقاء المحفوظ", "Log, keep saved data"), new CallbackOrBackupDisposeDialogClickListener(logToLibrary, 2)).setNegativeButton(mainActivity3.localized("إلغاء", "Cancel"), null).show();
                        return;
                    }
                } catch (Exception unused5) {
                    editText3.setError(mainActivity3.localized("أدخل كمية صحيحة", "Enter a valid amount"));
                    return;
                }
            case 5:
                EditText editText4 = (EditText) this.third;
                EditText editText5 = (EditText) this.fourth;
                String[] strArr5 = MainActivity.HEALTH_TYPES;
                MainActivity mainActivity4 = (MainActivity) this.first;
                EditText editText6 = (EditText) this.second;
                String trim3 = editText6.getText().toString().trim();
                // Details are required, and blank text is rejected before any number is parsed.
                if (trim3.isEmpty()) {
                    editText6.setError(mainActivity4.tr("أدخل التفاصيل"));
                    return;
                }
                try {
                    double parseDouble2 = Double.parseDouble(editText4.getText().toString());
                    // Calories are optional, and a blank field counts as 0.
                    double parseDouble3 = editText5.getText().toString().trim().isEmpty() ? 0.0d : Double.parseDouble(editText5.getText().toString());
                    // Duration must be above 0 and at most 1440; calories must be 0 to 5000. Only
                    // the first failing field gets an error. For example 0 minutes is rejected,
                    // while 1440 minutes with 0 calories is saved.
                    if (!Double.isFinite(parseDouble2) || parseDouble2 <= 0.0d || parseDouble2 > 1440.0d) {
                        editText4.setError(mainActivity4.tr("راجع المدة"));
                        return;
                    } else if (!Double.isFinite(parseDouble3) || parseDouble3 < 0.0d || parseDouble3 > 5000.0d) {
                        editText5.setError(mainActivity4.tr("راجع السعرات"));
                        return;
                    } else {
                        mainActivity4.db.saveActivity(parseDouble2, parseDouble3, trim3);
                        mainActivity4.lifestyle("نشاط");
                        return;
                    }
                } catch (Exception unused6) {
                    editText4.setError(mainActivity4.tr("راجع المدة والسعرات"));
                    return;
                }
            case 6:
                String[] strArr6 = MainActivity.HEALTH_TYPES;
                MainActivity mainActivity5 = (MainActivity) this.first;
                Calendar instance = Calendar.getInstance();
                // second is an array whose slot 0 holds the chosen time in millis. A value of 0 or
                // less opens the picker on today. The same array goes to the listener, so the
                // chosen date can be written back into it.
                long[] jArr = (long[]) this.second;
                if (jArr[0] > 0) {
                    instance.setTimeInMillis(jArr[0]);
                }
                // Calendar fields 1, 2 and 5 are YEAR, MONTH (zero-based, as DatePickerDialog
                // expects) and DAY_OF_MONTH.
                new DatePickerDialog(mainActivity5, new AppointmentDateSetListener((TextView) this.third, mainActivity5, (SimpleDateFormat) this.fourth, instance, jArr), instance.get(1), instance.get(2), instance.get(5)).show();
                return;
            default:
                // Recomputes the recipe totals and rebuilds the result views.
                RecipeMath.Draft recipeDraft = (RecipeMath.Draft) this.first;
                MainActivity mainActivity6 = (MainActivity) this.second;
                int i3 = mainActivity6.green;
                LinearLayout linearLayout = (LinearLayout) this.third;
                // Clearing first keeps repeated runs from stacking old result views.
                linearLayout.removeAllViews();
                ((FormSubmitRunnable) this.fourth).run();
                try {
                    RecipeMath.Result compute = RecipeMath.compute(recipeDraft.cookedGrams, recipeDraft.servings, recipeDraft.items);
                    if (compute.carbs != null) {
                        UiSounds.grams(compute.carbs.doubleValue());
                    }
                    // macroLine receives the totals, which may be null when an ingredient lacks
                    // data.
                    linearLayout.addView(mainActivity6.small(mainActivity6.localized("الطبق كاملاً: ", "Whole dish: ") + UiSounds.grams(compute.cookedGrams) + mainActivity6.localized(" غ • ", " g • ") + Math.round(compute.kcal) + mainActivity6.localized(" سعرة • ", " kcal • ") + mainActivity6.macroLine(compute.carbs, compute.protein, compute.fat), 14, i3));
                    // The per-100 g line is bold (style 1), larger and teal, setting it apart from
                    // the other lines.
                    TextView small = mainActivity6.small(mainActivity6.localized("لكل 100 غ: ", "Per 100 g: ") + Math.round(compute.kcal100) + mainActivity6.localized(" سعرة • ", " kcal • ") + mainActivity6.macroLine(compute.carbs100, compute.protein100, compute.fat100), 16, mainActivity6.teal);
                    small.setTypeface(null, 1);
                    linearLayout.addView(small);
                    // Null serving carbs show a dash. Otherwise the grams are followed by carb
                    // servings at 15 g each, so 45 g shows as 3.
                    linearLayout.addView(mainActivity6.small(mainActivity6.localized("لكل حصة (", "Per serving (") + compute.servings + "): " + UiSounds.grams(compute.servingGrams) + mainActivity6.localized(" غ • ", " g • ") + Math.round(compute.servingKcal) + mainActivity6.localized(" سعرة • ", " kcal • ") + (compute.servingCarbs == null ? mainActivity6.localized("كربوهيدرات —", "carbs —") : UiSounds.grams(compute.servingCarbs.doubleValue()) + mainActivity6.localized(" غ كربوهيدرات (≈ ", " g carbs (≈ ") + UiSounds.grams(compute.servingCarbs.doubleValue() / 15.0d) + mainActivity6.localized(" حصة)", " carb servings)")) + " • " + mainActivity6.macroPart(mainActivity6.localized("بروتين", "protein"), compute.servingProtein) + " • " + mainActivity6.macroPart(mainActivity6.localized("دهون", "fat"), compute.servingFat), 14, i3));
                    if (!compute.missingCarbs.isEmpty()) {
                        linearLayout.addView(mainActivity6.small(mainActivity6.localized("الكربوهيدرات غير معروفة لأن هذه المكونات بلا بيانات: ", "Carbohydrates unknown: no data for ") + String.join("، ", compute.missingCarbs) + mainActivity6.localized(". أضفها من ملصقها أو استبدلها.", ". Add them from their label or replace them."), 13, -7710208));
                    }
                    // The LinkedHashSet merges the two lists without duplicates, in first-seen
                    // order, so an ingredient missing both protein and fat is named once.
                    LinkedHashSet linkedHashSet = new LinkedHashSet(compute.missingProtein);
                    linkedHashSet.addAll(compute.missingFat);
                    if (!linkedHashSet.isEmpty()) {
                        linearLayout.addView(mainActivity6.small(mainActivity6.localized("البروتين أو الدهون غير معروفة لأن هذه المكونات بلا بيانات: ", "Protein or fat unknown: no data for ") + String.join("، ", linkedHashSet), 13, -7710208));
                    }
                    Iterator<String> it = compute.warnings.iterator();
                    while (it.hasNext()) {
                        linearLayout.addView(mainActivity6.small("⚠ " + it.next(), 13, -7710208));
                    }
                    return;
                } catch (IllegalArgumentException e) {
                    linearLayout.addView(mainActivity6.small(e.getMessage(), 13, mainActivity6.muted));
                    return;
                }
        }
    }
}
