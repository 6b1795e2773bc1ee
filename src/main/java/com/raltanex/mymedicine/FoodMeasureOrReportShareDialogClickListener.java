/*
 * Each click casts the three Object fields to what its branch needs and works through the
 * activity's database. The two save branches parse a weight, call saveMeasure and redraw the
 * portion screen, and any parse or database failure becomes a toast. The custom branch also
 * selects the new measure and resets the portion count. The share branch inserts a
 * report_share_log row first, then builds a SEND or SEND_MULTIPLE intent and wraps it in a chooser
 * whose callback broadcast carries that row's id.
 */
package com.raltanex.mymedicine;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Build;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles three dialog confirmations, chosen by classId: 1 saves a weight for a built-in
 * household measure, 0 saves a custom measure, and any other id shares the health report.
 */
public final class FoodMeasureOrReportShareDialogClickListener implements DialogInterface.OnClickListener {
    public final int classId;
    public final MainActivity mainActivity;
    /**
     * Per branch, the three slots hold: for id 1 the weight EditText, measure and item; for id 0
     * the name EditText, weight EditText and item; for sharing the report Uri, the recipient
     * String and the report File.
     */
    public final Object editText;
    public final Object measure;
    public final Object item;

    /**
     * The arguments are stored in reverse field order: the item goes to item and the EditText to
     * editText, which is how the id-1 branch reads them back.
     */
    public FoodMeasureOrReportShareDialogClickListener(MainActivity mainActivity, FoodCatalog.Item item, HouseholdMeasures.Measure measure, EditText editText) {
        this.classId = 1;
        this.mainActivity = mainActivity;
        this.item = item;
        this.measure = measure;
        this.editText = editText;
    }

