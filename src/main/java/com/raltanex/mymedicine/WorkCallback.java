/*
 * Turns finished background work into dialogs and toasts on the host MainActivity, and also
 * supplies one background task that builds a PDF health report. Each instance holds the host and
 * an integer kind. done() and failed() switch on that kind to read the host's language and show
 * its dialogs, while run() ignores the kind and always builds the report from the
 * "report_sections" preferences and the host's database. The default branch of done() expects
 * exactly the PdfOutput or null that run() returns. The failed() restore branch changes shared
 * host state by clearing dataReplacementActive and replacing db.
 */
package com.raltanex.mymedicine;

/** Background task and result callbacks for {@link MainActivity}; {@code kind} selects the operation. */
final class WorkCallback implements BackgroundWork.Success, BackgroundWork.Failure, BackgroundWork.Task {

    /**
     * done() handles 0, 1 and 3 and treats every other value as a PDF result, while failed()
     * handles 2, 4 and 7 and treats every other value as a restore failure; a kind that is not
     * matched in the method being called falls into that method's default branch.
     */
    private final int kind;
    private final MainActivity host;

    WorkCallback(MainActivity host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void done(Object value) {
        MainActivity activity = host;
        switch (kind) {
            // Kind 0 expects a BackupDataAudit.Report, and its summary text, English only when
            // uiLanguage() is "en", heads a dialog with a single button that does nothing more.
            case 0: {
                BackupDataAudit.Report report = (BackupDataAudit.Report) value;
                new MainActivity.SecureBuilder(activity, activity)
                        .setTitle(activity.localized("حُفظت النسخة وتم فحص سجلاتها",
                                "Encrypted backup verified and saved"))
                        .setMessage(report.summary("en".equals(activity.uiLanguage()))
                                + activity.localized("\n\nاحفظ الملف وكلمة المرور في مكان آمن. افحص هذه الأعداد قبل نقل الملف لهاتف جديد.",
                                "\n\nKeep the file and password safe. Check these counts before transfer to another phone."))
                        .setPositiveButton(activity.localized("فهمت", "OK"), null).show();
                break;
            }
            case 1: {
                // Kind 1 expects an Activation.Answer; a rejected answer only shows its reason
                // text, while an accepted one passes onActivationComplete to showRecoveryCodeThen
                // as the continuation instead of calling it here.
                Activation.Answer answer = (Activation.Answer) value;
                if (!answer.ok) {
                    new MainActivity.SecureBuilder(activity, activity)
                            .setTitle(activity.localized("لم يتم التفعيل", "Not activated"))
                            .setMessage(UiSounds.reasonText(answer.reason, "en".equals(activity.uiLanguage())))
                            .setPositiveButton(activity.localized("حسناً", "OK"), null)
                            .show();
                } else {
                    activity.showRecoveryCodeThen(true, new Runnable() {
                        @Override public void run() {
                            activity.onActivationComplete();
                        }
                    });
                }
                break;
            }
            case 3: {
                // Kind 3 expects an EncryptedLocalBackup.Snapshot, and nothing is restored until
                // the user presses the positive button.
                final EncryptedLocalBackup.Snapshot snapshot = (EncryptedLocalBackup.Snapshot) value;
                // The message joins the audit summary and the warning, and it adds the legacy note
                // only when hasManifest is false.
                new MainActivity.SecureBuilder(activity, activity)
                        .setTitle(activity.localized("تأكيد الاستعادة", "Confirm restore"))
                        .setMessage(activity.localized("ملخص سجلات النسخة:\n", "Backup record summary:\n")
                                + snapshot.audit.summary("en".equals(activity.uiLanguage()))
                                + activity.localized("\n\nهذه النسخة تحتوي السجلات الموضحة أعلاه فقط. هل تريد استبدال بيانات هذا الجهاز؟ احتفظ أولاً بنسخة مستقلة من بياناته.",
                                "\n\nThis file contains only the records counted above. Replace this phone's data? First save a separate backup of this phone.")
                                + (snapshot.hasManifest ? ""
                                : activity.localized("\nتنبيه: هذه نسخة قديمة بلا بصمة تدقيق أصلية عند التصدير؛ ستُفحص محتوياتها الحالية فقط.",
                                "\nNote: legacy backup has no export-time audit manifest; only its present contents can be checked.")))
                        .setNegativeButton(activity.localized("إلغاء", "Cancel"), new android.content.DialogInterface.OnClickListener() {
                            @Override public void onClick(android.content.DialogInterface dialog, int which) {
                                // Both the Cancel button and the cancel listener discard the
                                // snapshot, so every exit except Restore releases it, and Restore
                                // hands the same snapshot to restoreSnapshot instead.
                                snapshot.dispose();
                            }
                        })
                        .setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
                            // This listener runs when the dialog is cancelled without a button,
                            // for example by the back key, and it performs the same discard as
                            // Cancel.
                            @Override public void onCancel(android.content.DialogInterface dialog) {
                                snapshot.dispose();
                            }
                        })
                        .setPositiveButton(activity.localized("استعادة البيانات", "Restore data"), new android.content.DialogInterface.OnClickListener() {
                            @Override public void onClick(android.content.DialogInterface dialog, int which) {
                                activity.restoreSnapshot(snapshot);
                            }
                        }).show();
                break;
            }
            default: {
                // The default kind receives the result of run(), where null means that no report
                // rows matched and only a toast is shown.
                final MainActivity.PdfOutput output = (MainActivity.PdfOutput) value;
                if (output == null) {
                    android.widget.Toast.makeText(activity,
                            activity.localized("لا توجد قياسات لإنشاء التقرير", "No measurements to include in the report"),
                            android.widget.Toast.LENGTH_LONG).show();
                    return;
                }
                // The authority must equal the FileProvider authority the app declares, or
                // getUriForFile throws IllegalArgumentException.
                String provider = activity.getPackageName() + ".provider";
                java.io.File pdf = output.file;
                // One content URI is built once and shared by the View and Share buttons.
                android.net.Uri uri = androidx.core.content.FileProvider.getUriForFile(activity, provider, pdf);
                new MainActivity.SecureBuilder(activity, activity).setTitle(activity.tr("تقرير منسق وجاهز"))
        .setMessage(activity.tr("تقرير متعدد الصفحات يتضمن الفترة المختارة والقراءات والوحدات، باللغة المحددة مع دعم النص العربي. يجب التحقق من التنسيق عند عرضه على الهاتف."))
          .setPositiveButton(activity.tr("عرض"), new android.content.DialogInterface.OnClickListener() {
                    @Override public void onClick(android.content.DialogInterface dialog, int which) {
                        activity.openPdf(uri);
                    }
                }).setNeutralButton(activity.tr("مشاركة / طباعة"), new android.content.DialogInterface.OnClickListener() {
                    @Override public void onClick(android.content.DialogInterface dialog, int which) {
                        // Share passes the recipient saved in the PdfOutput and the raw File along
                        // with the URI.
                        activity.sharePdf(uri, output.recipient, pdf);
                    }
                }).setNegativeButton(activity.tr("إغلاق"), null).show();
                break;
            }
        }
    }

    @Override
    public void failed(Exception error) {
        MainActivity activity = host;
        switch (kind) {
            // Kind 2 ignores the exception and shows the generic text that reasonText gives for a
            // null reason.
            case 2:
                android.widget.Toast.makeText(activity,
                        UiSounds.reasonText(null, "en".equals(activity.uiLanguage())),
                        android.widget.Toast.LENGTH_LONG).show();
                break;
            // Kinds 4 and 7 append error.getMessage() to the prefix, and when the exception
            // carries no message the string concatenation shows the word null.
            case 4:
                android.widget.Toast.makeText(activity,
                        activity.localized("فشل النسخ الاحتياطي: ", "Backup failed: ")
                                + error.getMessage(), android.widget.Toast.LENGTH_LONG).show();
                break;
            case 7:
                android.widget.Toast.makeText(activity,
                        activity.localized("فشل إنشاء التقرير: ", "Report failed: ")
                                + error.getMessage(), android.widget.Toast.LENGTH_LONG).show();
                break;
            default:
                // Every other kind is handled as a failed restore: the replacement flag is
                // cleared, the error is logged under the tag MyMedicineRestore, and db gets a new
                // Store, so later work never uses the instance held during the restore.
                activity.dataReplacementActive = false;
                android.util.Log.e("MyMedicineRestore", "QA001_UNEXPECTED", error);
                activity.db = new Store(activity);
                android.widget.Toast.makeText(activity,
                        activity.localized("حدث خطأ غير متوقع أثناء الاستعادة. احتفظ بالنسخة الأصلية ولا تحذف التطبيق.",
                                "Unexpected error during restore. Keep the original backup and do not delete the app."),
                        android.widget.Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public Object run() throws java.io.IOException {
        MainActivity activity = host;
        // The finally block closes this document on every path, including the empty-report null
        // return and any exception.
        android.graphics.pdf.PdfDocument pdf = new android.graphics.pdf.PdfDocument();
        try {

            android.content.SharedPreferences sections = activity.getSharedPreferences("report_sections", 0);
            // The language defaults to "ar", and any stored value other than "ar" produces English
            // labels.
            boolean isAr = "ar".equals(sections.getString("language", "ar"));
            int periodMode = sections.getInt("period", 0);
            // The two bounds are epoch milliseconds used as a half-open range; every query uses
            // created>=from and created<to, so the end bound is exclusive.
            long[] bounds = MainActivity.reportRange(sections);
            long editedFrom = bounds[0];
            long editedTo = bounds[1];
            // An empty recipient after trimming leaves out the salutation lines on each page.
            String recipient = sections.getString("recipient", "").trim();
            android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
            int primary = android.graphics.Color.rgb(16, 83, 75);
            int muted = android.graphics.Color.rgb(97, 116, 114);
            int rule = android.graphics.Color.rgb(218, 230, 226);
            // The timestamp is taken once, so every page shows the same time, and Locale.US keeps
            // the digits ASCII in both languages.
            String generatedAt = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.US)
                    .format(new java.util.Date());
            // The patient name comes from the activity's own preferences and not from
            // "report_sections".
            String patient = activity.getPreferences(0).getString("profile_name", "").trim();
            java.util.List<String[]> rows = new java.util.ArrayList<>();
            // The readings.type values are these fixed keys, and each one maps to a section id
            // whose flag, true by default, decides inclusion, and to a label in the report
            // language.
            for (String t : new String[]{"سكر", "ضغط", "وزن"}) {
                String sectionId = t.equals("سكر") ? "glucose" : t.equals("ضغط") ? "pressure" : "weight";
                if (!activity.getSharedPreferences("report_sections", 0).getBoolean(sectionId, true)) continue;
                String category = t.equals("سكر") ? (isAr ? "السكر" : "Blood glucose") : t.equals("ضغط") ? (isAr ? "ضغط الدم" : "Blood pressure") : (isAr ? "الوزن" : "Weight");
                // Ordering by created and then by id keeps rows chronological, with ties broken in
                // a stable way.
                try (android.database.Cursor cursor =
                        activity.db.getReadableDatabase().rawQuery("SELECT * FROM readings WHERE type=? AND created>=? AND created<? ORDER BY created ASC,id ASC",
                                new String[]{t, String.valueOf(editedFrom), String.valueOf(editedTo)})) {
                    while (cursor.moveToNext()) {
                        // Columns are read by position from SELECT *, so the readings column order
                        // matters: 2 to 4 hold values, 5 notes and 6 the timestamp. Pressure
                        // prints as, for example, "120 / 80 | pulse 72 bpm", and the other types
                        // use one decimal, such as "105.0 mg/dL".
                        rows.add(new String[]{category,
                                new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.US).format(new java.util.Date(cursor.getLong(6))),
                                t.equals("ضغط") ? String.format(java.util.Locale.US, "%.0f / %.0f | pulse %.0f bpm", cursor.getDouble(2), cursor.getDouble(3), cursor.getDouble(4)) : String.format(java.util.Locale.US, "%.1f %s", cursor.getDouble(2), t.equals("سكر") ? "mg/dL" : "kg"),
                                cursor.isNull(5) ? "" : cursor.getString(5)});
                    }
                }
            }
            if (sections.getBoolean("hba1c", true)) {
                java.util.List<String[]> hba1cRows = new java.util.ArrayList<>();
                // hba1cSince applies only the start bound, so the loop drops results dated at or
                // after editedTo; column 1 is the value, 2 the unit, 3 the date and 4 the notes.
                try (android.database.Cursor cursor = activity.db.hba1cSince(editedFrom)) {
                    while (cursor.moveToNext()) {
                        if (cursor.getLong(3) >= editedTo) continue;
                        hba1cRows.add(new String[]{isAr ? "السكر التراكمي" : "HbA1c", new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date(cursor.getLong(3))),
                                String.format(java.util.Locale.US, "%.1f %s", cursor.getDouble(1), cursor.getString(2)),
                                cursor.isNull(4) ? "" : cursor.getString(4)});
                    }
                }
                // No HbA1c inside the period: fall back to the latest earlier result, marked as such.
                if (hba1cRows.isEmpty() && editedFrom > 0L) {
                    // The fallback is tried only when the range has a real start, and the latest
                    // result must still fall before editedTo and pass showLatestHistorical.
                    try (android.database.Cursor cursor = activity.db.latestHbA1c()) {
                        if (cursor.moveToFirst() && cursor.getLong(3) < editedTo
                                && UiSounds.showLatestHistorical(0, editedFrom, cursor.getLong(3))) {
                            String date = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US)
                                    .format(new java.util.Date(cursor.getLong(3)));
                            String result = String.format(java.util.Locale.US, "%.1f %s",
                                    cursor.getDouble(1), cursor.getString(2));
                            String notes = cursor.isNull(4) ? "" : cursor.getString(4);
                            String reason = isAr
                                    ? "آخر نتيجة محفوظة — خارج فترة التقرير"
                                    : "Latest saved result — outside report period";
                            // The out-of-period reason always comes first in the notes cell, and
                            // any saved notes follow after " | ".
                            hba1cRows.add(new String[]{isAr ? "HbA1c (سابق)" : "HbA1c (prior)", date,
                                    result, notes.isEmpty() ? reason : reason + " | " + notes});
                        }
                    }
                }
                // HbA1c rows are inserted before all the reading rows collected above.
                rows.addAll(0, hba1cRows);
            }
            if (sections.getBoolean("nutrition", true)) {
                String title = isAr ? "سعرات الطعام المسجلة" : "Recorded food calories";
                String range = isAr ? "الفترة المختارة" : "Selected period";
                double totalCal;
                // Because COALESCE turns an empty SUM into 0, an enabled nutrition section always
                // adds one row, even when it shows "0 kcal".
                try (android.database.Cursor cursor = activity.db.getReadableDatabase().rawQuery(
                        "SELECT COALESCE(SUM(calories),0) FROM food WHERE created>=? AND created<?",
                        new String[]{String.valueOf(editedFrom), String.valueOf(editedTo)})) {
                    totalCal = cursor.moveToFirst() ? cursor.getDouble(0) : 0d;
                }
                rows.add(new String[]{title, range, String.format(java.util.Locale.US, "%.0f kcal", totalCal),
                        isAr ? "سجل الطعام فقط؛ لا يشمل الإضافات اليدوية والنشاط" : "Food log only; excludes manual adjustments and activity"});
            }
            if (sections.getBoolean("medication", true)) {
                int taken = 0, skipped = 0;
                try (android.database.Cursor cursor = activity.db.reportDoseHistory(editedFrom, editedTo)) {
                    while (cursor.moveToNext()) {
                        String status = cursor.getString(1);
                        // A status other than taken or skipped is listed as another status and
                        // counted in neither total.
                        if ("taken".equals(status)) taken++;
                        else if ("skipped".equals(status)) skipped++;
                        rows.add(new String[]{isAr ? "سجل الجرعات" : "Medication log", cursor.getString(0), cursor.getString(2),
                                "taken".equals(status) ? (isAr ? "تم التناول" : "Taken") :
                                        "skipped".equals(status) ? (isAr ? "تم التخطي" : "Skipped") :
                                                (isAr ? "حالة مسجلة أخرى" : "Other logged status")});
                        // The 3000 limit counts the rows from all earlier sections as well, but it
                        // is checked only inside this loop, so it can stop report building only
                        // while dose rows are being added.
                        if (rows.size() > 3000) throw new IllegalArgumentException("Too many report rows: narrow the date range");
                    }
                }
                // Inserting at index 0 puts the dose summary ahead of the HbA1c rows and
                // everything else, using the totals from the whole loop.
                rows.add(0, new String[]{isAr ? "ملخص الجرعات المسجلة" : "Recorded dose summary", "",
                        (isAr ? "تم تناول " : "Taken ") + taken + (isAr ? " • تم تخطي " : " • skipped ") + skipped,
                        isAr ? "الجرعات غير المسجلة لا تُصنّف تلقائياً كفائتة" : "Unrecorded doses are not automatically classified as missed"});
            }
            // A null return is how done() learns that there was nothing to report.
            if (rows.isEmpty()) return null;
            int y = 0, page = 0, index = 0;
            while (index < rows.size()) {
                // Pages are 595 by 842 points and numbered from 1, and each one repeats the header
                // band, the generation line, the patient, the optional salutation and the period
                // before its rows.
                android.graphics.pdf.PdfDocument.Page current = pdf.startPage(
                        new android.graphics.pdf.PdfDocument.PageInfo.Builder(595, 842, ++page).create());
                android.graphics.Canvas canvas = current.getCanvas();
                paint.setColor(primary); canvas.drawRect(0, 0, 595, 100, paint);
                paint.setColor(android.graphics.Color.WHITE);
                paint.setTypeface(android.graphics.Typeface.create(android.graphics.Typeface.DEFAULT, android.graphics.Typeface.BOLD));
                paint.setTextSize(22); MainActivity.pdfLine(canvas, isAr ? "شيكلي | التقرير الصحي" : "Checklee | Health Report", 34, 48, 510, paint);
                paint.setTypeface(android.graphics.Typeface.DEFAULT); paint.setTextSize(11);
                canvas.drawText("Powered by Alex Morgan", 35, 72, paint);
                paint.setColor(muted); paint.setTextSize(11);
                MainActivity.pdfLine(canvas, isAr ? "أنشئ بتاريخ: " + generatedAt + "  |  الصفحة " + page
                        : "Generated: " + generatedAt + "    |    Page " + page, 34, 126, 525, paint);
                paint.setColor(primary); paint.setTextSize(12);
                paint.setTypeface(android.graphics.Typeface.create(android.graphics.Typeface.DEFAULT, android.graphics.Typeface.BOLD));
                String patientLine = isAr ? "المريض: " + (patient.isEmpty() ? "غير محدد" : patient)
                        : "Patient: " + (patient.isEmpty() ? "Not specified" : patient);
                // Line breaks are collapsed to spaces so that a typed name stays on one drawn
                // line.
                MainActivity.pdfLine(canvas, patientLine.replaceAll("[\r\n]+", " "), 34, 148, 525, paint);
                if (!recipient.isEmpty()) {
                    MainActivity.pdfLine(canvas, isAr
                            ? "عزيزي الدكتور " + recipient.replaceAll("[\r\n]+", " ") + " المحترم"
                            : "Dear Dr. " + recipient.replaceAll("[\r\n]+", " ") + ",", 34, 171, 525, paint);
                    paint.setTypeface(android.graphics.Typeface.DEFAULT); paint.setTextSize(11);
                    MainActivity.pdfLine(canvas, isAr ? "هذا تقرير بحالتي الصحية خلال الفترة المحددة أدناه."
                            : "Please find my health measurements for the selected period below.", 34, 192, 525, paint);
                }
                paint.setColor(primary);
                paint.setTypeface(android.graphics.Typeface.create(android.graphics.Typeface.DEFAULT, android.graphics.Typeface.BOLD));
                paint.setTextSize(13); MainActivity.pdfLine(canvas, isAr ? "السجلات والقياسات" : "Records and measurements", 34, 222, 525, paint);
                paint.setColor(muted); paint.setTextSize(10); paint.setTypeface(android.graphics.Typeface.DEFAULT);
                // A start of 0 prints as ALL and an end of Long.MAX_VALUE prints as NOW. Otherwise
                // editedTo - 1 is formatted because the end is exclusive, so an end at midnight
                // shows the previous day.
                String fromDate = editedFrom == 0L ? "ALL" : new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date(editedFrom));
                String toDate = editedTo == Long.MAX_VALUE ? "NOW" : new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date(editedTo - 1));
                MainActivity.pdfLine(canvas, (isAr ? "الفترة: " : "Period: ") + fromDate + " - " + toDate, 300, 222, 250, paint);
                paint.setColor(rule); canvas.drawLine(34, 235, 561, 235, paint);
                paint.setTypeface(android.graphics.Typeface.DEFAULT);
                // Rows are placed while y stays at or below 745; a row without notes advances y by
                // 37 and a row with notes by 50. From 256 that fits 14 plain rows (the last at
                // 737) or 10 rows with notes, and each row's separator stays well above the footer
                // at 805.
                for (y = 256; index < rows.size() && y <= 745; ) {
                    String[] row = rows.get(index++);
                    paint.setColor(primary); paint.setTextSize(12);
                    paint.setTypeface(android.graphics.Typeface.create(android.graphics.Typeface.DEFAULT, android.graphics.Typeface.BOLD));
                    // Each row is drawn in three columns at x 35, 195 and 355, with widths of 150,
                    // 150 and 200 passed to pdfLine.
                    MainActivity.pdfLine(canvas, row[0], 35, y, 150, paint);
                    paint.setColor(android.graphics.Color.DKGRAY); paint.setTypeface(android.graphics.Typeface.DEFAULT); paint.setTextSize(11);
                    MainActivity.pdfLine(canvas, row[1], 195, y, 150, paint);
                    MainActivity.pdfLine(canvas, row[2], 355, y, 200, paint);
                    // Rows with notes take an extra line before the separator.
                    int bottom = y + 12;
                    if (!row[3].isEmpty()) {
                        paint.setColor(muted); paint.setTextSize(9);
                        MainActivity.pdfLine(canvas, row[3].replaceAll("[\r\n]+", " "), 36, bottom, 520, paint);
                        bottom = y + 25;
                    }
                    // The separator sits 5 points under the lowest drawn line of the row.
                    paint.setColor(rule); canvas.drawLine(34, bottom + 5, 561, bottom + 5, paint);
                    y = bottom + 25;
                }
                paint.setColor(muted); paint.setTextSize(10); paint.setTypeface(android.graphics.Typeface.DEFAULT);
                MainActivity.pdfLine(canvas, isAr
                        ? "بيانات أدخلها المستخدم؛ تُراجع مع الأجهزة والسجلات الأصلية."
                        : "Patient-entered data; verify against source devices and clinical records.", 34, 805, 530, paint);
                // A page must be finished before the next startPage call, because PdfDocument
                // allows only one open page at a time.
                pdf.finishPage(current);
            }
            // The file is written only after every page is finished, and writeTo has to run before
            // the finally block closes the document.
            java.io.File pdfFile = DiaryRules.freshPdf(activity);
            try (java.io.FileOutputStream output = new java.io.FileOutputStream(pdfFile)) {
                pdf.writeTo(output);
            }
            // The recipient travels with the file so that the Share action in done() can use it.
            return new MainActivity.PdfOutput(pdfFile, recipient);
        } finally {
            pdf.close();
        }
    }
}
