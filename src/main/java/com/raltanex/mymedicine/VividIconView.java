/*
 * Draws one of a fixed set of flat icons, chosen by the kind string given at construction, on a
 * 64-unit square grid that onDraw scales and centres in the view. onDraw switches on kind. Unknown
 * kinds fall back to the same plus-sign card used for "condition", and several kinds share the
 * heart and drop helpers. All drawing goes through the single Paint p. fill, stroke and grad each
 * reset it before setting colour, style or gradient, so every shape takes its look from the most
 * recent of those calls. The round and dot helpers then draw with whatever p holds, and round
 * reuses the one RectF r.
 */
package com.raltanex.mymedicine;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.View;

/**
 * Draws the app's colourful icons with vector drawing code.
 */
public final class VividIconView extends View {

    /**
     * Selects the branch in onDraw and is also used as the content description. A null value would
     * make the string switch in onDraw throw NullPointerException, and any unmatched value draws
     * the condition icon.
     */
    public final String kind;
    /**
     * Shared by every branch and helper, and its settings persist between shapes. Each shape
     * relies on the last fill, stroke or grad call to define how it is painted.
     */
    public final Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by round for every rounded rectangle, so it only ever holds the bounds of the last
     * one drawn.
     */
    public final RectF r = new RectF();

    /**
     * Palette shared across icons. Color.rgb makes each one fully opaque, while the branches pass
     * literal ARGB ints where a highlight needs partial alpha.
     */
    public final int red = Color.rgb(0xC9, 0x69, 0x69);
    public final int coral = Color.rgb(0xED, 0x9C, 0x8F);
    public final int teal = Color.rgb(0x13, 0x94, 0x7E);
    public final int emerald = Color.rgb(0x0B, 0x68, 0x60);
    public final int ink = Color.rgb(0x07, 0x43, 0x3F);
    public final int blue = Color.rgb(0x3D, 0x94, 0xA0);
    public final int purple = Color.rgb(0x8B, 0x58, 0xAD);
    public final int gold = Color.rgb(0xCB, 0xA9, 0x6C);

