/*
 * Maps free-text food names to household measures such as loaf, cup or tablespoon, each with an
 * estimated gram weight, and formats or parses amounts in those measures. The static initializer
 * fills RULES once through the add overloads. forFood scans those rules against the normalized
 * name and merges the winning measures with the user's custom weights and a base unit into a
 * read-only list. label renders a count in one of those measures, and match reverses it, finding
 * which listed measure and quarter-snapped count reproduce a stored label and gram amount.
 */
package com.raltanex.mymedicine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

// وحدات القياس المنزلي: تحويل الكميات إلى أوزان تقديرية تُعرض للمستخدم
// (ربع رغيف، نصف كوب...) بدل الكتابة بالغرام. كلها قيم تقديرية وسطى.
public abstract class HouseholdMeasures {

    /**
     * These shared constants are also forFood's fallback list when no rule matches; rules take
     * per-food weights through withGrams copies, so the constants themselves keep 15, 300 and 150
     * grams.
     */
    public static final Measure TBSP = new Measure(15, "tbsp", "ملعقة كبيرة", "ملاعق كبيرة", "tbsp");
    public static final Measure PLATE = new Measure(300, "plate", "صحن", "صحون", "plate");
    public static final Measure HALF_PLATE = new Measure(150, "half_plate", "نصف صحن", "أنصاف صحون", "half plate");

