/*
 * Builds one shared lookup table that turns Arabic interface text into English. The table is
 * filled once, when the class is first initialised, by a single static block that runs every put
 * in textual order and then passes the same map to DiaryRules.addTranslations. Callers look up the
 * exact Arabic string they display and get the English text back. When a key is put more than
 * once, the later put replaces the earlier value, so the order of the statements below decides the
 * final wording. Keys include whole labels, full sentences and short fragments with leading or
 * trailing spaces that other code joins around numbers.
 */
package com.raltanex.mymedicine;

import java.util.HashMap;

/** English UI dictionary, keyed by the Arabic UI text. */
public abstract class UiTranslations {
    /**
     * The single table shared by every caller. It is final, so the reference cannot be replaced,
     * but the map itself stays mutable and public, so any code can add or replace entries after
     * class initialisation. It must be declared above the static block: static initialisers run in
     * textual order, so the map has to exist before the first put. HashMap iteration order is
     * unrelated to put order, so code that loops over EN must not expect the entries in the
     * sequence written here. A lookup for text not listed returns null from get.
     */
    public static final HashMap<String, String> EN = new HashMap<>();
    static {
        // Keys are compared with String.equals, so a lookup matches only when the Arabic text is
        // identical code point for code point. A different hamza form, tanween mark, extra space
        // or punctuation gives a different key and a null result. These first entries cover report
        // period choices and two history screens. Each appears only once in the block, so its
        // value here is the one left after initialisation unless the call at the end of the block
        // changes it.
        EN.put("سجل تناول الأدوية", "Medication dose history");
        EN.put("من تاريخ إلى تاريخ", "From date to date");
        EN.put("أسبوع يبدأ من تاريخ", "One week starting on date");
        EN.put("شهر يبدأ من تاريخ", "One month starting on date");
        EN.put("النسخ الاحتياطي والاستعادة", "Backup and restore");
        EN.put("سجل مشاركة التقارير", "Report sharing history");
        // The food catalogue names start here and run through the drinks. Each key must match the
        // stored food name exactly for its English name to appear. Cooking method is part of the
        // name, so one food can appear several times with different methods; the potato entries
        // below give boiled, baked, fried and sweet variants, each under its own key. Other code
        // cannot find a food's translation by partial match, only by the whole name.
        EN.put("أرز أبيض مطبوخ", "Cooked white rice");
        EN.put("أرز بني مطبوخ", "Cooked brown rice");
        EN.put("برغل مطبوخ", "Cooked bulgur");
        EN.put("كسكس مطبوخ", "Cooked couscous");
        EN.put("معكرونة مطبوخة", "Cooked pasta");
        // The English value keeps the same preparation state that the Arabic name carries, here
        // dry as opposed to cooked. The distinction matters because calorie values per 100 g
        // differ between cooked and dry forms, and the English label should not blur it.
        EN.put("شوفان جاف", "Dry oats");
        EN.put("خبز أبيض", "White bread");
        EN.put("خبز قمح كامل", "Whole wheat bread");
        EN.put("خبز عربي", "Pita bread");
        EN.put("توست أبيض", "White toast");
        EN.put("توست أسمر", "Whole wheat toast");
        EN.put("كينوا مطبوخة", "Cooked quinoa");
        EN.put("ذرة مسلوقة", "Boiled corn");
        EN.put("بطاطا مسلوقة", "Boiled potatoes");
        EN.put("بطاطا مشوية", "Baked potatoes");
        EN.put("بطاطا مقلية", "French fries");
        EN.put("بطاطا حلوة مطبوخة", "Cooked sweet potatoes");
        EN.put("طحين أبيض", "White flour");
        // Qualifiers written in the Arabic name, such as no oil, are kept in brackets in the
        // English value, so a reader of either language sees the same preparation note. The same
        // pattern recurs for molokhia and fattoush further down, where the qualifier changes what
        // the calorie figure covers.
        EN.put("فول مطبوخ دون زيت", "Cooked fava beans (no oil)");
        EN.put("حمص مسلوق", "Boiled chickpeas");
        EN.put("عدس مطبوخ", "Cooked lentils");
        EN.put("فاصولياء بيضاء مطبوخة", "Cooked white beans");
        EN.put("فاصولياء حمراء مطبوخة", "Cooked kidney beans");
        EN.put("بازلاء مطبوخة", "Cooked peas");
        EN.put("حمص بطحينة", "Hummus with tahini");
        EN.put("فلافل مقلية", "Fried falafel");
        EN.put("فول سوداني", "Peanuts");
        // Meat, fish and egg names follow. Each key names both the food and how it is prepared,
        // for example cooked breast as opposed to grilled thigh, so the entries are distinct even
        // though several share the same main word.
        EN.put("صدر دجاج مطبوخ", "Cooked chicken breast");
        EN.put("فخذ دجاج مشوي", "Grilled chicken thigh");
        EN.put("لحم بقري قليل الدهن مطبوخ", "Cooked lean beef");
        EN.put("لحم غنم مطبوخ", "Cooked lamb");
        EN.put("لحم مفروم مطبوخ", "Cooked ground meat");
        EN.put("سمك سلمون مطبوخ", "Cooked salmon");
        // The English value spells out the preparation state, in water and drained, because the
        // Arabic key carries both details and the entries elsewhere depend on the full name for
        // calorie lookups.
        EN.put("تونة بالماء مصفاة", "Canned tuna in water, drained");
        EN.put("سردين معلب", "Canned sardines");
        EN.put("روبيان مطبوخ", "Cooked shrimp");
        EN.put("ديك رومي مشوي", "Roasted turkey");
        EN.put("نقانق", "Sausage");
        EN.put("كبدة دجاج مطبوخة", "Cooked chicken liver");
        EN.put("بيضة مسلوقة", "Boiled egg");
        EN.put("بياض البيض", "Egg white");
        // The dairy entries separate milk by fat level, whole, low fat and skim, under three
        // different keys. Each one maps to its own English label, so a screen showing all three
        // keeps them apart in both languages.
        EN.put("حليب كامل الدسم", "Whole milk");
        EN.put("حليب قليل الدسم", "Low-fat milk");
        EN.put("حليب خالي الدسم", "Skim milk");
        EN.put("لبن زبادي طبيعي", "Plain yogurt");
        EN.put("لبن يوناني", "Greek yogurt");
        EN.put("جبنة بيضاء", "White cheese");
        EN.put("جبنة شيدر", "Cheddar cheese");
        EN.put("جبنة موزاريلا", "Mozzarella cheese");
        EN.put("لبنة", "Labneh");
        EN.put("زبدة", "Butter");
        // Vegetables and fruits are mostly single bare nouns. Short keys like these can only be
        // matched against a label that is exactly that one word; a longer phrase containing the
        // noun will not hit this entry, because matching is on the whole string and never on a
        // part of it.
        EN.put("خيار", "Cucumber");
        EN.put("بندورة", "Tomato");
        EN.put("خس", "Lettuce");
        EN.put("جزر", "Carrot");
        EN.put("بصل", "Onion");
        EN.put("ثوم", "Garlic");
        EN.put("فلفل حلو", "Sweet pepper");
        EN.put("سبانخ", "Spinach");
        EN.put("بروكلي", "Broccoli");
        EN.put("قرنبيط", "Cauliflower");
        EN.put("كوسا", "Zucchini");
        EN.put("باذنجان", "Eggplant");
        EN.put("ملفوف", "Cabbage");
        EN.put("فطر", "Mushrooms");
        EN.put("فاصولياء خضراء", "Green beans");
        EN.put("شمندر", "Beetroot");
        EN.put("بقدونس", "Parsley");
        EN.put("ملوخية مطبوخة دون زيت", "Cooked molokhia (no oil)");
        EN.put("تفاح", "Apple");
        EN.put("موز", "Banana");
        EN.put("برتقال", "Orange");
        EN.put("يوسفي", "Mandarin");
        EN.put("عنب", "Grapes");
        EN.put("فراولة", "Strawberries");
        EN.put("بطيخ أحمر", "Watermelon");
        EN.put("شمام", "Cantaloupe");
        EN.put("خوخ", "Peach");
        EN.put("مشمش", "Apricot");
        EN.put("أناناس", "Pineapple");
        EN.put("مانجو", "Mango");
        EN.put("كيوي", "Kiwi");
        EN.put("كمثرى", "Pear");
        EN.put("رمان", "Pomegranate");
        // The English value is plural here because the key names the fruit as a food item rather
        // than one piece; the same holds for grapes, strawberries, figs and cherries around it.
        EN.put("تمر", "Dates");
        EN.put("تين طازج", "Fresh figs");
        EN.put("كرز", "Cherries");
        EN.put("ليمون", "Lemon");
        // Fats, oils, nuts and seeds follow, then sweets. Each key is again a complete name, so
        // the oil entries stay separate from the seeds that share a plant name with one of them.
        EN.put("زيت زيتون", "Olive oil");
        EN.put("زيت دوار الشمس", "Sunflower oil");
        EN.put("طحينة سمسم", "Sesame tahini");
        EN.put("لوز", "Almonds");
        EN.put("جوز", "Walnuts");
        EN.put("فستق", "Pistachios");
        EN.put("كاجو", "Cashews");
        EN.put("بذور دوار الشمس", "Sunflower seeds");
        EN.put("زيتون أخضر", "Green olives");
        EN.put("أفوكادو", "Avocado");
        // Sweets and spreads. The chocolate entries separate dark from milk chocolate under two
        // keys, and the English value for each keeps that distinction.
        EN.put("سكر أبيض", "White sugar");
        EN.put("عسل", "Honey");
        EN.put("مربى فواكه", "Fruit jam");
        EN.put("شوكولاتة داكنة", "Dark chocolate");
        EN.put("شوكولاتة بالحليب", "Milk chocolate");
        EN.put("بسكويت سادة", "Plain biscuits");
        EN.put("كيك إسفنجي", "Sponge cake");
        EN.put("آيس كريم فانيلا", "Vanilla ice cream");
        // Prepared dishes follow. Names that carry an estimate qualifier in Arabic map to English
        // text ending in a bracketed estimate note, so a reader of the English screen still sees
        // that the calorie figure is approximate rather than measured.
        EN.put("بيتزا جبنة", "Cheese pizza");
        EN.put("برغر لحم مع خبز", "Beef burger with bun");
        EN.put("شاورما دجاج تقديرية", "Chicken shawarma (estimate)");
        EN.put("كبة مقلية تقديرية", "Fried kibbeh (estimate)");
        EN.put("فتوش دون زيت", "Fattoush (no oil)");
        EN.put("تبولة تقديرية", "Tabbouleh (estimate)");
        EN.put("شوربة عدس", "Lentil soup");
        EN.put("مجدرة تقديرية", "Mujaddara (estimate)");
        EN.put("محمرة تقديرية", "Muhammara (estimate)");
        EN.put("مناقيش زعتر تقديرية", "Za'atar manakish (estimate)");
        // The drinks section. Several keys name a commercial drink and its variant, regular, zero
        // or flavour; the English value keeps both the product word and the variant so that
        // sugared and sugar-free versions remain distinguishable after translation.
        EN.put("ماء", "Water");
        EN.put("شاي دون سكر", "Unsweetened tea");
        EN.put("قهوة سوداء دون سكر", "Black coffee (no sugar)");
        EN.put("إسبريسو", "Espresso");
        EN.put("كوكاكولا عادية", "Regular Coca-Cola");
        EN.put("كوكاكولا زيرو", "Coca-Cola Zero");
        EN.put("فانتا برتقال", "Orange Fanta");
        EN.put("سبرايت عادي", "Regular Sprite");
        EN.put("عصير برتقال", "Orange juice");
        EN.put("عصير تفاح", "Apple juice");
        EN.put("عصير رمان", "Pomegranate juice");
        EN.put("عصير جزر", "Carrot juice");
        EN.put("عصير عنب", "Grape juice");
        EN.put("ليمونادة محلاة", "Sweetened lemonade");
        // Sugar content is part of the key, so the regular and sugar-free energy drinks are two
        // separate entries, each with its own English label.
        EN.put("مشروب طاقة عادي", "Regular energy drink");
        EN.put("مشروب طاقة خال من السكر", "Sugar-free energy drink");
        EN.put("حليب بالشوكولاتة", "Chocolate milk");
        EN.put("قهوة بالحليب دون سكر", "Coffee with milk (no sugar)");
        EN.put("لبن عيران", "Ayran yogurt drink");
        EN.put("ماء جوز الهند", "Coconut water");
        // Category names for grouping the food catalogue. These keys are separate from the food
        // names above, so translating a category never affects the translation of a food inside
        // it.
        EN.put("حبوب وخبز", "Grains and bread");
        EN.put("بقوليات", "Legumes");
        EN.put("لحوم وأسماك", "Meat and fish");
        EN.put("ألبان وبيض", "Dairy and eggs");
        EN.put("خضار", "Vegetables");
        EN.put("فواكه", "Fruit");
        EN.put("دهون ومكسرات", "Fats and nuts");
        EN.put("حلويات", "Sweets");
        EN.put("وجبات وأطباق", "Meals and dishes");
        EN.put("مشروبات", "Drinks");
                // Maps the single Arabic app word to the English app name. The wider indentation
                // on this statement is outside the string literals and has no effect on the key.
                // Other keys below contain the same word inside longer phrases; each of those
                // needs its own entry, because a lookup never translates part of a string.
                EN.put("دوائي", "Checklee");
        // From here the statements pad their arguments into columns. The padding sits between the
        // comma and the value, outside the quotes, so neither the keys nor the English values gain
        // any spaces from it.
        EN.put("سجل اليوم",           "Daily log");
        EN.put("إضافة قياس أو سجل",   "Add measurement or record");
        EN.put("التقارير",            "Reports");
        EN.put("المزيد والخدمات",     "More and services");
        EN.put("الإعدادات",           "Settings");
        // This key is put again further down with the value Profile. Because a later put replaces
        // the earlier value, the map ends up returning Profile, not the text given here. Changing
        // this statement alone therefore has no visible effect; the last put for the key decides.
        EN.put("الملف الشخصي",        "Health profile");
        EN.put("حول التطبيق",         "About");
        EN.put("الأدوية والجرعات",    "Medications and doses");
        // Put again further down with Medication and reminder schedule, which is the value left in
        // the map after initialisation.
        EN.put("جدول الأدوية والتذكيرات", "Medication schedule and reminders");
        EN.put("الطعام والنشاط",      "Food and activity");
        EN.put("المتابعة اليومية",    "Daily tracking");
        EN.put("المواعيد الطبية",     "Medical appointments");
        EN.put("ملاحظات عن موعد الطبيب", "Appointment notes");
        // Put again further down with Lab tests and examinations, and the later value is the one
        // kept. The same applies to the lab notes entry two statements below, which ends as Record
        // lab results and notes.
        EN.put("التحاليل والفحوصات",  "Lab tests");
        // The key mixes Arabic with the Latin abbreviation HbA1c; the Latin part must appear
        // exactly the same, including letter case, in the text being looked up.
        EN.put("السكر التراكمي HbA1c", "HbA1c (glycated hemoglobin)");
        EN.put("تسجيل ملاحظات نتائج المختبر", "Record lab test notes");
        EN.put("التقارير والمشاركة",  "Reports and sharing");
        EN.put("إنشاء تقرير PDF",     "Create PDF report");
        EN.put("بياناتك",             "Your information");
        EN.put("التذكيرات والخصوصية", "Reminders and privacy");
        EN.put("حول دوائي",           "About Checklee");
        EN.put("المطور والتواصل والدعم", "Developer, contact and support");
        EN.put("الاسم والمعلومات الأساسية", "Name and basic information");
        EN.put("دليل الاستخدام",      "User guide");
        EN.put("تعرف على أقسام التطبيق", "Learn about app features");
        EN.put("الخصوصية وحماية البيانات", "Privacy and data protection");
        EN.put("كيف تُحفظ المعلومات الصحية", "How health data is stored");
        // Labels for the lock and unlock settings. The two lock-timeout keys that appear later
        // with the app word replaced, and the lock every time option, are separate entries, so
        // each variant of the text needs its own line here.
        EN.put("مدة قفل التطبيق",     "App auto-lock timeout");
        EN.put("اختر المهلة أو البقاء متصلًا", "Choose timeout or stay signed in");
        EN.put("فتح بالبصمة",         "Fingerprint unlock");
        EN.put("قفل التطبيق الآن",    "Lock app now");
        EN.put("حماية بياناتك فورًا", "Protect your data now");
        EN.put("رموز استعادة القفل",  "Recovery codes");
        EN.put("مركز الخدمات",        "Services center");
        EN.put("المواعيد والفحوصات والمشاركة", "Appointments, tests and sharing");
        EN.put("الإشعارات",           "Notifications");
        EN.put("إعادة جدولة جميع التذكيرات", "Reschedule all reminders");
        EN.put("أدوات التغذية",       "Nutrition tools");
        EN.put("إضافة طعام",          "Add food");
        EN.put("كمية الطعام",         "Food amount");
        // This key is put again later with the identical English value, so the repeat changes
        // nothing in the final map; removing either statement alone leaves the same translation.
        EN.put("التغذية والسعرات",    "Nutrition and calories");
        EN.put("سجل النشاط",          "Activity log");
        EN.put("متابعة جرعات اليوم",  "Today's doses");
        EN.put("بيانات الدواء ومواعيده", "Medication details and times");
        EN.put("إدخال يدوي",         "Enter manually");
        EN.put("آخر القياسات",        "Latest measurements");
        EN.put("تعديل / حذف القياس",  "Edit / delete measurement");
        EN.put("القراءة",             "Reading");
        EN.put("النبض",               "Pulse");
        EN.put("الملاحظات",           "Notes");
        EN.put("حفظ التعديل",         "Save changes");
        EN.put("حذف القياس",          "Delete measurement");
        EN.put("إلغاء",               "Cancel");
        EN.put("حذف",                 "Delete");
        EN.put("راجع القيم",          "Check values");
        // Put again near the end with the same value Check the numbers. The key differs from the
        // Check the numbers entry further down whose Arabic wording is different, so the two
        // Arabic texts stay separate keys that happen to share an English value.
        EN.put("تأكد من الأرقام",     "Check the numbers");
        EN.put("أدخل الأرقام الصحيحة", "Enter valid numbers");
        EN.put("تأكيد وحفظ القراءة",  "Confirm and save reading");
        EN.put("مطلوب",               "Required");
        EN.put("الوجبات المسجلة",     "Logged meals");
        EN.put("تسجيل الطعام المحدد", "Log selected food");
        // Later replaced with Choose an available food. The neighbouring no-results key is
        // likewise replaced later, ending as No results — try another term.
        EN.put("اختر صنفًا موجودًا",  "Select a listed food");
        EN.put("أدخل كمية صحيحة",     "Enter a valid amount");
        // Replaced later with Log food from label, which is the value the map keeps.
        EN.put("تسجيل المنتج من الملصق", "Log food from nutrition label");
        EN.put("أدخل الاسم",          "Enter a name");
        EN.put("راجع الكمية والسعرات", "Check amount and calories");
        EN.put("راجع السعرات والكمية", "Check calories and amount");
        EN.put("الكل",                "All");
        // The dash inside the key is part of the string, so the text being translated must use the
        // same dash character and the same spacing around it.
        EN.put("لا توجد نتائج — جرّب كلمة أخرى", "No results — try another search");
        EN.put("الوجبات الشخصية المحفوظة", "Saved personal meals");
        EN.put("حذف هذا السجل؟",      "Delete this entry?");
        EN.put("تقرير منسق وجاهز",    "Report ready");
        EN.put("عرض",                 "View");
        EN.put("مشاركة / طباعة",      "Share / print");
        EN.put("إغلاق",               "Close");
        EN.put("مشاركة تقرير الطبيب", "Share medical report");
        EN.put("لا توجد قياسات",      "No measurements");
        // Both the plural and the singular Arabic word for calories map to kcal, because English
        // screens use one unit label regardless of the Arabic number agreement.
        EN.put("سعرات",               "kcal");
        EN.put("سعرة",                "kcal");
        EN.put("الهدف",               "Goal");
        EN.put("المتناول",            "Consumed");
        EN.put("المتبقي",             "Remaining");
        EN.put("إضافة دواء",          "Add medication");
        EN.put("حفظ الدواء والمواعيد", "Save medication and times");
        EN.put("راجع المواعيد المحسوبة", "Review calculated times");
        EN.put("موافق",               "OK");
        // Both key and value use the full-width plus sign, so the Arabic text must contain that
        // same character. The later new-reminder and new-recipe keys use the ordinary plus sign
        // and would not match a full-width one.
        EN.put("＋ إضافة موعد للجرعة", "＋ Add dose time");
        EN.put("مسح المواعيد وإعادة ضبطها", "Clear and reset times");
        EN.put("اللغة",               "Language");
        EN.put("الوزن",               "Weight");
        // The short words for glucose, pressure and weight are separate keys from the forms with
        // the definite article that appear later, so both spellings of each term need an entry;
        // here the article-less glucose and weight forms give the same English as their article
        // forms.
        EN.put("سكر",                 "Glucose");
        EN.put("ضغط",                 "Blood pressure");
        EN.put("وزن",                 "Weight");
        EN.put("نشاط",                "Activity");
        EN.put("طعام",                "Food");
        EN.put("موعد طبي",            "Medical appointment");
        EN.put("فحص مخبري",           "Lab test");
        EN.put("الوجبات",             "Meals");
        EN.put("المشروبات",           "Drinks");
        EN.put("عدد الجرعات",         "Number of doses");
        EN.put("الفاصل بالساعات",     "Interval (hours)");
        EN.put("السعرات اليومية",     "Daily calories");
        EN.put("الهدف اليومي",        "Daily goal");
        EN.put("المعلومات الشخصية",   "Personal information");
        EN.put("اختر الجنس",          "Select sex");
        EN.put("ذكر",                 "Male");
        EN.put("أنثى",                "Female");
        EN.put("الاسم",               "Name");
        EN.put("العمر",               "Age");
        EN.put("الطول",               "Height");
        EN.put("رقم الهاتف",          "Phone number");
        EN.put("البريد الإلكتروني",   "Email address");
        EN.put("زمرة الدم",           "Blood type");
        EN.put("الطبيب",              "Doctor");
        EN.put("عدد الوجبات اليومية", "Meals per day");
        EN.put("حفظ",                 "Save");
        EN.put("بحث",                 "Search");
        EN.put("الملف الشخصي والصحة", "Health profile and wellness");
        EN.put("لا توجد قياسات لإنشاء التقرير", "No measurements available for the report");
        EN.put("حلويات ووجبات",       "Desserts and meals");
        // Unit abbreviations for grams and millilitres. Both keys are put again later with the
        // same values, so the repeats leave the map unchanged.
        EN.put("غ",                   "g");
        EN.put("مل",                  "ml");
        EN.put("الرئيسية",            "Home");
        EN.put("السجل",               "Log");
        EN.put("إضافة",               "Add");
        EN.put("المزيد",              "More");
        // The three weight-goal choices and their surrounding labels are put again later with the
        // same English text. The range label two statements down is replaced later by a version
        // without spaces around the slash.
        EN.put("المحافظة على الوزن", "Maintain weight");
        EN.put("إنقاص الوزن تدريجيًا", "Gradual weight loss");
        EN.put("زيادة الوزن تدريجيًا", "Gradual weight gain");
        EN.put("هدف الوزن", "Weight goal");
        // The key contains an en dash between the numbers; text built with a hyphen instead would
        // not match. The range in the wording is display text only, and the table checks nothing.
        EN.put("العجز / الفائض اليومي بالسعرات (100–500)", "Daily calorie deficit / surplus (100–500)");
        EN.put("حفظ هدف السعرات", "Save calorie goal");
        EN.put("اختر بين 100 و500", "Choose 100 to 500");
        EN.put("أدخل عددًا صحيحًا", "Enter a whole number");
        // Replaced later with Search food and drinks. The search hint two statements down has no
        // repeat and keeps its value.
        EN.put("ابحث في مكتبة الطعام والمشروبات", "Search foods and drinks");
        EN.put("ابحث عن طعام أو مشروب (مثال: أرز، عصير، فول)", "Search food or drinks (e.g. rice, juice, beans)");
        EN.put("الكمية المستهلكة بالغرام أو الملليلتر", "Amount consumed (g or ml)");
        EN.put("اختر صنفًا لحساب السعرات", "Choose a food to calculate calories");
        // Replaced later with Nutrition-label product; the saved-meals title four statements below
        // is likewise replaced, ending as My saved personal meals.
        EN.put("منتج ببيانات الملصق الغذائي", "Food from nutrition label");
        EN.put("اسم المنتج", "Product name");
        EN.put("السعرات لكل 100 غ / مل", "Calories per 100 g / ml");
        EN.put("الكمية المستهلكة (غ / مل)", "Amount consumed (g / ml)");
        EN.put("وجباتي الشخصية المحفوظة", "My saved meals");
        EN.put("اضغط لتسجيل حصة الآن", "Tap to log one serving");
        EN.put("إنشاء وجبة شخصية جاهزة", "Create a reusable meal");
        EN.put("اسم الوجبة، مثل فطوري: فول وزيت وخبز", "Meal name, e.g. breakfast: beans, oil and bread");
        EN.put("السعرات المحسوبة للحصة الواحدة", "Calories per serving");
        EN.put("حفظ الوجبة في مكتبتي", "Save meal to my library");
        EN.put("راجع الاسم والسعرات", "Check meal name and calories");
        EN.put("أدخل سعرات صحيحة", "Enter valid calories");
        // Replaced later with Estimated library. The label and saved-meal entries that follow are
        // put again later with unchanged values.
        EN.put("مكتبة تقديرية", "Estimated food library");
        EN.put("تفعيل النسخة", "Activate this copy");
        // The character count in the wording is part of the label only; the table does not check a
        // code's length.
        EN.put("كود التفعيل (12 حرفاً)", "Activation code (12 characters)");
        EN.put("كود الاستعادة", "Recovery code");
        EN.put("استعادة على هذا الهاتف", "Restore on this phone");
        EN.put("نسخة احتياطية مشفرة لنقل بياناتك", "Encrypted backup to move your records");
        EN.put("حاسبة الوصفات", "Recipe calculator");
        EN.put("اسم الطبق", "Dish name");
        EN.put("عدد الحصص", "Number of servings");
        EN.put("وزن الطبق بعد الطهي بالغرام (اختياري)", "Finished dish weight in grams (optional)");
        EN.put("+ وصفة جديدة", "+ New recipe");
        EN.put("ابدأ من طبق عربي نموذجي", "Start from a typical Arabic dish");
        EN.put("حفظ في مكتبتي", "Save to My Library");
        EN.put("حفظ وتسجيل حصة واحدة اليوم", "Save and log one serving today");
        EN.put("ابحث: أرز، عدس، زيت زيتون…", "Search: rice, lentils, olive oil…");
        EN.put("الكمية بالغرام", "Amount in grams");
        EN.put("إضافة المكوّن", "Add ingredient");
        EN.put("اسم المكوّن", "Ingredient name");
        EN.put("السعرات لكل 100 غ", "Calories per 100 g");
        EN.put("الكربوهيدرات لكل 100 غ (اختياري)", "Carbohydrates per 100 g (optional)");
        EN.put("حذف الوصفة", "Delete recipe");
        EN.put("قيمة ثابتة", "Constant value");
        EN.put("ملصق غذائي", "Nutrition label");
        EN.put("وجبة محفوظة", "Saved meal");
        // The entries from here to the end of this group are fragments meant to be joined with
        // values. Leading or trailing spaces belong to the key, so the joined text must be split
        // at the same points for each fragment to be found. For example the goal line reads Goal:
        // then a number, then the remaining fragment, then a number, then the kcal fragment.
        EN.put("عدد القراءات: ", "Readings: ");
        EN.put("متوسط القيمة الأولى: ", "Average first value: ");
        EN.put("📄 عرض / مشاركة / طباعة تقرير PDF", "📄 View / share / print PDF report");
        EN.put("اليوم: ", "Today: ");
        // The leading space is part of both key and value, so after translation the fragment still
        // separates the preceding number from the word, giving text such as 1200 kcal consumed.
        EN.put(" سعرة متناولة", " kcal consumed");
        EN.put("الهدف: ", "Goal: ");
        EN.put(" • المتبقي: ", " • Remaining: ");
        EN.put(" سعرة", " kcal");
        EN.put("اختر طعامًا جاهزًا أو وجبة شخصية محفوظة. يتم خصم السعرات المسجلة من المتبقي فورًا.", "Choose a food or saved meal. Logged calories immediately reduce your remaining allowance.");
        // A prefix and suffix pair around a count of catalogue items: the first ends with a space
        // and the second begins with one, so a number placed between them gives, for example,
        // Starter library: 136 foods.
        EN.put("مكتبة أولية من ", "Starter library: ");
        EN.put(" صنف. القيم لكل 100 غ/مل تقديرية، ويُفضّل ملصق العبوة للمنتجات التجارية.", " foods. Values per 100 g/ml are estimates; prefer package labels.");
        EN.put("الوزن ومؤشر الكتلة", "Weight and BMI");
        EN.put("التغذية والسعرات", "Nutrition and calories");
        EN.put("متابعة الأهداف", "Goal tracking");
        EN.put("الفترة الزمنية", "Reporting period");
        EN.put("تقرير طبي مخصص", "Custom medical report");
        // Replaced later with Glucose measurements, which is the value the map keeps after
        // initialisation.
        EN.put("قياسات السكر", "Blood glucose measurements");
        EN.put("ضغط الدم", "Blood pressure");
        EN.put("حدد البنود قبل إنشاء PDF. البنود غير المختارة لا تظهر في التقرير.", "Select sections before creating the PDF. Unchecked sections are excluded.");
        // Activity levels. Each key is a complete phrase, and the sedentary key includes the slash
        // and its spaces.
        EN.put("خامل / نشاط قليل", "Sedentary");
        EN.put("نشاط خفيف", "Light activity");
        EN.put("نشاط متوسط", "Moderate activity");
        EN.put("نشاط مرتفع", "High activity");
        EN.put("اسم المريض", "Patient name");
        EN.put("العمر بالسنوات", "Age (years)");
        EN.put("الطول بالسنتيمتر", "Height (cm)");
        EN.put("الوزن بالكيلوغرام", "Weight (kg)");
        EN.put("رقم الهاتف (اختياري)", "Phone (optional)");
        EN.put("البريد الإلكتروني (اختياري)", "Email (optional)");
        EN.put("زمرة الدم (اختياري)", "Blood type (optional)");
        EN.put("الطبيب أو المركز الصحي (اختياري)", "Doctor or health center (optional)");
        EN.put("البيانات الشخصية والصحية", "Personal and health information");
        EN.put("مستوى النشاط", "Activity level");
        EN.put("حفظ الملف وحساب الاحتياج", "Save profile and calculate calorie needs");
        EN.put("متابعة دون حساب السعرات", "Continue without calorie calculation");
        EN.put("يرجى اختيار الجنس", "Please select sex");
        // The age range appears only in the message text; this table enforces no bounds.
        EN.put("أدخل عمرًا بين 18 و110", "Enter an age between 18 and 110");
        EN.put("أدخل طولًا صحيحًا", "Enter a valid height");
        EN.put("أدخل وزنًا صحيحًا", "Enter a valid weight");
        EN.put("أكمل العمر والطول والوزن والجنس لحساب السعرات", "Enter age, height, weight and sex to calculate calories");
        // A short validation message for the six-digit PIN. The longer PIN-creation and
        // matching-PIN messages further down are separate keys with their own wording.
        EN.put("أدخل 6 أرقام", "Enter 6 digits");
        EN.put("أدخل اسم الحالة", "Enter the condition name");
        EN.put("أدخل اسم الدواء", "Enter the medication name");
        EN.put("أدخل التفاصيل", "Enter the details");
        EN.put("أدخل الجنس والعمر والطول والوزن ومستوى النشاط لحساب الاحتياج", "Enter sex, age, height, weight and activity to calculate needs");
        EN.put("أدخل السعرات المحسوبة للحصة من مكونات الوجبة.", "Enter the calories calculated from the meal ingredients");
        EN.put("أدخل المدة", "Enter the duration");
        EN.put("أدخل رمز PIN الحالي", "Enter current PIN");
        EN.put("أدخل رمز الحماية لعرض بياناتك", "Enter your PIN to view your health records");
        EN.put("أدوية", "Medications");
        EN.put("أدويتك في موعدها", "Your medications, on time");
        EN.put("أضف دواء أولًا", "Add a medication first");
        EN.put("أضف كل دواء ومواعيد جرعاته وسجّل التناول أو التخطي بشكل مستقل.", "Add each medication and its times; record taken or skipped doses individually.");
        EN.put("أعلى من المجال المعتاد", "Above the usual range");
        EN.put("أعيدت جدولة التذكيرات", "Reminders rescheduled");
        EN.put("أغلق التطبيق واقفل الشاشة للتأكد من وصول التنبيه", "Close the app and lock the screen to check the reminder");
        EN.put("أغلقت بعد الحفظ", "I've saved the codes");
        EN.put("أقل من المجال المعتاد", "Below the usual range");
        EN.put("أكمل ملفك الشخصي لتفعيل الهدف اليومي", "Complete your profile to enable a daily target");
        EN.put("أنشئ رمز حماية من 6 أرقام لحماية سجلاتك", "Create a six-digit PIN to protect your records");
        EN.put("إخفاء من الرئيسية", "Hide from home");
        EN.put("إدارة الأدوية ومواعيدها", "Manage medications and times");
        EN.put("إدخال أو تصوير", "Manual entry or scan");
        EN.put("إرسال عبر تطبيق البريد", "Send with email app");
        // This key and the next differ only in wording, one word order in each, and both map to
        // the same English label; the screens that show either form get the same translation.
        EN.put("إضافة الأمراض وربط الأدوية", "Add conditions and link medications");
        EN.put("إضافة الأمراض وربطها بالأدوية", "Add conditions and link medications");
        EN.put("إضافة حالة صحية", "Add health condition");
        EN.put("إضافة موعد", "Add time");
        EN.put("إظهار البصمة مباشرة عند فتح التطبيق مع بديل PIN", "Prompt for biometrics with PIN as fallback");
        EN.put("إظهار وإخفاء البطاقات وكثافة العرض", "Show or hide cards and adjust layout density");
        EN.put("إعدادات هدف السعرات", "Calorie target settings");
        EN.put("إكمال الملف الشخصي", "Complete profile");
        EN.put("إنشاء وجبة شخصية", "Create custom meal");
        EN.put("إنشاء وجبة شخصية جديدة", "Create a new custom meal");
        EN.put("إيقاف الدواء والتنبيهات مؤقتاً", "Pause medication and its reminders");
        EN.put("ابدأ المتابعة", "Get started");
        // A second key further down has the same sentence followed by two newlines. The trailing
        // newlines make it a different key with its own, differently worded value, so which
        // English text appears depends on whether the caller's string ends with those newlines.
        EN.put("احفظ الرموز في مكان آمن خارج الهاتف. كل رمز يستخدم مرة واحدة فقط. توليد مجموعة جديدة يلغي القديمة.", "Store the recovery codes in a safe place outside your phone. Each code can only be used once. New codes replace the old ones.");
        EN.put("اختبار المنبه بعد دقيقة", "Test alarm in one minute");
        EN.put("اختبار منبه دوائي", "Checklee alarm test");
        EN.put("اختر الدواء", "Choose medication");
        EN.put("اختر تطبيق البريد", "Choose an email app");
        EN.put("اختر حالة الجرعة الفعلية", "Choose the actual dose status");
        EN.put("اختصارات الخدمات", "Service shortcuts");
        EN.put("اختيار بطاقات المؤشرات", "Choose health metric cards");
        EN.put("استئناف الدواء والتنبيهات", "Resume medication and reminders");
        EN.put("استخدام رمز PIN", "Use PIN");
        EN.put("استخدم بصمة الجهاز المسجلة", "Use a registered device fingerprint");
        EN.put("استعادة الافتراضي", "Restore defaults");
        EN.put("استعادة الوصول", "Restore access");
        EN.put("استفسار عام", "General question");
        EN.put("اسم الدواء", "Medication name");
        EN.put("اسم الدواء والجرعة ومواعيد مستقلة", "Medication name, dose and individual times");
        EN.put("اسم المرض أو الحالة", "Condition name");
        EN.put("اقتراح تحسين", "Feature suggestion");
        EN.put("اكتب رسالتك", "Write your message");
        // The key has two spaces on each side of every bullet. Text built with single spaces would
        // not match, even though the English value uses single spaces.
        EN.put("الأدوية  •  السكر  •  الضغط  •  الوزن", "Medications • Glucose • Blood pressure • Weight");
        EN.put("الإبلاغ عن مشكلة", "Report an issue");
        EN.put("البريد الإلكتروني للمطور", "Developer email");
        EN.put("البصمة غير مدعومة على هذا الجهاز", "Biometrics are not supported on this device");
        EN.put("البصمة مفعلة. هل تريد تعطيلها؟", "Biometrics are enabled. Disable them?");
        EN.put("البطاقات الصحية المضافة", "Added health cards");
        EN.put("البقاء متصلًا حتى الإغلاق اليدوي أو إعادة تشغيل التطبيق", "Stay unlocked until manual lock or app restart");
        EN.put("البيانات محلية", "Locally stored data");
        EN.put("التاريخ والتفاصيل", "Date and details");
        EN.put("التالي", "Next");
        EN.put("التذكيرات", "Reminders");
        // Ends with a colon and space so the translated label can be followed directly by a date.
        EN.put("التشخيص: ", "Diagnosed: ");
        EN.put("التصوير التلقائي متوقف مؤقتاً لعدم موثوقية قراءة الأرقام. أدخل القراءة كما تظهر على جهازك.", "Automatic reading is temporarily unavailable. Enter the value as shown on your device.");
        EN.put("التطبيق أداة تسجيل ولا يحدد الجرعات أو يحل محل تعليمات الطبيب.", "This app is a tracking tool. It does not prescribe doses or replace your doctor's instructions.");
        EN.put("الجرعة حسب الوصفة", "Dose as prescribed");
        EN.put("الحالات الصحية", "Health conditions");
        EN.put("الحالة الحالية: ", "Current status: ");
        EN.put("الخدمات", "Services");
        EN.put("الخصوصية والتعريف", "Privacy and introduction");
        EN.put("الرمزان غير متطابقين", "PINs do not match");
        EN.put("السعرات والتغذية", "Calories and nutrition");
        EN.put("السكر", "Glucose");
        EN.put("السكر mg/dL", "Glucose (mg/dL)");
        // A full sentence naming the platform. Like every other key, it only matches the complete
        // sentence, so a change in the Arabic wording elsewhere needs a matching change here.
        EN.put("السماح بالإشعارات وحده لا يضمن مواعيد دقيقة على كل أجهزة Android", "Allowing notifications alone does not guarantee precise alarms on all Android devices");
        EN.put("السياق: صائم / بعد الأكل / ملاحظات", "Context: fasting / after meal / notes");
        EN.put("السياق: عادي / بعد مجهود / متوتر / ملاحظات", "Context: resting / after exertion / stressed / notes");
        EN.put("ملاحظات (اختياري)", "Notes (optional)");
        EN.put("الضغط", "Blood pressure");
        EN.put("الطبيب (اختياري)", "Doctor (optional)");
        EN.put("الطبيب: ", "Doctor: ");
        EN.put("العربية", "Arabic");
        EN.put("العربية أو English — اختيار محفوظ", "Arabic or English — saved preference");
        // The range appears only in the message text; nothing here checks the quantity.
        EN.put("الكمية يجب أن تكون بين 0 و5000", "Quantity must be between 0 and 5000");
        EN.put("المؤشرات الصحية", "Health metrics");
        EN.put("المتابعة", "Continue");
        EN.put("المدة بالدقائق", "Duration (minutes)");
        EN.put("المشاركة بموافقتك", "Sharing requires your consent");
        EN.put("المنبهات الدقيقة مدعومة", "Exact alarms are supported");
        EN.put("النشاط", "Activity");
        EN.put("الوزن kg", "Weight (kg)");
        EN.put("انسخها إلى مكان آمن ثم امسحها من الحافظة", "Copy these to a safe place then clear the clipboard");
        EN.put("بريد المرسل: ", "Sender email: ");
        EN.put("بريدك الإلكتروني (اختياري)", "Your email (optional)");
        // The four timeout labels are put again later with the same values, so the repeats leave
        // them unchanged.
        EN.put("بعد 15 دقيقة", "After 15 minutes");
        EN.put("بعد 30 دقيقة", "After 30 minutes");
        EN.put("بعد 5 دقائق", "After 5 minutes");
        EN.put("بعد 60 دقيقة", "After 60 minutes");
        // Two different Arabic phrasings of confirm PIN map to the same English text; the same
        // happens for the two incorrect PIN keys below.
        EN.put("تأكيد PIN", "Confirm PIN");
        EN.put("تأكيد الرمز", "Confirm PIN");
        EN.put("تاريخ التشخيص (اختياري)", "Date diagnosed (optional)");
        EN.put("تجاوزت الهدف بـ ", "Over target by ");
        EN.put("تحقق", "Verify");
        EN.put("تخصيص الرئيسية", "Customize home");
        EN.put("تخصيص الشاشة الرئيسية", "Customize home screen");
        EN.put("تخطي", "Skip");
        EN.put("ترتيب عرض المعلومات", "Choose what appears on your home screen");
        EN.put("ترحيب", "Welcome");
        EN.put("تسجيل الرياضة", "Log exercise");
        EN.put("تسجيل الطعام", "Log food");
        EN.put("تعذر التعرف على النص؛ أدخله يدوياً", "Could not recognize text; enter it manually");
        EN.put("تعذر تشغيل البصمة؛ استخدم رمز PIN", "Biometrics unavailable; use PIN");
        EN.put("تعطيل", "Disable");
        EN.put("تعليمات الطبيب (مثلاً بعد الطعام)", "Doctor's instructions (e.g. after food)");
        EN.put("تعيين رمز PIN جديد", "Set new PIN");
        EN.put("تغيير لغة الواجهة", "Change interface language");
        EN.put("تفعيل", "Enable");
        EN.put("تقارير جاهزة للطبيب", "Reports for your doctor");
        EN.put("تقرير", "Report");
        // A separate key from the longer report description further down, which itself is put
        // twice with different English values; this shorter sentence keeps the value given here.
        EN.put("تقرير متعدد الصفحات، يتضمن التاريخ والقراءات والوحدات. عناوين PDF بالإنجليزية حالياً لضمان ظهورها بصورة صحيحة.", "Multi-page report with dates, values and units. PDF headings are currently in English for reliable rendering.");
        EN.put("تم إيقاف المحاولات لمدة دقيقة", "Too many attempts. Try again in one minute.");
        EN.put("تم التخطي", "Skipped");
        EN.put("تم التناول", "Taken");
        EN.put("تم الربط دون تكرار التذكير", "Linked without duplicating reminders");
        EN.put("تم تعطيل فتح البصمة", "Biometrics disabled");
        EN.put("تم تفعيل فتح البصمة", "Biometrics enabled");
        EN.put("تم جدولة اختبار بعد دقيقة؛ لا تعتمد عليه كتذكير دواء حتى تتحقق", "A test alarm was set for one minute. Verify it before relying on reminders.");
        EN.put("تنبيه طبي", "Medical notice");
        EN.put("تنويه: مواعيد الجرعات يحددها المستخدم وفق وصفة الطبيب. لا يحسب التطبيق عدد الجرعات أو الفاصل بينها تلقائياً.", "Note: Set each dose time according to your prescription. The app never calculates the number of doses or intervals automatically.");
        EN.put("تواصل معنا", "Contact us");
        EN.put("توليد 8 رموز تستخدم مرة واحدة، واحفظها خارج الهاتف", "Generate eight one-use recovery codes and store them safely");
        EN.put("توليد رموز استعادة جديدة", "Generate new recovery codes");
        EN.put("توليد رموز جديدة يلغي جميع الرموز السابقة. احفظها خارج الهاتف.", "Generating new recovery codes invalidates all previous codes. Store them safely outside the phone.");
        EN.put("تُحفظ المعلومات محلياً. مؤشر كتلة الجسم لا يحدد الصحة بمفرده؛ أهداف السعرات تقديرية وليست وصفة طبية.", "Data is stored locally. BMI alone does not define health; calorie targets are estimates, not medical advice.");
        EN.put("تُخزّن السجلات في قاعدة بيانات التطبيق على هاتفك. لا يوجد حساب سحابي في هذه النسخة.", "Records are stored in the local app database on your phone. This version has no cloud account.");
        // Replaced later with Install an app to view PDFs. The report-failure fragment below is
        // likewise replaced, ending as Failed to create report: with the trailing space kept.
        EN.put("ثبت تطبيقاً لعرض PDF", "Install an app to view PDF files");
        EN.put("جدول الأدوية والجرعات", "Medication and dose schedule");
        EN.put("جرعات", "Doses");
        EN.put("جرعات الأدوية", "Medication doses");
        EN.put("حذف الحالة", "Delete condition");
        EN.put("حذف الدواء", "Delete medication");
        EN.put("حذف الموعد", "Remove time");
        EN.put("حذف هذا القياس نهائياً؟", "Permanently delete this measurement?");
        EN.put("حذف هذه الحالة؟", "Delete this condition?");
        // Another spelling of OK appears later with a different tanween position; the two
        // spellings are distinct keys and each needs its own entry, along with the separate
        // agreement word that also maps to OK.
        EN.put("حسنًا", "OK");
        EN.put("حفظ الحالة", "Save condition");
        EN.put("حفظ الرمز", "Save PIN");
        EN.put("حفظ السجل", "Save log");
        EN.put("حفظ الملاحظة", "Save note");
        EN.put("حفظ وتطبيق", "Save and apply");
        EN.put("حماية بيانات دوائي", "Protect Checklee data");
        EN.put("خروج", "Exit");
        EN.put("خصوصيتك أولًا", "Your privacy first");
        EN.put("دون مواعيد تنبيه", "No reminder times");
        EN.put("راجع الأرقام", "Check the numbers");
        EN.put("راجع السجلات وشارك تقرير PDF مع طبيبك. تحقّق من البيانات قبل الإرسال.", "Review your records and share a PDF report with your doctor. Check details before sending.");
        EN.put("راجع المدة", "Check the duration");
        EN.put("ربط بدواء", "Link to medication");
        EN.put("رصيد السعرات", "Calorie balance");
        EN.put("رصيد السعرات اليوم", "Today's calorie balance");
        EN.put("رمز PIN غير صحيح", "Incorrect PIN");
        EN.put("رمز استعادة غير صحيح", "Invalid recovery code");
        EN.put("رمز الاستعادة", "Recovery code");
        EN.put("رمز غير صحيح", "Incorrect PIN");
        EN.put("رمز من 6 أرقام", "Six-digit PIN");
        EN.put("رموز الاستعادة — تظهر مرة واحدة", "Recovery codes — shown once");
        EN.put("سجل", "Log");
        EN.put("سجل جرعات اليوم", "Today's dose log");
        EN.put("سجل ملاحظاتك؛ هذه الشاشة لا ترفع ملفات مختبر أو تحجز مواعيد.", "Record your notes here; this screen does not upload lab files or book appointments.");
        EN.put("سجّل السكر والضغط والوزن والطعام والنشاط في مكان واحد.", "Record glucose, blood pressure, weight, food and activity in one place.");
        EN.put("سعرات المحافظة التقديرية: ", "Estimated maintenance calories: ");
        EN.put("صحتك، خطوة بخطوة", "Your health, step by step");
        EN.put("صلاحية المنبهات الدقيقة", "Exact alarm permission");
        EN.put("صلاحية المنبهات الدقيقة مفعلة", "Exact alarms allowed");
        EN.put("ضمن المجال المعتاد", "Within usual range");
        EN.put("عرض على الرئيسية", "Show on home");
        EN.put("عرض هذا المرض على الشاشة الرئيسية", "Show this condition on home");
        EN.put("عند تفعيلها تظهر نافذة بصمة الجهاز أولًا، ويمكن الرجوع إلى PIN في أي وقت. تأكد من إعداد بصمة على هاتفك.", "When enabled, biometrics appear first. PIN remains available. Make sure your device has a registered fingerprint.");
        EN.put("فتح", "Unlock");
        EN.put("فتح دوائي", "Unlock Checklee");
        EN.put("فتح دوائي بالبصمة", "Unlock Checklee with fingerprint");
        // The trailing space in both key and value lets other code append the error detail
        // directly after the translated prefix.
        EN.put("فشل إنشاء التقرير: ", "Unable to create report: ");
        EN.put("فهمت، متابعة", "Understood, continue");
        // Replaced later with Lock on every opening, which is the value kept.
        EN.put("قفل عند كل فتح", "Lock every time");
        EN.put("قياس السكر", "Glucose measurement");
        EN.put("قياساتك الصحية", "Your health measurements");
        EN.put("كثافة العرض", "Display density");
        EN.put("لا توجد أدوية مسجلة.", "No medications recorded.");
        EN.put("لا توجد جرعات مجدولة. أضف دواءً وحدد مواعيده.", "No doses scheduled. Add a medication and its times.");
        EN.put("لا تُرسل الرسالة إلا بعد تأكيدك في تطبيق البريد. لا تُدرج معلومات طبية حساسة إلا إذا أردت مشاركتها.", "Email is only sent after you confirm in your email app. Avoid sensitive information unless you choose to share it.");
        EN.put("لا تُشارك التقارير إلا عندما تختار مشاركة ملف PDF بنفسك.", "Reports are shared only when you choose to share a PDF.");
        EN.put("لا يوجد تطبيق بريد لإرسال الرسالة", "No email app is available to send this message");
        EN.put("لا يوجد تطبيق بريد مثبت", "No email app installed");
        EN.put("لغة التطبيق", "App language");
        EN.put("للتنبيهات الدقيقة: اسمح بالمنبهات والتذكيرات في إعدادات التطبيق، واستثنه من تقييد البطارية عند الحاجة. تحقق من الموعد باختبار عملي.", "For precise reminders, enable alarms and reminders in app settings; exclude battery restrictions where needed. Test actual delivery.");
        EN.put("لم تُحدد بطاقات للعرض. يمكنك اختيارها من تخصيص الرئيسية.", "No cards selected. Choose cards from Customize Home.");
        EN.put("لم تُحدد مواعيد بعد. يمكنك حفظ الدواء دون تنبيه.", "No times set. You can save a medication without a reminder.");
        EN.put("لم تُسجّل الجرعة", "Dose not recorded");
        EN.put("لم تُنشأ رموز استعادة سابقًا. لا يمكن استعادة الرمز من دون وسيلة تحقق. لا تحذف بيانات التطبيق.", "No recovery codes exist. PIN cannot be recovered without verification. Do not delete app data.");
        EN.put("مؤشر كتلة الجسم: ", "BMI: ");
        EN.put("مؤشراتك الصحية", "Your health metrics");
        EN.put("مواعيد التنبيه", "Reminder times");
        // Replaced later with Paused — no alerts. The status Active just above is put again later
        // with the same value.
        EN.put("متوقف مؤقتاً — لا تنبيهات", "Paused — no reminders");
        EN.put("نشط", "Active");
        EN.put("هذا الموعد موجود بالفعل", "This time is already on the list");
        EN.put("هذا التقرير", "This report");
        // This key and the next were already put above with the same values, so these two
        // statements do not change the map.
        EN.put("حذف الدواء", "Delete medication");
        EN.put("الجرعة حسب الوصفة", "Dose as prescribed");
        EN.put("حفظ الجرعة", "Save dose");
        EN.put("السعرات", "Calories");
        // Fragments for joining around numbers. The leading and trailing spaces, the vertical bar
        // and the bullet are all part of each key; the pulse fragment, for instance, sits between
        // a pressure reading and a pulse number.
        EN.put(" | نبض ", " | Pulse ");
        EN.put(" جرعات تم تناولها", " doses taken");
        // The leading space makes this a different key from the bare minute word further down,
        // which maps to minute instead of min.
        EN.put(" دقيقة", " min");
        EN.put(" سعرة للحصة", " calories per serving");
        EN.put(" سعرة/يوم. لا تعتمد على مؤشر الكتلة وحده لاتخاذ قرار علاجي.", " kcal/day. BMI alone should not guide treatment decisions.");
        EN.put(" غ/مل أو حصة • ", " g/mL or serving • ");
        EN.put(" من ", " of ");
        // Replaced near the end with Average first value, so the map returns that wording.
        EN.put(" • متوسط القيمة الأولى: ", " • Mean of first value: ");
        EN.put("% من الهدف اليومي مستهلك", "% of daily goal consumed");
        EN.put(". يمكن تصحيح التسجيل.", ". You can correct this entry.");
        // The blood pressure labels start with a Latin abbreviation before the Arabic word; the
        // key must keep that order and the single space between them.
        EN.put("DIA الانبساطي", "DIA (diastolic)");
        EN.put("PIN جديد (6 أرقام)", "New PIN (6 digits)");
        EN.put("SYS الانقباضي", "SYS (systolic)");
        EN.put("محاولات كثيرة. حاول بعد انتهاء فترة الانتظار.", "Too many attempts. Try again after the waiting period.");
        // Put again later with the same value, so the repeat has no effect. The variant later that
        // uses the other spelling of the app word is a different key.
        EN.put("مدة قفل دوائي", "Checklee lock timeout");
        EN.put("متوازن", "Balanced");
        EN.put("مرتفع", "High");
        // The key has two spaces before and after the bullet, and the value has single spaces, so
        // a name appended after the value lines up with one space.
        EN.put("مرحبًا بك  •  ", "Welcome • ");
        EN.put("مزيد", "More");
        EN.put("مضغوط", "Compact");
        EN.put("مطلوبة للتنبيه في الوقت المحدد؛ قد يتأخر التنبيه بدونها", "Required for on-time reminders; without it delivery may be delayed");
        EN.put("ملاحظات (اختياري)", "Notes (optional)");
        EN.put("مواعيد جميع الأدوية النشطة مرتبة حسب الوقت", "Times of active medications, sorted chronologically");
        EN.put("نسخ الرموز", "Copy codes");
        EN.put("نسخة تطويرية؛ يلزم اختبار التنبيهات والتقارير على جهاز فعلي.", "Development build; alarms and reports require real-device testing.");
        EN.put("نسيت الرمز؟ استخدم رمز استعادة", "Forgot PIN? Use a recovery code");
        EN.put("نص الرسالة", "Message");
        EN.put("نوع النشاط (مشي، دراجة...)", "Activity type (walking, cycling...)");
        EN.put("هل تريد إزالة هذا الدواء من قائمتك وإلغاء تنبيهاته؟ سيُحفظ سجل الجرعات السابقة ضمن البيانات التاريخية.", "Remove this medication and cancel its future reminders? Past dose records will be retained.");
        // Replaced later with the shorter Exit question, which is the value kept. A later key with
        // the other spelling of the app word maps to that same short question.
        EN.put("هل تريد الخروج من دوائي؟", "Do you want to exit Checklee?");
        EN.put("وجبة", "Meal");
        EN.put("يجب إدخال رمز مطابق من 6 أرقام", "Enter matching six-digit PINs");
        EN.put("يجب منح أذونات التنبيه، والتحقق من وصولها على جهازك.", "Grant notification permissions and verify that alerts arrive on your device.");
        EN.put("يمكن ربط الدواء بأكثر من حالة دون تكرار التنبيه.", "A medication can be linked to multiple conditions without duplicate reminders.");
        EN.put("✓ تم تناول الجرعة", "✓ Taken");
        EN.put("✕ جرعة متخطاة", "✕ Skipped");
        // The trailing space on this key and the next marks them as prefixes for a metric name.
        // The full phrases further down, such as glucose measurements, are separate keys, so a
        // caller must look up either the prefix or the whole phrase, not both.
        EN.put("قياسات ", "Measurements ");
        EN.put("مراجعة وحفظ ", "Review and save ");
        // The key already contains Latin letters and a vertical bar, and the English value keeps
        // only the app name. It is put again later with the same value.
        EN.put("دوائي | Checklee", "Checklee");
        EN.put("أدخل سبب الزيارة أو التخصص", "Enter the reason for visit or specialty");
        EN.put("إدخال من الملصق الغذائي", "Enter from nutrition label");
        EN.put("إضافة الطعام وإدارة السعرات", "Add food and manage calories");
        EN.put("إضافة موعد طبي", "Add medical appointment");
        EN.put("إعدادات السعرات", "Calorie settings");
        EN.put("اختر التاريخ والوقت أولاً", "Select a date and time first");
        // Replaced later with a longer English sentence about choosing a section; the later value
        // is the one kept.
        EN.put("اختر القسم الذي تحتاجه بدلاً من عرض حقول التغذية كلها دفعة واحدة.", "Choose a section instead of showing all nutrition fields at once.");
        EN.put("اختيار تاريخ الموعد ووقته", "Choose appointment date and time");
        EN.put("اسم الطبيب (اختياري)", "Doctor name (optional)");
        EN.put("اضغط على اسم أي بطاقة لنقلها للأعلى أو للأسفل. ينطبق الترتيب على جميع المؤشرات والحالات المضافة.", "Tap a card to move it up or down. All metrics and conditions are included.");
        EN.put("التحضير للموعد أو ملاحظات قبل الزيارة", "Preparing for the visit or notes before the appointment");
        EN.put("التنبيه قبل الموعد", "Remind me before the appointment");
        EN.put("السماح بقراءة البيانات الصحية", "Allow reading health data");
        EN.put("العيادة أو العنوان (اختياري)", "Clinic or address (optional)");
        EN.put("امنح صلاحيات القراءة أولاً", "Grant read permissions first");
        EN.put("تحريك للأسفل", "Move down");
        EN.put("تحريك للأعلى", "Move up");
        EN.put("ترتيب البطاقات", "Reorder cards");
        EN.put("تعديل الموعد الطبي", "Edit medical appointment");
        EN.put("تعليمات الطبيب ونتائج الزيارة", "Doctor instructions and visit outcome");
        EN.put("تغيير موضع البطاقة", "Change card order");
        EN.put("تفعيل تنبيه الموعد", "Enable appointment reminder");
        EN.put("تمت الزيارة", "Completed visit");
        EN.put("حالة الموعد", "Appointment status");
        EN.put("حذف الموعد الطبي", "Delete appointment");
        EN.put("حذف هذا الموعد وإلغاء تنبيهه؟", "Delete this appointment and cancel its reminder?");
        // A spelling variant of OK that differs from the earlier key only in the tanween mark; it
        // needs its own entry to be translated.
        EN.put("حسناً", "OK");
        EN.put("حفظ الموعد", "Save appointment");
        EN.put("راجع وقت التنبيه", "Check reminder time");
        EN.put("سبب الزيارة أو التخصص", "Reason for visit or specialty");
        EN.put("سجل الوجبات", "Food log");
        EN.put("عرض / مشاركة / طباعة تقرير PDF", "View / share / print PDF report");
        EN.put("عند الموعد", "At appointment time");
        EN.put("قبل 15 دقيقة", "15 minutes before");
        EN.put("قبل 30 دقيقة", "30 minutes before");
        EN.put("قبل ساعة", "1 hour before");
        EN.put("قبل ساعتين", "2 hours before");
        EN.put("قبل يوم", "1 day before");
        EN.put("لا توجد مواعيد طبية مسجلة.", "No medical appointments recorded.");
        EN.put("لم تُقرأ بيانات بعد.", "No data read yet.");
        EN.put("لم يُحدد تاريخ الموعد", "No appointment date selected");
        EN.put("مسجلة", "Recorded");
        // Replaced later with Food library.
        EN.put("مكتبة الطعام", "Food catalog");
        EN.put("ملغي", "Cancelled");
        EN.put("موعد طبي جديد", "New medical appointment");
        EN.put("موعدك وتنبيهاته وتعليمات الطبيب", "Your visits, reminders and doctor instructions");
        EN.put("وجباتي المحفوظة", "My saved meals");
        // Replaced later with a version using chosen and disable, which is the value the map
        // keeps.
        EN.put("وقت التنبيه المختار مضى أو قريب جداً. اختر وقت موعد لاحقاً أو فاصلاً أقصر أو أوقف التنبيه.", "The selected reminder time has passed or is too close. Choose a later appointment, a shorter lead time, or turn off the alert.");
        EN.put("يمكن الآن قراءة البيانات المتزامنة. اضغط تحديث البيانات.", "Synced data can now be read. Tap Refresh data.");
        EN.put("مجدول", "Scheduled");
        // Differs from the earlier recovery-code sentence only by the two trailing newlines. Both
        // key and value end with them, so text appended after the translation starts on a new
        // paragraph.
        EN.put("احفظ الرموز في مكان آمن خارج الهاتف. كل رمز يستخدم مرة واحدة فقط. توليد مجموعة جديدة يلغي القديمة.\n\n", "Store your recovery codes somewhere secure outside your phone. Each code is single-use. Generating new codes invalidates previous codes.\n\n");
        EN.put("دقيقة", "minute");
        EN.put("للحصة", "per serving");
        EN.put("تسجيل حصة", "Log one serving");
        // Report and history period labels; the 14-day label appears further down in the water
        // section and uses the same pattern.
        EN.put("آخر 7 أيام", "Last 7 days");
        EN.put("اسم الحالة", "Condition name");
        EN.put("اسم الوجبة", "Meal name");
        EN.put("حفظ النشاط", "Save activity");
        EN.put("مدة الغفوة", "Snooze duration");
        EN.put("راجع الكمية", "Check the amount");
        EN.put("سعرة محروقة", "kcal burned");
        EN.put("لغة التقرير", "Report language");
        EN.put("مدة التقرير", "Report period");
        EN.put("هدف السعرات", "Calorie goal");
        EN.put("آخر 30 يوماً", "Last 30 days");
        EN.put("آخر 90 يوماً", "Last 90 days");
        EN.put("تعديل الحالة", "Edit condition");
        EN.put("دون قيمة حرق", "No calorie estimate");
        EN.put("راجع السعرات", "Check the calories");
        EN.put("حدد عدد الحصص", "Set the number of servings");
        EN.put("حفظ التعديلات", "Save changes");
        EN.put("لا توجد نتائج", "No results");
        EN.put("المتناول اليوم", "Today's intake");
        EN.put("تعديل المكونات", "Edit ingredients");
        EN.put("مجموع المكونات", "Ingredient total");
        EN.put("إضافة من الملصق", "Add from label");
        EN.put("ابحث عن المكوّن", "Search for an ingredient");
        EN.put("حذف هذا النشاط؟", "Delete this activity?");
        EN.put("عرض في الرئيسية", "Show on home");
        // A separate key from the per-medicine ringtone message later; both map to text about a
        // saved ringtone, with slightly different English wording.
        EN.put("حُفظت نغمة الدواء", "Medication ringtone saved");
        EN.put("تعديل الحالة الصحية", "Edit health condition");
        EN.put("حذف الوجبة المحفوظة", "Delete saved meal");
        EN.put("راجع المدة والسعرات", "Check duration and calories");
        EN.put("حفظ الوجبة ومكوناتها", "Save meal and ingredients");
        EN.put("اسم المكوّن أو المنتج", "Ingredient or product name");
        EN.put("جميع السجلات المتوفرة", "All available records");
        EN.put("مكونات الوجبة الشخصية", "Personal meal ingredients");
        EN.put("إضافة مكوّن من المكتبة", "Add ingredient from catalog");
        EN.put("اهتزاز مع تنبيه الدواء", "Vibrate with medication alarm");
        EN.put("إعادة النغمة الافتراضية", "Restore default ringtone");
        EN.put("إعدادات تنبيهات الأدوية", "Medication alarm settings");
        EN.put("مكوّن من الملصق الغذائي", "Ingredient from nutrition label");
        EN.put("إضافة المكوّن إلى الوجبة", "Add ingredient to meal");
        EN.put("اختيار نغمة تنبيه الدواء", "Choose medication ringtone");
        EN.put("الصوت والاهتزاز ومدة الغفوة", "Ringtone, vibration and snooze");
        EN.put("تم اعتماد النغمة الافتراضية", "Default ringtone restored");
        EN.put("سعرات النشاط المضافة للرصيد", "Activity calories added to balance");
        EN.put("إدارة النشاط والسعرات المحروقة", "Manage activity and burned calories");
        EN.put("اضغط للتسجيل أو التعديل أو الحذف", "Tap to log, edit or delete");
        EN.put("وزن المكوّن بالغرام أو الملليلتر", "Ingredient amount in grams or milliliters");
        EN.put("عدد الحصص الناتجة عن كامل المكونات", "Number of servings in this meal");
        EN.put("اسم الطبيب المستلم للتقرير (اختياري)", "Receiving doctor (optional)");
        EN.put("تعذر فتح قائمة النغمات على هذا الهاتف", "Unable to open ringtone picker on this device");
        // The servings range appears only in the message text; this table checks nothing.
        EN.put("أضف مكوناً وحدد عدد حصص صحيحاً بين 1 و100", "Add at least one ingredient and set 1–100 servings");
        EN.put("إضافة سعرات النشاط المُدخلة يدوياً إلى المتبقي", "Add manually entered activity calories to balance");
        EN.put("السعرات المحروقة الفعلية أو التقديرية (اختياري)", "Burned calories, measured or estimated (optional)");
        EN.put("حذف الوجبة المحفوظة؟ لا يحذف ذلك السجلات الغذائية السابقة.", "Delete this saved meal? Existing meal history remains.");
        EN.put("اسم الطبيب هنا لعنوان التقرير فقط؛ القياسات لا ترتبط بطبيب محدد في قاعدة البيانات.", "The doctor name appears as report recipient only; measurements are not assigned to individual doctors.");
        EN.put("أضف كل مكون ووزنه الحقيقي؛ تُحسب سعرات الحصة من مجموع المكونات مقسوماً على عدد الحصص.", "Add each ingredient and its weight. Calories per serving are the total divided by the serving count.");
        EN.put("مدة النشاط وسعرات الحرق مدخلات مستقلة. لا نفترض سعرات محروقة تلقائياً من مدة المشي أو الدراجة.", "Exercise duration and burned calories are separate entries. No calorie burn is assumed from time alone.");
        EN.put("تظهر في الإشعار خيارات تم التناول وتأجيل الجرعة. إعدادات قنوات الإشعارات قد تخضع أيضاً لإعدادات Android.", "Notifications offer Taken and Snooze actions. Android notification channel settings may also apply.");
        EN.put("القياسات المسجلة", "Recorded measurements");
        EN.put("تعديل سجل الطعام", "Edit food log");
        EN.put("اسم الطعام", "Food name");
        EN.put("الكمية بالغرام أو الملليلتر أو الحصص", "Amount in grams, milliliters or servings");
        EN.put("مجموع السعرات في الكمية المسجلة", "Total calories in logged amount");
        EN.put("حفظ سجل الطعام", "Save food log");
        EN.put("حذف سجل الطعام", "Delete food log");
        EN.put("راجع الاسم والكمية والسعرات", "Check food name, amount and calories");
        EN.put("عند تغيير الكمية، راجع مجموع السعرات أيضاً؛ لا يفترض البرنامج إعادة الحساب لأن مصدر الوصفة قد يكون شخصياً.", "When changing the amount, also check the total calories. The app does not automatically recalculate custom recipes.");
        EN.put("تقرير متعدد الصفحات يتضمن الفترة المختارة والقراءات والوحدات، باللغة المحددة مع دعم النص العربي. يجب التحقق من التنسيق عند عرضه على الهاتف.", "Multi-page report with the chosen time period, readings and units in the selected language, including Arabic shaping. Visual formatting still needs device testing.");
        EN.put("حسب إعدادات التطبيق", "Use app settings");
        EN.put("اهتزاز", "Vibrate");
        EN.put("بدون اهتزاز", "No vibration");
        EN.put("الغفوة حسب إعدادات التطبيق", "Use app snooze duration");
        EN.put("اختيار نغمة خاصة لهذا الدواء", "Choose a ringtone for this medicine");
        EN.put("استخدام نغمة التطبيق لهذا الدواء", "Use app ringtone for this medicine");
        EN.put("عادت نغمة الدواء إلى الإعدادات العامة", "Medicine ringtone reset to app settings");
        EN.put("بعد حفظ دواء جديد، افتح تفاصيله لاختيار نغمة خاصة إن أردت.", "After saving a new medicine, open its details to select a custom ringtone if desired.");
        EN.put("حُفظت النغمة الخاصة للدواء", "Medicine ringtone saved");
        EN.put("تنبيه هذا الدواء (اختياري)", "Medication-specific alarm settings (optional)");
        // Two different Arabic reminder headings map to the same English label, so screens using
        // either Arabic form show the same English heading.
        EN.put("التنبيهات والتذكيرات", "Health reminders");
        EN.put("التنبيهات الصحية", "Health reminders");
        EN.put("ابحث عن طعام", "Search for food");
        EN.put("أدخل بيانات الملصق", "Enter nutrition label");
        EN.put("وجباتي الشخصية", "My saved meals");
        EN.put("سجل الطعام", "Food log");
        EN.put("أهدافي وإعداداتي", "Goals and settings");
        EN.put("ابحث أولاً عن المكوّن", "Search for an ingredient first");
        // Replaces the value put earlier for this key. From here to the units, most statements
        // repeat keys already put above; where the value differs, this later value is the one
        // kept.
        EN.put("اختر القسم الذي تحتاجه بدلاً من عرض حقول التغذية كلها دفعة واحدة.", "Choose the section you need instead of showing every food field at once.");
        EN.put("ابحث في مكتبة الطعام والمشروبات", "Search food and drinks");
        EN.put("مكتبة الطعام", "Food library");
        EN.put("منتج ببيانات الملصق الغذائي", "Nutrition-label product");
        EN.put("وجباتي الشخصية المحفوظة", "My saved personal meals");
        EN.put("الوجبات المسجلة", "Logged meals");
        EN.put("مؤشراتك الصحية", "Your health metrics");
        EN.put("الخدمات", "Services");
        EN.put("إضافة الطعام وإدارة السعرات", "Log food and manage calories");
        EN.put("إعدادات هدف السعرات", "Calorie goal settings");
        EN.put("هدف الوزن", "Weight goal");
        EN.put("اسم المنتج", "Product name");
        EN.put("تسجيل المنتج من الملصق", "Log food from label");
        EN.put("إنشاء وجبة شخصية جديدة", "Create personal meal");
        EN.put("تسجيل الطعام المحدد", "Log selected food");
        EN.put("لا توجد نتائج — جرّب كلمة أخرى", "No results — try another term");
        EN.put("اختر صنفًا موجودًا", "Choose an available food");
        EN.put("اختر صنفًا لحساب السعرات", "Choose food to calculate calories");
        // Repeats of earlier keys with the same values leave the map unchanged; only Deducted in
        // this group is new.
        EN.put("الوزن", "Weight");
        EN.put("جرعات", "Doses");
        EN.put("الهدف", "Goal");
        EN.put("المتناول", "Consumed");
        EN.put("المخصوم", "Deducted");
        EN.put("المتبقي", "Remaining");
        EN.put("مكتبة تقديرية", "Estimated library");
        EN.put("ملصق غذائي", "Nutrition label");
        EN.put("وجبة محفوظة", "Saved meal");
        EN.put("الملف الشخصي", "Profile");
        // A separate Arabic word from the reminders key above; both end up showing Reminders in
        // English.
        EN.put("المنبهات", "Reminders");
        EN.put("الكل", "All");
        EN.put("غ", "g");
        EN.put("مل", "ml");
        EN.put("حفظ هدف السعرات", "Save calorie goal");
        EN.put("العجز / الفائض اليومي بالسعرات (100–500)", "Daily calorie deficit/surplus (100–500)");
        EN.put("المحافظة على الوزن", "Maintain weight");
        EN.put("إنقاص الوزن تدريجيًا", "Gradual weight loss");
        EN.put("زيادة الوزن تدريجيًا", "Gradual weight gain");
        // Meal composition labels, each naming two food groups in one key.
        EN.put("نشويات وبروتين", "Starches and protein");
        EN.put("نشويات وخضار", "Starches and vegetables");
        EN.put("بروتين وخضار", "Protein and vegetables");
        EN.put("محسوب من مكونات تقديرية", "Estimated recipe calculation");
        // Two Arabic words for water, with and without the definite article, plus a third plural
        // form further down, are separate keys that all map to Water.
        EN.put("الماء", "Water");
        EN.put("متابعة الماء", "Water tracker");
        EN.put("إعدادات الماء", "Water settings");
        EN.put("شرب الماء", "Water intake");
        EN.put("تذكيرات شرب الماء", "Water reminders");
        EN.put("الماء اليوم", "Water today");
        // The plus and minus signs in this key are ordinary characters in the string; the minus is
        // a true minus sign, not a hyphen, so text typed with a hyphen would not match.
        EN.put("+ / − سعرات", "+ / − Calories");
        EN.put("تعديل إجمالي اليوم", "Adjust today’s calorie total");
        EN.put("إضافة / خصم سعرات", "Add / subtract calories");
        EN.put("سجل التعديلات اليدوية", "Manual calorie entries");
        EN.put("تعديل السعرات يدوياً", "Manual calorie adjustments");
        EN.put("احتساب سجل النشاط ضمن الخصومات (لا تكرر الإدخال في التعديلات)", "Count activity-log calories as deductions (do not enter twice)");
        EN.put("تُحسب التعديلات اليدوية (+/−) مباشرة. سجل النشاط يُحتسب عند تفعيل خياره؛ لا توجد مزامنة خارجية.", "Manual adjustments (+/−) are applied immediately. Activity logs count only if enabled; no external synchronization.");
        EN.put("الوجبات المحفوظة تُضاف كحصة جاهزة. احسب سعرات مكوناتها بدقة قبل حفظها؛ لا يتم تقدير وصفة مجهولة تلقائياً. لا يعتمد حفظ الوجبات على أي تطبيق خارجي.", "Saved meals add one serving. Calculate ingredients before saving. No external app is needed.");
        // Short-form and definite-article forms of the measurement titles are separate keys that
        // map to the same English titles, so either Arabic form is translated.
        EN.put("قياسات سكر", "Glucose measurements");
        EN.put("قياسات ضغط", "Blood pressure measurements");
        EN.put("قياسات وزن", "Weight measurements");
        EN.put("قياسات السكر", "Glucose measurements");
        EN.put("قياسات الضغط", "Blood pressure measurements");
        EN.put("قياسات الوزن", "Weight measurements");
        // These three review titles are put again near the end with shorter English values, which
        // are the values kept.
        EN.put("مراجعة وحفظ سكر", "Review and save glucose reading");
        EN.put("مراجعة وحفظ ضغط", "Review and save blood pressure reading");
        EN.put("مراجعة وحفظ وزن", "Review and save weight reading");
        EN.put("تبديل لغة التطبيق", "Switch app language");
        EN.put("مسجلة", "Recorded");
        EN.put("جرعات تم تناولها", "Doses taken");
        EN.put("لم تُحدد بطاقات للعرض. يمكنك اختيارها من تخصيص الرئيسية.", "No cards selected. Choose them from Customize home.");
        EN.put("مخطط تطور آخر القياسات", "Measurement trends");
        EN.put("مخطط القياسات بمرور الوقت", "Readings over time");
        EN.put("الرسم يوضح قراءاتك المسجلة فقط ولا يشخّص حالة طبية.", "The chart shows logged readings only and does not diagnose a medical condition.");
        EN.put("مدة قفل دوائي", "Checklee lock timeout");
        // Replaces the earlier lock every time value. The timeout labels that follow repeat
        // earlier values and change nothing; the stay signed in label does change.
        EN.put("قفل عند كل فتح", "Lock on every opening");
        EN.put("بعد 5 دقائق", "After 5 minutes");
        EN.put("بعد 15 دقيقة", "After 15 minutes");
        EN.put("بعد 30 دقيقة", "After 30 minutes");
        EN.put("بعد 60 دقيقة", "After 60 minutes");
        EN.put("البقاء متصلًا حتى الإغلاق اليدوي أو إعادة تشغيل التطبيق", "Stay signed in until manually locked or app restarts");
        EN.put("اقتراح تحسين", "Feature suggestion");
        // Replaces the earlier Report an issue value with Report a problem.
        EN.put("الإبلاغ عن مشكلة", "Report a problem");
        EN.put("استفسار عام", "General question");
        EN.put("عرض / مشاركة / طباعة تقرير PDF", "View / share / print PDF report");
        EN.put("سجل الماء", "Water log");
        EN.put("إضافة تذكير صحي", "Add a health reminder");
        EN.put("رجوع", "Back");
        EN.put("المراجعة الطبية", "Medical review");
        // Replaces the earlier Get started value with Start tracking.
        EN.put("ابدأ المتابعة", "Start tracking");
        EN.put("مجدولة", "Scheduled");
        EN.put("المياه", "Water");
        // A different Arabic word from the language-name key used earlier; both map to Arabic in
        // English.
        EN.put("عربي", "Arabic");
        EN.put("متابعة", "Continue");
        EN.put("لا تذكيرات قادمة؛ اضغط لإضافة تذكير", "No upcoming reminders. Tap to add one.");
        // Reminder types and repeat options follow. The single-word test key and the longer lab
        // test key are separate entries.
        EN.put("تحليل", "Test");
        EN.put("مخصص", "Custom");
        EN.put("قياس الضغط", "Blood pressure reading");
        EN.put("قياس الوزن", "Weight reading");
        EN.put("تحليل مخبري", "Lab test");
        EN.put("موعد صحي", "Health appointment");
        EN.put("تذكير خاص", "Custom reminder");
        EN.put("مرة واحدة", "Once");
        EN.put("كل يوم", "Daily");
        EN.put("كل شهر", "Monthly");
        EN.put("أيام محددة", "Selected days");
        EN.put("مركز واحد لتذكيرات الدواء والقياسات والتحاليل والمواعيد. لا تُضاف تذكيرات تلقائياً دون اختيارك.", "One place for medication, measurement, lab test, and appointment reminders. No reminders are added without your choice.");
        EN.put("إدارة المواعيد والتناول", "Manage appointments and doses");
        EN.put("المواعيد المحفوظة وتنبيهاتها", "Saved appointments and reminders");
        EN.put("+ تذكير صحي جديد", "+ New health reminder");
        EN.put("جدول مستقل مرتبط بهدف الماء", "Separate schedule linked to water goal");
        EN.put("صوت واهتزاز التذكيرات", "Reminder sound and vibration");
        EN.put("نغمة التذكير والاهتزاز؛ لكل موعد مدة غفوة مستقلة", "Reminder tone and vibration, with individual snooze duration");
        EN.put("تذكيراتي الصحية", "My health reminders");
        EN.put("مفعّل", "Enabled");
        EN.put("متوقف", "Paused");
        EN.put("منجز اليوم", "Completed today");
        EN.put("القادم: ", "Next: ");
        EN.put("لا توجد تذكيرات صحية بعد. أضف ما يناسبك وحدد الوقت والتكرار بنفسك.", "No health reminders yet. Add one and choose its time and repetition.");
        // The two-hour window is stated only in the text; the table does not perform any matching
        // of reminders.
        EN.put("عند حفظ قياس، يُنجَز أقرب تذكير من النوع نفسه خلال ساعتين من موعده. ويمكن إنجاز أي تذكير يدوياً.", "Saving a measurement completes the closest matching reminder within two hours. You can also mark reminders complete manually.");
        EN.put("تعديل التذكير", "Edit reminder");
        EN.put("إيقاف مؤقت", "Pause");
        EN.put("التراجع عن إنجاز اليوم", "Undo today’s completion");
        EN.put("تم الإنجاز اليوم", "Mark completed today");
        EN.put("حذف التذكير", "Delete reminder");
        EN.put("لا يوجد موعد لهذا التذكير اليوم", "This reminder is not scheduled for today");
        EN.put("حذف هذا التذكير نهائياً؟", "Permanently delete this reminder?");
        EN.put("إعدادات التذكيرات الصحية", "Health reminder settings");
        EN.put("اهتزاز مع التنبيه", "Vibrate with alert");
        EN.put("اختيار نغمة التذكير", "Choose reminder sound");
        EN.put("تعذر فتح قائمة النغمات", "Cannot open sound picker");
        EN.put("استعادة الصوت الافتراضي", "Restore default sound");
        EN.put("تم اعتماد الصوت الافتراضي", "Default sound selected");
        // The platform version number is part of the message text only.
        EN.put("على Android 8 فأحدث قد تتطلب النغمة الجديدة قناة إشعارات جديدة. تحقق من صلاحيات الإشعار والبطارية.", "On Android 8+, a new reminder sound may require a new notification channel. Check notification and battery permissions.");
        EN.put("نوع التذكير", "Reminder type");
        EN.put("عنوان التذكير (مثل: قياس السكر صباحاً)", "Reminder title (e.g. morning glucose measurement)");
        EN.put("التاريخ والوقت", "Date and time");
        EN.put("التكرار", "Repeat");
        // Weekday names from Monday to Sunday, one key each. Each key includes the definite
        // article, so a bare day word would not match.
        EN.put("الاثنين", "Monday");
        EN.put("الثلاثاء", "Tuesday");
        EN.put("الأربعاء", "Wednesday");
        EN.put("الخميس", "Thursday");
        EN.put("الجمعة", "Friday");
        EN.put("السبت", "Saturday");
        EN.put("الأحد", "Sunday");
        EN.put("تفعيل التذكير", "Enable reminder");
        EN.put("الغفوة", "Snooze");
        EN.put("تذكيرات القياسات لا تحدد عدد مرات القياس طبياً؛ أنت تختار الموعد والتكرار.", "Measurement reminders do not prescribe a medical frequency. Choose the time and repetition yourself.");
        EN.put("حفظ التذكير", "Save reminder");
        EN.put("اختر يوماً واحداً على الأقل", "Select at least one day");
        EN.put("اختر موعداً مستقبلياً", "Choose a future time");
        EN.put("تعذر حفظ التذكير", "Could not save reminder");
        EN.put("الماء والتذكير بالشرب", "Water and drink reminders");
        EN.put("هدفك اليومي وتقدمك وأوقات التنبيه", "Daily goal, progress and reminders");
        EN.put("الدواء والقياسات والتحاليل والمواعيد", "Medications, measurements, tests and appointments");
        // Greetings. The entry after the three greetings starts with a full stop so it can follow
        // a greeting and a name, for example Good morning, a name, then the wishes sentence.
        EN.put("صباح الخير", "Good morning");
        EN.put("نهارك سعيد", "Have a good day");
        EN.put("مساء الخير", "Good evening");
        EN.put(". نتمنى لك الصحة والعافية", ". Wishing you good health and well-being");
        EN.put("التذكيرات القادمة", "Upcoming reminders");
        EN.put("الهدف غير محدد؛ أكمل ملفك الشخصي.", "No goal set. Complete your profile.");
        EN.put("أكملت هدفك اليوم", "You reached your goal today");
        EN.put("اضغط لتسجيل الماء", "Tap to log water");
        EN.put("شرب الماء اليوم", "Water today");
        EN.put("أكملت الهدف!", "Goal reached!");
        EN.put("إضافة ماء", "Add water");
        EN.put("كمية أخرى (مل)", "Other amount (ml)");
        EN.put("إضافة الكمية", "Add amount");
        // The limits in these water messages appear only in the text; the table holds no range and
        // checks nothing.
        EN.put("أدخل 50 إلى 3000 مل", "Enter 50 to 3000 ml");
        EN.put("الهدف وأوقات التذكير", "Goal and reminder times");
        EN.put("تعديل تسجيل الماء", "Edit water entry");
        EN.put("تغيير الكمية", "Change amount");
        EN.put("حذف التسجيل", "Delete entry");
        EN.put("حذف تسجيل الماء هذا؟", "Delete this water entry?");
        EN.put("عرض سجل الماء الكامل", "View full water history");
        EN.put("يُسجل الماء هنا فقط؛ لا نضيفه إلى السعرات لأن الماء العادي بلا سعرات.", "Water is tracked here only; plain water contains no calories.");
        EN.put("آخر 14 يوماً", "Last 14 days");
        EN.put("التسجيلات الفردية", "Individual entries");
        EN.put("تعديل التسجيل", "Edit entry");
        EN.put("حذف هذا التسجيل؟", "Delete this entry?");
        EN.put("تعذر حفظ كمية الماء", "Could not save water amount");
        EN.put("تعديل كمية الماء", "Edit water amount");
        EN.put("الكمية 50 إلى 3000 مل", "Amount must be 50–3000 ml");
        EN.put("نقترح 2000 مل كنقطة بدء قابلة للتعديل، وليس هدفاً طبياً شخصياً. اتبع تعليمات طبيبك إذا كانت كمية السوائل محددة لك.", "The suggested 2000 ml is an editable starting point, not a personal medical recommendation. Follow your clinician’s instructions if fluids are restricted.");
        EN.put("هدفي اليومي (مل)", "My daily goal (ml)");
        EN.put("فعّل تذكيرات شرب الماء", "Enable water reminders");
        // Water reminder intervals. The start and end labels below end with a colon and space so a
        // time can follow directly.
        EN.put("كل ساعة", "Every hour");
        EN.put("كل 90 دقيقة", "Every 90 minutes");
        EN.put("كل ساعتين", "Every 2 hours");
        EN.put("كل 3 ساعات", "Every 3 hours");
        EN.put("كل 4 ساعات", "Every 4 hours");
        EN.put("تكرار التذكير", "Reminder interval");
        EN.put("من الساعة: ", "From: ");
        EN.put("حتى الساعة: ", "Until: ");
        EN.put("حفظ الهدف والتنبيهات", "Save goal and reminders");
        EN.put("أدخل هدفاً صحيحاً", "Enter a valid goal");
        EN.put("اختر 250 إلى 8000 مل", "Choose 250 to 8000 ml");
        EN.put("نهاية التذكير يجب أن تكون بعد بدايته", "Reminder end time must be later than its start");
        EN.put("التنبيهات متوقفة افتراضياً حتى تفعّلها. عندما تبلغ هدف اليوم، تتوقف تذكيرات بقية اليوم وتعود غداً.", "Reminders start disabled. Once you reach your daily goal they stop for the rest of the day and resume tomorrow.");
        EN.put("أضف كوباً أو كمية مخصصة", "Add a glass or custom amount");
        EN.put("الماء اليومي", "Daily water intake");
        EN.put("التنبيهات القادمة", "Upcoming reminders");
        EN.put("متابعة شرب الماء", "Water tracking");
        EN.put("الهدف والتنبيهات", "Goal and reminders");
        EN.put("أوقات التذكير والتكرار والتنبيهات", "Reminder times, frequency and notifications");
        EN.put("إضافة أو خصم سعرات", "Add or deduct calories");
        // Explains that an addition and a deduction move the net and the remaining totals in
        // opposite directions; the table only stores the wording, not the calculation.
        EN.put("الإضافة تزيد صافي السعرات المتناولة وتقلل المتبقي، والخصم يقلل الصافي ويزيد المتبقي. أدخل قيمة موجبة واختر العملية.", "Adding calories increases net consumption and decreases remaining calories. Deducting does the reverse. Enter a positive number and choose an operation.");
        EN.put("+ إضافة سعرات", "+ Add calories");
        EN.put("− خصم سعرات", "− Deduct calories");
        EN.put("سجل التعديلات", "Adjustment history");
        EN.put("لا توجد تعديلات مسجلة بعد.", "No adjustments recorded yet.");
        EN.put("تعديل السعرات", "Edit calories");
        EN.put("إضافة تعديل للسعرات", "New calorie adjustment");
        EN.put("اختر الإضافة للطعام غير المسجل أو الخصم للنشاط المحروق الذي تريد إدخاله مباشرة.", "Add unlogged food calories or deduct calories burned through activity.");
        EN.put("+ إضافة إلى الاستهلاك", "+ Add to consumption");
        EN.put("− خصم من الاستهلاك", "− Deduct from consumption");
        EN.put("الوصف (مثل: وجبة إضافية، مشي)", "Description (e.g. extra meal, walking)");
        EN.put("عدد السعرات", "Calories");
        EN.put("أدخل عدداً موجباً صحيحاً أو عشرياً", "Enter a positive whole or decimal number");
        // The calorie bounds appear only in the message; the English value writes the upper bound
        // with a thousands separator.
        EN.put("تحقق من الوصف والسعرات (أكبر من 0 وحتى 10000)", "Check the description and calories (greater than 0 and up to 10,000)");
        EN.put("حذف هذا التعديل", "Delete this adjustment");
        EN.put("هل تريد حذف هذا التعديل فقط؟", "Delete only this adjustment?");
        EN.put("+ إضافة أو − خصم سعرات", "+ Add or − deduct calories");
        EN.put("إضافة الطعام", "Add food");
        EN.put("اختر طريقة واحدة. يظهر فقط القسم الذي تحتاجه.", "Choose one method. Only the section you need will appear.");
        // The counts in this sentence are fixed text and are not computed from any catalogue, so
        // they must be edited by hand if the catalogue changes.
        EN.put("ابحث أولاً. المكتبة تضم 136 مكوناً أساسياً و864 طبقاً مركباً محسوباً بنسب المكونات. القيم تقديرية لكل 100 غ/مل، وليست نتائج مختبر أو ملصق منتج.", "Search first. The library contains 136 base foods and 864 estimated combinations. Values per 100 g/ml are estimates, not lab results or individual product labels.");
        EN.put("ابحث عن طعام أو مشروب", "Search for a food or drink");
        EN.put("ابدأ بالبحث عن طعام", "Start by searching for food");
        EN.put("لا يوجد طعام محدد", "No food selected");
        EN.put("اكتب اسم الطعام للبحث", "Type a food name to search");
        EN.put("لم نجد صنفاً مطابقاً", "No matching food found");
        EN.put("اختر الطعام وأدخل وزنه", "Choose a food and enter its weight");
        // A prefix ending with a colon and space and a suffix starting with a full stop surround a
        // list of ingredients, so the translated sentence reads with the list between them.
        EN.put("تركيبة تقديرية لكل 100 غ: ", "Estimated recipe per 100 g: ");
        EN.put(". لا يشمل الزيت أو الإضافات.", ". Excludes oil and other additions.");
        EN.put("أدخل الكمية لعرض السعرات", "Enter an amount to calculate calories");
        EN.put("يعرض اليوم أولاً. اختر فترة أخرى لمراجعة الوجبات السابقة.", "Today is shown first. Choose another period to review previous meals.");
        // Date shortcuts for the meal history filter, each a separate key.
        EN.put("اليوم", "Today");
        EN.put("أمس", "Yesterday");
        EN.put("قبل يومين", "Two days ago");
        EN.put("تاريخ محدد", "Specific date");
        EN.put("لا توجد وجبات مسجلة في هذه الفترة.", "No meals recorded for this period.");
        EN.put("عرض المزيد من السجلات", "Show more records");
        // Split around a calorie total: the first key ends with an open bracket and the next
        // starts with the closing bracket, so a number placed between them gives a complete
        // bracketed value.
        EN.put("هذه وجبة قديمة محفوظة كمجموع سعرات (", "This older meal was saved as total calories (");
        EN.put("). أضف مكوناتها لتفعيل الحساب التفصيلي؛ لا تُحذف القيمة القديمة إلا عند الحفظ.", "). Add ingredients for a detailed calculation; the old value remains until you save.");
        EN.put("مراجعة الجرعات السابقة", "Previous doses");
        EN.put("مراجعة جرعات الأمس", "Review yesterday’s doses");
        EN.put("العودة إلى جرعات اليوم", "Back to today’s doses");
        EN.put("إضافة تنبيه صحي جديد", "Add a health reminder");
        EN.put("غير مسجلة", "Not recorded");
        EN.put("تم تناول الجرعة", "Dose taken");
        EN.put("تم تخطي الجرعة", "Dose skipped");
        EN.put("إزالة علامة التسجيل", "Clear recorded status");
        EN.put("تم حفظ نغمة التذكيرات", "Reminder sound saved");
        // The patient prefix ends with a colon and no space, so the caller adds any spacing before
        // the name.
        EN.put("إجمالي المتناول (طعام + إضافات)", "Total consumed (food + additions)");
        EN.put("السعرات المخصومة", "Calories deducted");
        EN.put("المريض:", "Patient:");
        EN.put("بيانات أدخلها المستخدم؛ تُراجع مع الأجهزة والسجلات الأصلية.", "User-entered values; verify against source devices and records.");
        // From here the statements repeat keys put earlier. Where the English value differs, this
        // later value replaces the earlier one; where it is the same, the statement changes
        // nothing.
        EN.put("نشط", "Active");
        EN.put("متوقف مؤقتاً — لا تنبيهات", "Paused — no alerts");
        EN.put("دون مواعيد تنبيه", "No reminder times");
        EN.put("لم تُحدد أي مواعيد", "No times selected");
        EN.put("لا توجد قياسات", "No measurements");
        EN.put("عدد القراءات: ", "Readings: ");
        EN.put(" • متوسط القيمة الأولى: ", " • Average first value: ");
        // Replaces the earlier value for this long report description, so the map returns this
        // shorter sentence without the device-testing remark.
        EN.put("تقرير متعدد الصفحات يتضمن الفترة المختارة والقراءات والوحدات، باللغة المحددة مع دعم النص العربي. يجب التحقق من التنسيق عند عرضه على الهاتف.", "The multi-page report includes the chosen period, readings, and units, in the selected language. Check the PDF layout on your phone.");
        EN.put("مشاركة تقرير الطبيب", "Share medical report");
        EN.put("ثبت تطبيقاً لعرض PDF", "Install an app to view PDFs");
        EN.put("فشل إنشاء التقرير: ", "Failed to create report: ");
        // Menu headings repeated from the block above. Only those whose English differs change the
        // map: the medication schedule, appointment, lab and lab notes entries take the values
        // given here.
        EN.put("الأدوية والجرعات", "Medications and doses");
        EN.put("جدول الأدوية والتذكيرات", "Medication and reminder schedule");
        EN.put("الطعام والنشاط", "Food and activity");
        EN.put("المتابعة اليومية", "Daily tracking");
        EN.put("المواعيد الطبية", "Medical appointments");
        EN.put("موعدك وتنبيهاته وتعليمات الطبيب", "Appointments, alerts and doctor instructions");
        EN.put("التحاليل والفحوصات", "Lab tests and examinations");
        EN.put("تسجيل ملاحظات نتائج المختبر", "Record lab results and notes");
        EN.put("التقارير والمشاركة", "Reports and sharing");
        EN.put("إنشاء تقرير PDF", "Create PDF report");
        EN.put("التذكيرات والخصوصية", "Reminders and privacy");
        EN.put("دوائي | Checklee", "Checklee");
        EN.put("اسم الطبيب المستلم للتقرير (اختياري)", "Receiving doctor (optional)");
        EN.put("أدخل سبب الزيارة أو التخصص", "Enter visit reason or specialty");
        EN.put("اختر التاريخ والوقت أولاً", "Choose a date and time first");
        EN.put("راجع وقت التنبيه", "Review the reminder time");
        EN.put("وقت التنبيه المختار مضى أو قريب جداً. اختر وقت موعد لاحقاً أو فاصلاً أقصر أو أوقف التنبيه.", "The chosen reminder time has passed or is too close. Choose a later appointment, shorter lead time, or disable its reminder.");
        EN.put("حذف الموعد الطبي", "Delete medical appointment");
        EN.put("حذف هذا الموعد وإلغاء تنبيهه؟", "Delete this appointment and cancel its alert?");
        EN.put("تأكد من الأرقام", "Check the numbers");
        // Replaces the earlier exit question. The following keys use the other spelling of the app
        // word and are new keys, each needing its own entry so both spellings translate.
        EN.put("هل تريد الخروج من دوائي؟", "Exit Checklee?");
        EN.put("هل تريد الخروج من شيكلي؟", "Exit Checklee?");
        EN.put("فتح شيكلي", "Unlock Checklee");
        EN.put("فتح شيكلي بالبصمة", "Unlock Checklee with fingerprint");
        EN.put("حماية بيانات شيكلي", "Protect Checklee data");
        EN.put("مدة قفل شيكلي", "Checklee lock timeout");
        EN.put("اختبار منبه شيكلي", "Checklee alarm test");
        // The last puts for these three review titles, so these shorter values are the ones left
        // in the map.
        EN.put("مراجعة وحفظ سكر", "Review and save glucose");
        EN.put("مراجعة وحفظ ضغط", "Review and save blood pressure");
        EN.put("مراجعة وحفظ وزن", "Review and save weight");
        // Runs after every put above, so any entry DiaryRules.addTranslations puts for a key
        // already present replaces the value set here. It receives the same map object, not a
        // copy, because EN is passed directly.
        DiaryRules.addTranslations(EN);
    }
}
