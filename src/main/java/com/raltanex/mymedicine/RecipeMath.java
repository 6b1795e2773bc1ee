/*
 * Holds the recipe nutrition logic: ready-made dish templates, per-ingredient validation, totals
 * for the whole dish and per serving, and a tab-separated text format for saving a draft. A Draft
 * is filled either by applyTemplate from a template and the food catalog or by decode from stored
 * text. compute then reads its items and returns a Result. encode and decode share one field
 * layout, and num writes the numbers that decode reads back.
 */
package com.raltanex.mymedicine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** حساب وصفة مطبوخة، بلا اعتماد على Android. */
public abstract class RecipeMath {

    /** قالب وصفة جاهز: اسم عربي وإنجليزي، عدد الحصص، ملاحظة، والمكونات. */
    public static final class Template {
        /**
         * Each of these values is copied into the draft by applyTemplate; the items rows hold the
         * data that is actually turned into ingredients.
         */
        public final String nameAr, nameEn, note;
        public final int servings;
        /**
         * Each row's second element is parsed with Double.parseDouble in applyTemplate, so it must
         * be a plain number string in grams.
         */
        public final String[][] items; // {اسم المكوّن، الغرامات}

        public Template(String nameAr, String nameEn, int servings, String note, String[][] items) {
            this.nameAr = nameAr;
            this.nameEn = nameEn;
            this.servings = servings;
            this.note = note;
            this.items = items;
        }
    }

    /** وصفات شائعة جاهزة بكميات بالغرام. */
    public static final List<Template> TEMPLATES = Collections.unmodifiableList(
            Arrays.asList(
                    new Template("مجدرة", "Mujaddara", 4,
                            "عدس وبرغل مطبوخان مع بصل مقلي بالزيت.", new String[][]{
                            {"عدس مطبوخ", "400"}, {"برغل مطبوخ", "300"}, {"بصل", "150"}, {"زيت زيتون", "40"}}),
                    new Template("شوربة عدس", "Lentil soup", 4,
                            "الماء جزء من وزن الشوربة؛ زِن القدر بعد الطهي إن أمكن.", new String[][]{
                            {"عدس مطبوخ", "400"}, {"بصل", "80"}, {"جزر", "80"},
                            {"زيت زيتون", "20"}, {"ماء", "600"}, {"ليمون", "20"}}),
                    new Template("تبولة", "Tabbouleh", 4,
                            "بقدونس كثير وبرغل قليل.", new String[][]{
                            {"بقدونس", "200"}, {"برغل مطبوخ", "80"}, {"بندورة", "200"},
                            {"بصل", "40"}, {"زيت زيتون", "50"}, {"ليمون", "60"}}),
                    new Template("فتوش", "Fattoush", 4,
                            "الخبز محمّص دون قلي. إن قليته أضف زيت القلي الممتص.", new String[][]{
                            {"خس", "150"}, {"بندورة", "200"}, {"خيار", "200"}, {"فلفل حلو", "80"},
                            {"بصل", "40"}, {"بقدونس", "30"}, {"خبز عربي", "60"},
                            {"زيت زيتون", "40"}, {"ليمون", "40"}}),
                    new Template("شاورما دجاج", "Chicken shawarma", 4,
                            "4 سندويشات: دجاج وخبز وثومية (ثوم وزيت) ومخلل. الطرطور أو البطاطا تُضاف كمكوّن.", new String[][]{
                            {"فخذ دجاج مشوي", "480"}, {"خبز عربي", "240"}, {"ثوم", "20"},
                            {"زيت دوار الشمس", "60"}, {"خيار", "80"}}),
                    new Template("كبة مقلية", "Fried kibbeh", 6,
                            "تقريب بمكونات مطبوخة؛ زيت القلي الممتص مقدّر بـ 60 غ.", new String[][]{
                            {"لحم مفروم مطبوخ", "300"}, {"برغل مطبوخ", "300"}, {"بصل", "80"},
                            {"جوز", "30"}, {"زيت دوار الشمس", "60"}}),
                    new Template("محمرة", "Muhammara", 6,
                            "دبس الرمان غير موجود في المكتبة؛ أضفه من ملصقه إن استعملته.", new String[][]{
                            {"فلفل حلو", "300"}, {"جوز", "100"}, {"خبز عربي", "40"},
                            {"زيت زيتون", "40"}, {"ثوم", "10"}, {"ليمون", "15"}}),
                    new Template("مناقيش زعتر", "Za'atar manakish", 4,
                            "الزعتر غير موجود في المكتبة (كميته صغيرة)؛ أضفه من ملصقه إن أردت. زِن المناقيش بعد الخبز.", new String[][]{
                            {"طحين أبيض", "300"}, {"ماء", "180"}, {"زيت زيتون", "60"}})));

