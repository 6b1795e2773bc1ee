/*
 * Runs one of two save actions chosen by classId. Value 0 stores the report recipient name and
 * opens the PDF report. Any other value stores only the profile name, then continues to settings,
 * or to the privacy screen on first setup.
 */
package com.raltanex.mymedicine;

import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Toast;

final class ReportOrProfileRunnable implements Runnable {
  private final MainActivity activity;
  private final SharedPreferences preferences;
  private final EditText nameField;
  private final int classId;

  ReportOrProfileRunnable(MainActivity activity, SharedPreferences preferences, EditText nameField, int classId) { this.activity=activity; this.preferences=preferences; this.nameField=nameField; this.classId=classId; }

  @Override
  public final void run() {
    switch(classId) {
      case 0:
        preferences.edit().putString("recipient", nameField.getText().toString().trim()).apply();
        // The recipient is saved before the range check, so it stays saved even when reportRange
        // or pdf throws and the toast is shown instead.
        try { MainActivity.reportRange(preferences); activity.pdf(); } catch (Exception e) { MainActivityHelpers.showToast(activity,"تحقق من فترة التقرير: يجب أن تكون النهاية في يوم البداية أو بعده.","Check the selected dates: the end date must not precede the start date.",activity,Toast.LENGTH_LONG); }
        break;
      default:
        preferences.edit().putString("profile_name", nameField.getText().toString().trim()).apply();
        // Sets the same first-setup flags and takes the same route to privacy as the full profile
        // save.
        if(preferences.getBoolean("welcomed", false)) activity.settings(); else { preferences.edit().putBoolean("intro_seen",true).putBoolean("profile_setup_saved",true).apply(); activity.privacy(); }
        break;
    }
  }
}