    // القواعد بالترتيب؛ عند تساوي موضع المطابقة تُقدَّم القاعدة الأسبق.
    public static final ArrayList RULES = new ArrayList();
    static {
        // Templates local to the initializer: each rule mostly takes a withGrams copy, keeping the
        // template's key and names but giving the food its own weight.
        Measure loaf = new Measure(60, "loaf", "رغيف", "أرغفة", "loaf");
        Measure half_loaf = new Measure(30, "half_loaf", "نصف رغيف", "أنصاف أرغفة", "half loaf");
        Measure big_loaf = new Measure(90, "big_loaf", "رغيف كبير", "أرغفة كبيرة", "large loaf");
        Measure slice = new Measure(25, "slice", "شريحة", "شرائح", "slice");
        Measure cup = new Measure(250, "cup", "كوب", "أكواب", "cup");
        Measure half_cup = new Measure(125, "half_cup", "نصف كوب", "أنصاف أكواب", "half cup");
        Measure piece = new Measure(120, "piece", "قطعة", "قطع", "piece");
        Measure item = new Measure(100, "item", "حبة", "حبات", "piece");
        // thin_slice reuses the key "slice" and egg reuses "item", so a custom weight saved under
        // either key in forFood overrides every measure sharing it.
        Measure thin_slice = new Measure(20, "slice", "شريحة", "شرائح", "slice");
        Measure handful = new Measure(30, "handful", "حفنة", "حفنات", "handful");
        Measure small_cup = new Measure(60, "small_cup", "فنجان", "فناجين", "small cup");
        Measure can = new Measure(330, "can", "علبة", "علب", "can");
        Measure egg = new Measure(50, "item", "بيضة", "بيضات", "egg");
        Measure sandwich = new Measure(200, "sandwich", "سندويشة", "سندويشات", "sandwich");

        // مفردات (حبة) — رمز item موحّد للعد، الجدول يحدد الأسماء.
        // مكدوس
        add(new String[] { "مكدوس" }, item.withGrams(45));
        // يبرق / ورق عنب / ورق دوالي
        add(new String[] { "يبرق", "يالنجي", "ورق عنب", "ورق دوالي" }, item.withGrams(12));
        // محشي / محاشي
        add(new String[] { "محشي", "محاشي" }, item.withGrams(100));
        // كبه
        add(new String[] { "كبه" }, item.withGrams(45));
        // فلافل / طعميه
        add(new String[] { "فلافل", "طعميه" }, item.withGrams(17));
        // سمبوسك / سنبوسك
        add(new String[] { "سمبوسك", "سمبوسه", "سنبوسك", "سمبوسة" }, item.withGrams(30));
        // صفيحه / فطيره / فطاير / معجنات
        add(new String[] { "صفيحه", "فطيره", "فطاير", "معجنات" }, item.withGrams(55));
        // منقوشه / مناقيش
        add(new String[] { "منقوشه", "مناقيش" }, piece.withGrams(120));
        // زيتون
        add(new String[] { "زيتون" }, item.withGrams(4));

        // دهون: ملعقة كبيرة وصغيرة.
        add(new String[] { "زيت" }, TBSP.withGrams(13.5), new Measure(4.5, "tsp", "ملعقة صغيرة", "ملاعق صغيرة", "tsp"));
        // Two loose measures go to the (words, m1, m2) overload, so the tablespoon is listed
        // before the teaspoon.
        add(new String[] { "زبده", "سمن" }, TBSP.withGrams(14), new Measure(5, "tsp", "ملعقة صغيرة", "ملاعق صغيرة", "tsp"));
        // Marked strong, so a name containing both a bread word and this word gets slices; for "
        // خبز توست " bread is found at index 0 and toast at 4, yet toast still wins.
        add(new String[] { "توست" }, new Measure[] { slice }, true);
        // With several measures, the first one listed is the first choice shown after any custom
        // measures.
        add(new String[] { "خبز", "رغيف", "صمون", "تنور", "مرقوق", "صاج" }, new Measure[] { loaf, half_loaf, big_loaf });

        // أغمسة ودهونات الخبز: ملعقة كبيرة وصغيرة.
        Measure tsp = new Measure(7, "tsp", "ملعقة صغيرة", "ملاعق صغيرة", "tsp");
        // Whole phrases are matched as written; for "حمص بطحينه" this rule and the legume rule
        // below both hit index 0, and the tie keeps this earlier rule because replacement needs a
        // strictly smaller index.
        add(new String[] { "حمص بطحينه", "حمص بالطحينه", "لبنه", "متبل", "طحينه", "مربى", "عسل", "دبس", "نوتيلا",
                "جبنه كريمي", "جبنه مثلثات", "قشطه" }, TBSP.withGrams(20), tsp);
        // الأجبان: شريحة أو مكعب.
        add(new String[] { "جبن", "حلوم" }, thin_slice, new Measure(30, "cube", "مكعب", "مكعبات", "cube"));

        // تمر: حبة واحدة.
        add(new String[] { "تمر" }, item.withGrams(8));

        // البيض: بيضة ≈ 50غ وتتفاوت حجماً — تقديري.
        add(new String[] { "بيض" }, egg);

        // سوائل ومشروبات — أكواب/أقداح مع كميات تقديرية صريحة.
        add(new String[] { "لبن", "زبادي", "رايب" }, new Measure[] { cup.withGrams(200), TBSP });
        // القهوة: فنجان أو كوب.
        add(new String[] { "قهوه" }, new Measure[] { small_cup, cup });
        // Placed before the general drinks rule so that "مشروبات غازيه" gets can measures: "مشروب"
        // also matches there at index 0, but the tie keeps this rule.
        add(new String[] { "كولا", "مشروب غازي", "مشروبات غازيه", "صودا" }, new Measure[] { can, cup });
        add(new String[] { "حليب", "عصير", "شاي", "مشروب", "يانسون", "زهورات", "ماء", "مياه", "عيران" },
                new Measure[] { cup, half_cup });

        // «مقلي/مقلية» قاعدة قوية تتقدّم على القواعد العادية المطابقة.
        add(new String[] { "مقلي", "مقليه" }, new Measure[] { PLATE.withGrams(100), HALF_PLATE.withGrams(50) }, true);

        // فواكه — أوزان حبة/شريحة متوسطة (تقديرية).
        add(new String[] { "تفاح" }, item.withGrams(180));
        add(new String[] { "موز" }, item.withGrams(120));
        add(new String[] { "برتقال" }, item.withGrams(150));
        add(new String[] { "يوسفي", "مندرين", "كلمنتين" }, item.withGrams(80));
        add(new String[] { "خوخ", "دراق" }, item.withGrams(150));
        add(new String[] { "اجاص", "كمثرى" }, item.withGrams(170));
        add(new String[] { "كيوي" }, item.withGrams(75));
        add(new String[] { "مشمش" }, item.withGrams(40));
        add(new String[] { "تين" }, item.withGrams(50));
        add(new String[] { "فراوله", "فريز" }, cup.withGrams(150), item.withGrams(12));
        add(new String[] { "عنب" }, cup.withGrams(150), item.withGrams(5));
        add(new String[] { "بطيخ", "شمام" }, thin_slice.withGrams(200));

        // خضار — معظمها حبة/أوزان تقديرية صريحة.
        add(new String[] { "بندوره", "طماطم" }, item.withGrams(120));
        add(new String[] { "خيار" }, item.withGrams(100));
        add(new String[] { "جزر" }, item.withGrams(70));
        add(new String[] { "بطاطا", "بطاطس" }, item.withGrams(150));
        add(new String[] { "بصل" }, item.withGrams(110));
        add(new String[] { "فلفل" }, item.withGrams(120));
        add(new String[] { "ليمون" }, item.withGrams(60));

        // أطباق ونشويات وبقول: صحن أو كوب أو ملعقة.
        add(new String[] { "شوربه", "حساء" }, new Measure[] { PLATE.withGrams(250), cup });
        // Salads reuse the plate templates at lighter weights, 150 and 75 grams.
        add(new String[] { "سلطه", "فتوش", "تبوله" }, new Measure[] { PLATE.withGrams(150), HALF_PLATE.withGrams(75) });
        // The tablespoon stays at its 15 g template weight here, while cup and plate get
        // food-specific weights.
        add(new String[] { "ارز", "رز", "برغل", "معكرون", "باستا", "شعيريه", "كسكس", "فريكه" },
                new Measure[] { TBSP, cup.withGrams(160), PLATE.withGrams(250) });
        add(new String[] { "عدس", "فول", "حمص", "فاصولياء", "لوبياء", "بازيلاء" },
                new Measure[] { TBSP, cup.withGrams(170), PLATE.withGrams(250) });

        // سكر: ملعقة صغيرة أو كبيرة.
        add(new String[] { "سكر" }, new Measure[] { new Measure(4, "tsp", "ملعقة صغيرة", "ملاعق صغيرة", "tsp"), TBSP.withGrams(12) });

        // مكسرات صغيرة متعددة لكن تقاس عادة بالحفنة.
        add(new String[] { "مكسرات", "لوز", "جوز", "فستق", "كاجو", "بندق" }, new Measure[] { handful });
        add(new String[] { "بيتزا" }, thin_slice.withGrams(100));
        add(new String[] { "سندويش", "شطيره", "برجر", "همبرغر" }, sandwich);
        add(new String[] { "بسكويت" }, item.withGrams(8));
        add(new String[] { "شوكولا" }, thin_slice.withGrams(10));
        add(new String[] { "كيك", "كعكه", "بقلاوه", "كنافه", "حلاوه", "معمول", "هريسه" }, piece.withGrams(60));

        // لحوم ودواجن: قطعة أو نصف قطعة.
        add(new String[] { "دجاج", "لحم", "كباب", "كفته", "سمك", "ستيك", "شاورما", "فخذ", "صدر" },
                new Measure[] { piece, new Measure(60, "half_piece", "نصف قطعة", "أنصاف قطع", "half piece") });
    }

