package com.raltanex.mymedicine;

// Handles dose and recipe-row action clicks.
public final class ActionClickListener implements android.view.View.OnClickListener {
  /**
   * A kind of 0 expects first to be a DoseEntry and second a String. Any other kind expects a
   * FormSubmitRunnable and a RecipeMath.Draft.
   */
  private final int kind;
  private final MainActivity activity;
  private final Object first;
  private final Object second;
  private final int index;

  public ActionClickListener(MainActivity activity, Object first, Object second, int index, int kind) {
    this.kind = kind;
    this.activity = activity;
    this.first = first;
    this.second = second;
    this.index = index;
  }

  @Override
  public final void onClick(android.view.View v) {
    final int i = index;
    switch (kind) {
      case 0: {
        final MainActivity.DoseEntry item = (MainActivity.DoseEntry) first;
        activity.doseActions(item.id, item.name, item.slot, (String) second,
          new DoseDayOrFoodFilterRunnable(activity, i, 0));
        return;
      }
      default: {
        ((FormSubmitRunnable) first).run();
        ((RecipeMath.Draft) second).items.remove(i);
        activity.recipeEditor();
        return;
      }
    }
  }
}
