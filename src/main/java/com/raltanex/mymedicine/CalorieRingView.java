/*
 * Draws a circular progress ring with a value in the centre and a caption beneath it. set stores
 * the fraction and texts and requests a redraw. onDraw fits the largest centred square into the
 * view, paints a full faint track, then draws the progress arc starting at 12 o'clock. A fraction
 * above 1 fills the ring and changes the arc colour.
 */
package com.raltanex.mymedicine;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

public final class CalorieRingView extends View {

    public final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint big = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint caption = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF box = new RectF();

    /**
     * Never negative after set, but may exceed 1 to signal overshoot.
     */
    public float fraction;
    public String value = "";
    public String label = "";

    public CalorieRingView(MainActivity activity) {
        super(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(density * 11);
        track.setColor(0x29FFFFFF);
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeWidth(density * 11);
        arc.setStrokeCap(Paint.Cap.ROUND);
        arc.setColor(0xFFD4A751);
        big.setColor(0xFFFFFFFF);
        big.setTextAlign(Paint.Align.CENTER);
        big.setTextSize(density * 25);
        big.setTypeface(Typeface.DEFAULT_BOLD);
        caption.setColor(0xFFCFE3DB);
        caption.setTextAlign(Paint.Align.CENTER);
        caption.setTextSize(density * 11.5f);
    }

    public final void set(double used, String centre, String captionText) {
        // Negative input becomes 0; a value such as 1.25 is kept so the colour can change, while
        // drawing caps it at a full ring.
        this.fraction = (float) Math.max(0, used);
        this.value = centre == null ? "" : centre;
        this.label = captionText == null ? "" : captionText;
        // The small tolerance keeps a value of exactly 1, or one a hair above it from rounding, in
        // the normal colour.
        arc.setColor(fraction > 1.0001f ? 0xFFE58B6B : 0xFFD4A751);
        // Screen readers get the centre value and caption as one phrase.
        setContentDescription(value + " " + label);
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float diameter = Math.min(getWidth(), getHeight());
        // Half the stroke width, plus 2px, keeps the thick stroke inside the view bounds.
        float inset = track.getStrokeWidth() / 2 + 2;
        float left = (getWidth() - diameter) / 2;
        float top = (getHeight() - diameter) / 2;
        box.set(left + inset, top + inset, left + diameter - inset, top + diameter - inset);
        canvas.drawArc(box, 0, 360, false, track);
        // For example, 0.4 sweeps 144 degrees; anything of 1 or more draws a full circle.
        float sweep = 360f * Math.min(1f, fraction);
        // Sweeps under half a degree are skipped, since a round-capped arc that short would still
        // paint a dot.
        if (sweep > 0.5f) {
            // In right-to-left layouts a negative sweep makes the arc grow counter-clockwise.
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) sweep = -sweep;
            canvas.drawArc(box, -90, sweep, false, arc);
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Dropping the baseline by a quarter of the text size roughly centres the digits
        // vertically; the caption sits 1.5 caption heights below it.
        canvas.drawText(value, cx, cy + big.getTextSize() * 0.25f, big);
        canvas.drawText(label, cx, cy + big.getTextSize() * 0.25f + caption.getTextSize() * 1.5f, caption);
    }
}