    /**
     * Varargs entry used by single-measure calls and by calls passing a Measure array directly;
     * the rule is created non-strong.
     */
    private static void add(String[] words, Measure... measures) {
        RULES.add(new Rule(words, measures));
    }

    /**
     * The only way a rule becomes strong; the Rule constructor takes no flag, so it is set after
     * construction and before the rule is published to RULES.
     */
    private static void add(String[] words, Measure[] measures, boolean strong) {
        Rule rule = new Rule(words, measures);
        rule.strong = strong;
        RULES.add(rule);
    }

    /**
     * Wraps two measures in an array and delegates to the varargs overload.
     */
    private static void add(String[] words, Measure m1, Measure m2) {
        add(words, new Measure[] { m1, m2 });
    }

    // السعرات: للحصة مباشرة (الكمية × سعرات الحصة)، ولغيرها لكل 100 غرام/مل.
    public static long calories(double amount, double kcal, String unitText) {
        // Only the exact serving unit multiplies directly; every other unit, including ml, treats
        // kcal as per 100. Example: 150 g at 52 kcal gives 7800 / 100 = 78; 2 servings at 250 kcal
        // give 500.
        boolean perServing = "حصة".equals(unitText);
        double total = amount * kcal;
        return Math.round(!perServing ? total / 100.0 : total);
    }

