/*
 * Acts on a choice from a dialog of options for one saved food. A which of 0 logs the food, 1
 * edits it, and any other value asks before removing it from the library. fromLibrary picks how
 * each action works. Library items ask for an amount before logging and open an inline per-100
 * editor filled from user_food_library. Other items are logged at once as one portion, or are
 * edited through quickMealEditor.
 */
package com.raltanex.mymedicine;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.InputType;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

public final class FoodOptionClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final boolean fromLibrary;
    public final String unit;
    public final String name;
    public final double calories;
    public final long itemId;

    public FoodOptionClickListener(double calories, long itemId, MainActivity activity, String unit, String name, boolean fromLibrary) {
                this.activity = activity;
                this.fromLibrary = fromLibrary;
                this.unit = unit;
                this.name = name;
                this.calories = calories;
                this.itemId = itemId;
            }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
                String[] ss = MainActivity.HEALTH_TYPES;
                MainActivity activity;
                activity = this.activity;
                boolean b1 = fromLibrary;

                if (which == 0) {
                    double cal = calories;

                    // Library items are not written here; the amount dialog's Log button hands the
                    // entered value to LogLibraryFoodDialogClickListener, and Cancel closes
                    // without saving.
                    if (b1) {
                        EditText amount = new EditText(activity);
                        amount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        amount.setHint(activity.localized("الكمية بـ " + unit, "Amount in " + unit));
                        // Pre-filled with 100 as a default the user can change before logging.
                        amount.setText("100");

                        new MainActivity.SecureBuilder(activity, activity).setTitle(activity.tr(name)).setView(amount).setPositiveButton(activity.localized("تسجيل", "Log"),
                                new LogLibraryFoodDialogClickListener(activity, amount, name, cal, unit))
                                .setNegativeButton(activity.localized("\u0625\u0644\u063a\u0627\u0621", "Cancel"), null).show(); //اطلب الكمية
                    } else {
                        //سجل فوراً
                        SQLiteOpenHelper db1 = activity.db;
                        // The selected meal type is passed through DiaryRules.normalize before it
                        // is stored.
                        String type1 = activity.selectedMealType; //وجبة الاكل
                        db1.getClass();
                        ContentValues cv = new ContentValues(); //سجل
                        // Logged as a single portion with the saved calories unchanged and carbs
                        // fixed at 0.0. For example, a 250 kcal item becomes one row with quantity
                        // 1.0 and calories 250.
                        cv.put("name", name); cv.put("quantity", 1.0);
                        cv.put("calories", cal); cv.put("carbs", 0.0); cv.put("source", "مكتبتي"); cv.put("created", System.currentTimeMillis());
                        cv.put("meal_type", DiaryRules.normalize(type1));
                        // insertOrThrow raises SQLException on failure, so the nutrition screen is
                        // only refreshed after a row was actually written.
                        db1.getWritableDatabase().insertOrThrow("food", (String) null, cv); //خزن

                        activity.nutrition();
                    }
                } else {
                    long id2 = itemId; //رقم الصنف

                    if (which == 1) {
                        if (b1) {
                            //منتج محلي اقرأ البيانات
                            SQLiteDatabase db2 = activity.db.getReadableDatabase();
                            // Column positions follow this SELECT: 1 name, 3 calories, 4 basis, 5
                            // unit, 6 to 8 carbs, protein and fat.
                            Cursor c = db2.rawQuery("SELECT id,name,ingredients,calories,basis,unit,carbs,protein,fat FROM user_food_library WHERE id=?", new String[]{"" + id2});

                            String n; //الاسم
                            double cal1;
                            String u;
                            Double carb; //الكربوس
                            Double prot; //البروتين
                            Double fat; //الفات

                            try {
                                // No editor opens unless the row exists and its basis is exactly
                                // per100; the cursor is closed before returning.
                                if (!c.moveToFirst() || !"per100".equals(c.getString(4))) {
                                    c.close(); return;
                                }
                                n = c.getString(1);
                                cal1 = c.getDouble(3);
                                u = c.getString(5);
                                carb = Store.nullableDouble(c, 6);
                                prot = Store.nullableDouble(c, 7);
                                fat = Store.nullableDouble(c, 8);
                            } catch (Throwable e) {
                                if (c != null) {
                                    try {
                                        c.close();
                                    } catch (Throwable closeError) {
                                        e.addSuppressed(closeError);
                                    }
                                }

                                throw e;
                            }

                            // Closed on the success path too, before any views are built.
                            c.close();
                            //بدأ المحرر
                            activity.base(activity.localized("تعديل المنتج المحفوظ", "Edit saved food"));
                            //الاسم
                            EditText name1 = activity.field(activity.localized("اسم المنتج", "Product name"), n, false);
                            //السعرات لكل 100
                            EditText cald = activity.field(activity.localized("السعرات لكل 100 غ / مل", "Calories per 100 g/mL"), String.valueOf(cal1), true);

                            //الكربوهيدرات
                            EditText carbs = activity.field(activity.localized("الكربوهيدرات لكل 100 غ / مل (اختياري)", "Carbohydrates per 100 g/mL (optional)"), carb == null ? "" : UiSounds.grams(carb), true);
                            //بروتين
                            EditText prots = activity.field(activity.localized("البروتين لكل 100 غ / مل (اختياري)", "Protein per 100 g/mL (optional)"), prot == null ? "" : UiSounds.grams(prot), true);
                            //الدهون
                            EditText fats = activity.field(activity.localized("الدهون لكل 100 غ / مل (اختياري)", "Fat per 100 g/mL (optional)"), fat == null ? "" : UiSounds.grams(fat), true);
                            //الوحدة
                            Spinner un = new Spinner(activity);
                            un.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, new String[]{activity.localized("غرام", "Grams"), activity.localized("ملليلتر", "Milliliters")}));
                            // Only the stored unit "مل" selects the second entry. Any other value,
                            // including null, shows the first.
                            un.setSelection("مل".equals(u) ? 1 : 0);
                            activity.root.addView(un);
                            activity.root.addView(activity.small(activity.localized("التعديل يؤثر في إدخالاتك القادمة فقط، ولا يغيّر سجل السعرات السابق.", "Editing affects future entries only, not past food logs."), 13, activity.muted));
                            // The save runnable gets the item id and every field, and reads their
                            // contents when the button is pressed.
                            activity.button(activity.localized("حفظ التعديل", "Save changes"), new ConditionOrFoodSaveRunnable(activity, id2, name1, cald, carbs, prots, fats, un));
                            // Returns so the quickMealEditor path below is never reached for
                            // library items.
                            return;
                        }

                        //حضّر المحرر
                        activity.quickMealEditor(id2, true); //حرر
                    } else {
                        // Removal waits for confirmation; only the Delete button triggers
                        // RecordDeleteDialogClickListener with this item's id.
                        new MainActivity.SecureBuilder(activity, activity)
                                .setMessage(activity.localized("حذف هذا الصنف من مكتبتي؟ لا تُحذف السجلات السابقة.", "Remove this food from my library? Past logs stay."))
                                .setNegativeButton(activity.localized("إلغاء", "Cancel"), null)
                                .setPositiveButton(activity.localized("حذف", "Delete"), new RecordDeleteDialogClickListener(13, id2, activity)).show();  //لا تُحذف السجلات السابقة.
                    }
                }

            }

}
