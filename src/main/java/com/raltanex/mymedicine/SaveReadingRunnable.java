package com.raltanex.mymedicine;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.Serializable;

/**
 * Save action for two edit dialogs; {@code kind} picks the body. Kind 0 saves an edited reading:
 * {@code secondary} is the diastolic field, {@code tertiary} the pulse field and {@code view} the note.
 * Kind 1 saves an HbA1c result: {@code tertiary} holds the spinner's options, {@code view} is the
 * spinner and {@code secondary} the note.
 */
public final class SaveReadingRunnable implements Runnable {

    public final MainActivity owner;
    public final EditText value;
    public final EditText secondary;
    public final Object tertiary;
    public final Serializable extra;
    public final long id;
    public final View view;
    public final int kind;

    /**
     * Pass null for secondary or pulse when the type has no such field; run then reads it as 0.
     */
    public SaveReadingRunnable(MainActivity owner, EditText value, EditText secondary,
                               EditText pulse, String type, long id, EditText note) {
        this.owner = owner;
        this.value = value;
        this.secondary = secondary;
        this.tertiary = pulse;
        this.extra = type;
        this.id = id;
        this.view = note;
        this.kind = 0;
    }

    public SaveReadingRunnable(MainActivity owner, EditText value, String[] methods, Spinner spinner,
                               long specimenId, long[] testId, EditText note) {
        this.owner = owner;
        this.value = value;
        this.tertiary = methods;
        this.view = spinner;
        this.id = specimenId;
        this.extra = testId;
        this.secondary = note;
        this.kind = 1;
    }

    @Override
    public void run() {
        MainActivity owner = this.owner;
        EditText value = this.value;
        EditText secondary = this.secondary;
        Object tertiaryValue = this.tertiary;
        long id;
        switch (kind) {
            case 0:
                String type = (String) extra;
                id = this.id;
                EditText note = (EditText) view;
                double systole;
                double diastole;
                double pulse;
                try {
                    systole = Double.parseDouble(value.getText().toString());
                    // Empty or non-numeric text throws here and ends in the "check the numbers"
                    // toast below.
                    diastole = secondary == null ? 0 : Double.parseDouble(secondary.getText().toString());
                    EditText pulseField = (EditText) tertiaryValue;
                    pulse = pulseField == null || pulseField.getText().toString().trim().isEmpty() ? 0 : Double.parseDouble(pulseField.getText().toString());
                    // Bounds are inclusive. The first type needs a value of 20–350 and the second
                    // 20–650. The third needs systole 60–260, diastole 30–160, pulse 0 (none) or
                    // 30–220, and systole above diastole. Types not listed skip range checks.
                    if ((type.equals("وزن") && (systole < 20 || systole > 350))
                            || (type.equals("سكر") && (systole < 20 || systole > 650))
                            || (type.equals("ضغط") && (systole < 60 || systole > 260
                            || diastole < 30 || diastole > 160
                            || pulse != 0 && (pulse < 30 || pulse > 220) || systole <= diastole))) {
                        Toast.makeText(owner, owner.tr("راجع القيم"), Toast.LENGTH_LONG).show();
                        return;
                    }
                    owner.db.updateReading(id, systole, diastole, pulse, note.getText().toString());
                    owner.readings(type);
                } catch (Exception ignored) {
                    Toast.makeText(owner, owner.tr("راجع الأرقام"),
                            Toast.LENGTH_LONG).show();
                }
                return;
            default:
                // Kind 1: the spinner position indexes codes, so the spinner must list the options
                // in the same order as methods.
                String[] codes = (String[]) tertiaryValue;
                Spinner spinner = (Spinner) view;
                id = this.id;
                EditText specimenNote = secondary;
                try {
                    double parsed = DiaryRules.parse(value.getText().toString());
                    String chosen = codes[spinner.getSelectedItemPosition()];
                    // Only the first element of the test id array is read.
                    long testId = ((long[]) extra)[0];
                    owner.db.saveHbA1c(id, parsed, chosen, testId, specimenNote.getText().toString());
                    owner.labResultsScreen();
                } catch (Exception ignored) {
                    value.setError(owner.localized("تأكد من الرقم والوحدة والتاريخ",
                            "Check value, unit and date"));
                }
                return;
        }
    }
}