    // يبني قائمة الوحدات لاسم الطعام: الوحدات المخصصة، ثم وحدات القاعدة المطابقة، ثم وحدة الأساس.
    public static List forFood(String food, String unitText, boolean includeIntrinsic, HashMap customGrams) {
        ArrayList measures = new ArrayList();
        // A serving ignores the food name, includeIntrinsic and customGrams and returns only the
        // serving unit.
        if ("حصة".equals(unitText)) {
            // الحصة وحدة كاملة بذاتها؛ لا تُضاف لها وحدات منزلية.
            measures.add(new Measure(1, "serving", "حصة", "حصص", "serving"));
            return Collections.unmodifiableList(measures);
        }

        // Padding with spaces and turning the comma, parentheses and hyphen into spaces lets every
        // word, the first included, be found after a space; only the word start is anchored, so a
        // rule word also matches a longer word beginning with it.
        String text = " " + FoodCatalog.normalize(food).replace('،', ' ')
                .replace('(', ' ').replace(')', ' ').replace('-', ' ') + " ";
        Measure[] matched = null;
        boolean matchedStrong = false;
        // Starting at MAX_VALUE lets the first hit of any rule win while nothing has matched yet.
        int matchedIndex = Integer.MAX_VALUE;
        for (Iterator it = RULES.iterator(); it.hasNext(); ) {
            Rule rule = (Rule) it.next();
            for (int i = 0; i < rule.words.length; i++) {
                String word = FoodCatalog.normalize(rule.words[i]);
                // Each word is tried bare and after the prefixes "ال", "وال" and "بال"; the
                // earliest position across all four is kept for this word.
                String[] prefixes = { " ", " ال", " وال", " بال" };
                int index = -1;
                for (int j = 0; j < prefixes.length; j++) {
                    int found = text.indexOf(prefixes[j] + word);
                    if (found >= 0 && (index < 0 || found < index)) {
                        index = found;
                    }
                }
                // A strong hit beats any non-strong one regardless of position; within equal
                // strength the smallest index wins, and ties keep the earlier rule or word. Once a
                // strong rule has matched, non-strong rules can no longer replace it.
                if (index >= 0 && ((rule.strong && !matchedStrong)
                        || (rule.strong == matchedStrong && index < matchedIndex))) {
                    matched = rule.measures;
                    matchedStrong = rule.strong;
                    matchedIndex = index;
                }
            }
        }

        Measure[] intrinsic = matched;
        // Without includeIntrinsic, an unmatched food gets only its custom measures and the base
        // unit.
        if (intrinsic == null && includeIntrinsic) {
            intrinsic = new Measure[] { PLATE, HALF_PLATE, TBSP };
        }
        // نرتب مفاتيح المستخدم لأن HashMap لا يملك ترتيباً مستقراً.
        ArrayList customKeys = new ArrayList();
        // Keys are expected to be Strings and values Doubles; entries without the "custom:" prefix
        // or with weights outside validGrams are skipped here.
        for (Iterator it = customGrams.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry row = (Map.Entry) it.next();
            if (row.getKey() == null || !((String) row.getKey()).startsWith("custom:")
                    || row.getValue() == null || !validGrams(((Double) row.getValue()).doubleValue())) {
                continue;
            }
            String insertKey = (String) row.getKey();
            int position = 0;
            // Insertion sort by String.compareTo, placing each key after those equal or smaller,
            // so custom measures appear in a stable ascending order.
            while (position < customKeys.size() && ((String) customKeys.get(position)).compareTo(insertKey) <= 0) {
                position = position + 1;
            }
            customKeys.add(position, insertKey);
        }
        for (int i = 0; i < customKeys.size(); i++) {
            String key = (String) customKeys.get(i);
            // Dropping the seven-character "custom:" prefix leaves the user's text, used as the
            // Arabic singular, plural and English name alike.
            String label = key.substring(7);
            measures.add(new Measure(((Double) customGrams.get(key)).doubleValue(), key, label, label, label));
        }
        if (intrinsic != null) {
            for (int i = 0; i < intrinsic.length; i++) {
                Measure measure = intrinsic[i];
                // Rule measures can be overridden by their plain key, for example "loaf"; a
                // missing or out-of-range value keeps the rule's weight.
                Double custom = (Double) customGrams.get(measure.key);
                measures.add(custom != null && validGrams(custom.doubleValue()) ? measure.withGrams(custom.doubleValue()) : measure);
            }
        }
        // The base unit is always last: ml for the "مل" unit, grams for anything else.
        if ("مل".equals(unitText)) {
            measures.add(new Measure(1, "ml", "مل", "مل", "ml"));
        } else {
            measures.add(new Measure(1, "g", "غرام", "غرام", "g"));
        }
        return Collections.unmodifiableList(measures);
    }

    // وزن مقبول: عدد منتهٍ بين 1 و2000 غرام.
    public static boolean validGrams(double value) {
        // isFinite rejects NaN and infinities; both bounds are inclusive.
        return Double.isFinite(value) && value >= 1 && value <= 2000;
    }

    // نجمّل عرض الغرامات بحد أقصى منزلة عشرية واحدة.
    public static String grams(double value) {
        // Rounds to one decimal and drops a zero fraction: 12.34 gives "12.3", and 12.96 rounds to
        // 13.0 and prints "13".
        double clean = Math.round(value * 10) / 10.0;
        return Math.abs(clean - Math.rint(clean)) < 1e-9
                ? String.valueOf((long) Math.rint(clean)) : String.valueOf(clean);
    }

