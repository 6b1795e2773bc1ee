/*
 * When its field gains focus and the activity has an active scroll container, posts a
 * TextFieldActionRunnable with action 5 to run after 320 ms.
 */
package com.raltanex.mymedicine;

import android.view.View;
import android.widget.EditText;

final class ScrollOnFocusListener implements View.OnFocusChangeListener {
  private final MainActivity activity;
  private final EditText field;

  ScrollOnFocusListener(MainActivity activity, EditText field) {
    this.activity = activity;
    this.field = field;
  }

  @Override
  public final void onFocusChange(View ignored, boolean focused) {
    if (focused) {
      if (activity.activeScroll != null) {
        // The task is posted to the field's own queue. Losing focus before it runs does not remove
        // it.
        field.postDelayed(new TextFieldActionRunnable(activity, field, 5), 320L);
      }
    }
  }
}
