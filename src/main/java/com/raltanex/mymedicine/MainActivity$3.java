package com.raltanex.mymedicine;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

/**
 * One listener class for several spinners; $r8$classId sets both the behaviour and the type held
 * in val$days.
 */
public final class MainActivity$3 implements AdapterView.OnItemSelectedListener {
    public final int $r8$classId;
    public final Object val$days;

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onNothingSelected(AdapterView<?> adapterView) {
        switch (this.$r8$classId) {
            case 0:
            case 1:
            case 2:
            default:
                return;
        }
    }

    public MainActivity$3(Object val$days, int $r8$classId) {
        this.$r8$classId = $r8$classId;
        this.val$days = val$days;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        switch (this.$r8$classId) {
            case 0:
                // 0 and 8 are VISIBLE and GONE; the days row shows only for the third option.
                int visibility = position == 2 ? 0 : 8;
                ((LinearLayout) this.val$days).setVisibility(visibility);
                return;
            case 1:
                ((MainActivity) this.val$days).selectedMealType = DiaryRules.KEYS[position];
                return;
            case 2:
                ((MainActivity$$ExternalSyntheticLambda89) this.val$days).run();
                return;
            default:
                ((SharedPreferences) this.val$days).edit().putString("language", position == 1 ? "en" : "ar").apply();
                return;
        }
    }
}