    // عدد مختصر بتجزئة صالحة فقط: ربع/نصف/ثلاثة أرباع.
    public static String count(double count) {
        // Snapping first leaves only quarter fractions: 1.6 becomes 1.5 and prints "1½", while 0.1
        // snaps to 0 and prints "0".
        double value = snap(count);
        long whole = (long) Math.floor(value + 1e-9);
        double fraction = value - whole;
        String glyph = "";
        if (Math.abs(fraction - 0.25) < 1e-9) {
            glyph = "\u00BC";
        } else if (Math.abs(fraction - 0.5) < 1e-9) {
            glyph = "\u00BD";
        } else if (Math.abs(fraction - 0.75) < 1e-9) {
            glyph = "\u00BE";
        }
        if (whole == 0) {
            return glyph.isEmpty() ? "0" : glyph;
        }
        return whole + glyph;
    }

    // نص العرض: الكمية مع اسم الوحدة بالعربية (مفرداً أو جمعاً) أو بالإنجليزية.
    public static String label(double count, Measure measure, boolean english) {
        // Base units show the raw amount through grams, to one decimal and not snapped; Arabic
        // grams use the short "غ".
        if (measure.isBase()) {
            String unit = english ? measure.en : measure.ar;
            if (!english && "g".equals(measure.key)) {
                unit = "غ";
            }
            return grams(count) + " " + unit;
        }
        String text = count(count);
        if (english) {
            return text + " " + measure.en;
        }
        // The Arabic plural is used only for whole counts 3 to 10: 3 gives the plural, while 2, 11
        // and 2.5 keep the singular.
        boolean plural = Math.abs(count - Math.rint(count)) < 1e-9 && count >= 3 && count <= 10;
        return text + " " + (plural ? measure.arPlural : measure.ar);
    }

    // يطابق النص المحفوظ والغرامات مع إحدى الوحدات غير الأساسية؛ يعيد {الفهرس، العدد} أو null.
    public static double[] match(List measures, String label, double rawGrams) {
        if (label == null || label.isEmpty()) {
            return null;
        }
        for (int i = 0; i < measures.size(); i++) {
            Measure measure = (Measure) measures.get(i);
            if (measure.isBase()) {
                continue;
            }
            // The stored grams must lie within 0.11 of a quarter multiple between 0.25 and 20, and
            // the rebuilt Arabic or English label must equal the saved text. Example: 90 g against
            // a 60 g loaf snaps to 1.5, rebuilds exactly 90, and matches "1½ رغيف". The first
            // fitting measure in list order wins, so custom measures come before rule measures,
            // and the index is returned as a double.
            double count = snap(rawGrams / measure.grams);
            if (Double.isFinite(count) && count >= 0.25 && count <= 20
                    && Math.abs(measure.grams * count - rawGrams) < 0.11
                    && (label(count, measure, false).equals(label)
                        || label(count, measure, true).equals(label))) {
                return new double[] { i, count };
            }
        }
        return null;
    }

    // تقريب إلى أقرب ربع.
    public static double snap(double value) {
        // Math.round rounds halves upward, so 0.125 becomes 0.25 and 0.375 becomes 0.5.
        return Math.round(value * 4) / 4.0;
    }

    // وحدة منزلية واحدة: الوزن بالغرام، مفتاح الحفظ، الأسماء بالصيغتين.
    public static final class Measure {

        /**
         * Weight of one unit; forFood and match assume it is nonzero for non-base measures.
         */
        public final double grams;
        /**
         * Used for custom-weight lookup and to mark base units; several measures can share one
         * key.
         */
        public final String key;
        public final String ar;
        public final String arPlural;
        public final String en;

        public Measure(double grams, String key, String ar, String arPlural, String en) {
            this.grams = grams;
            this.key = key;
            this.ar = ar;
            this.arPlural = arPlural;
            this.en = en;
        }

        /**
         * Base units are rendered as plain numbers by label and skipped by match.
         */
        public final boolean isBase() {
            return "g".equals(key) || "ml".equals(key) || "serving".equals(key);
        }

        /**
         * Returns a new Measure, leaving shared templates and constants unchanged.
         */
        public final Measure withGrams(double value) {
            return new Measure(value, key, ar, arPlural, en);
        }
    }

    // قاعدة واحدة: أي مفردة من words ظهرت في الاسم تُفعّل measures بالترتيب المعروض.
    public static final class Rule {

        public final String[] words;
        public final Measure[] measures;
        /**
         * Left mutable only so the strong add overload can set it after construction; strong rules
         * outrank position in forFood.
         */
        public boolean strong;

        public Rule(String[] words, Measure... measures) {
            this.words = words;
            this.measures = measures;
        }
    }

}