    /** تطبيع نص: يحوّل التاب (يفسد التصدير) والأسطر إلى فراغ ويقصّ الأطراف. */
    public static String clean(String s) {
        // Tabs and line breaks are the field and line separators of encode. A name containing one
        // would shift the fields when decode splits the text again.
        return s == null ? "" : s.replace('\t', ' ').replace('\n', ' ').replace('\r', ' ').trim();
    }

    /** يتحقق من مكوّن: يعيد رسالة الخطأ أو null إن كان سليماً. */
    public static String checkItem(String name, double grams, double kcal100, Double carbs100,
                                   Double protein100, Double fat100) {
        // The first four checks form one chain, so only the earliest failure is reported. For
        // example, a blank name with zero grams returns only the name message. Grams must be above
        // 0 and at most 5000, so exactly 5000 passes.
        String msg = null;
        if (clean(name).isEmpty()) msg = "اسم المكوّن مطلوب";
        else if (!Double.isFinite(grams) || grams <= 0 || grams > 5000) msg = "الكمية بين 0 و5000 غ";
        else if (!Double.isFinite(kcal100) || kcal100 < 0 || kcal100 > 1000) msg = "السعرات لكل 100 غ بين 0 و1000";
        else if (carbs100 != null && (!Double.isFinite(carbs100) || carbs100 < 0 || carbs100 > 100))
            msg = "الكربوهيدرات لكل 100 غ بين 0 و100";
        // Protein, fat and then their combined sum are checked only after the earlier checks pass.
        // This keeps one message per call.
        if (msg != null) return msg;
        if (protein100 != null && (!Double.isFinite(protein100) || protein100 < 0 || protein100 > 100))
            return "البروتين لكل 100 غ بين 0 و100";
        if (fat100 != null && (!Double.isFinite(fat100) || fat100 < 0 || fat100 > 100))
            return "الدهون لكل 100 غ بين 0 و100";
        // كل قيمة ضمن حدودها، لكن مجموع الكربوهيدرات والبروتين والدهون قد يتجاوز 100 غ لكل 100 غ.
        if (!UiSounds.validMacros(carbs100, protein100, fat100, false))
            return "مجموع الكربوهيدرات والبروتين والدهون أكثر من 100 غ لكل 100 غ";
        return null;
    }

    /**
     * A single ingredient with values per 100 g. The constructor only cleans the two strings and
     * does not validate. Range checks happen later, in compute, through checkItem.
     */
    public static final class Item {
        public final String name, source;
        public final double grams, kcal100;
        /** null = القيمة غير معروفة للمكوّن (لا تُحسب صفراً). */
        public final Double carbs100, protein100, fat100;

        public Item(String name, double grams, double kcal100, Double carbs100,
                    Double protein100, Double fat100, String source) {
            this.name = clean(name);
            this.grams = grams;
            this.kcal100 = kcal100;
            this.carbs100 = carbs100;
            this.protein100 = protein100;
            this.fat100 = fat100;
            this.source = clean(source);
        }
    }

