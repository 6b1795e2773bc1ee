package com.raltanex.mymedicine;

/**
 * Holds only static reminder text, so it is never meant to be instantiated; being abstract blocks
 * a direct new DiaryRules() but not a subclass.
 */
public abstract class DiaryRules {

    /**
     * Returns the reminder messages for a diary entry type, in English when english is true and in
     * Arabic otherwise. Every path returns a non-empty array, so reading element 0 always
     * succeeds. A fresh array is built on each call, so a caller may reorder or change it without
     * affecting later calls.
     */
    public static GentleReminderCopy.Message[] reminders(String type, boolean english) {
        // A String switch matches with equals, so a null type throws NullPointerException rather
        // than reaching default. Matching is exact: a label with extra spaces, added diacritics or
        // a different Unicode form of the same letters falls through to default.
        switch (type) {
            // Each known type has five English and five Arabic messages, so the count a caller
            // picks from does not depend on the language. Adding or removing a message in only one
            // language breaks that.
            case "سكر":
                return english
                        ? new GentleReminderCopy.Message[] {
                                new GentleReminderCopy.Message("A moment for yourself 🌿", "Time to check your glucose. Enter the reading directly."),
                                new GentleReminderCopy.Message("A little check-in 💚", "Ready for a glucose reading? The entry form is one tap away."),
                                new GentleReminderCopy.Message("Making it easier 🌱", "Your glucose reminder is here. Log the number when you're ready."),
                                new GentleReminderCopy.Message("One step at a time 🌼", "A gentle glucose check reminder. Save your reading right here."),
                                new GentleReminderCopy.Message("Your time matters 🌿", "When you've checked your glucose, recording it is quick.")
                        }
                        : new GentleReminderCopy.Message[] {
                                new GentleReminderCopy.Message("لحظة اهتمام بنفسك 🌿", "حان وقت قياس السكر. أدخل نتيجتك مباشرة."),
                                new GentleReminderCopy.Message("متابعة لطيفة 💚", "هل حان وقت قياس السكر؟ نموذج التسجيل على بُعد لمسة."),
                                new GentleReminderCopy.Message("خلّينا نسهّلها عليك 🌱", "تذكير بقياس السكر. سجّل الرقم عندما تكون جاهزاً."),
                                new GentleReminderCopy.Message("خطوة صغيرة اليوم 🌼", "موعد قياس السكر. احفظ قراءتك مباشرة من هنا."),
                                new GentleReminderCopy.Message("وقتك مهم 🌿", "بعد قياس السكر، تسجيل النتيجة لن يأخذ وقتاً طويلاً.")
                        };
            // These blood pressure messages ask for two numbers, unlike the single glucose reading
            // above.
            case "ضغط":
                return english
                        ? new GentleReminderCopy.Message[] {
                                new GentleReminderCopy.Message("A gentle check-in 🌿", "Time to check your blood pressure. Log the numbers directly."),
                                new GentleReminderCopy.Message("A small moment for you 💚", "Your blood pressure reminder is here. The form is ready."),
                                new GentleReminderCopy.Message("One easy step 🌱", "When you're ready, enter your blood pressure reading."),
                                new GentleReminderCopy.Message("Taking care, simply 🌼", "Ready to measure? Save the two blood pressure numbers here."),
                                new GentleReminderCopy.Message("Your check-in 🌿", "A gentle blood pressure reminder, with quick entry.")
                        }
                        : new GentleReminderCopy.Message[] {
                                new GentleReminderCopy.Message("خطوة بسيطة لراحتك 🌿", "حان وقت قياس الضغط. سجّل النتيجة مباشرة."),
                                new GentleReminderCopy.Message("لحظة اهتمام 💚", "تذكير لطيف بقياس الضغط. نموذج الإدخال جاهز."),
                                new GentleReminderCopy.Message("بسهولة، خطوة خطوة 🌱", "عندما تكون جاهزاً، أدخل قراءة الضغط هنا."),
                                new GentleReminderCopy.Message("الوقت لك 🌼", "حان موعد قياس الضغط. سجّل الرقمين بكل بساطة."),
                                new GentleReminderCopy.Message("متابعتك مهمة 🌿", "تذكير بقياس الضغط، ويمكنك تسجيل القراءة بسرعة.")
                        };
            // Unlike the reading types, this copy says a glass is recorded in one tap, and one
            // message says no form is opened. The wording has to stay true to how the water
            // reminder is acted on.
            case "ماء":
                return english
                        ? new GentleReminderCopy.Message[] {
                                new GentleReminderCopy.Message("A water break 💧", "Had some water? Record a glass in one tap."),
                                new GentleReminderCopy.Message("A little pause 💚", "If you've had water, save your glass with one tap."),
                                new GentleReminderCopy.Message("Keeping track, easily 💧", "A gentle water reminder. Log what you've drunk."),
                                new GentleReminderCopy.Message("One quick tap 🌿", "Finished a glass of water? Record it here."),
                                new GentleReminderCopy.Message("A moment for water 💧", "You can record your water without opening a form.")
                        }
                        : new GentleReminderCopy.Message[] {
                                new GentleReminderCopy.Message("استراحة ماء لطيفة 💧", "شربت ماء؟ سجّل كوبك بضغطة واحدة."),
                                new GentleReminderCopy.Message("لحظة صغيرة 💚", "إذا شربت ماء، احفظ كوبك بلمسة واحدة."),
                                new GentleReminderCopy.Message("المتابعة أسهل 💧", "تذكير لطيف بالماء. سجّل الكمية التي شربتها."),
                                new GentleReminderCopy.Message("ضغطة واحدة 🌿", "خلصت كوب ماء؟ سجّله هنا مباشرة."),
                                new GentleReminderCopy.Message("استراحة خفيفة 💧", "يمكنك تسجيل الماء دون فتح نموذج إضافي.")
                        };
            // This copy is worded as optional ("if you wish", "when it suits you"), unlike the
            // other measurement types that say the check is due.
            case "وزن":
                return english
                        ? new GentleReminderCopy.Message[] {
                                new GentleReminderCopy.Message("Your moment to check in 🌿", "A gentle reminder to log your weight, if you wish."),
                                new GentleReminderCopy.Message("A small check-in 💚", "When you're ready, you can save your weight reading."),
                                new GentleReminderCopy.Message("At your own pace 🌱", "Your weight tracking form is ready whenever it suits you."),
                                new GentleReminderCopy.Message("Just one step 🌼", "Want to record your weight? Open the quick form."),
                                new GentleReminderCopy.Message("A quiet reminder 🌿", "A moment to log your weight, if today works for you.")
                        }
                        : new GentleReminderCopy.Message[] {
                                new GentleReminderCopy.Message("لحظة صغيرة للمتابعة 🌿", "تذكير لطيف لتسجيل الوزن عندما يناسبك."),
                                new GentleReminderCopy.Message("على راحتك 💚", "إذا قست وزنك، يمكنك حفظه الآن بسهولة."),
                                new GentleReminderCopy.Message("بخطوتك أنت 🌱", "نموذج تسجيل الوزن جاهز عندما ترغب."),
                                new GentleReminderCopy.Message("تسجيل سريع 🌼", "هل ترغب بتسجيل وزنك؟ افتح النموذج مباشرة."),
                                new GentleReminderCopy.Message("تذكير هادئ 🌿", "مساحة صغيرة لتسجيل الوزن إن كان الوقت مناسباً.")
                        };
            // Every medication message, in both languages, tells the user to confirm only a dose
            // already taken. Any new message added here should keep that rule so a reminder is
            // never read as a prompt to mark a dose in advance.
            case "دواء":
                return english
                        ? new GentleReminderCopy.Message[] {
                                new GentleReminderCopy.Message("Time for your routine 🌿", "Confirm with one tap only after taking your prescribed dose."),
                                new GentleReminderCopy.Message("Your medication reminder 💚", "A gentle reminder. Mark the dose taken after you take it."),
                                new GentleReminderCopy.Message("One step in your routine 🌱", "Your dose is due. Confirm it only if you've taken it."),
                                new GentleReminderCopy.Message("Here to help you remember 🌼", "Medication time. You can confirm the dose after taking it."),
                                new GentleReminderCopy.Message("A quick check-in 🌿", "A reminder for your medication. Record only a dose you've taken.")
                        }
                        : new GentleReminderCopy.Message[] {
                                new GentleReminderCopy.Message("حان وقت روتينك 🌿", "إذا تناولت جرعتك كما وصفها الطبيب، أكّدها بلمسة."),
                                new GentleReminderCopy.Message("تذكير دوائك 💚", "موعد الدواء. أكّد الجرعة فقط بعد تناولها."),
                                new GentleReminderCopy.Message("خطوة من روتينك 🌱", "حان وقت جرعتك. سجّل التناول حين يحدث."),
                                new GentleReminderCopy.Message("أنا هنا لأساعدك تتذكّر 🌼", "حان موعد الدواء. أكّد الجرعة بعد تناولها."),
                                new GentleReminderCopy.Message("متابعة سريعة 🌿", "تذكير بموعد دوائك. سجّل الجرعة التي تناولتها فقط.")
                        };
            // This copy is generic and points to the reminder's own details, because it has no
            // fixed subject.
            case "مخصص":
                return english
                        ? new GentleReminderCopy.Message[] {
                                new GentleReminderCopy.Message("A small reminder 🌿", "Your saved reminder details are below."),
                                new GentleReminderCopy.Message("A gentle heads-up 💚", "Here is something you asked me to remind you about."),
                                new GentleReminderCopy.Message("Just a note 🌱", "Your personal reminder is ready."),
                                new GentleReminderCopy.Message("For your day 🌼", "Here is the reminder you set."),
                                new GentleReminderCopy.Message("A little check-in 🌿", "You have a personal reminder to review.")
                        }
                        : new GentleReminderCopy.Message[] {
                                new GentleReminderCopy.Message("تذكير صغير 🌿", "تفاصيل تذكيرك المحفوظ تجدها أدناه."),
                                new GentleReminderCopy.Message("تنويه لطيف 💚", "شيء طلبتَ أن أذكّرك به. التفاصيل هنا."),
                                new GentleReminderCopy.Message("مجرد تذكير 🌱", "هذا تذكيرك الشخصي."),
                                new GentleReminderCopy.Message("من أجل يومك 🌼", "إليك التذكير الذي أعددته."),
                                new GentleReminderCopy.Message("تذكير على البال 🌿", "لديك تذكير شخصي للمراجعة.")
                        };
            // Appointment and lab-test copy refers to a scheduled time and details rather than
            // asking for a reading.
            case "موعد":
                return english
                        ? new GentleReminderCopy.Message[] {
                                new GentleReminderCopy.Message("Your appointment reminder 🌿", "Your appointment details are below."),
                                new GentleReminderCopy.Message("A date to remember 🗓️", "Here's a reminder of your upcoming appointment."),
                                new GentleReminderCopy.Message("A little heads-up 💚", "Your appointment time and details are here."),
                                new GentleReminderCopy.Message("Keeping your day on track 🌿", "Your appointment reminder, with the scheduled time."),
                                new GentleReminderCopy.Message("A gentle reminder 🗓️", "Here's the time for your medical appointment.")
                        }
                        : new GentleReminderCopy.Message[] {
                                new GentleReminderCopy.Message("تذكير بموعدك 🌿", "تفاصيل موعدك تجدها أدناه."),
                                new GentleReminderCopy.Message("موعد على البال 🗓️", "هذا تذكير بموعدك الطبي القادم."),
                                new GentleReminderCopy.Message("تنويه لطيف 💚", "موعدك ووقته هنا لتسهيل المتابعة."),
                                new GentleReminderCopy.Message("لترتيب يومك 🌿", "تذكير بموعدك في الوقت المحدد."),
                                new GentleReminderCopy.Message("موعدك قريب 🗓️", "إليك تفاصيل موعدك الطبي.")
                        };
            case "تحليل":
                return english
                        ? new GentleReminderCopy.Message[] {
                                new GentleReminderCopy.Message("A note for your lab test 🌿", "Your lab-test reminder is here."),
                                new GentleReminderCopy.Message("A helpful reminder 💚", "A test is on your calendar. The details are below."),
                                new GentleReminderCopy.Message("A quick heads-up 🗓️", "Here is your lab-test reminder."),
                                new GentleReminderCopy.Message("Keeping track, gently 🌱", "Your test reminder is ready with its scheduled time."),
                                new GentleReminderCopy.Message("A moment to plan 🌿", "A reminder about your upcoming lab test.")
                        }
                        : new GentleReminderCopy.Message[] {
                                new GentleReminderCopy.Message("تذكير بالتحليل 🌿", "تفاصيل تذكير التحليل تجدها أدناه."),
                                new GentleReminderCopy.Message("تنويه لطيف 💚", "لديك تذكير بتحليل. التفاصيل في الرسالة."),
                                new GentleReminderCopy.Message("موعد التحليل 🗓️", "هذا تذكير بالتحليل الذي سجلته."),
                                new GentleReminderCopy.Message("للمتابعة بهدوء 🌱", "تذكير التحليل مع الوقت المحدد."),
                                new GentleReminderCopy.Message("حتى يبقى على البال 🌿", "تذكير بموعد التحليل القادم.")
                        };
            // Any unrecognised type, including the empty string, gets a single neutral message
            // instead of an empty array. This keeps the method total for callers that index into
            // the result.
            default:
                // This array has length one, not five, so any per-type count assumed from the
                // cases above does not hold here.
                return new GentleReminderCopy.Message[] { english
                        ? new GentleReminderCopy.Message("A small step today 🌿", "Open your reminder when it suits you.")
                        : new GentleReminderCopy.Message("خطوة صغيرة اليوم 🌿", "افتح التذكير عندما يناسبك.") };
        }
    }
}
