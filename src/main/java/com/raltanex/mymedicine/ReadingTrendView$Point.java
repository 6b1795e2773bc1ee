package com.raltanex.mymedicine;

/**
 * One reading. secondary is drawn only in pressure mode.
 */
public final class ReadingTrendView$Point {
            public final long at;
            public final double primary;
            public final double secondary;

            public ReadingTrendView$Point(long t, double first, double second) {
                this.at = t;
                this.primary = first;
                this.secondary = second;
            }
        }