    /**
     * A mutable recipe being edited. A cookedGrams of 0 tells compute to use the sum of the
     * ingredient weights.
     */
    public static final class Draft {
        public long id;
        public String name = "";
        public int servings = 4;
        public double cookedGrams;
        public final ArrayList<Item> items = new ArrayList<>();
        /**
         * Navigation context of the recipe screen, handed back to MainActivity.recipes(target,
         * reminderId, slot) after a delete.
         */
        public String target = "";
        /**
         * Together with target and slot, this is stored only for navigation and takes no part in
         * encode or compute.
         */
        public long reminderId;
        public String slot = "";
    }

    /**
     * Fills the draft from templates.get(which): name, servings, and each ingredient found in the
     * catalog. Returns the unmatched ingredient names separated by spaces, or "" when all matched.
     * An index out of range throws.
     */
    public static String applyTemplate(Draft tpl, List<Template> templates, int which) {
        // Items are appended to whatever the draft already holds and are never cleared here. A
        // draft reused for a second template keeps the first template's ingredients.
        tpl.name = templates.get(which).nameAr;
        tpl.servings = templates.get(which).servings;
        StringBuilder missing = new StringBuilder();
        for (String[] line : templates.get(which).items) {
            FoodCatalog.Item found = null;
            // Only the first CORE_COUNT catalog entries are searched, by exact name equality, and
            // the first match wins. A template name that differs by even one character counts as
            // missing.
            for (int i = 0; i < FoodCatalog.CORE_COUNT; i++)
                if (FoodCatalog.ALL.get(i).name.equals(line[0])) {
                    found = FoodCatalog.ALL.get(i);
                    break;
                }
            // An unmatched ingredient is skipped. Its name is collected and returned for
            // the caller to show in the note.
            if (found == null) { missing.append(line[0]).append(' '); continue; }
            // Grams come from the template row, while the calories, macros and name come from the
            // catalog entry. When the entry's source tag is "ciqual2020", the source shows as
            // "CIQUAL " plus its code; otherwise sourceLabel() is used.
            tpl.items.add(new Item(found.name,
                Double.parseDouble(line[1]), found.kcal100,
                found.carbs, found.protein, found.fat,
                "ciqual2020".equals(found.source)
                    ? "CIQUAL " + found.sourceCode : found.sourceLabel()));
        }
        // Each missing name is followed by a space, so trimming drops only the last one. Two
        // misses give "a b".
        return missing.toString().trim();
    }

    /**
     * Filled only by compute. A macro total and its derived per-100 g and per-serving values are
     * null when any ingredient lacks that macro, and the matching missing list names those
     * ingredients.
     */
    public static final class Result {
        public double rawGrams, cookedGrams;
        public int servings;
        public double kcal, servingGrams, servingKcal, kcal100;
        public Double carbs, carbs100, servingCarbs;
        public Double protein, fat, protein100, fat100, servingProtein, servingFat; // null عند نقص قيمة
        public final ArrayList<String> missingCarbs = new ArrayList<>();
        public final ArrayList<String> missingProtein = new ArrayList<>();
        public final ArrayList<String> missingFat = new ArrayList<>();
        public final ArrayList<String> warnings = new ArrayList<>();
    }