    public VividIconView(MainActivity context, String kind) {
        super(context);
        this.kind = kind;
        setContentDescription(kind);
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero width or height would give a zero scale, so the view draws nothing and leaves the
        // canvas untouched.
        if (getWidth() == 0 || getHeight() == 0) return;

        // Icons are designed on a 64x64 grid, centred and scaled to fit the view.
        canvas.save();
        // For a 128x96 view, scale = 96 / 64 = 1.5, dx = (128 - 96) / 2 = 16 and dy = 0, so every
        // coordinate below is in grid units.
        final float scale = Math.min(getWidth(), getHeight()) / 64f;
        final float dx = (getWidth() - 64f * scale) / 2f;
        final float dy = (getHeight() - 64f * scale) / 2f;
        canvas.translate(dx, dy);
        canvas.scale(scale, scale);

        // Each branch must end at the same save count it started with, because only the single
        // restore after the switch undoes the outer save.
        switch (kind) {
            case "condition": condition(canvas); break;
            case "medication": {
                canvas.save();
                // Turns the capsule 34 degrees anticlockwise about the grid centre. The clip below
                // is applied in this rotated space, so it cuts across the capsule's own middle.
                canvas.rotate(-34f, 32f, 32f);
                grad(coral, red);
                round(canvas, 18, 9, 46, 55, 14);
                fill(0xFFFFFFFF);
                canvas.save();
                // Redrawing the same capsule in white inside y 9 to 32 turns its top half white
                // and leaves the lower half in the gradient. The inner restore removes only the
                // clip, and the outer one removes the rotation.
                canvas.clipRect(14, 9, 50, 32);
                round(canvas, 18, 9, 46, 55, 14);
                canvas.restore();
                stroke(0x44FFFFFF, 1.8f);
                canvas.drawLine(19, 32, 45, 32, p);
                canvas.restore();
                break;
            }
            case "reports": {
                grad(0xFFB19AF2, purple);
                round(canvas, 12, 9, 52, 56, 7);
                fill(0xFFFFFFFF);
                round(canvas, 19, 17, 45, 48, 3);
                fill(teal); round(canvas, 24, 34, 29, 43, 1);
                fill(gold); round(canvas, 31, 29, 36, 43, 1);
                fill(red); round(canvas, 38, 24, 43, 43, 1);
                break;
            }
            case "home": {
                Path roof = new Path();
                roof.moveTo(6, 30);
                roof.lineTo(32, 8);
                roof.lineTo(58, 30);
                roof.lineTo(51, 36);
                roof.lineTo(32, 20);
                roof.lineTo(13, 36);
                roof.close();
                grad(0xFF60D7BA, teal);
                canvas.drawPath(roof, p);
                fill(blue);
                round(canvas, 15, 31, 49, 56, 4);
                fill(0xFFFFFFFF);
                round(canvas, 29, 38, 39, 56, 2);
                break;
            }
            case "log": {
                grad(0xFF86D5CE, teal);
                round(canvas, 13, 9, 51, 55, 5);
                fill(0xFFFFFFFF);
                round(canvas, 20, 16, 45, 48, 2);
                stroke(ink, 2.3f);
                // Four ruled lines at y = 23, 30, 37 and 44, spaced 7 units apart.
                for (int i = 0; i < 4; i++) canvas.drawLine(24, 23 + i * 7, 41, 23 + i * 7, p);
                break;
            }
            case "water": {
                Path path = new Path();
                path.moveTo(32, 5);
                path.cubicTo(22, 20, 14, 34, 14, 42);
                path.cubicTo(14, 54, 22, 59, 32, 59);
                path.cubicTo(42, 59, 50, 54, 50, 42);
                path.cubicTo(50, 34, 42, 20, 32, 5);
                path.close();
                grad(0xFFB3EDFC, 0xFF129DD0);
                canvas.drawPath(path, p);
                stroke(0xAAFFFFFF, 2.5f);
                canvas.drawArc(21, 32, 33, 47, 139, 90, false, p);
                break;
            }
            case "blood": {
                drop(canvas);
                fill(0xFFFBF0F4);
                round(canvas, 28, 23, 36, 45, 1);
                round(canvas, 21, 30, 43, 38, 1);
                break;
            }
            case "weight": {
                grad(0xFFB8F1E8, teal);
                round(canvas, 8, 12, 56, 54, 10);
                stroke(emerald, 2.6f);
                round(canvas, 9, 13, 55, 53, 9);
                fill(0xFFFFFFFF);
                round(canvas, 21, 18, 43, 32, 5);
                fill(ink);
                // These text settings come after fill(ink) because fill resets the paint. The
                // 8-unit size scales with the grid, and y 28 is the text baseline rather than its
                // centre.
                p.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
                p.setTextSize(8f);
                p.setTextAlign(Paint.Align.CENTER);
                canvas.drawText("kg", 32, 28, p);
                fill(0x77FFFFFF);
                round(canvas, 13, 37, 51, 42, 2);
                fill(0x99FFFFFF);
                dot(canvas, 15, 18, 2.4f);
                break;
            }
            case "heart": {
                heart(canvas);
                stroke(0xFFFFFFFF, 3.2f);
                canvas.drawLine(14, 35, 24, 35, p);
                canvas.drawLine(24, 35, 28, 27, p);
                canvas.drawLine(28, 27, 35, 42, p);
                canvas.drawLine(35, 42, 40, 33, p);
                canvas.drawLine(40, 33, 49, 33, p);
                break;
            }
            case "liver": {
                grad(0xFFE1A1A5, red);
                Path path = new Path();
                path.moveTo(9, 25); path.cubicTo(17, 13, 48, 14, 55, 27); path.cubicTo(50, 37, 47, 46, 35, 46);
                path.cubicTo(16, 46, 14, 39, 9, 25); canvas.drawPath(path, p);
                stroke(0xFFFFFFFF, 2f); canvas.drawLine(17, 30, 43, 30, p);
                break;
            }
            case "kidney": {
                grad(0xFFFFA8B6, red);
                canvas.drawOval(9, 14, 30, 52, p); canvas.drawOval(34, 14, 55, 52, p);
                stroke(0xFFFFFFFF, 3f); canvas.drawLine(30, 30, 24, 42, p); canvas.drawLine(34, 30, 40, 42, p);
                break;
            }
            case "bone": {
                stroke(blue, 9f); canvas.drawLine(20, 45, 44, 19, p);
                fill(0xFF9CCAF8);
                canvas.drawCircle(17, 44, 7, p); canvas.drawCircle(24, 51, 7, p);
                canvas.drawCircle(41, 13, 7, p); canvas.drawCircle(49, 20, 7, p);
                break;
            }
            case "joint": {
                stroke(blue, 11f); canvas.drawLine(18, 13, 25, 29, p); canvas.drawLine(42, 51, 35, 35, p);
                fill(gold); canvas.drawCircle(29, 32, 10, p); stroke(0xFFFFFFFF, 2f); canvas.drawCircle(29, 32, 7, p);
                break;
            }
            // Pressure and glucose reuse the heart and drop helpers without the overlays that the
            // heart and blood branches add.
            case "pressure": heart(canvas); break;
            case "glucose": drop(canvas); break;
            case "brain": {
                grad(0xFFC9B5F9, purple); canvas.drawOval(10, 13, 54, 52, p);
                stroke(0xFFFFFFFF, 2.8f); canvas.drawLine(31, 16, 31, 49, p);
                canvas.drawLine(19, 22, 27, 30, p); canvas.drawLine(18, 37, 26, 35, p);
                canvas.drawLine(46, 23, 37, 29, p); canvas.drawLine(46, 39, 37, 35, p);
                break;
            }
            case "lungs": {
                grad(0xFFAFCDFB, blue);
                canvas.drawCircle(22, 38, 15, p); canvas.drawCircle(42, 38, 15, p);
                fill(0xFFF2FBFF);
                round(canvas, 29, 10, 35, 40, 3); stroke(ink, 3f);
                canvas.drawLine(32, 23, 22, 32, p); canvas.drawLine(32, 23, 42, 32, p);
                break;
            }
            case "thyroid": {
                grad(0xFFE1B8FA, purple); canvas.drawOval(13, 20, 32, 51, p); canvas.drawOval(32, 20, 51, 51, p);
                fill(purple); round(canvas, 29, 25, 35, 44, 3);
                stroke(ink, 3f); canvas.drawLine(32, 9, 32, 19, p);
                break;
            }
            case "nutrition": {
                fill(0xFFFFE9C5); canvas.drawCircle(32, 36, 23, p);
                fill(0xFFFFFFFF); canvas.drawCircle(32, 36, 18, p);
                stroke(gold, 3f); canvas.drawCircle(32, 36, 18, p);
                fill(0xFF70BF77); round(canvas, 20, 28, 32, 42, 6);
                fill(coral); canvas.drawCircle(38, 34, 7, p);
                stroke(emerald, 3f); canvas.drawLine(38, 25, 41, 20, p);
                break;
            }
            case "stomach": {
                grad(0xFFFFD3A4, coral); Path path = new Path();
                path.moveTo(19, 14); path.lineTo(28, 14); path.lineTo(29, 33); path.cubicTo(38, 15, 53, 25, 52, 38);
                path.cubicTo(50, 58, 15, 58, 12, 40); path.cubicTo(9, 27, 19, 26, 19, 14); canvas.drawPath(path, p);
                break;
            }
            case "eye": {
                fill(0xFFBEEBF4); canvas.drawOval(6, 20, 58, 48, p);
                stroke(ink, 3f); canvas.drawOval(6, 20, 58, 48, p);
                fill(blue); canvas.drawCircle(32, 34, 12, p);
                fill(ink); canvas.drawCircle(32, 34, 5, p);
                fill(0x99FFFFFF); dot(canvas, 27, 29, 2.4f);
                break;
            }
            case "skin": {
                fill(0xFFFFD2AE); round(canvas, 10, 17, 54, 48, 10);
                stroke(0xFFE79976, 3f); canvas.drawLine(10, 35, 54, 35, p);
                fill(red); canvas.drawCircle(27, 27, 4, p); canvas.drawCircle(39, 27, 4, p);
                fill(purple); canvas.drawCircle(34, 41, 3, p);
                break;
            }
            case "lipids": {
                grad(0xFFFFD98E, gold); round(canvas, 11, 10, 53, 55, 9);
                fill(0xFFFFFFFF); round(canvas, 17, 16, 47, 49, 5);
                stroke(coral, 4f); canvas.drawLine(22, 42, 42, 24, p);
                fill(gold); canvas.drawCircle(23, 27, 5, p); canvas.drawCircle(40, 41, 6, p);
                break;
            }
            case "allergy": {
                grad(0xFFFFE5AA, gold);
                canvas.drawCircle(32, 33, 20, p);
                stroke(coral, 3f);
                // Eight rays around the centre, one every 45 degrees.
                for (int i = 0; i < 8; i++) {
                    // Each ray runs from radius 23 to 29 around (32, 33). For i = 0 that gives
                    // (55, 33) to (61, 33); for i = 2, a is pi / 2, giving (32, 56) to (32, 62).
                    double a = i * Math.PI / 4;
                    canvas.drawLine((float) (Math.cos(a) * 23 + 32), (float) (Math.sin(a) * 23 + 33),
                            (float) (Math.cos(a) * 29 + 32), (float) (Math.sin(a) * 29 + 33), p);
                }
                fill(red); canvas.drawCircle(32, 33, 7, p);
                break;
            }
            case "settings": settings(canvas); break;
            case "more": {
                fill(purple);
                // Three bars 7 units tall, repeated every 16 units: y 13 to 20, 29 to 36 and 45 to
                // 52.
                for (int i = 0; i < 3; i++) round(canvas, 12, 13 + i * 16, 52, 20 + i * 16, 3);
                fill(0x99FFFFFF);
                dot(canvas, 18, 16, 2.4f);
                break;
            }
            case "calendar": {
                grad(0xFF9BCBF4, blue);
                round(canvas, 9, 13, 55, 55, 7);
                fill(0xFFFFFFFF);
                round(canvas, 12, 24, 52, 52, 3);
                stroke(ink, 3f);
                canvas.drawLine(20, 9, 20, 20, p);
                canvas.drawLine(44, 9, 44, 20, p);
                fill(coral); canvas.drawCircle(27, 34, 4, p);
                fill(teal); canvas.drawCircle(39, 34, 4, p);
                break;
            }
            case "activity": {
                stroke(blue, 3.5f);
                canvas.drawCircle(17, 45, 10, p);
                canvas.drawCircle(49, 45, 10, p);
                canvas.drawLine(17, 45, 28, 27, p);
                canvas.drawLine(28, 27, 35, 45, p);
                canvas.drawLine(35, 45, 17, 45, p);
                canvas.drawLine(35, 45, 49, 45, p);
                canvas.drawLine(49, 45, 40, 25, p);
                fill(gold); canvas.drawCircle(38, 12, 5, p);
                stroke(purple, 4f);
                canvas.drawLine(35, 20, 28, 27, p); canvas.drawLine(28, 27, 20, 31, p);
                break;
            }
            case "add": {
                fill(teal);
                round(canvas, 25, 7, 39, 57, 5);
                round(canvas, 7, 25, 57, 39, 5);
                fill(0x99FFFFFF); dot(canvas, 30, 15, 2.4f);
                break;
            }
            default: condition(canvas); break;
        }
        // Pops the save made before translate and scale, so the canvas is back in view coordinates
        // for whatever draws after this view.
        canvas.restore();
    }

