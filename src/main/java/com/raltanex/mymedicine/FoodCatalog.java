/*
 * Loads the bundled food bank once, when the class is first used, and keeps it as an unmodifiable
 * list with DiaryRules entries added after the parsed rows. parseBank turns tab-separated rows
 * into Item objects keyed by header name, and normalize folds Arabic letter variants. search ranks
 * matching entries with matchRank and returns up to 100 of them. Item holds per-100 nutrition
 * values and builds localized names, source labels and nutrient text.
 */
package com.raltanex.mymedicine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/** Food bank loaded from the bundled TSV resource, extended by {@link DiaryRules}. */
public abstract class FoodCatalog {
    /**
     * Counts only the rows parsed from the TSV, because it is set before DiaryRules.addTo runs.
     */
    public static final int CORE_COUNT;
    public static final List<Item> ALL;

    static {
        ArrayList<Item> bank = new ArrayList<>();
        try {
            try (InputStream in = FoodCatalog.class.getResourceAsStream("/com/raltanex/mymedicine/food_bank.tsv")) {
                // An exception thrown from this static block fails class initialization, so the
                // catalog cannot be used without the resource.
                if (in == null) throw new IllegalStateException("Missing /com/raltanex/mymedicine/food_bank.tsv");
                bank.addAll(parseBank(new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))));
            }
        } catch (IOException e) {
            throw new IllegalStateException("Unreadable /com/raltanex/mymedicine/food_bank.tsv", e);
        }
        CORE_COUNT = bank.size();
        DiaryRules.addTo(bank);
        ALL = Collections.unmodifiableList(bank);
    }

    /**
     * Returns an empty list when q is null or blank after normalize. Each entry is ranked against
     * both its Arabic name and its English display name, and the better rank wins.
     */
    public static ArrayList<Item> search(String q, String category, boolean includeComposites) {
        String needle = normalize(q);
        if (needle.isEmpty()) return new ArrayList<>();
        // A null, empty or all-categories label disables the category filter. A specific category
        // also shows composite entries, even when includeComposites is false.
        boolean allCategories = category == null || category.isEmpty()
                || category.equals("الكل");
        ArrayList<int[]> ranked = new ArrayList<>();
        for (int i = 0; i < ALL.size(); i++) {
            Item f = ALL.get(i);
            if (!allCategories && !f.category.equals(category)) continue;
            // Composite estimates appear in the all-categories list only when requested.
            if ("محسوب من مكونات تقديرية".equals(f.source) && !includeComposites && allCategories)
                continue;
            String name = f.name;
            int a = matchRank(normalize(name), needle);
            int b = matchRank(normalize(f.displayName(true)), needle);
            int rank = Math.min(a, b);
            if (rank == Integer.MAX_VALUE) continue;
            // Composite estimates sink below every direct match: an exact composite hit scores 10,
            // while any other match scores at most 3.
            if ("محسوب من مكونات تقديرية".equals(f.source)) rank += 10;
            // Each row holds rank, Arabic name length and catalog index, so the sort can read ALL
            // back by index.
            ranked.add(new int[] {rank, name.length(), i});
        }
        // Ties on rank go to the shorter Arabic name, then to catalog order. For needle "rice",
        // "rice" (rank 0) comes first, then "rice flour" (rank 1, prefix), then "white rice" (rank
        // 2, word prefix).
        ranked.sort((x, y) -> x[0] != y[0] ? Integer.compare(x[0], y[0])
                : x[1] != y[1] ? Integer.compare(x[1], y[1]) : Integer.compare(x[2], y[2]));
        ArrayList<Item> out = new ArrayList<>();
        for (int[] r : ranked) {
            out.add(ALL.get(r[2]));
            if (out.size() >= 100) break;
        }
        return out;
    }

    /** Exact > prefix > word-prefix > substring. MAX_VALUE means no match. */
    public static int matchRank(String text, String needle) {
        if (text.isEmpty() || needle.isEmpty()) return Integer.MAX_VALUE;
        if (text.equals(needle)) return 0;
        if (text.startsWith(needle)) return 1;
        if (text.contains(" " + needle)) return 2;
        if (text.contains(needle)) return 3;
        return Integer.MAX_VALUE;
    }

    /** Folds Arabic letter variants (alef forms, alef maqsura, ta marbuta) so search ignores them. */
    public static String normalize(String value) {
        if (value == null) return "";
        // Trimming and lowercasing with Locale.ROOT make Latin text match regardless of case or
        // surrounding spaces.
        return value.trim()
                .replace("أ", "ا").replace("إ", "ا").replace("آ", "ا")
                .replace("ى", "ي").replace("ة", "ه")
                .toLowerCase(Locale.ROOT);
    }

    public static Double optional(String value) {
        // Throws NumberFormatException for non-numeric text, so a malformed optional cell fails
        // loading rather than becoming null.
        return value == null || value.isEmpty() ? null : Double.valueOf(value);
    }

    public static ArrayList<Item> parseBank(BufferedReader r) throws IOException {
        ArrayList<Item> out = new ArrayList<>();
        String[] columns = null;
        String line;
        while ((line = r.readLine()) != null) {
            // Blank lines and lines starting with # are skipped before the header is chosen, so
            // the first remaining line becomes the column list.
            if (line.isEmpty() || line.startsWith("#")) continue;
            // A limit of -1 keeps trailing empty fields, so a row ending in blank cells still has
            // as many values as the header.
            String[] values = line.split("\t", -1);
            if (columns == null) { columns = values; continue; }
            if (values.length != columns.length)
                throw new IllegalStateException("Bad food bank row: " + line);
            HashMap<String, String> row = new HashMap<>();
            // Cells are looked up by header name, so column order in the file does not matter.
            for (int i = 0; i < columns.length; i++) row.put(columns[i], values[i].trim());
            // Sugars must parse, but the value is not kept.
            optional(row.get("sugars"));
            out.add(new Item(row.get("category"), row.get("name_ar"),
                    Double.parseDouble(row.get("kcal")), row.get("unit"),
                    row.get("name_en").isEmpty() ? null : row.get("name_en"),
                    row.get("source"), null, optional(row.get("carbs")),
                    row.get("carbs_flag"), optional(row.get("fibre")),
                    optional(row.get("protein")), optional(row.get("fat")),
                    row.get("source_code"), "1".equals(row.get("kcal_calc")), row.get("note")));
        }
        return out;
    }

    /** One food entry of the catalog. */
    public static final class Item {
        public final String category;    // Arabic category name
        public final String name;        // Arabic name
        public final double kcal100;
        public final String unit;
        public final String englishName; // optional translation from the source file
        public final String source;
        public final String ingredients; // composite and library rows only
        public final Double carbs;
        public final String carbsFlag;
        public final Double fibre;
        public final Double protein;
        public final Double fat;
        public final String sourceCode;
        public final boolean kcalCalculated;
        public final String note;

        /** A composite entry estimated from its ingredients, measured in grams. */
        public Item(double kcal100, String category, String name,
                    String englishName, String ingredients) {
            // Composites always use grams, the composite source label, and no carbohydrate, fibre,
            // protein or fat values.
            this(category, name, kcal100, "غ", englishName, "محسوب من مكونات تقديرية",
                    ingredients, null, "", null, null, null, "", false, "");
        }

        public Item(String category, String name, double kcal100, String unit,
                    String englishName, String source, String ingredients,
                    Double carbs, String carbsFlag, Double fibre, Double protein,
                    Double fat, String sourceCode, boolean kcalCalculated,
                    String note) {
            this.category = category;
            this.name = name;
            this.kcal100 = kcal100;
            this.unit = unit;
            this.englishName = englishName;
            this.source = source;
            this.ingredients = ingredients;
            this.carbs = carbs;
            // Null flags, codes and notes are stored as empty strings so callers can compare them
            // without null checks.
            this.carbsFlag = carbsFlag == null ? "" : carbsFlag;
            this.fibre = fibre;
            this.protein = protein;
            this.fat = fat;
            this.sourceCode = sourceCode == null ? "" : sourceCode;
            this.kcalCalculated = kcalCalculated;
            this.note = note == null ? "" : note;
        }

        public static void appendNutrient(StringBuilder out, String label, Double value,
                                          String flag, boolean english) {
            out.append(label);
            // A missing value prints a dash; a trace flag prints the traces word instead of a
            // number; an lt flag puts a less-than prefix before the gram amount.
            if (value == null) out.append("—");
            else if ("trace".equals(flag)) out.append(english ? "traces" : "آثار");
            else {
                if ("lt".equals(flag)) out.append(english ? "< " : "أقل من ");
                out.append(UiSounds.grams(value)).append(english ? " g" : " غ");
            }
        }

        /** An entry of the user's own library. */
        public static Item library(String name, double kcal100, String unit,
                                   String ingredients, Double carbs, Double protein, Double fat) {
            return new Item("مكتبتي", name, kcal100, unit, null,
                    "مكتبتي", ingredients, carbs, "", null, protein, fat,
                    "", false, "");
        }

        /** English uses the source translation, then the UI translations; otherwise the Arabic name. */
        public final String displayName(boolean english) {
            if (!english) return name;
            // English lookup order is the source file's englishName, then UiTranslations.EN keyed
            // by the Arabic name, then the Arabic name itself.
            String translated = englishName != null ? englishName
                    : name == null ? null : (String) UiTranslations.EN.get(name);
            return translated != null ? translated : name;
        }

        /** Maps source slugs to display labels. */
        public final String sourceLabel() {
            if ("ciqual2020".equals(source)) return "ANSES-CIQUAL 2020";
            if ("estimate".equals(source)) return "مكتبة تقديرية";
            if ("constant".equals(source)) return "قيمة ثابتة";
            // Unknown slugs, and the Arabic labels used for library and composite entries, are
            // shown unchanged.
            return source;
        }
    }
}