    /** يرمي IllegalArgumentException عند مدخل غير صالح. */
    public static Result compute(double cookedInput, int servings, ArrayList<Item> items) {
        // These limits are checked before any item is examined, so an empty list never reaches the
        // division steps below.
        if (items == null || items.isEmpty())
            throw new IllegalArgumentException("أضف مكوّناً واحداً على الأقل");
        if (items.size() > 30)
            throw new IllegalArgumentException("الحد 30 مكوّناً");
        if (servings < 1 || servings > 50)
            throw new IllegalArgumentException("عدد الحصص بين 1 و50");
        Result r = new Result();
        r.servings = servings;
        double kcal = 0, carbs = 0, protein = 0, fat = 0;
        boolean carbsOk = true, proteinOk = true, fatOk = true;
        for (Item it : items) {
            // Every item is validated again because a Draft built by decode has not been checked.
            // The error is prefixed with the item name so the caller can tell which one failed.
            String msg = checkItem(it.name, it.grams, it.kcal100, it.carbs100, it.protein100, it.fat100);
            if (msg != null) throw new IllegalArgumentException(it.name + ": " + msg);
            r.rawGrams += it.grams;
            // For example, 400 g at 150 kcal per 100 g adds 400 × 150 / 100 = 600 kcal.
            kcal += it.kcal100 * it.grams / 100.0;
            // A missing value does not stop the loop, so every ingredient lacking carbs is
            // collected, while the known ones are still summed.
            if (it.carbs100 == null) { carbsOk = false; r.missingCarbs.add(it.name); }
            else carbs += it.carbs100 * it.grams / 100.0;
            if (it.protein100 == null) { proteinOk = false; r.missingProtein.add(it.name); }
            else protein += it.protein100 * it.grams / 100.0;
            if (it.fat100 == null) { fatOk = false; r.missingFat.add(it.name); }
            else fat += it.fat100 * it.grams / 100.0;
        }
        // This check sits after the loop because the allowed range depends on rawGrams.
        if (!Double.isFinite(cookedInput) || cookedInput < 0)
            throw new IllegalArgumentException("وزن الطبق غير صحيح");
        // 0 يعني استعمال مجموع المكونات؛ الوزن المُعطى البعيد جداً عن المجموع يُرفض.
        if (cookedInput > 0 && (cookedInput < 0.2 * r.rawGrams || cookedInput > 5 * r.rawGrams))
            throw new IllegalArgumentException("وزن الطبق بعد الطهي بعيد جداً عن مجموع المكونات ("
                    + UiSounds.grams(r.rawGrams) + " غ)");
        // Take the Mujaddara weights: raw = 890 g. A given weight is accepted between 178 and 4450
        // g and draws a warning below 534 or above 1246 g. An input of 0 uses 890.
        r.cookedGrams = cookedInput > 0 ? cookedInput : r.rawGrams;
        // فرق كبير بين الوزنين يستحق تحذيراً لا رفضاً.
        if (cookedInput > 0 && Math.abs(cookedInput - r.rawGrams) > r.rawGrams * 0.4)
            r.warnings.add("وزن الطبق يختلف كثيراً عن مجموع المكونات: تأكد أنك وزنت الطبق كاملاً بعد الطهي");
        r.kcal = kcal;
        r.carbs = carbsOk ? carbs : null;
        // Per-100 g values use the cooked weight, not the raw sum. For example, 600 kcal in a 1200
        // g dish gives 50 kcal per 100 g. Every item has grams above 0, so cookedGrams is never 0
        // here.
        r.kcal100 = kcal * 100.0 / r.cookedGrams;
        r.carbs100 = r.carbs == null ? null : r.carbs * 100.0 / r.cookedGrams;
        // Continuing the example with 4 servings: 300 g and 150 kcal per serving.
        r.servingGrams = r.cookedGrams / servings;
        r.servingKcal = kcal / servings;
        r.servingCarbs = r.carbs == null ? null : r.carbs / servings;
        // أي مكوّن بلا قيمة يجعل الإجمالي غير معروف (null).
        r.protein = proteinOk ? protein : null;
        r.fat = fatOk ? fat : null;
        // These mirror the carbohydrate lines. The null checks carry an unknown total into every
        // value derived from it.
        r.protein100 = r.protein == null ? null : r.protein * 100.0 / r.cookedGrams;
        r.fat100 = r.fat == null ? null : r.fat * 100.0 / r.cookedGrams;
        r.servingProtein = r.protein == null ? null : r.protein / servings;
        r.servingFat = r.fat == null ? null : r.fat / servings;
        return r;
    }

