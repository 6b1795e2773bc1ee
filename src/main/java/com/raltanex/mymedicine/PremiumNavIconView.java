/*
 * Draws a small navigation icon, chosen by its name string, on a 32-unit grid that is scaled to
 * fit and centered in the view. One anti-aliased Paint and one RectF are reused for every shape,
 * so each drawing step first sets the style, width and color it needs. stroke() and box() are
 * helpers that change or use that shared state. The active flag picks the colors and adds a corner
 * dot.
 */
package com.raltanex.mymedicine;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

public final class PremiumNavIconView extends View {
        public final boolean active;
        public final String name;
        /**
         * Shared by all shapes; its style and color carry over from one step to the next within
         * onDraw.
         */
        public final Paint p = new Paint(1);
        public final RectF rect = new RectF();

        public PremiumNavIconView(MainActivity c, String n, boolean a) {
            super(c);
            this.name = n;
            this.active = a;
            // Value 2 is View.IMPORTANT_FOR_ACCESSIBILITY_NO, so accessibility services skip this
            // view.
            setImportantForAccessibility(2);
        }

        public final void stroke(float width) {
            this.p.setStyle(Paint.Style.STROKE);
            this.p.setStrokeWidth(width);
            this.p.setStrokeCap(Paint.Cap.ROUND);
            this.p.setStrokeJoin(Paint.Join.ROUND);
        }

        /**
         * Draws with the paint's current style, so the same call gives an outline after stroke()
         * or a solid shape after Style.FILL.
         */
        public final void box(Canvas canvas, float left, float top, float right, float bottom, float radius) {
            this.rect.set(left, top, right, bottom);
            canvas.drawRoundRect(this.rect, radius, radius, this.p);
        }

        @Override // android.view.View
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (getWidth() <= 0 || getHeight() <= 0)
                return;
            canvas.save();
            // Icons are drawn on a 32x32 grid, scaled and centered in the view.
            float scale = Math.min(getWidth(), getHeight()) / 32.0f;
            // Example: a 64x48 view gives scale 1.5 and a 48-unit square, shifted by 8 on x and 0
            // on y.
            canvas.translate((getWidth() - (32.0f * scale)) / 2.0f, (getHeight() - (32.0f * scale)) / 2.0f);
            canvas.scale(scale, scale);
            this.p.setColor(this.active ? -16095909 : -8877437);
            stroke(2.3f);
            String str = this.name;
            // Unknown names fall through to a plain rounded square.
            switch (str) {
                case "home":
                    Path roof = new Path();
                    roof.moveTo(4.0f, 14.0f);
                    roof.lineTo(16.0f, 5.0f);
                    roof.lineTo(28.0f, 14.0f);
                    canvas.drawPath(roof, this.p);
                    canvas.drawLine(8.0f, 13.0f, 8.0f, 27.0f, this.p);
                    canvas.drawLine(24.0f, 13.0f, 24.0f, 27.0f, this.p);
                    canvas.drawLine(8.0f, 27.0f, 13.0f, 27.0f, this.p);
                    canvas.drawLine(19.0f, 27.0f, 24.0f, 27.0f, this.p);
                    box(canvas, 13.0f, 19.0f, 19.0f, 27.0f, 2.0f);
                    break;
                case "add":
                    this.p.setStyle(Paint.Style.FILL);
                    this.p.setColor(this.active ? -16095909 : -15820151);
                    // The filled tile is drawn first, then the plus is stroked on top of it in a
                    // new color.
                    box(canvas, 4.0f, 4.0f, 28.0f, 28.0f, 9.0f);
                    this.p.setColor(-1);
                    stroke(2.8f);
                    canvas.drawLine(16.0f, 10.0f, 16.0f, 22.0f, this.p);
                    canvas.drawLine(10.0f, 16.0f, 22.0f, 16.0f, this.p);
                    break;
                case "reports":
                    box(canvas, 5.0f, 5.0f, 27.0f, 27.0f, 3.0f);
                    this.p.setStyle(Paint.Style.FILL);
                    // Style is now FILL, so the three bars are solid while the frame above was an
                    // outline.
                    box(canvas, 9.0f, 17.0f, 12.0f, 23.0f, 1.0f);
                    box(canvas, 15.0f, 13.0f, 18.0f, 23.0f, 1.0f);
                    box(canvas, 21.0f, 9.0f, 24.0f, 23.0f, 1.0f);
                    break;
                case "more":
                    for (int i = 0; i < 3; i++) {
                        // Rows sit at y 9, 16 and 23.
                        float y = (i * 7) + 9;
                        // Reset on each pass because stroke() at the end of the previous pass left
                        // the style at STROKE.
                        this.p.setStyle(Paint.Style.FILL);
                        canvas.drawCircle(8.0f, y, 1.8f, this.p);
                        stroke(2.2f);
                        canvas.drawLine(14.0f, y, 25.0f, y, this.p);
                    }
                    break;
                case "log":
                    box(canvas, 7.0f, 4.0f, 25.0f, 28.0f, 3.0f);
                    for (int i = 0; i < 3; i++) {
                        float y = (i * 6) + 11;
                        canvas.drawLine(11.0f, y, 21.0f, y, this.p);
                    }
                    break;
                default:
                    box(canvas, 7.0f, 7.0f, 25.0f, 25.0f, 4.0f);
                    break;
            }
            // The active dot is drawn last, on top, in the top-right corner, for every name except
            // add.
            if (this.active && !"add".equals(this.name)) {
                this.p.setStyle(Paint.Style.FILL);
                this.p.setColor(-3430037);
                canvas.drawCircle(26.0f, 6.0f, 2.3f, this.p);
            }
            // Undoes the translate and scale so later drawing on the canvas is unaffected.
            canvas.restore();
        }
    }