    /**
     * Resetting clears any shader, stroke settings and text settings left by earlier steps. That
     * is why the anti-alias flag from the field initialiser is set again here.
     */
    public final void fill(int color) {
        p.reset();
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.FILL);
        p.setColor(color);
    }

    /**
     * Starts from fill, so it also begins with a reset paint. Round caps extend each line by half
     * its width past both end points, so the bone's width of 9 adds 4.5 units at each end.
     */
    public final void stroke(int color, float width) {
        fill(color);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(width);
        p.setStrokeCap(Paint.Cap.ROUND);
        p.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * The gradient line is fixed in grid coordinates from (10, 7) to (46, 58) rather than fitted
     * to each shape. A shape shows only the part of the a-to-b ramp it covers, and CLAMP holds the
     * end colours beyond that line.
     */
    public final void grad(int a, int b) {
        fill(a);
        p.setShader(new LinearGradient(10f, 7f, 46f, 58f, a, b, Shader.TileMode.CLAMP));
    }

    /**
     * Draws with the paint's current settings, so the rectangle is filled, stroked or shaded
     * depending on the last fill, stroke or grad call. Both corner axes use the same radius.
     */
    public final void round(Canvas canvas, float l, float t, float right, float b, float radius) {
        r.set(l, t, right, b);
        canvas.drawRoundRect(r, radius, radius, p);
    }

    public final void dot(Canvas canvas, float cx, float cy, float radius) {
        canvas.drawCircle(cx, cy, radius, p);
    }

    /**
     * Fills a closed drop running from its tip at (32, 5) to a rounded base at y 57, then adds a
     * translucent highlight arc. It leaves the paint in stroke mode, so a caller must call fill
     * before drawing any filled shape.
     */
    public final void drop(Canvas canvas) {
        Path path = new Path();
        path.moveTo(32, 5);
        path.cubicTo(24, 17, 15, 29, 15, 37);
        path.cubicTo(15, 48, 23, 57, 32, 57);
        path.cubicTo(41, 57, 49, 48, 49, 37);
        path.cubicTo(49, 29, 40, 17, 32, 5);
        path.close();
        grad(coral, red);
        canvas.drawPath(path, p);
        stroke(0x99FFFFFF, 3f);
        // Android measures angles clockwise from three o'clock, so starting at 146 and sweeping
        // 100 degrees traces the left side of the drop.
        canvas.drawArc(22, 30, 34, 46, 146, 100, false, p);
    }

    /**
     * Four curves meet at the bottom point (32, 53) and the top notch (32, 20). The heart is
     * filled with the coral-to-red gradient and gets a translucent arc over its upper left lobe.
     * Like drop, it ends with the paint in stroke mode.
     */
    public final void heart(Canvas canvas) {
        Path path = new Path();
        path.moveTo(32, 53);
        path.cubicTo(25, 47, 10, 36, 10, 24);
        path.cubicTo(10, 10, 26, 8, 32, 20);
        path.cubicTo(38, 8, 54, 10, 54, 24);
        path.cubicTo(54, 36, 39, 47, 32, 53);
        path.close();
        grad(coral, red);
        canvas.drawPath(path, p);
        stroke(0x66FFFFFF, 2.5f);
        canvas.drawArc(16, 15, 31, 33, 203, 75, false, p);
    }

    /**
     * A rounded card with a white plus, made of one vertical and one horizontal bar that overlap
     * at the centre.
     */
    public final void condition(Canvas canvas) {
        grad(0xFFF5A2A7, red);
        round(canvas, 9, 10, 55, 54, 9);
        fill(0xFFFFFFFF);
        round(canvas, 28, 17, 36, 47, 2);
        round(canvas, 18, 27, 46, 37, 2);
    }

    /**
     * Three concentric circles of radius 22, 10 and 5. dot and drawCircle draw the same way here,
     * both using the current paint.
     */
    private void settings(Canvas canvas) {
        fill(purple);
        dot(canvas, 32, 32, 22);
        fill(0xFFFFFFFF);
        canvas.drawCircle(32, 32, 10, p);
        fill(blue);
        canvas.drawCircle(32, 32, 5, p);
    }

}
