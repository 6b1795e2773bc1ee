/*
 * Draws a line chart of timed readings. setPoints copies the readings and sorts them by time.
 * onDraw fits a value range with a margin, draws five labelled grid lines, plots one series (or
 * two when pressure is set) and labels the first and last dates. Points are placed on x by their
 * time and on y by their value within that range. plot and write share one Paint, so each sets the
 * style and color it needs.
 */
package com.raltanex.mymedicine;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class ReadingTrendView extends View {
        public final Paint ink;
        public final int primaryColor;
        public final int secondaryColor;
        public final int gridColor;
        /**
         * Kept sorted by time ascending, so the first and last entries give the chart's time
         * range.
         */
        public final ArrayList<Point> points;
        /**
         * When true, the secondary value is plotted as a second series, included in the range and
         * labelled with the SYS and DIA legend.
         */
        public final boolean pressure;

        public ReadingTrendView(MainActivity a, boolean p) {
            super(a);
            this.ink = new Paint(1);
            this.points = new ArrayList<>();
            this.primaryColor = Color.rgb(22, 154, 146);
            this.secondaryColor = Color.rgb(218, 98, 74);
            this.gridColor = Color.rgb(208, 224, 221);
            this.pressure = p;
            setMinimumHeight(Math.round(195.0f * a.getResources().getDisplayMetrics().density));
        }

        /**
         * Replaces the points with a copy of the source sorted by time, then asks for a redraw.
         */
        public void setPoints(List<Point> source) {
            this.points.clear();
            this.points.addAll(source);
            Collections.sort(this.points, (a, b) -> Long.compare(a.at, b.at));
            invalidate();
        }

        @Override // android.view.View
        public void onMeasure(int widthSpec, int heightSpec) {
            float d = getResources().getDisplayMetrics().density;
            int desired = Math.round(205.0f * d);
            // Width takes whatever the parent offers; height asks for 205dp within the parent's
            // limits.
            setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), View.resolveSize(desired, heightSpec));
        }

        @Override // android.view.View
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // A line needs two points, so zero or one point draws nothing.
            if (this.points.size() < 2)
                return;
            float d = getResources().getDisplayMetrics().density;
            float padding = 19.0f * d;
            float chartBottom = getHeight() - 29.0f * d;
            float textStart = 53.0f * d;
            float chartRight = getWidth() - 14.0f * d;
            // Stops when the view is too small to leave any plot area between the margins.
            if (chartRight <= textStart || chartBottom <= padding)
                return;
            double min = Double.POSITIVE_INFINITY;
            double max = Double.NEGATIVE_INFINITY;
            Iterator<Point> iterator = this.points.iterator();
            while (iterator.hasNext()) {
                Point p = iterator.next();
                min = Math.min(min, p.primary);
                max = Math.max(max, p.primary);
                if (this.pressure) {
                    min = Math.min(min, p.secondary);
                    max = Math.max(max, p.secondary);
                }
            }
            double spread = max - min;
            // Example without pressure, values 100 to 120: spread 20 gives 2.4, the minimum margin
            // is max(1, 4.8) = 4.8, so the range is 95.2 to 124.8. With pressure the margin is at
            // least 6.
            double minMargin = this.pressure ? 6.0d : Math.max(1.0d, Math.abs(max) * 0.04d);
            double margin = Math.max(spread * 0.12d, minMargin);
            // The lower bound never goes below zero.
            double lower = Math.max(0.0d, min - margin);
            double max2 = max + margin;
            // Guards against a zero or negative range, which the y mapping divides by; this
            // happens when the clamp to zero lifts lower above max2.
            if (max2 <= lower)
                max2 = lower + 1.0d;
            this.ink.setStrokeWidth(d);
            this.ink.setStyle(Paint.Style.STROKE);
            this.ink.setColor(this.gridColor);
            // Five horizontal grid lines with their values on the left.
            int step = 0;
            while (step <= 4) {
                float y = ((chartBottom - padding) * step / 4.0f) + padding;
                canvas.drawLine(textStart, y, chartRight, y, this.ink);
                write(canvas, String.format(Locale.US, "%.0f", Double.valueOf(max2 - (((max2 - lower) * step) / 4.0d))), textStart - (7.0f * d), (4.0f * d) + y, 10, -12303292, Paint.Align.RIGHT);
                step++;
            }
            long fromAt = this.points.get(0).at;
            long toAt = this.points.get(this.points.size() - 1).at;
            // Primary values are plotted first, so with pressure the secondary series is drawn
            // over them.
            plot(canvas, this.primaryColor, false, lower, max2, fromAt, toAt, textStart, chartRight, padding, chartBottom, d);
            if (this.pressure)
                plot(canvas, this.secondaryColor, true, lower, max2, fromAt, toAt, textStart, chartRight, padding, chartBottom, d);
            SimpleDateFormat day = new SimpleDateFormat("dd/MM", Locale.getDefault());
            write(canvas, day.format(new Date(fromAt)), textStart, (17.0f * d) + chartBottom, 11, -12303292, Paint.Align.LEFT);
            write(canvas, day.format(new Date(toAt)), chartRight, chartBottom + (17.0f * d), 11, -12303292, Paint.Align.RIGHT);
            if (this.pressure) {
                // The legend sits just above the top grid line.
                float top = padding - (6.0f * d);
                write(canvas, "SYS", textStart + (2.0f * d), top, 10, this.primaryColor, Paint.Align.LEFT);
                write(canvas, "DIA", textStart + (46.0f * d), top, 10, this.secondaryColor, Paint.Align.LEFT);
            }
        }

        /**
         * Works in two passes: the first joins consecutive points with lines, the second draws a
         * dot at each point, so the dots lie over the lines. Both passes compute the same
         * positions.
         */
        public final void plot(Canvas canvas, int color, boolean secondSeries, double lower, double max, long fromAt, long toAt, float left, float right, float top, float bottom, float d) {
            this.ink.setColor(color);
            this.ink.setStrokeWidth(2.2f * d);
            this.ink.setStyle(Paint.Style.STROKE);
            float x = 0.0f;
            float y = 0.0f;
            boolean hasPrevious = false;
            for (int i = 0; i < this.points.size(); i++) {
                Point p = this.points.get(i);
                double value = secondSeries ? p.secondary : p.primary;
                float nextX;
                // Spread points by time, or evenly when all share one timestamp.
                if (toAt > fromAt)
                    nextX = left + (((right - left) * (p.at - fromAt)) / (toAt - fromAt));
                else
                    nextX = left + (((right - left) * i) / (this.points.size() - 1.0f));
                // lower maps to bottom and max to top; every point fits because the range was
                // computed from these same points.
                float nextY = bottom - ((bottom - top) * ((float) ((value - lower) / (max - lower))));
                // The first point only sets the start and draws no line.
                if (hasPrevious)
                    canvas.drawLine(x, y, nextX, nextY, this.ink);
                hasPrevious = true;
                x = nextX;
                y = nextY;
            }
            this.ink.setStyle(Paint.Style.FILL);
            this.ink.setColor(color);
            for (int i = 0; i < this.points.size(); i++) {
                Point p = this.points.get(i);
                double value = secondSeries ? p.secondary : p.primary;
                if (toAt > fromAt)
                    x = left + (((right - left) * (p.at - fromAt)) / (toAt - fromAt));
                else
                    x = left + (((right - left) * i) / (this.points.size() - 1.0f));
                y = bottom - ((bottom - top) * ((float) ((value - lower) / (max - lower))));
                canvas.drawCircle(x, y, d * 2.8f, this.ink);
            }
        }

        /**
         * Size is in sp, scaled by the display's scaledDensity; the shared paint is left in FILL
         * style with this color and alignment.
         */
        public final void write(Canvas canvas, String text, float x, float y, int sp, int color, Paint.Align a) {
            this.ink.setStyle(Paint.Style.FILL);
            this.ink.setColor(color);
            float scale = getResources().getDisplayMetrics().scaledDensity;
            this.ink.setTextSize(sp * scale);
            this.ink.setTextAlign(a);
            canvas.drawText(text, x, y, this.ink);
        }

        /**
         * One reading: a time in milliseconds, a main value, and a second value that is used only
         * in pressure mode.
         */
        public static final class Point {
            public final long at;
            public final double primary;
            public final double secondary;

            public Point(long t, double first, double second) {
                this.at = t;
                this.primary = first;
                this.secondary = second;
            }
        }
    }
