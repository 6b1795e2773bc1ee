/*
 * Draws a drop-shaped gauge on a 100-unit grid scaled to the shorter side: a pale drop, a gradient
 * fill rising from the bottom in proportion to fraction, an outline and the percentage.
 * setProgress clamps and redraws, while writing fraction directly skips both.
 */
package com.raltanex.mymedicine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.View;

/** A water-drop shaped gauge showing the water-drinking progress. */
public final class WaterProgressView extends View {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float fraction;

    public WaterProgressView(Context context, float fraction) {
        super(context);
        setProgress(fraction);
        setContentDescription("تقدم شرب الماء");
    }

    public void setProgress(float value) {
        // Out-of-range input is clamped, so 1.3 shows as 100% and -0.2 as an empty drop.
        fraction = Math.max(0f, Math.min(1f, value));
        invalidate();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 94 dp square, which is 188 px at density 2. resolveSize keeps that size unless
        // the parent imposes an exact or at-most limit.
        int size = Math.round(getResources().getDisplayMetrics().density * 94f);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float scale = Math.min(getWidth(), getHeight()) / 100f;
        canvas.save();
        canvas.translate((getWidth() - 100 * scale) / 2f, (getHeight() - 100 * scale) / 2f);
        canvas.scale(scale, scale);

        Path drop = new Path();
        drop.moveTo(50, 5);
        drop.cubicTo(42, 20, 18, 47, 18, 65);
        drop.cubicTo(18, 84, 31, 95, 50, 95);
        drop.cubicTo(69, 95, 82, 84, 82, 65);
        drop.cubicTo(82, 47, 58, 20, 50, 5);
        drop.close();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFE6F6F3);
        canvas.drawPath(drop, paint);

        // Fill the drop from the bottom up to the current fraction.
        canvas.save();
        canvas.clipPath(drop);
        // The drop spans y 5 to 95, so the fill is at most 90 units tall. At 0.5 its top is at 95
        // - 45 = 50, and the clip trims the wider rectangle to the drop.
        float height = 90f * fraction;
        paint.setShader(new LinearGradient(15, 95 - height, 85, 95,
                0xFF8FDFCF, 0xFF16968F, Shader.TileMode.CLAMP));
        canvas.drawRect(10, 95 - height, 90, 100, paint);
        // The paint is reused for the outline and the text, so without this they would be drawn
        // with the gradient.
        paint.setShader(null);
        canvas.restore();

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3.8f);
        paint.setColor(0xFF0B8175);
        canvas.drawPath(drop, paint);

        paint.setStyle(Paint.Style.FILL);
        // Above 60%, the fill's top is above y 41, well over the text baseline at 72, so the text
        // switches to white.
        paint.setColor(fraction > 0.6f ? 0xFFFFFFFF : 0xFF0A6058);
        paint.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(17f);
        canvas.drawText(Math.round(fraction * 100) + "%", 50, 72, paint);
        canvas.restore();
    }
}
