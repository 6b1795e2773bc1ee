/*
 * Appends one home-page section to the activity's root layout, chosen by kind. Kind 0 builds a
 * card showing how many of today's doses are taken. Any other kind builds a two-column grid of
 * tiles for the visible health metrics and for conditions marked for home. The caller supplies
 * taken and total, which feed both the card and the daily-log tile. The grid shares metricCells
 * and metricRow with the activity, resetting and filling them as tiles are placed.
 */
package com.raltanex.mymedicine;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Builds one home-page section: today's dose progress card (kind 0) or the
// health-metric tiles (any other kind).
public final class HomeCardsRunnable implements Runnable {
    private final MainActivity activity;
    private final int taken;
    private final int total;
    private final int kind;

    HomeCardsRunnable(MainActivity activity, int taken, int total, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.taken = taken;
        this.total = total;
    }

    @Override
    public void run() {
        MainActivity a = activity;
        switch (kind) {
            case 0 -> {
                // Progress card with today's completion rate.
                LinearLayout progress = new LinearLayout(a);
                progress.setOrientation(LinearLayout.VERTICAL);
                progress.setPadding(a.dp(18), a.dp(14), a.dp(18), a.dp(14));
                a.insetCard(progress, 0xFFF3F8F5);
                LinearLayout row = a.horizontal();
                LinearLayout text = MainActivity.createVerticalLayout(a, 1);
                TextView heading = a.small(a.localized("متابعة جرعات اليوم", "Today's doses"), 16, a.green);
                heading.setTypeface(null, Typeface.BOLD);
                text.addView(heading);
                text.addView(a.small(a.localized(taken + " من " + total + " جرعات تم تسجيل تناولها",
                        taken + " of " + total + " doses logged as taken"), 12, a.muted));
                row.addView(text, new LinearLayout.LayoutParams(0, -2, 1));
                // Integer truncation rounds down, so taken 2 of total 3 shows 66%. A total of zero
                // shows a dash instead of dividing by zero.
                TextView percent = a.small(total == 0 ? "—" : (int) (taken * 100.0 / total) + "%", 24, a.green);
                percent.setTypeface(null, Typeface.BOLD);
                percent.setGravity(Gravity.CENTER);
                percent.setBackground(MainActivity.shape(0xFFE0EEE6, a.dp(14)));
                percent.setPadding(a.dp(10), a.dp(5), a.dp(10), a.dp(5));
                row.addView(percent);
                progress.addView(row);
                ProgressBar bar = new ProgressBar(a, null, android.R.attr.progressBarStyleHorizontal);
                // A 1000-step scale gives finer fill than percent. For 2 of 3, Math.round(666.67)
                // sets 667.
                bar.setMax(1000);
                bar.setProgress(total == 0 ? 0 : (int) Math.round(taken * 1000.0 / total));
                bar.setProgressTintList(ColorStateList.valueOf(a.teal));
                bar.setProgressBackgroundTintList(ColorStateList.valueOf(0xFFD8E7DF));
                LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(-1, a.dp(7));
                barParams.setMargins(a.dp(3), a.dp(12), a.dp(3), 0);
                progress.addView(bar, barParams);
                LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(-1, -2);
                cardParams.setMargins(a.dp(3), a.dp(3), a.dp(3), a.dp(9));
                // The card goes at the current end of root, so sections appear in the order the
                // runnables run.
                a.root.addView(progress, cardParams);
                // Tapping the card scrolls the page back to the top, and only when a scroll
                // container exists.
                progress.setOnClickListener(v -> { if (a.scrollRoot != null) a.scrollRoot.smoothScrollTo(0, 0); });
            }
            default -> {
                // Health-metric tiles and home-shown conditions, in the saved order.
                MainActivity.sectionHeader(a, "مؤشراتك الصحية", "Your health metrics", a.root);
                // The count is reset so that the first tile opens a new row.
                a.metricCells = 0;
                ArrayList<MainActivity.HomeTile> tiles = new ArrayList<>();
                if (a.homeVisible("metric_glucose")) tiles.add(new MainActivity.HomeTile("metric_glucose", "glucose",
                    a.localized("السكر", "Glucose"), a.latest("سكر"), "mg/dL", () -> a.healthTimeline("سكر")));
                if (a.homeVisible("metric_pressure")) tiles.add(new MainActivity.HomeTile("metric_pressure", "pressure",
                    a.localized("الضغط", "Blood pressure"), a.latest("ضغط"), "mmHg", () -> a.healthTimeline("ضغط")));
                if (a.homeVisible("metric_weight")) tiles.add(new MainActivity.HomeTile("metric_weight", "weight",
                    a.localized("الوزن", "Body weight"), a.latest("وزن"), "kg", () -> a.healthTimeline("وزن")));
                if (a.homeVisible("metric_daily_log")) tiles.add(new MainActivity.HomeTile("metric_daily_log", "log",
                    a.localized("سجل اليوم", "Daily log"), a.localized(taken + " من " + total, taken + " / " + total),
                    a.localized("جرعات", "doses"), () -> a.selected = MainActivity.log));
                // Conditions are read in name order, and try-with-resources closes the cursor even
                // if building a tile throws.
                try (var c = a.db.getReadableDatabase().rawQuery("SELECT id,name,diagnosed,doctor,notes,show_home,icon_key FROM conditions ORDER BY name", null)) {
                    while (c.moveToNext()) {
                        // Column 5 is show_home, and only rows with exactly 1 get a tile.
                        if (c.getInt(5) != 1) continue;
                        String n = c.getString(1);
                        long conditionId = c.getLong(0);
                        // The id prefixes the row id with condition_ so it can be ordered
                        // alongside the metric ids. The subtitle counts the condition's linked
                        // medications and records.
                        tiles.add(new MainActivity.HomeTile("condition_" + conditionId, UiSounds.canonical(c.getString(6)), n,
                            a.localized(a.db.countConditionMedications(conditionId) + " أدوية • " + a.db.countConditionRecords(conditionId) + " قياسات",
                                a.db.countConditionMedications(conditionId) + " medications • " + a.db.countConditionRecords(conditionId) + " records"), "", () -> a.conditionDetails(conditionId)));
                    }
                }
                ArrayList<String> keys = new ArrayList<>();
                for (MainActivity.HomeTile tile : tiles) keys.add(tile.id);
                // Tiles are sorted by their position in the saved order. An id missing from that
                // list gets indexOf -1 and sorts first. Collections.sort is stable, so tied tiles
                // keep their insertion order.
                List<String> order = a.orderedMetricIds(keys);
                Collections.sort(tiles, (left, right) -> Integer.compare(order.indexOf(left.id), order.indexOf(right.id)));
                for (MainActivity.HomeTile t : tiles) {
                    String symbol = t.symbol;
                    // A new row opens at cell counts 0, 2, 4 and so on, which pairs tiles two per
                    // row. An odd last tile is alone in its row.
                    if (a.metricCells % 2 == 0) { a.metricRow = a.horizontal(); a.root.addView(a.metricRow); }
                    LinearLayout tile = new LinearLayout(a);
                    tile.setPadding(a.dp(14), a.dp(13), a.dp(12), a.dp(13));
                    tile.setOrientation(LinearLayout.VERTICAL);
                    // Compact mode shrinks the minimum height, icon size and value text.
                    tile.setMinimumHeight(a.dp(a.compactHome ? 108 : 126));
                    a.insetCard(tile, a.white);
                    int iconSize = a.compactHome ? 27 : 32;
                    LinearLayout iconBox = a.horizontal(); iconBox.setGravity(Gravity.CENTER);
                    iconBox.setBackground(MainActivity.shape(0xFFF0F6F3, a.dp(13)));
                    // The icon is the tile's symbol: the metric's kind or the condition's saved icon.
                    iconBox.addView(a.vivid(iconSize, symbol), new LinearLayout.LayoutParams(a.dp(iconSize), a.dp(iconSize)));
                    tile.addView(iconBox, new LinearLayout.LayoutParams(a.dp(46), a.dp(46)));
                    tile.addView(a.small(t.label, 12, a.muted));
                    TextView value = a.small(t.value, a.compactHome ? 18 : 20, a.green);
                    value.setTypeface(null, Typeface.BOLD); tile.addView(value);
                    // The unit line is skipped when empty, as it is for every condition tile.
                    if (!t.unit.isEmpty()) tile.addView(a.small(t.unit, 11, a.muted));
                    // Each tile runs its own action, such as opening a timeline, switching the
                    // selected tab or opening condition details.
                    tile.setOnClickListener(v -> t.action.run());
                    LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(0, -2, 1);
                    cellParams.setMargins(a.dp(4), a.dp(5), a.dp(4), a.dp(6));
                    a.metricRow.addView(tile, cellParams); a.metricCells++;
                }
                // The placeholder appears only when no tile was placed, meaning every metric is
                // hidden and no condition is marked for home.
                if (a.metricCells == 0) a.root.addView(a.small(a.localized("لم تُحدد بطاقات للعرض. يمكنك اختيارها من تخصيص الرئيسية.", "No health cards selected. Choose them from Customize home."), 14, a.muted));
            }
        }
    }
}
