/*
 * Handles a choice from a smart reminder rule's option dialog. which 0 opens the rule editor, 1
 * flips the rule's enabled flag, and any other value asks the user to confirm deletion. Toggle and
 * delete both cancel the rule through DiaryRules before changing the smart_rules data, then redraw
 * the reminders center.
 */
package com.raltanex.mymedicine;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteOpenHelper;

public final class RuleActionClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final long ruleId;
    /**
     * Holds the enabled state captured when the listener is built; the toggle writes its inverse.
     */
    public final boolean enabled;
    public RuleActionClickListener(MainActivity activity, long ruleId, boolean enabled) { this.activity=activity; this.ruleId=ruleId; this.enabled=enabled; }
    @Override public void onClick(DialogInterface dlg,int which) {
        MainActivity a=activity; final long id=ruleId; final boolean enabled=this.enabled;
        if(which==0)a.smartReminderEditor(id);
        else if(which==1){
            DiaryRules.cancelRule(a,id);
            SQLiteOpenHelper db=a.db;
            // toggle the stored flag
            ContentValues values=new ContentValues();
            // Enabled true stores 0 and false stores 1, whatever the row holds now.
            values.put("enabled",enabled?0:1);
            db.getWritableDatabase().update("smart_rules",values,"id=?",new String[]{id+""});
            a.smartRemindersCenter();
        }
        else new MainActivity.SecureBuilder(a, a).setMessage(a.localized("حذف قاعدة التذكير الذكي؟","Delete smart reminder rule?")).setNegativeButton(a.localized("إلغاء","Cancel"),null).setPositiveButton(a.localized("حذف","Delete"),(d,x)->{DiaryRules.cancelRule(a,id);a.db.deleteRule(id);a.smartRemindersCenter();a.toast(a.localized("تم حذف القاعدة","Rule deleted"));}).show();
    }
}