    /**
     * General constructor: obj, obj2 and obj3 go to editText, measure and item in that order, and
     * i picks the branch.
     */
    public FoodMeasureOrReportShareDialogClickListener(MainActivity mainActivity, Object obj, Object obj2, Object obj3, int i) {
        this.classId = i;
        this.mainActivity = mainActivity;
        this.editText = obj;
        this.measure = obj2;
        this.item = obj3;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (this.classId == 1) {
            FoodCatalog.Item foodItem = (FoodCatalog.Item) this.item;
            HouseholdMeasures.Measure selectedMeasure = (HouseholdMeasures.Measure) this.measure;
            EditText weightText = (EditText) this.editText;
            String[] strArr = MainActivity.HEALTH_TYPES;
            // getClass() only dereferences the activity, so a null activity fails with
            // NullPointerException before any work is done.
            mainActivity.getClass();
            try {
                // A non-numeric field or any exception from saveMeasure lands in the catch and
                // shows the 1–2000 g hint. On success the portion view is redrawn.
                mainActivity.db.saveMeasure(Double.parseDouble(weightText.getText().toString().trim()), foodItem.name, selectedMeasure.key);
                mainActivity.foodPortion();
            } catch (Exception unused) {
                Toast.makeText(mainActivity, mainActivity.localized("أدخل وزناً بين 1 و2000 غ", "Enter 1–2000 g"), 1).show();
            }
            return;
        }
        if (this.classId != 0) {
            String[] strArr = MainActivity.HEALTH_TYPES;
            mainActivity.getClass();
            String reportName = ((File) this.item).getName();
            SQLiteOpenHelper helper = mainActivity.db;
            helper.getClass();
            ContentValues contentValues = new ContentValues();
            // The log row is written before the chooser opens, with status chooser_opened and an
            // empty target_app. insertOrThrow sits outside any catch, so a database failure stops
            // the share entirely.
            contentValues.put("created", Long.valueOf(System.currentTimeMillis()));
            contentValues.put("recipient", ((String) this.measure).trim());
            contentValues.put("report_name", reportName == null ? "" : reportName);
            contentValues.put("status", "chooser_opened");
            contentValues.put("target_app", "");
            long auditId = helper.getWritableDatabase().insertOrThrow("report_share_log", null, contentValues);
            ArrayList<Uri> attachments = new ArrayList<>();
            SharedPreferences sections = mainActivity.getSharedPreferences("report_sections", 0);
            // Attachments are gathered only when both the hba1c section (on by default) and
            // hba1c_attachments (off by default) are enabled.
            if (sections.getBoolean("hba1c", true) && sections.getBoolean("hba1c_attachments", false)) {
                // Element 0 of reportRange is the lower time bound for HbA1c rows, and column 5 of
                // each row is passed to appendReadableLabFile.
                long since = MainActivity.reportRange(sections)[0];
                boolean attached = false;
                try (Cursor cursor = mainActivity.db.hba1cSince(since)) {
                    while (cursor.moveToNext()) {
                        mainActivity.appendReadableLabFile(attachments, cursor.getString(5));
                        attached = true;
                    }
                }
                // Nothing attached from the report range: consider the latest HbA1c result instead.
                if (!attached && since > 0L) {
                    // This is skipped when since is 0 or less. The latest row is attached only if
                    // showLatestHistorical accepts its column-3 value against since.
                    try (Cursor latest = mainActivity.db.latestHbA1c()) {
                        if (latest.moveToFirst() && UiSounds.showLatestHistorical(0, since, latest.getLong(3))) {
                            mainActivity.appendReadableLabFile(attachments, latest.getString(5));
                        }
                    }
                }
            }
            // The warning rereads hba1c_attachments but not the hba1c flag, so with attachments on
            // and the section off it still warns and shares the report alone.
            if (mainActivity.getSharedPreferences("report_sections", 0).getBoolean("hba1c_attachments", false) && attachments.isEmpty()) {
                Toast.makeText(mainActivity, mainActivity.localized("لا توجد مستندات HbA1c متاحة للإرفاق؛ سيُشارك التقرير وحده.", "No available HbA1c documents; sharing the report only."), 1).show();
            }
            Uri reportUri = (Uri) this.editText;
            Intent intent;
            // With no attachments, a single-stream SEND typed as PDF is used; otherwise
            // SEND_MULTIPLE with a wildcard type.
            if (attachments.isEmpty()) {
                intent = new Intent("android.intent.action.SEND");
                intent.setType("application/pdf");
                intent.putExtra("android.intent.extra.STREAM", reportUri);
                intent.setClipData(ClipData.newUri(mainActivity.getContentResolver(), "Checklee report", reportUri));
                intent.addFlags(1);
            } else {
                ArrayList<Uri> streams = new ArrayList<>();
                streams.add(reportUri);
                for (Uri attachment : attachments) {
                    // Only non-null content URIs that are not already listed are added. The report
                    // stays first, and an attachment equal to it or to an earlier one is not
                    // repeated.
                    if (attachment != null && "content".equals(attachment.getScheme()) && !streams.contains(attachment)) {
                        streams.add(attachment);
                    }
                }
                intent = new Intent("android.intent.action.SEND_MULTIPLE");
                intent.setType("*/*");
                intent.putParcelableArrayListExtra("android.intent.extra.STREAM", streams);
                ClipData clipData = ClipData.newUri(mainActivity.getContentResolver(), "Checklee report", reportUri);
                // ClipData starts with the report, and this loop adds streams from index 1, so the
                // clip items follow the stream list in order.
                for (int i2 = 1; i2 < streams.size(); i2++) {
                    clipData.addItem(new ClipData.Item(streams.get(i2)));
                }
                intent.setClipData(clipData);
                intent.addFlags(1);
            }
            Intent selectedIntent = new Intent(mainActivity, ReportShareReceiver.class).setAction("com.raltanex.mymedicine.REPORT_SHARE_SELECTED").putExtra("audit_id", auditId);
            int flags = Build.VERSION.SDK_INT >= 31 ? 167772160 : 134217728;
            // The request code is the audit id modulo 2147483647, so distinct ids below that limit
            // get distinct PendingIntents; id 2147483648 maps to 1.
            Intent chooser = Intent.createChooser(intent, mainActivity.localized("مشاركة التقرير", "Share health report"), PendingIntent.getBroadcast(mainActivity, (int) (auditId % 2147483647L), selectedIntent, flags).getIntentSender());
            try {
                mainActivity.startActivity(chooser);
            } catch (Exception unused) {
                Toast.makeText(mainActivity, mainActivity.localized("تعذّر فتح المشاركة", "Could not open sharing"), 1).show();
            }
            return;
        }
        EditText editText = (EditText) this.editText;
        EditText editText2 = (EditText) this.measure;
        FoodCatalog.Item item = (FoodCatalog.Item) this.item;
        String[] strArr2 = MainActivity.HEALTH_TYPES;
        this.mainActivity.getClass();
        String string = editText.getText().toString();
        HouseholdMeasures.Measure measure = HouseholdMeasures.TBSP;
        // The name is trimmed and each run of whitespace becomes one space, so "big   cup "
        // becomes "big cup".
        String strTrim = string != null ? string.trim().replaceAll("\\s+", " ") : "";
        String measureKey = null;
        // A name is accepted only if it is non-empty, at most 20 characters, has no ':' and
        // matches none of the seven unit words ignoring case; it then gets the key custom:<name>.
        // Otherwise measureKey stays null and the throw below leads to the toast.
        if (!strTrim.isEmpty() && strTrim.length() <= 20 && !strTrim.contains(":")) {
            String[] strArr3 = {"غ", "غرام", "مل", "حصة", "g", "ml", "serving"};
            int i2 = 0;
            while (true) {
                if (i2 >= 7) {
                    measureKey = "custom:".concat(strTrim);
                    break;
                } else {
                    if (strArr3[i2].equalsIgnoreCase(strTrim)) {
                        break;
                    }
                    i2++;
                }
            }
        }
        try {
            if (measureKey == null) {
                throw new IllegalArgumentException();
            }
            double d = Double.parseDouble(editText2.getText().toString().trim());
            mainActivity.db.saveMeasure(d, item.name, measureKey);
            // After saving, the food's measure list is rebuilt with the new custom entry so its
            // index can be selected. If no key matches, portionMeasure keeps its old value.
            List<HouseholdMeasures.Measure> listForFood = HouseholdMeasures.forFood(item.name, item.unit, MainActivity.isDish(item), mainActivity.db.customMeasures(item.name));
            for (int i3 = 0; i3 < listForFood.size(); i3++) {
                if (listForFood.get(i3).key.equals(measureKey)) {
                    mainActivity.portionMeasure = i3;
                }
            }
            // The portion count is reset to one before the portion view is redrawn.
            mainActivity.portionCount = 1.0d;
            mainActivity.foodPortion();
        } catch (Exception unused) {
            MainActivity mainActivity2 = this.mainActivity;
            Toast.makeText(mainActivity2, mainActivity2.localized("اكتب اسماً قصيراً ووزناً بين 1 و2000 غ", "Enter a short name and 1–2000 g"), 1).show();
        }
    }
}