    /**
     * Writes a "recipe\t1" header, then servings and cooked lines, then one line per item: grams,
     * kcal100, carbs, source, name, protein, fat. An unknown macro is written as an empty field.
     * decode reads the fields back by these same positions.
     */
    public static String encode(Draft d) {
        StringBuilder b = new StringBuilder("recipe\t1\nservings\t").append(d.servings)
                .append("\ncooked\t").append(num(d.cookedGrams)).append('\n');
        for (Item it : d.items)
            b.append("item\t").append(num(it.grams)).append('\t').append(num(it.kcal100)).append('\t')
                    .append(it.carbs100 == null ? "" : num(it.carbs100)).append('\t')
                    .append(it.source).append('\t').append(it.name).append('\t')
                    .append(it.protein100 == null ? "" : num(it.protein100)).append('\t')
                    .append(it.fat100 == null ? "" : num(it.fat100)).append('\n');
        return b.toString();
    }

    /**
     * Rebuilds a Draft from encode's text. A null text or a wrong header throws. A malformed
     * number throws NumberFormatException, and values are not range-checked until compute.
     */
    public static Draft decode(long id, String name, String text) {
        Draft d = new Draft();
        d.id = id;
        d.name = clean(name);
        String[] lines = text == null ? new String[0] : text.split("\n");
        if (lines.length == 0 || !lines[0].startsWith("recipe\t1"))
            throw new IllegalArgumentException("Unknown recipe format");
        for (int i = 1; i < lines.length; i++) {
            // The -1 limit keeps trailing empty fields, so an item whose fat is unknown still has
            // a field at index 7.
            String[] p = lines[i].split("\t", -1);
            switch (p[0]) {
                case "servings": d.servings = Integer.parseInt(p[1]); break;
                case "cooked": d.cookedGrams = Double.parseDouble(p[1]); break;
                case "item":
                    // Item lines with fewer than six fields are skipped without error. A six-field
                    // line loads with protein and fat unknown.
                    if (p.length >= 6)
                        d.items.add(new Item(p[5], Double.parseDouble(p[1]), Double.parseDouble(p[2]),
                                p[3].isEmpty() ? null : Double.valueOf(p[3]),
                                p.length > 6 && !p[6].isEmpty() ? Double.valueOf(p[6]) : null,  // الحقلان 6 و7 اختياريان
                                p.length > 7 && !p[7].isEmpty() ? Double.valueOf(p[7]) : null,
                                p[4]));
                    break;
                default: break; // الأسطر غير المعروفة تُتجاهل
            }
        }
        return d;
    }

    /** نص مختصر للمكونات وعدد الحصص ووزن الطبق. */
    public static String ingredientsText(double cookedGrams, int servings, ArrayList<Item> items) {
        // Items are joined with an Arabic comma, and the servings word is singular only for
        // exactly 1.
        StringBuilder b = new StringBuilder();
        for (Item it : items) {
            if (b.length() > 0) b.append("، ");
            b.append(it.name).append(' ').append(UiSounds.grams(it.grams)).append(" غ");
        }
        b.append(" — ").append(servings).append(servings == 1 ? " حصة" : " حصص");
        // A cooked weight of 0 means the ingredient sum is used, so no weight is shown.
        if (cookedGrams > 0) b.append("، وزن الطبق ").append(UiSounds.grams(cookedGrams)).append(" غ");
        String s = b.toString();
        // Longer text is cut to 1100 characters with an ellipsis added.
        return s.length() > 1100
                ? s.substring(0, 1100) + "…" : s;
    }

    /** رقم للعرض والتصدير: صحيح بلا كسر عشري، خلاف ذلك ثلاث خانات بلا أصفار زائدة. */
    public static String num(double x) {
        // Whole values print without a decimal point, so 12.0 becomes "12".
        if (x == Math.rint(x)) return String.valueOf((long) x);
        // Locale.ROOT forces a dot as the separator, which decode's parseDouble needs. Trailing
        // zeros and then a bare dot are removed: 12.5 → "12.500" → "12.5", and 0.0004 → "0.000" →
        // "0." → "0".
        return String.format(Locale.ROOT, "%.3f", x)
                .replaceAll("0+$", "").replaceAll("\\.$", "");
    }
}
