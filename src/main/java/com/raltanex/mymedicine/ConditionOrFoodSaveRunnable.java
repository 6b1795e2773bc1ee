/*
 * Saves an edited record from one of two forms, a health condition or a reference food. Which form
 * it is depends on the constructor used, which also sets classId. Each constructor puts its views
 * into the same five fields and the extra slot, but in different roles, so run must cast control
 * and extra back to the types that constructor stored. The condition branch writes a row to the
 * conditions table itself, while the food branch passes parsed numbers to the database helper.
 */
package com.raltanex.mymedicine;

import android.content.ContentValues;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

final class ConditionOrFoodSaveRunnable implements Runnable {
  private final MainActivity activity;
  private final long id;
  private final EditText nameField;
  private final EditText firstDetail;   // حالة: التشخيص ؛ غذاء: السعرات
  private final EditText secondDetail;  // حالة: الطبيب ؛ غذاء: الكربوهيدرات
  private final EditText thirdDetail;   // حالة: الملاحظات ؛ غذاء: البروتين
  private final TextView control;       // حالة: الإظهار في الرئيسية ؛ غذاء: حقل الدهون
  private final Object extra;           // [icon_key] للحالة، Spinner للوحدة للغذاء
  private final int classId;            // 0 = حالة، 1 = غذاء

  ConditionOrFoodSaveRunnable(MainActivity activity, EditText nameField, long id, EditText diagnosed, EditText doctor, EditText notes, CheckBox showHome, String[] iconKeys) {
    classId = 0; this.activity=activity; this.nameField=nameField; this.id=id; firstDetail=diagnosed; secondDetail=doctor; thirdDetail=notes; control=showHome; extra=iconKeys;
  }

  ConditionOrFoodSaveRunnable(MainActivity activity, long id, EditText nameField, EditText calories, EditText carbs, EditText protein, EditText fat, Spinner unit) {
    classId = 1; this.activity=activity; this.id=id; this.nameField=nameField; firstDetail=calories; secondDetail=carbs; thirdDetail=protein; control=fat; extra=unit;
  }

  @Override
  public final void run() {
    switch (classId) {
      case 0: {
        String name = nameField.getText().toString().trim();
        // A blank or all-space name puts an error on the field and breaks out, so nothing is
        // written and the screen stays open.
        if (name.isEmpty()) { nameField.setError(activity.localized("أدخل اسم الحالة", "Enter condition name")); break; }
        SQLiteOpenHelper db = activity.db;
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("diagnosed", firstDetail.getText().toString());
        values.put("doctor", secondDetail.getText().toString());
        values.put("notes", thirdDetail.getText().toString());
        values.put("show_home", ((CheckBox)control).isChecked() ? 1 : 0);
        // Only the first slot of the array is read, and only when run executes, so the value it
        // holds at save time is the one stored.
        values.put("icon_key", UiSounds.canonical(((String[])extra)[0]));
        // The id is passed as text in the where arguments. If no row has this id, nothing changes,
        // but the code still moves on to the conditions screen.
        db.getWritableDatabase().update("conditions", values, "id=?", new String[]{"" + id});
        activity.conditionsScreen();
        break;
      }
      default: {
        // Calories must parse with Double.parseDouble, so an empty or non-numeric value throws.
        // The other three values go through parseOptional. Unit position 1 stores the millilitre
        // marker and every other position stores grams. Any exception from parsing or from the
        // update shows one toast and keeps the form open.
        try { activity.db.updateReferenceFood(id,nameField.getText().toString(),Double.parseDouble(firstDetail.getText().toString()),UiSounds.parseOptional(secondDetail.getText().toString()),UiSounds.parseOptional(thirdDetail.getText().toString()),UiSounds.parseOptional(control.getText().toString()),((Spinner)extra).getSelectedItemPosition()==1?"مل":"غ"); activity.nutrition(); } catch (Exception e) { MainActivityHelpers.showToast(activity,"راجع الاسم والسعرات والكربوهيدرات والبروتين والدهون (المجموع حتى 100)؛ قد يكون الاسم مستخدماً","Check name, calories, carbs, protein and fat (together up to 100); name may be in use",activity,Toast.LENGTH_LONG); }
        break;
      }
    }
  }
}
