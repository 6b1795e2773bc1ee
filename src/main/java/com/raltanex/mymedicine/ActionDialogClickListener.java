/*
 * Runs one main-activity action when a dialog button is tapped, picked by the kind fixed at
 * construction. Kinds 0 to 6 each do one fixed job and return. Kind 6 reads the tapped index as an
 * on/off choice. Any other kind treats the tapped index as a position in RecipeMath.TEMPLATES,
 * fills a new draft from that entry and opens the recipe editor.
 */
package com.raltanex.mymedicine;

import android.content.DialogInterface;
import android.widget.Toast;

// Dialog click actions of the main activity, chosen by kind.
public final class ActionDialogClickListener implements DialogInterface.OnClickListener {
    private final int kind;
    private final MainActivity activity;

    ActionDialogClickListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        MainActivity a = activity;
        switch (kind) {
            case 0: {
                a.finish();
                return;
            }
            // A null where clause deletes every row of report_share_log, and the history screen is
            // rebuilt so it shows the emptied log.
            case 1: {                a.db.getWritableDatabase().delete("report_share_log", null, null); a.reportShareHistory();
                return;
            }
            case 2: {                a.finish();
                return;
            }
            case 3: {                a.nutrition();
                return;
            }
            case 4: {                a.hbA1cEditor(0);
                return;
            }
            // The preparation runs through BackgroundWork under a progress message, with
            // deliverReport and reportPreparationFailed passed as the two follow-up callbacks.
            case 5: {            BackgroundWork.run(a, a.localized("جارٍ إعداد التقرير…", "Preparing report…"),
                a::prepareReportPdf, a::deliverReport, a::reportPreparationFailed);
                return;
            }
            // Index 0 saves secure as true and any other index saves it as false. apply() updates
            // the in-memory preferences at once, so applyScreenPrivacy sees the new value, and
            // settings() then rebuilds the settings screen.
            case 6: {                a.getSharedPreferences("privacy_screen", 0).edit().putBoolean("secure", which==0).apply(); a.applyScreenPrivacy();
                d.dismiss(); Toast.makeText(a, which==0?a.localized("تم إخفاء الشاشة عن الآخرين","Private screen on"):a.localized("لقطات الشاشة مسموحة الآن؛ انتبه عند مشاركة الشاشة","Screenshots allowed; take care when sharing your screen"), 1).show(); a.settings();
                return;
            }
            default: {
                RecipeMath.Draft tpl = new RecipeMath.Draft();
                // The returned text lists what the template could not fill, and it is added to the
                // note in parentheses only when it is non-empty.
                String missing = RecipeMath.applyTemplate(tpl, RecipeMath.TEMPLATES, which);
                // The draft and note are set before recipeEditor() so the editor opens on them.
                a.recipeDraft = tpl;
                a.recipeNote = a.localized("نقطة بداية: ", "Starting point: ")
                    + RecipeMath.TEMPLATES.get(which).note
                    + a.localized(" عدّل الكميات لتطابق قدرك.",
                        " Adjust quantities to your own pot.")
                    + (missing.length() > 0 ? " (" + missing
                        + ")" : "");
                a.recipeEditor();
                return;
            }
        }
    }
}
