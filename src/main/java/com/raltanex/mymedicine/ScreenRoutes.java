/*
 * Resolves a screen title or any of its alternative names to one canonical Arabic title per
 * screen, using a lookup table that the static block fills once when the class loads. Each add
 * call maps the canonical title to itself and maps every alias to that title. canonical() then
 * looks up any incoming route in that table and hands back the input unchanged when it is not
 * registered.
 */
package com.raltanex.mymedicine;

import java.util.HashMap;

/**
 * يربط عناوين الشاشات وأسماءها البديلة بالعنوان الموحّد لكل شاشة.
 */
public abstract class ScreenRoutes {
    /**
     * Keys are both canonical titles and aliases, so one lookup covers either form. Because
     * HashMap.put replaces an existing value, a key passed to add twice keeps the mapping from the
     * later call.
     */
    public static final HashMap<String, String> ROUTES = new HashMap<>();

    static {
        // A canonical title may carry several aliases, for example "MyMedicine" and "Home" both
        // resolve to this one entry.
        add("دوائي", "MyMedicine", "Home");
        add("الترحيب", "Welcome");
        add("سجل اليوم", "Daily log");
        add("إضافة قياس أو سجل", "Add measurement or record");
        add("التقارير", "Reports");
        add("سجل مشاركة التقارير", "Report sharing history");
        add("النسخ الاحتياطي والاستعادة", "Backup and restore");
        add("المزيد والخدمات", "More and services");
        add("تخصيص الشاشة الرئيسية", "Customize home", "Customize home screen");
        add("الحالات الصحية", "Health conditions");
        add("متابعة الحالة الصحية", "Condition details");
        add("إضافة تحليل أو قياس للحالة", "Add condition measurement or lab");
        add("تعديل الحالة الصحية", "Edit health condition");
        add("إعدادات تنبيهات الأدوية", "Medication alarm settings");
        add("إعدادات التذكيرات الصحية", "Health reminder settings");
        add("المواعيد الطبية", "Medical appointments");
        add("موعد طبي جديد", "New medical appointment");
        add("تعديل الموعد الطبي", "Edit medical appointment");
        add("سجل الماء", "Water log", "Water history");
        add("متابعة الماء", "Water tracker");
        add("إعدادات الماء", "Water settings");
        add("إضافة تذكير صحي", "Add health reminder");
        add("تنبيهات القياسات الذكية", "Event-based measurement reminders");
        add("إعداد تنبيه قياس ذكي", "Configure smart measurement reminder");
        add("التنبيهات والتذكيرات", "Health reminders", "Reminders and notifications");
        add("الإعدادات", "Settings");
        add("الملف الشخصي", "Health profile", "Profile");
        add("الخصوصية والتعريف", "Privacy and introduction");
        add("حول التطبيق", "About the app");
        add("الرعاة والشركاء", "Sponsors and supporters");
        add("هذا البرنامج برعاية", "This app is sponsored by");
        add("تفاصيل الراعي", "Sponsor details");
        add("جدول الأدوية والجرعات", "Medication and dose schedule");
        add("مخزون الأدوية", "Medication inventory");
        // The curly apostrophe (U+2019) and the straight apostrophe are separate keys, so both
        // spellings of the English name resolve to the same screen.
        add("متابعة جرعات اليوم", "Today\u2019s doses", "Today's doses");
        add("مراجعة الجرعات السابقة", "Previous doses");
        add("سجل النشاط", "Activity log");
        add("التغذية والسعرات", "Nutrition and calories");
        add("أدوات التغذية", "Nutrition tools");
        add("إضافة طعام", "Add food");
        add("كمية الطعام", "Food amount");
        add("تعديل السعرات يدوياً", "Manual calorie adjustments");
        add("تعديل السعرات", "Edit calories");
        add("إضافة تعديل للسعرات", "New calorie adjustment");
        add("مكونات الوجبة الشخصية", "Personal meal ingredients");
        add("إضافة وجبة", "Add a meal");
        add("تعديل سجل الطعام", "Edit food entry");
        add("حاسبة الوصفات", "Recipe calculator");
        add("تفعيل النسخة", "Activate this copy");
        add("موعد طبي", "Medical appointment");
        add("فحص مخبري", "Lab test");
        add("التحاليل والفحوصات", "Lab tests and examinations");
        add("نتيجة السكر التراكمي HbA1c", "HbA1c lab result");
        add("بيانات الدواء ومواعيده", "Medication and dose times");
        add("تعديل / حذف القياس", "Edit / delete measurement");
        add("قياسات سكر", "Glucose measurements");
        add("قياسات ضغط", "Blood pressure measurements");
        add("قياسات وزن", "Weight measurements");
        add("مراجعة وحفظ سكر", "Review and save glucose reading");
        add("مراجعة وحفظ ضغط", "Review and save blood pressure reading");
        add("مراجعة وحفظ وزن", "Review and save weight reading");
    }

    /**
     * Mapping the canonical title to itself makes canonical() idempotent: feeding its result back
     * in returns the same value. With no aliases the call adds only that single self-mapping, and
     * a call with one alias, such as add("الترحيب", "Welcome"), adds two entries.
     */
    public static void add(String canonical, String... aliases) {
        ROUTES.put(canonical, canonical);
        for (String alias : aliases) ROUTES.put(alias, canonical);
    }

    /**
     * A null route yields "" rather than null, and an unregistered route passes through as given.
     * For example, "Reports" returns "التقارير", "التقارير" returns itself and "Foo" returns
     * "Foo".
     */
    public static String canonical(String route) {
        if (route == null) return "";
        String canonical = ROUTES.get(route);
        return canonical != null ? canonical : route;
    }
}
