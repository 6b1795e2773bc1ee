package com.raltanex.mymedicine;

import android.text.Editable;
import android.text.TextWatcher;

public final class MainActivity$9 implements TextWatcher {
    public final int $r8$classId;
    public final Object val$render;
    public final MainActivity this$0;

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public MainActivity$9(MainActivity mainActivity, Object obj, int classId) {
        this.$r8$classId = classId;
        this.this$0 = mainActivity;
        this.val$render = obj;
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.$r8$classId) {
            // The query is stored untrimmed before re-rendering.
            case 0:
                this.this$0.addQuery = charSequence.toString();
                ((Runnable) this.val$render).run();
                return;
            case 1: {
                MainActivity activity = this.this$0;
                // Blank or unparsable input counts as a portion of 0 instead of failing.
                try {
                    activity.portionAmount = Double.parseDouble(charSequence.toString().trim());
                } catch (Exception e) {
                    activity.portionAmount = 0.0;
                }
                // The render slot may still be empty, so nothing runs until it is filled.
                Runnable render = ((Runnable[]) this.val$render)[0];
                if (render != null) {
                    render.run();
                }
                return;
            }
            default:
                // Any text change resets the saved meal page limit to 30 before re-rendering.
                this.this$0.savedMealPageLimit = 30;
                ((Runnable[]) this.val$render)[0].run();
                return;
        }
    }
}
