/*
 * Applies window insets to a screen's root view. The view keeps its base padding plus the system
 * bar and cutout insets, and its bottom grows to clear the keyboard while the keyboard is shown.
 * While the keyboard is visible, the bottom navigation is hidden if it sits directly in this view,
 * and a focused text field gets two actions posted on the active scroll view. The insets are
 * returned unconsumed so child views still receive them.
 */
package com.raltanex.mymedicine;

import android.view.View;
import android.widget.EditText;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class ScreenInsetsPaddingListener implements OnApplyWindowInsetsListener {
    public final MainActivity mainActivity;
    public final int paddingLeft;
    public final int paddingTop;
    public final int paddingRight;
    public final int paddingBottom;

    public ScreenInsetsPaddingListener(MainActivity mainActivity, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.mainActivity = mainActivity;
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // 135: system bars and display cutout; 8: IME
        Insets insets = windowInsetsCompat.getInsets(135);
        boolean isVisible = windowInsetsCompat.isVisible(8);
        Insets imeInsets = windowInsetsCompat.getInsets(8);
        // The bottom uses the larger of the bar inset and the keyboard inset, not their sum: bar
        // 48 and keyboard 800 give base plus 800.
        view.setPadding(this.paddingLeft + insets.left, this.paddingTop + insets.top, this.paddingRight + insets.right, this.paddingBottom + Math.max(insets.bottom, isVisible ? imeInsets.bottom : 0));
        View bottomNavigation = mainActivity.bottomNavigation;
        // Only a bottom navigation that is a direct child of this view is toggled, so a listener
        // on another root leaves it alone.
        if (bottomNavigation != null && bottomNavigation.getParent() == view) {
            // 8 is View.GONE and 0 is View.VISIBLE.
            mainActivity.bottomNavigation.setVisibility(isVisible ? 8 : 0);
        }
        if (isVisible && mainActivity.activeScroll != null) {
            View currentFocus = mainActivity.getCurrentFocus();
            if (currentFocus instanceof EditText) {
                EditText editText = (EditText) currentFocus;
                mainActivity.activeScroll.post(new TextFieldActionRunnable(mainActivity, editText, 7));
                // A second action with id 8 runs 180 ms after the one posted at once with id 7.
                mainActivity.activeScroll.postDelayed(new TextFieldActionRunnable(mainActivity, editText, 8), 180L);
            }
        }
        return windowInsetsCompat;
    }
}
