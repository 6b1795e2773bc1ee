/*
 * A layout that converts dp to pixels, and a white line-drawn clock icon scaled to the view's
 * smaller side.
 */
package com.raltanex.mymedicine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

public final class LiveClockBadge extends LinearLayout {
    public LiveClockBadge(Context context) {
        super(context);
    }

    public final int dp(int value) {
        // With density 2.75, dp(10) is 27.5 rounded to 28 pixels.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public static final class ClockGlyph extends View {
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public ClockGlyph(MainActivity activity) {
            super(activity);
            // The icon is hidden from accessibility services.
            setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        }

        @Override
        public final void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float width = getWidth(), height = getHeight();
            float centerX = width / 2, centerY = height / 2;
            // With a 48-pixel square, the radius is about 19.7 and the stroke about 3.3, so the
            // ring and half its stroke stay inside the view.
            float radius = Math.min(width, height) * 0.41f;
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(Math.max(1.2f, radius * 0.17f));
            paint.setStrokeCap(Paint.Cap.ROUND);
            canvas.drawCircle(centerX, centerY, radius, paint);
            // One hand points straight up at 0.59 of the radius; the next points right and down at
            // 0.48 and 0.28 of the radius.
            canvas.drawLine(centerX, centerY, centerX, centerY - radius * 0.59f, paint);
            canvas.drawLine(centerX, centerY, centerX + radius * 0.48f, centerY + radius * 0.28f, paint);
        }
    }
}
