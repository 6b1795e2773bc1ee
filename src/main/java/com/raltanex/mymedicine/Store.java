/*
 * Stores the app's local SQLite data and offers typed reads and writes over it. The data covers
 * medications and dose logs, medicine stock and purchases, readings, the food diary and food
 * library, water, calorie adjustments, conditions, lab results, reminders and smart rules.
 * onCreate builds the current schema in one pass, and onUpgrade moves an older database forward by
 * its stored version; both end in the shared column helpers, so the two paths reach the same
 * tables. Writes that change more than one table run inside one transaction, so they commit
 * together or not at all. Methods that return a Cursor leave it open for the caller to close,
 * while the rest close their own cursors and return plain values.
 */
package com.raltanex.mymedicine;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Public instance methods open the database themselves through getReadableDatabase or
 * getWritableDatabase, so callers hold no connection. The static helpers that take a
 * SQLiteDatabase work on that handle instead, so they can run inside a caller's transaction or
 * during an upgrade.
 */
public final class Store extends SQLiteOpenHelper {
    /**
     * Opens medicine.db at schema version 28. Raising the version needs a new branch in onUpgrade
     * and the same DDL in onCreate; otherwise fresh installs and upgraded installs end up with
     * different tables.
     */
    public Store(Context c) { super(c, "medicine.db", null, 28); }
    /**
     * Builds the whole current schema for a new install, and onUpgrade never runs for that
     * database afterwards. Every table and column that onUpgrade can add must therefore also
     * appear here.
     */
    @Override public final void onCreate(SQLiteDatabase db) {
        // hour and minute on meds hold the single schedule used before med_times. The o<2 upgrade
        // copies them only when hour is zero or more, so a row left at the -1 default gets no
        // med_times row.
        db.execSQL("CREATE TABLE meds(id INTEGER PRIMARY KEY,name TEXT NOT NULL,dose TEXT,note TEXT,hour INTEGER DEFAULT -1,minute INTEGER DEFAULT 0,enabled INTEGER DEFAULT 0,archived INTEGER NOT NULL DEFAULT 0,paused INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE readings(id INTEGER PRIMARY KEY,type TEXT NOT NULL,v1 REAL NOT NULL,v2 REAL DEFAULT 0,v3 REAL DEFAULT 0,context TEXT,created INTEGER NOT NULL)");
        // days_mask defaults to 127, which has the low seven bits set. saveHealthReminder cuts its
        // own days_mask to the same seven bits with 0x7f.
        db.execSQL("CREATE TABLE med_times(id INTEGER PRIMARY KEY,med_id INTEGER NOT NULL,hour INTEGER NOT NULL,minute INTEGER NOT NULL,enabled INTEGER DEFAULT 1,days_mask INTEGER NOT NULL DEFAULT 127)");
        db.execSQL("CREATE TABLE lifestyle(id INTEGER PRIMARY KEY,type TEXT NOT NULL,details TEXT,amount REAL DEFAULT 0,created INTEGER NOT NULL,calories REAL NOT NULL DEFAULT 0)");
        // scheduled holds the day and the time joined by one space, as setSlotStatusForDay builds
        // it. reportDoseHistory relies on that zero-padded form for its string range comparisons.
        // Nothing in the table keeps it unique, so readers take the newest row.
        db.execSQL("CREATE TABLE taken(id INTEGER PRIMARY KEY,med_id INTEGER NOT NULL,scheduled TEXT NOT NULL,created INTEGER NOT NULL,status TEXT NOT NULL)");
        // Every insert into food in this class writes 0 to carbs and puts carbohydrate grams in
        // carbs_g. carbs_g comes from addCarbColumns, and portion, unit, protein_g and fat_g come
        // from the other two helpers.
        db.execSQL("CREATE TABLE food(id INTEGER PRIMARY KEY,name TEXT NOT NULL,quantity REAL NOT NULL,calories REAL NOT NULL,carbs REAL NOT NULL,source TEXT NOT NULL,created INTEGER NOT NULL,meal_type TEXT NOT NULL DEFAULT 'other')");
        // The CHECK constraints repeat the validation in saveCalorieAdjustment. direction must be
        // 1 or -1 and calories strictly positive, so the sign of an adjustment is kept in
        // direction and never in calories.
        db.execSQL("CREATE TABLE calorie_adjustments(id INTEGER PRIMARY KEY, label TEXT NOT NULL, direction INTEGER NOT NULL CHECK(direction IN (1,-1)), calories REAL NOT NULL CHECK(calories>0), created INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE meal_templates(id INTEGER PRIMARY KEY,name TEXT NOT NULL,calories REAL NOT NULL,servings INTEGER NOT NULL DEFAULT 1)");
        db.execSQL("CREATE TABLE meal_components(id INTEGER PRIMARY KEY,meal_id INTEGER NOT NULL,name TEXT NOT NULL,quantity REAL NOT NULL,calories REAL NOT NULL,source TEXT NOT NULL)");
        db.execSQL("CREATE TABLE conditions(id INTEGER PRIMARY KEY,name TEXT NOT NULL,diagnosed TEXT,doctor TEXT,notes TEXT,show_home INTEGER NOT NULL DEFAULT 0,icon_key TEXT NOT NULL DEFAULT 'condition')");
        db.execSQL("CREATE TABLE med_conditions(med_id INTEGER NOT NULL,condition_id INTEGER NOT NULL,PRIMARY KEY(med_id,condition_id))");
        // A CHECK limits metric_type to two literal values, and saveSmartRule accepts the same two
        // alongside a third type. The primary key keeps each medication and metric pair unique.
        db.execSQL("CREATE TABLE IF NOT EXISTS med_metric_links(med_id INTEGER NOT NULL,metric_type TEXT NOT NULL CHECK(metric_type IN ('سكر','ضغط')),PRIMARY KEY(med_id,metric_type))");
        db.execSQL("CREATE TABLE IF NOT EXISTS appointments(id INTEGER PRIMARY KEY, title TEXT NOT NULL, doctor TEXT, location TEXT, scheduled_at INTEGER NOT NULL, reminder_minutes INTEGER NOT NULL DEFAULT 60, alarm_enabled INTEGER NOT NULL DEFAULT 1, status TEXT NOT NULL DEFAULT 'upcoming', instructions TEXT, followup TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS health_reminders(id INTEGER PRIMARY KEY,type TEXT NOT NULL,title TEXT NOT NULL,start_date TEXT NOT NULL,hour INTEGER NOT NULL,minute INTEGER NOT NULL,repeat_rule TEXT NOT NULL,days_mask INTEGER NOT NULL DEFAULT 127,enabled INTEGER NOT NULL DEFAULT 1,snooze_minutes INTEGER NOT NULL DEFAULT 10,created INTEGER NOT NULL)");
        // UNIQUE(reminder_id,due_day) allows at most one event per reminder per day.
        // healthReminderStatus and closestHealthReminder look up that single row.
        db.execSQL("CREATE TABLE IF NOT EXISTS health_reminder_events(id INTEGER PRIMARY KEY,reminder_id INTEGER NOT NULL,due_day TEXT NOT NULL,status TEXT NOT NULL,completed_at INTEGER NOT NULL,UNIQUE(reminder_id,due_day))");
        // Holds one inventory row per medication, keyed by med_id. addMedicinePurchase creates the
        // row on demand, and reconcileDoseStock compares updated_at with the time of each dose
        // deduction.
        db.execSQL("CREATE TABLE IF NOT EXISTS med_inventory(med_id INTEGER PRIMARY KEY,barcode TEXT NOT NULL DEFAULT '',stock REAL NOT NULL DEFAULT 0,tracking INTEGER NOT NULL DEFAULT 0,unit TEXT NOT NULL DEFAULT 'unit',units_per_dose REAL NOT NULL DEFAULT 1,low_threshold REAL NOT NULL DEFAULT 5,expiry_date TEXT NOT NULL DEFAULT '',updated_at INTEGER NOT NULL)");
        // The primary key allows one stock deduction per medication dose slot. reconcileDoseStock
        // looks for that row before deducting, so marking a dose taken twice subtracts stock only
        // once.
        db.execSQL("CREATE TABLE IF NOT EXISTS med_stock_dose(med_id INTEGER NOT NULL,scheduled TEXT NOT NULL,qty REAL NOT NULL,created_at INTEGER NOT NULL,PRIMARY KEY(med_id,scheduled))");
        // CHECK(quantity>0) rejects a zero or negative purchase at the database level. The index
        // serves lookups of one medication's purchases ordered by purchase date, newest first.
        db.execSQL("CREATE TABLE IF NOT EXISTS med_stock_purchases(id INTEGER PRIMARY KEY,med_id INTEGER NOT NULL,quantity REAL NOT NULL CHECK(quantity>0),purchased_date TEXT NOT NULL,note TEXT NOT NULL DEFAULT '',created_at INTEGER NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_med_purchases_med_date ON med_stock_purchases(med_id,purchased_date DESC)");
        // The 50 to 3000 ml CHECK matches the range saveWater enforces before it writes, so both
        // layers reject the same amounts.
        db.execSQL("CREATE TABLE IF NOT EXISTS water_entries(id INTEGER PRIMARY KEY,amount_ml INTEGER NOT NULL CHECK(amount_ml>=50 AND amount_ml<=3000),created INTEGER NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_water_time ON water_entries(created)");
        db.execSQL("CREATE TABLE IF NOT EXISTS user_food_library(id INTEGER PRIMARY KEY,name TEXT NOT NULL,ingredients TEXT NOT NULL DEFAULT '',calories REAL NOT NULL,created INTEGER NOT NULL,basis TEXT NOT NULL DEFAULT 'serving',unit TEXT NOT NULL DEFAULT 'حصة')");
        db.execSQL("CREATE TABLE IF NOT EXISTS smart_rules(id INTEGER PRIMARY KEY,type TEXT NOT NULL,title TEXT NOT NULL,med_id INTEGER NOT NULL,trigger_slot TEXT NOT NULL,delay_minutes INTEGER NOT NULL,enabled INTEGER NOT NULL DEFAULT 1,created INTEGER NOT NULL)");
        // UNIQUE(rule_id,source_key) lets smartEventFor find and reuse the single event for a rule
        // and slot. The index orders events by status and then by due_at.
        db.execSQL("CREATE TABLE IF NOT EXISTS smart_events(id INTEGER PRIMARY KEY,rule_id INTEGER NOT NULL,source_key TEXT NOT NULL,trigger_at INTEGER NOT NULL,due_at INTEGER NOT NULL,status TEXT NOT NULL DEFAULT 'pending',completed_at INTEGER DEFAULT 0,UNIQUE(rule_id,source_key))");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_smart_event_due ON smart_events(status,due_at)");
        db.execSQL("CREATE TABLE IF NOT EXISTS report_share_log(id INTEGER PRIMARY KEY, created INTEGER NOT NULL, recipient TEXT NOT NULL DEFAULT '', report_name TEXT NOT NULL DEFAULT '', target_app TEXT NOT NULL DEFAULT '', status TEXT NOT NULL DEFAULT 'chooser_opened')");
        db.execSQL("CREATE TABLE IF NOT EXISTS lab_results(id INTEGER PRIMARY KEY, test_code TEXT NOT NULL, value REAL NOT NULL, unit TEXT NOT NULL, collected_at INTEGER NOT NULL, note TEXT NOT NULL DEFAULT '', attachment_uri TEXT NOT NULL DEFAULT '', attachment_name TEXT NOT NULL DEFAULT '', created_at INTEGER NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_lab_results_test_date ON lab_results(test_code,collected_at DESC)");
        // kind accepts only 'measurement' or 'lab', the same two values saveConditionRecord
        // checks.
        db.execSQL("CREATE TABLE IF NOT EXISTS condition_records(id INTEGER PRIMARY KEY,condition_id INTEGER NOT NULL,kind TEXT NOT NULL CHECK(kind IN ('measurement','lab')),label TEXT NOT NULL,value REAL NOT NULL,unit TEXT NOT NULL DEFAULT '',recorded_at INTEGER NOT NULL,note TEXT NOT NULL DEFAULT '')");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_condition_record_date ON condition_records(condition_id,recorded_at DESC)");
        // Each of these helpers tests for a column before adding it, so calling them on tables
        // that already have the column changes nothing. onUpgrade calls the same helpers, which
        // keeps new and upgraded databases in step.
        addCarbColumns(db);
        // library_id may be NULL and points at the user_food_library row that saveRecipe writes
        // for the recipe. deleteRecipe can delete that row as well.
        db.execSQL("CREATE TABLE IF NOT EXISTS recipes(id INTEGER PRIMARY KEY,name TEXT NOT NULL,data TEXT NOT NULL,library_id INTEGER,updated INTEGER NOT NULL)");
        createDiaryTables(db);
        createMacroColumns(db);
    }
    /**
     * Adds each carbohydrate column only when it is missing, because SQLite's ALTER TABLE ADD
     * COLUMN fails on a duplicate column.
     */
    public static void addCarbColumns(SQLiteDatabase db) {
        if (!hasColumn(db,"food","carbs_g")) db.execSQL("ALTER TABLE food ADD COLUMN carbs_g REAL");
        if (!hasColumn(db,"user_food_library","carbs")) db.execSQL("ALTER TABLE user_food_library ADD COLUMN carbs REAL");
    }
    /**
     * Adds the portion and unit columns to food. It also creates food_measures, keyed by food and
     * measure so that saveMeasure can replace on that key, and food_favorites, keyed by name.
     */
    public static void createDiaryTables(SQLiteDatabase db) {
        if (!hasColumn(db,"food","portion")) db.execSQL("ALTER TABLE food ADD COLUMN portion TEXT");
        if (!hasColumn(db,"food","unit")) db.execSQL("ALTER TABLE food ADD COLUMN unit TEXT");
        db.execSQL("CREATE TABLE IF NOT EXISTS food_measures(food TEXT NOT NULL,measure TEXT NOT NULL,grams REAL NOT NULL,PRIMARY KEY(food,measure))");
        db.execSQL("CREATE TABLE IF NOT EXISTS food_favorites(name TEXT PRIMARY KEY,created INTEGER NOT NULL)");
    }
    /**
     * Adds nullable protein and fat columns. The writers keep a missing value as NULL with
     * putNull, so an unknown amount stays distinct from zero.
     */
    public static void createMacroColumns(SQLiteDatabase db) {
        if (!hasColumn(db,"user_food_library","protein")) db.execSQL("ALTER TABLE user_food_library ADD COLUMN protein REAL");
        if (!hasColumn(db,"user_food_library","fat")) db.execSQL("ALTER TABLE user_food_library ADD COLUMN fat REAL");
        if (!hasColumn(db,"food","protein_g")) db.execSQL("ALTER TABLE food ADD COLUMN protein_g REAL");
        if (!hasColumn(db,"food","fat_g")) db.execSQL("ALTER TABLE food ADD COLUMN fat_g REAL");
    }
    public static boolean hasColumn(SQLiteDatabase db, String table, String column) {
        try (Cursor c=db.rawQuery("PRAGMA table_info("+table+")",null)) {
            while (c.moveToNext()) if (column.equals(c.getString(1))) return true;
            return false;
        }
    }
    /**
     * Each branch tests only the old version o and runs when o is below its threshold, so one call
     * from any older version applies every later step. The branches are not in version order. What
     * matters is that a table is created before a later branch alters it, as with meal_templates
     * at o<5 and its servings column at o<10.
     */
    @Override public final void onUpgrade(SQLiteDatabase db, int o, int n) {
        // Uses the same DDL as onCreate. IF NOT EXISTS lets it run on a database that already has
        // the table.
        if (o<22) db.execSQL("CREATE TABLE IF NOT EXISTS med_metric_links(med_id INTEGER NOT NULL,metric_type TEXT NOT NULL CHECK(metric_type IN ('سكر','ضغط')),PRIMARY KEY(med_id,metric_type))");
        // Skipped for o<6 because the conditions table created at o<6 already has icon_key, and
        // SQLite would reject a second copy of the column.
        if (o<19 && o>=6) { db.execSQL("ALTER TABLE conditions ADD COLUMN icon_key TEXT NOT NULL DEFAULT 'condition'");
            // Passes each existing condition name to UiSounds.suggest. Only keys that differ from
            // 'condition' are written back; rows whose suggestion equals the column default keep
            // it without an update.
            try (Cursor c=db.rawQuery("SELECT id,name FROM conditions",null)) { while (c.moveToNext()) { String key=UiSounds.suggest(c.getString(1)); if(!"condition".equals(key)){ContentValues v=new ContentValues();v.put("icon_key",key);db.update("conditions",v,"id=?",new String[]{String.valueOf(c.getLong(0))});}} } }
        if (o<18) { db.execSQL("CREATE TABLE IF NOT EXISTS condition_records(id INTEGER PRIMARY KEY,condition_id INTEGER NOT NULL,kind TEXT NOT NULL CHECK(kind IN ('measurement','lab')),label TEXT NOT NULL,value REAL NOT NULL,unit TEXT NOT NULL DEFAULT '',recorded_at INTEGER NOT NULL,note TEXT NOT NULL DEFAULT '')"); db.execSQL("CREATE INDEX IF NOT EXISTS idx_condition_record_date ON condition_records(condition_id,recorded_at DESC)"); }
        if (o<17) { db.execSQL("CREATE TABLE IF NOT EXISTS lab_results(id INTEGER PRIMARY KEY, test_code TEXT NOT NULL, value REAL NOT NULL, unit TEXT NOT NULL, collected_at INTEGER NOT NULL, note TEXT NOT NULL DEFAULT '', attachment_uri TEXT NOT NULL DEFAULT '', attachment_name TEXT NOT NULL DEFAULT '', created_at INTEGER NOT NULL)"); db.execSQL("CREATE INDEX IF NOT EXISTS idx_lab_results_test_date ON lab_results(test_code,collected_at DESC)"); }
        if (o<16) db.execSQL("CREATE TABLE IF NOT EXISTS report_share_log(id INTEGER PRIMARY KEY, created INTEGER NOT NULL, recipient TEXT NOT NULL DEFAULT '', report_name TEXT NOT NULL DEFAULT '', target_app TEXT NOT NULL DEFAULT '', status TEXT NOT NULL DEFAULT 'chooser_opened')");
        if (o<15) {
            db.execSQL("CREATE TABLE IF NOT EXISTS smart_rules(id INTEGER PRIMARY KEY,type TEXT NOT NULL,title TEXT NOT NULL,med_id INTEGER NOT NULL,trigger_slot TEXT NOT NULL,delay_minutes INTEGER NOT NULL,enabled INTEGER NOT NULL DEFAULT 1,created INTEGER NOT NULL)");
            db.execSQL("CREATE TABLE IF NOT EXISTS smart_events(id INTEGER PRIMARY KEY,rule_id INTEGER NOT NULL,source_key TEXT NOT NULL,trigger_at INTEGER NOT NULL,due_at INTEGER NOT NULL,status TEXT NOT NULL DEFAULT 'pending',completed_at INTEGER DEFAULT 0,UNIQUE(rule_id,source_key))");
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_smart_event_due ON smart_events(status,due_at)");
        }
        if (o<14) db.execSQL("CREATE TABLE IF NOT EXISTS user_food_library(id INTEGER PRIMARY KEY,name TEXT NOT NULL,ingredients TEXT NOT NULL DEFAULT '',calories REAL NOT NULL,created INTEGER NOT NULL,basis TEXT NOT NULL DEFAULT 'serving',unit TEXT NOT NULL DEFAULT 'حصة')");
        if (o<13) {
            db.execSQL("CREATE TABLE IF NOT EXISTS water_entries(id INTEGER PRIMARY KEY,amount_ml INTEGER NOT NULL CHECK(amount_ml>=50 AND amount_ml<=3000),created INTEGER NOT NULL)");
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_water_time ON water_entries(created)");
        }
        if (o<12) {
            db.execSQL("CREATE TABLE IF NOT EXISTS health_reminders(id INTEGER PRIMARY KEY,type TEXT NOT NULL,title TEXT NOT NULL,start_date TEXT NOT NULL,hour INTEGER NOT NULL,minute INTEGER NOT NULL,repeat_rule TEXT NOT NULL,days_mask INTEGER NOT NULL DEFAULT 127,enabled INTEGER NOT NULL DEFAULT 1,snooze_minutes INTEGER NOT NULL DEFAULT 10,created INTEGER NOT NULL)");
            db.execSQL("CREATE TABLE IF NOT EXISTS health_reminder_events(id INTEGER PRIMARY KEY,reminder_id INTEGER NOT NULL,due_day TEXT NOT NULL,status TEXT NOT NULL,completed_at INTEGER NOT NULL,UNIQUE(reminder_id,due_day))");
        }
        if (o<11) db.execSQL("CREATE TABLE IF NOT EXISTS calorie_adjustments(id INTEGER PRIMARY KEY, label TEXT NOT NULL, direction INTEGER NOT NULL CHECK(direction IN (1,-1)), calories REAL NOT NULL CHECK(calories>0), created INTEGER NOT NULL)");
        if (o<9) {
            db.execSQL("CREATE TABLE IF NOT EXISTS appointments(id INTEGER PRIMARY KEY, title TEXT NOT NULL, doctor TEXT, location TEXT, scheduled_at INTEGER NOT NULL, reminder_minutes INTEGER NOT NULL DEFAULT 60, alarm_enabled INTEGER NOT NULL DEFAULT 1, status TEXT NOT NULL DEFAULT 'upcoming', instructions TEXT, followup TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS health_reminders(id INTEGER PRIMARY KEY,type TEXT NOT NULL,title TEXT NOT NULL,start_date TEXT NOT NULL,hour INTEGER NOT NULL,minute INTEGER NOT NULL,repeat_rule TEXT NOT NULL,days_mask INTEGER NOT NULL DEFAULT 127,enabled INTEGER NOT NULL DEFAULT 1,snooze_minutes INTEGER NOT NULL DEFAULT 10,created INTEGER NOT NULL)");
            db.execSQL("CREATE TABLE IF NOT EXISTS health_reminder_events(id INTEGER PRIMARY KEY,reminder_id INTEGER NOT NULL,due_day TEXT NOT NULL,status TEXT NOT NULL,completed_at INTEGER NOT NULL,UNIQUE(reminder_id,due_day))");
        }
        if (o<8) { db.execSQL("ALTER TABLE meds ADD COLUMN archived INTEGER NOT NULL DEFAULT 0"); db.execSQL("ALTER TABLE meds ADD COLUMN paused INTEGER NOT NULL DEFAULT 0"); }
        // When the conditions table is absent or already has show_home, this ALTER raises
        // SQLException, and the catch lets the upgrade continue. The o<6 create on the next line
        // includes show_home itself.
        if (o<7) try { db.execSQL("ALTER TABLE conditions ADD COLUMN show_home INTEGER NOT NULL DEFAULT 0"); } catch (SQLException ignored) {}
        if (o<6) { db.execSQL("CREATE TABLE IF NOT EXISTS conditions(id INTEGER PRIMARY KEY,name TEXT NOT NULL,diagnosed TEXT,doctor TEXT,notes TEXT,show_home INTEGER NOT NULL DEFAULT 0,icon_key TEXT NOT NULL DEFAULT 'condition')"); db.execSQL("CREATE TABLE IF NOT EXISTS med_conditions(med_id INTEGER NOT NULL,condition_id INTEGER NOT NULL,PRIMARY KEY(med_id,condition_id))"); }
        // Creates meal_templates without servings. The o<10 branch below adds the column, so these
        // two branches must stay in this order.
        if (o<5) db.execSQL("CREATE TABLE IF NOT EXISTS meal_templates(id INTEGER PRIMARY KEY,name TEXT NOT NULL,calories REAL NOT NULL)");
        if (o<10) {
            db.execSQL("ALTER TABLE meal_templates ADD COLUMN servings INTEGER NOT NULL DEFAULT 1");
            db.execSQL("CREATE TABLE IF NOT EXISTS meal_components(id INTEGER PRIMARY KEY,meal_id INTEGER NOT NULL,name TEXT NOT NULL,quantity REAL NOT NULL,calories REAL NOT NULL,source TEXT NOT NULL)");
        }
        // Moves the old single time of each medication into med_times, one enabled row per med
        // with enabled=1 and hour>=0. The o<23 branch later adds days_mask, which sets these rows
        // to 127.
        if (o<2) { db.execSQL("CREATE TABLE IF NOT EXISTS med_times(id INTEGER PRIMARY KEY,med_id INTEGER NOT NULL,hour INTEGER NOT NULL,minute INTEGER NOT NULL,enabled INTEGER DEFAULT 1)"); db.execSQL("INSERT INTO med_times(med_id,hour,minute,enabled) SELECT id,hour,minute,1 FROM meds WHERE enabled=1 AND hour>=0"); }
        if (o<4) db.execSQL("CREATE TABLE IF NOT EXISTS food(id INTEGER PRIMARY KEY,name TEXT NOT NULL,quantity REAL NOT NULL,calories REAL NOT NULL,carbs REAL NOT NULL,source TEXT NOT NULL,created INTEGER NOT NULL)");
        if (o<3) db.execSQL("CREATE TABLE IF NOT EXISTS lifestyle(id INTEGER PRIMARY KEY,type TEXT NOT NULL,details TEXT,amount REAL DEFAULT 0,created INTEGER NOT NULL)");
        // Placed after the o<3 create so that lifestyle already exists. Rows that existed before
        // this step get calories 0.
        if (o<10) db.execSQL("ALTER TABLE lifestyle ADD COLUMN calories REAL NOT NULL DEFAULT 0");

        // Runs after the o<4 create of food, which has no meal_type. Existing diary rows get
        // 'other'.
        if (o<20) { db.execSQL("ALTER TABLE food ADD COLUMN meal_type TEXT NOT NULL DEFAULT 'other'"); db.execSQL("CREATE TABLE IF NOT EXISTS med_inventory(med_id INTEGER PRIMARY KEY,barcode TEXT NOT NULL DEFAULT '',stock REAL NOT NULL DEFAULT 0,tracking INTEGER NOT NULL DEFAULT 0,unit TEXT NOT NULL DEFAULT 'unit',units_per_dose REAL NOT NULL DEFAULT 1,low_threshold REAL NOT NULL DEFAULT 5,expiry_date TEXT NOT NULL DEFAULT '',updated_at INTEGER NOT NULL)"); db.execSQL("CREATE TABLE IF NOT EXISTS med_stock_dose(med_id INTEGER NOT NULL,scheduled TEXT NOT NULL,qty REAL NOT NULL,created_at INTEGER NOT NULL,PRIMARY KEY(med_id,scheduled))"); }
        if (o<23) db.execSQL("ALTER TABLE med_times ADD COLUMN days_mask INTEGER NOT NULL DEFAULT 127");
        if (o<24) { db.execSQL("CREATE TABLE IF NOT EXISTS med_stock_purchases(id INTEGER PRIMARY KEY,med_id INTEGER NOT NULL,quantity REAL NOT NULL CHECK(quantity>0),purchased_date TEXT NOT NULL,note TEXT NOT NULL DEFAULT '',created_at INTEGER NOT NULL)"); db.execSQL("CREATE INDEX IF NOT EXISTS idx_med_purchases_med_date ON med_stock_purchases(med_id,purchased_date DESC)"); }
        // Limited to o>=14 because the o<14 create of user_food_library already includes basis and
        // unit.
        if (o<21 && o>=14) { db.execSQL("ALTER TABLE user_food_library ADD COLUMN basis TEXT NOT NULL DEFAULT 'serving'"); db.execSQL("ALTER TABLE user_food_library ADD COLUMN unit TEXT NOT NULL DEFAULT 'حصة'"); }
        // The column helpers run last. Because each one checks for its column first, they work
        // whatever state the earlier branches left.
        if (o<25) addCarbColumns(db);
        if (o<26) db.execSQL("CREATE TABLE IF NOT EXISTS recipes(id INTEGER PRIMARY KEY,name TEXT NOT NULL,data TEXT NOT NULL,library_id INTEGER,updated INTEGER NOT NULL)");
        if (o<27) createDiaryTables(db);
        if (o<28) createMacroColumns(db);
    }
    /**
     * Stamps created with the current time. All three values and the note are written for every
     * reading type.
     */
    public final void saveReading(String t,double v1,double v2,double v3,String note){ContentValues v=new ContentValues();v.put("type",t);v.put("v1",v1);v.put("v2",v2);v.put("v3",v3);v.put("context",note);v.put("created",System.currentTimeMillis());getWritableDatabase().insert("readings",null,v);}  
    /**
     * Changes only the three values and context; type and created keep what was first saved. An
     * unknown id updates no row and raises no error.
     */
    public final void updateReading(long id,double v1,double v2,double v3,String note){ContentValues v=new ContentValues();v.put("v1",v1);v.put("v2",v2);v.put("v3",v3);v.put("context",note);getWritableDatabase().update("readings",v,"id=?",new String[]{String.valueOf(id)});}
    /**
     * Logs a labelled product now and adds it to the library without overwriting an existing entry
     * (logFood with saveHousehold false). As the caller validates them, amount is the kcal per 100
     * of unit and kcal is the eaten quantity. The meal follows the current hour.
     */
    public final void saveFood(String name,double amount,double kcal,Double carbs,Double protein,Double fat,String unit){logFood(name,kcal,amount,carbs,protein,fat,unit,"ملصق غذائي",DiaryRules.suggest(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)),false,null,System.currentTimeMillis());}
    /**
     * Validates the input, then in one transaction reconciles the food with the library and
     * inserts one diary row, returning that row's id. basis must be one of three unit strings. The
     * serving unit allows cal up to 10000 and qty up to 100; the other two units allow cal up to
     * 1500 and qty up to 5000.
     */
    public final long logFood(String raw,double qty,double cal,Double carbsRef,Double protein,Double fat,String basis,String source,String mealType,boolean saveHousehold,String portion,long when){
        // A portion that is blank or longer than 60 characters becomes null instead of causing an
        // error. A portion that is kept is trimmed when stored.
        String portionText=portion!=null&&(portion.trim().isEmpty()||portion.length()>60)?null:portion;
        String name=raw==null?"":raw.trim();
        if(name.isEmpty()||name.length()>120||basis==null||!"غ".equals(basis)&&!"مل".equals(basis)&&!"حصة".equals(basis)||!Double.isFinite(cal)||cal<0||cal>("حصة".equals(basis)?10000:1500)||!Double.isFinite(qty)||qty<=0||qty>("حصة".equals(basis)?100:5000)) throw new IllegalArgumentException("Invalid reusable food");
        // Maps the unit to a storage reference: the serving unit becomes 'serving' and the other
        // two become 'per100'. The reference goes into the library's basis column and the unit
        // string into its unit column.
        String reference="حصة".equals(basis)?"serving":"per100";
        // Carbohydrates and the other macros are checked against the reference this entry will
        // use, per serving or per 100.
        if(!UiSounds.validCarbsReference(carbsRef,"serving".equals(reference))) throw new IllegalArgumentException("Invalid carbohydrates");
        if(!UiSounds.validMacros(carbsRef,protein,fat,"serving".equals(reference))) throw new IllegalArgumentException("Invalid protein or fat");
        // Starts from the caller's macros. The library branch that does not overwrite may replace
        // nulls with values stored in the library.
        Double carbsValue=carbsRef,proteinValue=protein,fatValue=fat;
        // energy is qty*cal on the serving reference (2 servings at 350 gives 700) and qty*cal/100
        // on per100 (250 at 80 per 100 gives 200), rounded. If a library row matches and
        // saveHousehold is set, that row is overwritten with these values, and a null macro clears
        // the stored one. If a row matches without saveHousehold, each null macro is read from the
        // library only when its basis and unit equal this entry's. With no match, a new library
        // row is inserted.
        double energy=Math.round("serving".equals(reference)?qty*cal:qty*cal/100.0); SQLiteDatabase db=getWritableDatabase(); db.beginTransaction(); try{long libraryId=matchingLibraryFood(db,name); if(libraryId>0&&saveHousehold){ContentValues value=new ContentValues();value.put("name",name);value.put("calories",cal);value.put("basis",reference);value.put("unit",basis);value.put("ingredients","");if(carbsRef==null)value.putNull("carbs"); else value.put("carbs",carbsRef);if(protein==null)value.putNull("protein"); else value.put("protein",protein);if(fat==null)value.putNull("fat"); else value.put("fat",fat);db.update("user_food_library",value,"id=?",new String[]{libraryId+""});} else if(libraryId>0){if(carbsRef==null)carbsValue=libraryReference(db,libraryId,reference,basis,"carbs");if(protein==null)proteinValue=libraryReference(db,libraryId,reference,basis,"protein");if(fat==null)fatValue=libraryReference(db,libraryId,reference,basis,"fat");} else {ContentValues value=new ContentValues();value.put("name",name);value.put("calories",cal);value.put("ingredients","");value.put("basis",reference);value.put("unit",basis);if(carbsRef==null)value.putNull("carbs"); else value.put("carbs",carbsRef);if(protein==null)value.putNull("protein"); else value.put("protein",protein);if(fat==null)value.putNull("fat"); else value.put("fat",fat);value.put("created",System.currentTimeMillis());db.insertOrThrow("user_food_library",null,value);}ContentValues v=new ContentValues();v.put("name",name);v.put("quantity",qty);v.put("calories",energy);v.put("carbs",0);Double carbs=UiSounds.carbsFor(carbsValue,qty,"serving".equals(reference));if(carbs==null)v.putNull("carbs_g"); else v.put("carbs_g",carbs);Double proteinAmount=UiSounds.carbsFor(proteinValue,qty,"serving".equals(reference));if(proteinAmount==null)v.putNull("protein_g");else v.put("protein_g",proteinAmount);Double fatAmount=UiSounds.carbsFor(fatValue,qty,"serving".equals(reference));if(fatAmount==null)v.putNull("fat_g");else v.put("fat_g",fatAmount);v.put("source",source);v.put("meal_type",DiaryRules.normalize(mealType));v.put("created",when);if(portionText!=null)v.put("portion",portionText.trim());v.put("unit",basis);long id=db.insertOrThrow("food",null,v);db.setTransactionSuccessful();return id;}finally{db.endTransaction();}}
    /**
     * Returns false for a medication that is archived or missing, as well as for one that is not
     * paused.
     */
    public final boolean medicationPaused(long id){try(Cursor c=getReadableDatabase().rawQuery("SELECT paused FROM meds WHERE id=? AND archived=0",new String[]{String.valueOf(id)})){return c.moveToFirst()&&c.getInt(0)==1;}}
    public final void setConditionHome(long id,boolean show){ContentValues v=new ContentValues();v.put("show_home",show?1:0);getWritableDatabase().update("conditions",v,"id=?",new String[]{String.valueOf(id)});}
    /**
     * Logs calories without food detail: quantity 1, calories rounded to a whole number (249.6
     * becomes 250), carbs_g NULL and a fixed source label. note is the required entry name,
     * trimmed and at most 120 characters.
     */
    public final void logQuickCalories(double cal,long when,String note,String mealType){ String label=note==null?"":note.trim(); if(label.isEmpty()||label.length()>120||!Double.isFinite(cal)||cal<=0||cal>10000) throw new IllegalArgumentException("Invalid quick calories"); ContentValues v=new ContentValues(); v.put("name",label); v.put("quantity",1); v.put("calories",(double)Math.round(cal)); v.put("carbs",0); v.putNull("carbs_g"); v.put("source","سعرات فقط"); v.put("created",when); v.put("meal_type",DiaryRules.normalize(mealType)); getWritableDatabase().insertOrThrow("food",null,v);}
    /**
     * Writes only to the library, never to the diary. With no matching name a row is inserted.
     * With a match and replace set, calories, reference and unit are overwritten and carbs,
     * protein and fat become NULL. With a match and replace unset, nothing changes.
     */
    public final void rememberFoodOnly(String raw,double cal,String basis,boolean replace){String name=raw==null?"":raw.trim();if(name.isEmpty()||name.length()>120||basis==null||!"غ".equals(basis)&&!"مل".equals(basis)&&!"حصة".equals(basis)||!Double.isFinite(cal)||cal<0||cal>("حصة".equals(basis)?10000:1500))throw new IllegalArgumentException("Invalid library food");SQLiteDatabase db=getWritableDatabase();db.beginTransaction();try{long library=matchingLibraryFood(db,name);String unit="حصة".equals(basis)?"serving":"per100";if(library<=0){ContentValues library_v=new ContentValues();library_v.put("name",name);library_v.put("ingredients","");library_v.put("calories",cal);library_v.put("basis",unit);library_v.put("unit",basis);library_v.put("created",System.currentTimeMillis());db.insertOrThrow("user_food_library",null,library_v);}else if(replace){ContentValues library_v=new ContentValues();library_v.put("name",name);library_v.put("calories",cal);library_v.put("basis",unit);library_v.put("unit",basis);library_v.put("ingredients","");library_v.putNull("carbs");library_v.putNull("protein");library_v.putNull("fat");db.update("user_food_library",library_v,"id=?",new String[]{library+""});}db.setTransactionSuccessful();}finally{db.endTransaction();}}
    /**
     * Scales the stored macro grams to the new quantity in SQL. SQLite evaluates every SET
     * expression against the row's old values, so quantity in carbs_g*?/quantity is the old
     * quantity: 30 g of carbs at quantity 200 edited to 100 becomes 15.0. A NULL macro or a
     * non-positive old quantity gives NULL. The first three arguments bind qty for the three CASE
     * expressions.
     */
    public final void updateFood(long id,String name,double qty,double cal){if(name.trim().isEmpty()||!Double.isFinite(qty)||qty<=0||qty>5000||!Double.isFinite(cal)||cal<0||cal>30000)throw new IllegalArgumentException("Invalid food data");getWritableDatabase().execSQL("UPDATE food SET carbs_g=CASE WHEN carbs_g IS NULL OR quantity<=0 THEN NULL ELSE ROUND(carbs_g*?/quantity,1) END,protein_g=CASE WHEN protein_g IS NULL OR quantity<=0 THEN NULL ELSE ROUND(protein_g*?/quantity,1) END,fat_g=CASE WHEN fat_g IS NULL OR quantity<=0 THEN NULL ELSE ROUND(fat_g*?/quantity,1) END,name=?,quantity=?,calories=?,source=? WHERE id=?",new Object[]{qty,qty,qty,name.trim(),qty,cal,"تعديل يدوي",id});}
    /**
     * Unlike updateFood, this takes macro grams from the caller. Each macro is rounded to one
     * decimal (12.34 becomes 12.3) and calories to a whole number. A null or blank portion clears
     * the stored portion. Throws when no row has the id.
     */
    public final void updatePortion(long id,double quantity,double calories,Double carbs,Double protein,Double fat,String portion,String mealType){if(!Double.isFinite(quantity)||quantity<=0||quantity>5000||!Double.isFinite(calories)||calories<0||calories>30000||carbs!=null&&(!Double.isFinite(carbs)||carbs<0||carbs>5000)||protein!=null&&(!Double.isFinite(protein)||protein<0||protein>5000)||fat!=null&&(!Double.isFinite(fat)||fat<0||fat>5000))throw new IllegalArgumentException("Invalid portion");ContentValues v=new ContentValues();v.put("quantity",quantity);v.put("calories",(double)Math.round(calories));Double carbAmount=carbs==null?null:Math.round(carbs*10)/10.0;if(carbAmount==null)v.putNull("carbs_g");else v.put("carbs_g",carbAmount);Double proteinAmount=protein==null?null:Math.round(protein*10)/10.0;if(proteinAmount==null)v.putNull("protein_g");else v.put("protein_g",proteinAmount);Double fatAmount=fat==null?null:Math.round(fat*10)/10.0;if(fatAmount==null)v.putNull("fat_g");else v.put("fat_g",fatAmount);if(portion==null||portion.trim().isEmpty())v.putNull("portion");else v.put("portion",portion.trim());v.put("meal_type",DiaryRules.normalize(mealType));if(getWritableDatabase().update("food",v,"id=?",new String[]{String.valueOf(id)})!=1)throw new IllegalArgumentException("Missing food entry");}
    /**
     * food_measures is keyed by food and measure, so CONFLICT_REPLACE makes a repeated save for
     * the same pair overwrite its grams.
     */
    public final void saveMeasure(double grams,String food,String measure){if(food==null||food.trim().isEmpty()||!HouseholdMeasures.validGrams(grams))throw new IllegalArgumentException("Invalid measure");ContentValues v=new ContentValues();v.put("food",food.trim());v.put("measure",measure);v.put("grams",grams);getWritableDatabase().insertWithOnConflict("food_measures",null,v,SQLiteDatabase.CONFLICT_REPLACE);}  
    /**
     * Maps measure names to grams for the trimmed food name, with null treated as an empty name.
     * An unknown food gives an empty map.
     */
    public final HashMap<String,Double> customMeasures(String food){HashMap<String,Double> out=new HashMap<>();try(Cursor c=getReadableDatabase().rawQuery("SELECT measure,grams FROM food_measures WHERE food=?",new String[]{food==null?"":food.trim()})){while(c.moveToNext())out.put(c.getString(0),c.getDouble(1));}return out;}  
    public final boolean isFavorite(String name){try(Cursor c=getReadableDatabase().rawQuery("SELECT 1 FROM food_favorites WHERE name=?",new String[]{name})){return c.moveToFirst();}}  
    /**
     * A null or blank name does nothing. Adding uses CONFLICT_IGNORE, so adding an existing
     * favourite again keeps its first created time and its place in favoriteNames.
     */
    public final void setFavorite(String raw,boolean favorite){ if(raw==null||raw.trim().isEmpty()) return; if(favorite){ContentValues v=new ContentValues();v.put("name",raw.trim());v.put("created",System.currentTimeMillis());getWritableDatabase().insertWithOnConflict("food_favorites",null,v,SQLiteDatabase.CONFLICT_IGNORE);}else getWritableDatabase().delete("food_favorites","name=?",new String[]{raw.trim()});}  
    /**
     * Lists names newest first by created.
     */
    public final ArrayList<String> favoriteNames(){ ArrayList<String> out=new ArrayList<>(); try(Cursor c=getReadableDatabase().rawQuery("SELECT name FROM food_favorites ORDER BY created DESC",null)){while(c.moveToNext())out.add(c.getString(0));} return out; }
    /**
     * A missing row reports 'other', the same value the food table uses as the meal_type default.
     */
    public final String foodMealType(long id){try(Cursor c=getReadableDatabase().rawQuery("SELECT meal_type FROM food WHERE id=?",new String[]{String.valueOf(id)})){return c.moveToFirst()?DiaryRules.normalize(c.getString(0)):"other";}}
    public final void setFoodMealType(long id,String mealType){ContentValues v=new ContentValues();v.put("meal_type",DiaryRules.normalize(mealType));getWritableDatabase().update("food",v,"id=?",new String[]{String.valueOf(id)});}
    /**
     * Copies every diary row of the source meal type with created in [from,to) into the target
     * meal type, and returns how many rows were copied. Each copy is stamped with repeatedAt.
     * Macro grams, portion and unit are copied unchanged, and carbs is written as 0 like other
     * inserts.
     */
    public final int copyMeal(long from,long to,String source,String target,long repeatedAt){
        // Requires a start of zero or more and an end strictly after it.
        if(from<0||to<=from)throw new IllegalArgumentException("Invalid day");
        SQLiteDatabase db=getWritableDatabase();
        db.beginTransaction();
        try{
            db.execSQL("INSERT INTO food(name,quantity,calories,carbs,source,created,meal_type,carbs_g,portion,unit,protein_g,fat_g) "
                    +"SELECT name,quantity,calories,0,source,?,?,carbs_g,portion,unit,protein_g,fat_g FROM food "
                    +"WHERE created>=? AND created<? AND meal_type=? ORDER BY created,id",
                    new Object[]{repeatedAt,DiaryRules.normalize(target),from,to,DiaryRules.normalize(source)});
            int changed=0;
            // changes() reports how many rows the most recent statement on this connection
            // changed, here the INSERT...SELECT. execSQL itself returns no count.
            try(Cursor c=db.rawQuery("SELECT changes()",null)){
                if(c.moveToFirst())changed=c.getInt(0);
            }
            db.setTransactionSuccessful();
            return changed;
        }finally{
            db.endTransaction();
        }
    }
    /**
     * Duplicates one diary row under a new created time and meal type. An unknown id matches
     * nothing and inserts nothing.
     */
    public final void repeatFood(long id,long created,String mealType){
        SQLiteDatabase db=getWritableDatabase();
        db.execSQL("INSERT INTO food(name,quantity,calories,carbs,source,created,meal_type,carbs_g,portion,unit,protein_g,fat_g) "
                +"SELECT name,quantity,calories,0,source,?,?,carbs_g,portion,unit,protein_g,fat_g FROM food WHERE id=?",
                new Object[]{created,DiaryRules.normalize(mealType),id});
        try(Cursor c=db.rawQuery("SELECT last_insert_rowid()",null)){
            if(c.moveToFirst())c.getLong(0);
        }
    }
    /**
     * Looks up the exact trimmed name, taking the lowest id, without the normalized comparison
     * that matchingLibraryFood uses. A per100 row is returned with its stored unit and any other
     * row with the serving unit. Null macros stay null through nullableDouble. Returns null when
     * nothing matches.
     */
    public final FoodCatalog.Item libraryItem(String rawName){
        try(Cursor c=getReadableDatabase().rawQuery("SELECT name,ingredients,calories,basis,unit,carbs,protein,fat FROM user_food_library WHERE name=? ORDER BY id LIMIT 1",new String[]{rawName==null?"":rawName.trim()})){
            if(c.moveToFirst())return FoodCatalog.Item.library(c.getString(0),c.getDouble(2),"per100".equals(c.getString(3))?c.getString(4):"حصة",c.getString(1),nullableDouble(c,5),nullableDouble(c,6),nullableDouble(c,7));
            return null;
        }
    }
    /**
     * Returns SQL NULL as a Java null instead of reading the column through getDouble.
     */
    public static Double nullableDouble(Cursor c,int column){return c.isNull(column)?null:c.getDouble(column);}
    /**
     * The column name is concatenated into the SQL because identifiers cannot be bound, so only
     * the three macro names are accepted. basis receives the reference ('serving' or 'per100') and
     * unit receives the unit string. A value is returned only when the stored value is not NULL
     * and both of these equal the stored row; otherwise the result is null.
     */
    public static Double libraryReference(SQLiteDatabase db,long libraryId,String basis,String unit,String column){
        if(!"carbs".equals(column)&&!"protein".equals(column)&&!"fat".equals(column))throw new IllegalArgumentException("column");
        try(Cursor c=db.rawQuery("SELECT "+column+",basis,unit FROM user_food_library WHERE id=?",new String[]{libraryId+""})){
            return c.moveToFirst()&&!c.isNull(0)&&basis.equals(c.getString(1))&&unit.equals(c.getString(2))?c.getDouble(0):null;
        }
    }
    /**
     * Normalization happens in Java through DiaryRules.normalizeText, so every library row is
     * read. The first match wins, and 0 means no match.
     */
    public static long matchingLibraryFood(SQLiteDatabase db,String rawName){
        String wanted=DiaryRules.normalizeText(rawName);
        try(Cursor c=db.rawQuery("SELECT id,name FROM user_food_library",null)){
            while(c.moveToNext())if(DiaryRules.normalizeText(c.getString(1)).equals(wanted))return c.getLong(0);
        }
        return 0;
    }
    /**
     * True when a library row matching the normalized name disagrees with the given entry:
     * calories differ by more than 0.01, or the reference or unit is different. A stored 120
     * against 120.005 is not a conflict. With no match there is nothing to conflict with.
     */
    public final boolean hasLibraryFoodConflict(double calories,String name,String unit){
        SQLiteDatabase db=getReadableDatabase();
        long libraryId=matchingLibraryFood(db,name);
        if(libraryId<=0)return false;
        try(Cursor c=db.rawQuery("SELECT calories,basis,unit FROM user_food_library WHERE id=?",new String[]{libraryId+""})){
            return c.moveToFirst()&&(Math.abs(c.getDouble(0)-calories)>.01||!("حصة".equals(unit)?"serving":"per100").equals(c.getString(1))||!unit.equals(c.getString(2)));
        }
    }
    /**
     * Sums the adjustments in one direction with created in [from,until). COALESCE turns the sum
     * over no rows into 0.
     */
    public final double manualCalories(int direction,long from,long until){
        try(Cursor c=getReadableDatabase().rawQuery("SELECT COALESCE(SUM(calories),0) FROM calorie_adjustments WHERE direction=? AND created>=? AND created<?",new String[]{String.valueOf(direction),from+"",until+""})){
            return c.moveToFirst()?c.getDouble(0):0;
        }
    }
    /**
     * Returns an open Cursor of the medication's enabled times, sorted by hour and minute.
     */
    public final Cursor times(long id){return getReadableDatabase().rawQuery("SELECT id,hour,minute,days_mask FROM med_times WHERE med_id=? AND enabled=1 ORDER BY hour,minute",new String[]{String.valueOf(id)});}  
    /**
     * Works in two modes. When both bounds are negative, it returns the newest limit entries with
     * no time filter. Otherwise the bounds must form a valid range [from,until), so a negative
     * from with a non-negative until is rejected. Entries with equal created times are ordered by
     * id, newest first.
     */
    public final Cursor waterEntriesForPeriod(int limit,long from,long until){
        if(limit<1)throw new IllegalArgumentException("Invalid page size");
        if(from<0&&until<0)return getReadableDatabase().rawQuery("SELECT id,amount_ml,created FROM water_entries ORDER BY created DESC,id DESC LIMIT ?",new String[]{limit+""});
        if(from<0||until<=from)throw new IllegalArgumentException("Invalid water period");
        return getReadableDatabase().rawQuery("SELECT id,amount_ml,created FROM water_entries WHERE created>=? AND created<? ORDER BY created DESC,id DESC LIMIT ?",new String[]{from+"",until+"",limit+""});
    }  
    /**
     * True only if the medication is neither archived nor paused and has an enabled time at
     * exactly h:min.
     */
    public final boolean activeMedicationTime(long m,int h,int min){try(Cursor c=getReadableDatabase().rawQuery("SELECT 1 FROM meds m JOIN med_times t ON t.med_id=m.id WHERE m.id=? AND m.archived=0 AND m.paused=0 AND t.enabled=1 AND t.hour=? AND t.minute=? LIMIT 1",new String[]{m+"",h+"",min+""})){return c.moveToFirst();}}  
    /**
     * Uses the same match as activeMedicationTime but returns that time's days_mask. It returns 0
     * when no time matches, so 0 also reads as no days.
     */
    public final int medicationTimeDays(long m,int h,int min){try(Cursor c=getReadableDatabase().rawQuery("SELECT t.days_mask FROM meds m JOIN med_times t ON t.med_id=m.id WHERE m.id=? AND m.archived=0 AND m.paused=0 AND t.enabled=1 AND t.hour=? AND t.minute=? LIMIT 1",new String[]{m+"",h+"",min+""})){return c.moveToFirst()?c.getInt(0):0;}}  
    /**
     * Builds the scheduled key as day and time joined by one space, the form setSlotStatusForDay
     * writes. The newest row wins, and null means no status has been recorded.
     */
    public final String slotStatus(long m,String day,String time){try(Cursor c=getReadableDatabase().rawQuery("SELECT status FROM taken WHERE med_id=? AND scheduled=? ORDER BY created DESC,id DESC LIMIT 1",new String[]{m+"",day+" "+time})){return c.moveToFirst()?c.getString(0):null;}}  
    /**
     * Turns both bounds into 'yyyy-MM-dd 00:00' in the device time zone, so only their dates
     * count. A start at 15:00 still includes that whole day, and the end date itself is excluded.
     * Long.MAX_VALUE as the end becomes a bound later than any stored slot. The comparisons are on
     * strings, which works because the scheduled format is zero-padded. The LEFT JOIN keeps doses
     * whose meds row is gone, under a fallback name.
     */
    public final Cursor reportDoseHistory(long startMillis,long endExclusiveMillis){
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd",Locale.US);
        String start=format.format(new Date(startMillis))+" 00:00";
        String end=endExclusiveMillis==Long.MAX_VALUE?"9999-12-31 23:59":format.format(new Date(endExclusiveMillis))+" 00:00";
        return getReadableDatabase().rawQuery("SELECT t.scheduled,t.status,COALESCE(m.name,'Medication'),t.created FROM taken t LEFT JOIN meds m ON m.id=t.med_id WHERE t.scheduled>=? AND t.scheduled<? ORDER BY t.scheduled ASC,t.id ASC",new String[]{start,end});
    }
    /**
     * Returns an open Cursor with at most one row. saveConditionRecord uses it only to check that
     * the condition exists.
     */
    public final Cursor condition(long id){return getReadableDatabase().rawQuery("SELECT id,name,diagnosed,doctor,notes,show_home,icon_key FROM conditions WHERE id=?",new String[]{String.valueOf(id)});}
    /**
     * Validates every field, allowing recordedAt up to one day (86,400,000 ms) after now, and then
     * checks that the condition exists. A recordId of 0 or less inserts a new record. Otherwise
     * the update matches both id and condition_id, so a record belonging to another condition is
     * not changed and the method throws.
     */
    public final void saveConditionRecord(long recordId,long conditionId,String kind,String label,double value,String unit,long recordedAt,String note){if(conditionId<=0||!("measurement".equals(kind)||"lab".equals(kind))||label==null||label.trim().isEmpty()||label.trim().length()>100||!Double.isFinite(value)||value<0||value>1e8||unit==null||unit.length()>30||recordedAt<=0||recordedAt>System.currentTimeMillis()+86400000L||note!=null&&note.length()>600)throw new IllegalArgumentException("Invalid condition observation");try(Cursor condition=condition(conditionId)){if(!condition.moveToFirst())throw new IllegalArgumentException("Condition missing");}ContentValues v=new ContentValues();v.put("condition_id",conditionId);v.put("kind",kind);v.put("label",label.trim());v.put("value",value);v.put("unit",unit.trim());v.put("recorded_at",recordedAt);v.put("note",note==null?"":note.trim());if(recordId<=0)getWritableDatabase().insertOrThrow("condition_records",null,v);else if(getWritableDatabase().update("condition_records",v,"id=? AND condition_id=?",new String[]{recordId+"",conditionId+""})!=1)throw new IllegalArgumentException("Observation missing");}
    public final int countConditionRecords(long conditionId){try(Cursor c=getReadableDatabase().rawQuery("SELECT COUNT(*) FROM condition_records WHERE condition_id=?",new String[]{String.valueOf(conditionId)})){return c.moveToFirst()?c.getInt(0):0;}}
    /**
     * Counts linked medications that are not archived; paused medications still count.
     */
    public final int countConditionMedications(long conditionId){try(Cursor c=getReadableDatabase().rawQuery("SELECT COUNT(*) FROM med_conditions mc JOIN meds m ON m.id=mc.med_id WHERE mc.condition_id=? AND m.archived=0",new String[]{String.valueOf(conditionId)})){return c.moveToFirst()?c.getInt(0):0;}}
    /**
     * Accepts only direction 1 or -1. The period starts at local midnight today and has no upper
     * bound.
     */
    public final double todayManualCalories(int direction){if(direction!=1&&direction!=-1)throw new IllegalArgumentException("Invalid direction");try(Cursor c=getReadableDatabase().rawQuery("SELECT COALESCE(SUM(calories),0) FROM calorie_adjustments WHERE direction=? AND created>=?",new String[]{String.valueOf(direction),String.valueOf(startToday())})){return c.moveToFirst()?c.getDouble(0):0;}}
    /**
     * The end of the day is midnight plus one calendar day through Calendar.add, so a day with a
     * clock change still runs from midnight to the next midnight.
     */
    public final int todayWaterMl(){SQLiteDatabase db=getReadableDatabase();Calendar end=Calendar.getInstance();end.setTimeInMillis(startToday());end.add(Calendar.DATE,1);try(Cursor c=db.rawQuery("SELECT COALESCE(SUM(amount_ml),0) FROM water_entries WHERE created>=? AND created<?",new String[]{startToday()+"",end.getTimeInMillis()+""})){return c.moveToFirst()?c.getInt(0):0;}}
    /**
     * An id of 0 or less inserts the entry with the current time and returns the new id. Otherwise
     * only the amount is updated, created keeps its first value, and a missing id throws.
     */
    public final long saveWater(long id,int ml){if(ml<50||ml>3000)throw new IllegalArgumentException("Water entry must be between 50 and 3000 ml");ContentValues v=new ContentValues();v.put("amount_ml",ml);if(id<=0){v.put("created",System.currentTimeMillis());return getWritableDatabase().insertOrThrow("water_entries",null,v);}if(getWritableDatabase().update("water_entries",v,"id=?",new String[]{id+""})!=1)throw new IllegalArgumentException("Water entry missing");return id;}
    /**
     * Calendar fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so the result is
     * local midnight at the start of the current day.
     */
    public static long startToday(){Calendar c=Calendar.getInstance();c.set(11,0);c.set(12,0);c.set(13,0);c.set(14,0);return c.getTimeInMillis();}
    /**
     * Runs in one transaction. It checks that the medication exists and is not archived, and
     * creates its inventory row with defaults if absent; INSERT OR IGNORE leaves an existing row
     * alone. It then logs the purchase and adds quantity to stock. updated_at is left unchanged,
     * so reconcileDoseStock can still refund deductions recorded earlier.
     */
    public final void addMedicinePurchase(double quantity,long medId,String purchasedDate,String note){DiaryRules.validate(quantity,purchasedDate,note);SQLiteDatabase db=getWritableDatabase();db.beginTransaction();try{try(Cursor c=db.rawQuery("SELECT 1 FROM meds WHERE id=? AND archived=0",new String[]{medId+""})){if(!c.moveToFirst())throw new IllegalArgumentException("Select an existing active medication");}db.execSQL("INSERT OR IGNORE INTO med_inventory(med_id,stock,tracking,unit,units_per_dose,low_threshold,expiry_date,updated_at) VALUES(?,0,0,'tablet',1,5,'',0)",new Object[]{medId});ContentValues v=new ContentValues();v.put("med_id",medId);v.put("quantity",quantity);v.put("purchased_date",purchasedDate);v.put("note",note!=null?note.trim():"");v.put("created_at",System.currentTimeMillis());db.insertOrThrow("med_stock_purchases",null,v);db.execSQL("UPDATE med_inventory SET stock=stock+? WHERE med_id=?",new Object[]{quantity,medId});db.setTransactionSuccessful();}finally{db.endTransaction();}}
    /**
     * With readyMeal, a library entry is written on the serving basis: a new entry is refused if
     * its name already matches, and an existing one is updated by templateId. Otherwise a meal
     * template is inserted or updated with servings 1, and its components are replaced by one
     * component holding the ingredients text, or the name when that text is empty. A library entry
     * is then added only if the name is new. cameraEstimate also logs one diary row of quantity 1
     * stamped now.
     */
    public final void saveQuickMeal(long templateId,boolean readyMeal,String rawName,String rawIngredients,double calories,Double carbs,Double protein,Double fat,boolean cameraEstimate,String mealType){if(!UiSounds.validMacros(carbs,protein,fat,true))throw new IllegalArgumentException("Invalid protein or fat");if(rawName.trim().isEmpty()||rawName.trim().length()>120||rawIngredients==null||rawIngredients.length()>1200||!Double.isFinite(calories)||calories<0||calories>10000||!UiSounds.validCarbsReference(carbs,true))throw new IllegalArgumentException("Invalid meal details");String name=rawName.trim(),ingredients=rawIngredients.trim();SQLiteDatabase db=getWritableDatabase();db.beginTransaction();try{ContentValues value=new ContentValues();value.put("name",name);value.put("calories",calories);if(readyMeal){value.put("ingredients",ingredients);value.put("basis","serving");value.put("unit","حصة");if(carbs==null)value.putNull("carbs");else value.put("carbs",carbs);if(protein==null)value.putNull("protein");else value.put("protein",protein);if(fat==null)value.putNull("fat");else value.put("fat",fat);if(templateId<=0){if(matchingLibraryFood(db,name)>0)throw new IllegalArgumentException("This name already exists in My Library; edit it instead");value.put("created",System.currentTimeMillis());db.insertOrThrow("user_food_library",null,value);}else if(db.update("user_food_library",value,"id=?",new String[]{templateId+""})!=1)throw new IllegalArgumentException("Missing library food");}else{value.put("servings",1);if(templateId<=0)templateId=db.insertOrThrow("meal_templates",null,value);else if(db.update("meal_templates",value,"id=?",new String[]{templateId+""})!=1)throw new IllegalArgumentException("Missing saved meal");db.delete("meal_components","meal_id=?",new String[]{templateId+""});ContentValues component=new ContentValues();component.put("meal_id",templateId);component.put("name",ingredients.isEmpty()?name:ingredients);component.put("quantity",1);component.put("calories",calories);component.put("source","إدخال يدوي");db.insertOrThrow("meal_components",null,component);if(matchingLibraryFood(db,name)<=0){ContentValues library=new ContentValues();library.put("name",name);library.put("ingredients",ingredients);library.put("calories",calories);library.put("basis","serving");library.put("unit","حصة");if(carbs==null)library.putNull("carbs");else library.put("carbs",carbs);if(protein==null)library.putNull("protein");else library.put("protein",protein);if(fat==null)library.putNull("fat");else library.put("fat",fat);library.put("created",System.currentTimeMillis());db.insertOrThrow("user_food_library",null,library);}}if(cameraEstimate){ContentValues entry=new ContentValues();entry.put("name",name);entry.put("quantity",1);entry.put("calories",calories);entry.put("carbs",0);Double mealCarbs=UiSounds.carbsFor(carbs,1.0,true);if(mealCarbs==null)entry.putNull("carbs_g");else entry.put("carbs_g",mealCarbs);if(protein==null)entry.putNull("protein_g");else entry.put("protein_g",protein);if(fat==null)entry.putNull("fat_g");else entry.put("fat_g",fat);entry.put("source",readyMeal?"مكتبتي":"وجبة محفوظة");entry.put("created",System.currentTimeMillis());entry.put("meal_type",DiaryRules.normalize(mealType));db.insertOrThrow("food",null,entry);}db.setTransactionSuccessful();}finally{db.endTransaction();}}
    /**
     * Returns an open Cursor with the newest HbA1c result; equal collection times go to the higher
     * id.
     */
    public final Cursor latestHbA1c(){return getReadableDatabase().rawQuery("SELECT id,value,unit,collected_at,note,attachment_uri,attachment_name FROM lab_results WHERE test_code=? ORDER BY collected_at DESC,id DESC LIMIT 1",new String[]{"hba1c"});}  
    public final Cursor hba1cSince(long since){return getReadableDatabase().rawQuery("SELECT id,value,unit,collected_at,note,attachment_uri,attachment_name FROM lab_results WHERE test_code=? AND collected_at>=? ORDER BY collected_at DESC,id DESC",new String[]{"hba1c",String.valueOf(since)});}  
    /**
     * The allowed range depends on the unit: 2 to 25 for '%' and 0 to 250 for 'mmol/mol'.
     * collectedAt may be up to one day ahead of now. Updates match only HbA1c rows and leave
     * created_at and the attachment columns unchanged. Inserts stamp created_at.
     */
    public final void saveHbA1c(long id,double value,String unit,long collectedAt,String note){if(!Double.isFinite(value)||!("%".equals(unit)||"mmol/mol".equals(unit)))throw new IllegalArgumentException("Invalid HbA1c value or unit");if("%".equals(unit)&&(value<2||value>25)||"mmol/mol".equals(unit)&&(value<0||value>250))throw new IllegalArgumentException("Check HbA1c value and unit");if(collectedAt<=0||collectedAt>System.currentTimeMillis()+86400000L)throw new IllegalArgumentException("Invalid lab date");if(note!=null&&note.length()>500)throw new IllegalArgumentException("Lab note too long");ContentValues v=new ContentValues();v.put("test_code","hba1c");v.put("value",value);v.put("unit",unit);v.put("collected_at",collectedAt);v.put("note",note==null?"":note.trim());if(id>0){if(getWritableDatabase().update("lab_results",v,"id=? AND test_code=?",new String[]{id+"","hba1c"})!=1)throw new IllegalArgumentException("Lab result missing");}else{v.put("created_at",System.currentTimeMillis());getWritableDatabase().insertOrThrow("lab_results",null,v);}}
    public final Cursor healthReminder(long id){return getReadableDatabase().rawQuery("SELECT id,type,title,start_date,hour,minute,repeat_rule,days_mask,enabled,snooze_minutes,created FROM health_reminders WHERE id=?",new String[]{String.valueOf(id)});}
    /**
     * Calls DiaryRules.at on the start date and time before any write, so an exception from it
     * stops the save. days_mask is cut to the low seven bits with 0x7f, and a weekly reminder must
     * keep at least one of them. Returns the new id on insert or the given id on update.
     */
    public final long saveHealthReminder(long id,String type,String title,String startDate,int hour,int minute,String repeat,int daysMask,boolean enabled,int snooze){if(type==null||type.trim().isEmpty()||title==null||title.trim().isEmpty()||title.trim().length()>120||snooze<5||snooze>60)throw new IllegalArgumentException("Invalid reminder");DiaryRules.at(startDate,hour,minute);if(!"once".equals(repeat)&&!"daily".equals(repeat)&&!"weekly".equals(repeat)&&!"monthly".equals(repeat))throw new IllegalArgumentException("Invalid recurrence");if("weekly".equals(repeat)&&(daysMask&0x7f)==0)throw new IllegalArgumentException("Select weekdays");ContentValues v=new ContentValues();v.put("type",type);v.put("title",title.trim());v.put("start_date",startDate);v.put("hour",hour);v.put("minute",minute);v.put("repeat_rule",repeat);v.put("days_mask",daysMask&0x7f);v.put("enabled",enabled?1:0);v.put("snooze_minutes",snooze);SQLiteDatabase db=getWritableDatabase();if(id<=0){v.put("created",System.currentTimeMillis());return db.insertOrThrow("health_reminders",null,v);}if(db.update("health_reminders",v,"id=?",new String[]{String.valueOf(id)})!=1)throw new IllegalArgumentException("Reminder not found");return id;}
    /**
     * For the day containing at, picks the enabled reminder of the given type that has no event
     * that day, matches the day according to DiaryRules.matchesDay, and falls within two hours
     * (7,200,000 ms) of at. The closest one wins. At 08:40, reminders at 08:00 and 10:30 are 40
     * and 110 minutes away, so 08:00 is chosen. Equal distances keep the earlier row in hour,
     * minute, id order because the comparison is strict. Returns -1 when none qualifies.
     */
    public final long closestHealthReminder(long at,String type){String day=DiaryRules.day(at);long best=-1,distance=Long.MAX_VALUE;try(Cursor c=getReadableDatabase().rawQuery("SELECT id,type,title,start_date,hour,minute,repeat_rule,days_mask,enabled,snooze_minutes,created FROM health_reminders ORDER BY enabled DESC,hour,minute,id",null)){while(c.moveToNext()){if(c.getInt(8)!=1||!type.equals(c.getString(1)))continue;long id=c.getLong(0);if(healthReminderStatus(id,day)!=null)continue;int hour=c.getInt(4),minute=c.getInt(5);if(!DiaryRules.matchesDay(c.getString(3),day,hour,minute,c.getString(6),c.getInt(7)))continue;long d=Math.abs(DiaryRules.at(day,hour,minute)-at);if(d<=7_200_000L&&d<distance){distance=d;best=id;}}}return best;}
    /**
     * Returns the single event for ruleId and slot, creating it as pending if absent. A cancelled
     * event is reopened with the new trigger and due times. A pending or done event is returned
     * unchanged, so calling again for the same slot never adds a second event.
     */
    public final long smartEventFor(long ruleId,long trigger,long due,String slot){SQLiteDatabase db=getWritableDatabase();db.beginTransaction();try(Cursor c=db.rawQuery("SELECT id,status FROM smart_events WHERE rule_id=? AND source_key=?",new String[]{ruleId+"",slot})){if(c.moveToFirst()){long id=c.getLong(0);if("cancelled".equals(c.getString(1))){ContentValues v=new ContentValues();v.put("trigger_at",trigger);v.put("due_at",due);v.put("status","pending");v.put("completed_at",0);db.update("smart_events",v,"id=?",new String[]{id+""});}db.setTransactionSuccessful();return id;}ContentValues v=new ContentValues();v.put("rule_id",ruleId);v.put("source_key",slot);v.put("trigger_at",trigger);v.put("due_at",due);v.put("status","pending");long id=db.insertOrThrow("smart_events",null,v);db.setTransactionSuccessful();return id;}finally{db.endTransaction();}}
    /**
     * Returns an open Cursor with every meds column, in table order, for medications that are
     * neither archived nor paused.
     */
    public final Cursor activeMeds(){return getReadableDatabase().rawQuery("SELECT * FROM meds WHERE archived=0 AND paused=0 ORDER BY id",null);}  
    /**
     * The rule must point at an active medication and at one of its enabled dose times. time must
     * be two-digit HH:MM; it is split and checked with activeMedicationTime. delay must be 15 to
     * 720 minutes.
     */
    public final void saveSmartRule(long id,String type,String title,long medId,String time,int delay,boolean enabled){if(!("سكر".equals(type)||"ضغط".equals(type)||"وزن".equals(type))||title.trim().isEmpty()||title.trim().length()>120||delay<15||delay>720||medId<=0||time==null||!time.matches("\\d{2}:\\d{2}"))throw new IllegalArgumentException("Invalid smart measurement reminder");try(Cursor c=getReadableDatabase().rawQuery("SELECT 1 FROM meds WHERE id=? AND archived=0 AND paused=0",new String[]{medId+""})){if(!c.moveToFirst())throw new IllegalArgumentException("Select active medication");}String[] parts=time.split(":");if(!activeMedicationTime(medId,Integer.parseInt(parts[0]),Integer.parseInt(parts[1])))throw new IllegalArgumentException("Select a scheduled dose time");ContentValues v=new ContentValues();v.put("type",type);v.put("title",title.trim());v.put("med_id",medId);v.put("trigger_slot",time);v.put("delay_minutes",delay);v.put("enabled",enabled?1:0);if(id<=0){v.put("created",System.currentTimeMillis());getWritableDatabase().insertOrThrow("smart_rules",null,v);}else if(getWritableDatabase().update("smart_rules",v,"id=?",new String[]{id+""})!=1)throw new IllegalArgumentException("Smart rule missing");}
    /**
     * amount holds the minutes. The type is a fixed label, and created is now.
     */
    public final void saveActivity(double minutes,double calories,String details){if(details.trim().isEmpty()||!Double.isFinite(minutes)||minutes<=0||minutes>1440||!Double.isFinite(calories)||calories<0||calories>5000)throw new IllegalArgumentException("Invalid activity");ContentValues v=new ContentValues();v.put("type","نشاط");v.put("details",details.trim());v.put("amount",minutes);v.put("calories",calories);v.put("created",System.currentTimeMillis());getWritableDatabase().insertOrThrow("lifestyle",null,v);}
    /**
     * Repeats the table's CHECKs and adds a 120-character limit on the label. Updates keep the
     * original created time.
     */
    public final void saveCalorieAdjustment(long id,String rawLabel,int direction,double calories){if(rawLabel==null||rawLabel.trim().isEmpty()||rawLabel.trim().length()>120||(direction!=1&&direction!=-1)||!Double.isFinite(calories)||calories<=0||calories>10000)throw new IllegalArgumentException("Invalid manual calorie adjustment");String label=rawLabel.trim();ContentValues v=new ContentValues();v.put("label",label);v.put("direction",direction);v.put("calories",calories);SQLiteDatabase db=getWritableDatabase();if(id<=0){v.put("created",System.currentTimeMillis());db.insertOrThrow("calorie_adjustments",null,v);}else if(db.update("calorie_adjustments",v,"id=?",new String[]{id+""})!=1)throw new IllegalArgumentException("Adjustment not found");}
    /**
     * Adds a per100 library food in one of the two units other than the serving unit. A name that
     * matches an existing entry after normalization throws IllegalStateException, while bad input
     * throws IllegalArgumentException.
     */
    public final void saveNewFood(String raw,double calories,Double carbs,Double protein,Double fat,String unit){if(!UiSounds.validMacros(carbs,protein,fat,false))throw new IllegalArgumentException("Invalid protein or fat");String name=raw==null?"":raw.trim();if(name.isEmpty()||name.length()>120||!"غ".equals(unit)&&!"مل".equals(unit)||!Double.isFinite(calories)||calories<0||calories>1500||!UiSounds.validCarbsReference(carbs,false))throw new IllegalArgumentException("Invalid library food");SQLiteDatabase db=getWritableDatabase();db.beginTransaction();try{if(matchingLibraryFood(db,name)>0)throw new IllegalStateException("Duplicate food name");ContentValues v=new ContentValues();v.put("name",name);v.put("ingredients","");v.put("calories",calories);v.put("basis","per100");v.put("unit",unit);if(carbs==null)v.putNull("carbs");else v.put("carbs",carbs);if(protein==null)v.putNull("protein");else v.put("protein",protein);if(fat==null)v.putNull("fat");else v.put("fat",fat);v.put("created",System.currentTimeMillis());db.insertOrThrow("user_food_library",null,v);db.setTransactionSuccessful();}finally{db.endTransaction();}}
    /**
     * The duplicate check ignores a match on the row being edited, so saving under the same name
     * works. ingredients and created keep their values.
     */
    public final void updateReferenceFood(long id,String raw,double calories,Double carbs,Double protein,Double fat,String unit){if(!UiSounds.validMacros(carbs,protein,fat,false))throw new IllegalArgumentException("Invalid protein or fat");String name=raw==null?"":raw.trim();if(id<=0||name.isEmpty()||name.length()>120||!"غ".equals(unit)&&!"مل".equals(unit)||!Double.isFinite(calories)||calories<0||calories>1500||!UiSounds.validCarbsReference(carbs,false))throw new IllegalArgumentException("Invalid label food");SQLiteDatabase db=getWritableDatabase();db.beginTransaction();try{long duplicate=matchingLibraryFood(db,name);if(duplicate>0&&duplicate!=id)throw new IllegalArgumentException("Duplicate food name");ContentValues v=new ContentValues();v.put("name",name);v.put("calories",calories);v.put("basis","per100");v.put("unit",unit);if(carbs==null)v.putNull("carbs");else v.put("carbs",carbs);if(protein==null)v.putNull("protein");else v.put("protein",protein);if(fat==null)v.putNull("fat");else v.put("fat",fat);if(db.update("user_food_library",v,"id=?",new String[]{id+""})!=1)throw new IllegalArgumentException("Missing food");db.setTransactionSuccessful();}finally{db.endTransaction();}}
    /**
     * Runs in one transaction. It finds the library row linked to an existing recipe and treats
     * the link as absent if that row is gone, so a new library row is inserted. A name matching a
     * different library food is refused. The library row is then written per100 with values
     * rounded to one decimal (123.456 becomes 123.5), and the recipe is inserted or updated to
     * point at it. Returns the recipe id.
     */
    public final long saveRecipe(RecipeMath.Draft draft,RecipeMath.Result result){String name=RecipeMath.clean(draft.name);if(name.isEmpty()||name.length()>120)throw new IllegalArgumentException("اسم الوصفة مطلوب (حتى 120 حرفاً)");if(!Double.isFinite(result.kcal100)||result.kcal100<0||result.kcal100>1500||!UiSounds.validCarbsReference(result.carbs100,false))throw new IllegalArgumentException("نتيجة الوصفة غير صالحة");SQLiteDatabase db=getWritableDatabase();db.beginTransaction();try{long libraryId=0;if(draft.id>0)try(Cursor c=db.rawQuery("SELECT library_id FROM recipes WHERE id=?",new String[]{draft.id+""})){if(!c.moveToFirst())throw new IllegalArgumentException("الوصفة غير موجودة");if(!c.isNull(0))libraryId=c.getLong(0);}if(libraryId>0)try(Cursor c=db.rawQuery("SELECT id FROM user_food_library WHERE id=?",new String[]{libraryId+""})){if(!c.moveToFirst())libraryId=0;}long duplicate=matchingLibraryFood(db,name);if(duplicate>0&&duplicate!=libraryId)throw new IllegalArgumentException("يوجد في مكتبتي طعام بهذا الاسم؛ اختر اسماً آخر للوصفة");ContentValues library=new ContentValues();library.put("name",name);library.put("ingredients",RecipeMath.ingredientsText(draft.cookedGrams,draft.servings,draft.items));library.put("calories",Math.round(result.kcal100*10)/10.0);library.put("basis","per100");library.put("unit","غ");Double carbs=result.carbs100==null?null:Math.round(result.carbs100*10)/10.0;if(carbs==null)library.putNull("carbs");else library.put("carbs",carbs);Double protein=result.protein100==null?null:Math.round(result.protein100*10)/10.0;if(protein==null)library.putNull("protein");else library.put("protein",protein);Double fat=result.fat100==null?null:Math.round(result.fat100*10)/10.0;if(fat==null)library.putNull("fat");else library.put("fat",fat);if(libraryId>0)db.update("user_food_library",library,"id=?",new String[]{libraryId+""});else{library.put("created",System.currentTimeMillis());libraryId=db.insertOrThrow("user_food_library",null,library);}ContentValues recipe=new ContentValues();recipe.put("name",name);recipe.put("data",RecipeMath.encode(draft));recipe.put("library_id",libraryId);recipe.put("updated",System.currentTimeMillis());long recipeId;if(draft.id>0){if(db.update("recipes",recipe,"id=?",new String[]{draft.id+""})!=1)throw new IllegalArgumentException("الوصفة غير موجودة");recipeId=draft.id;}else recipeId=db.insertOrThrow("recipes",null,recipe);db.setTransactionSuccessful();return recipeId;}finally{db.endTransaction();}}
    /**
     * sql must contain exactly two placeholders, bound to from and to as text. Returns the first
     * column of the first row as an int, or 0 when there is no row.
     */
    public final int scalarInt(long from,long to,String sql){try(Cursor c=getReadableDatabase().rawQuery(sql,new String[]{from+"",to+""})){return c.moveToFirst()?c.getInt(0):0;}}
    /**
     * Keeps one row per slot: it reads the newest previous status, deletes every row for the slot
     * and inserts the new status. Stock is reconciled except when the slot was taken and stays
     * taken, so marking it taken again deducts nothing more. Going from skipped to taken deducts;
     * going from taken to skipped refunds.
     */
    public final void setSlotStatusForDay(long id,String day,String time,String status){if(!day.matches("\\d{4}-\\d{2}-\\d{2}")||!time.matches("\\d{2}:\\d{2}"))throw new IllegalArgumentException("Invalid schedule");if(!"taken".equals(status)&&!"skipped".equals(status))throw new IllegalArgumentException("Invalid status");SQLiteDatabase db=getWritableDatabase();db.beginTransaction();try{String scheduled=day+" "+time;String previous=null;try(Cursor c=db.rawQuery("SELECT status FROM taken WHERE med_id=? AND scheduled=? ORDER BY created DESC,id DESC LIMIT 1",new String[]{id+"",scheduled})){if(c.moveToFirst())previous=c.getString(0);}db.delete("taken","med_id=? AND scheduled=?",new String[]{id+"",scheduled});ContentValues v=new ContentValues();v.put("med_id",id);v.put("scheduled",scheduled);v.put("created",System.currentTimeMillis());v.put("status",status);db.insertOrThrow("taken",null,v);if(!"taken".equals(previous)||!"taken".equals(status))reconcileDoseStock(db,id,scheduled,status);db.setTransactionSuccessful();}finally{db.endTransaction();}}
    // Returns a recorded dose deduction to stock when the dose is no longer taken; deducts one dose for a dose taken today.
    public static void reconcileDoseStock(SQLiteDatabase db,long id,String slot,String status){try(Cursor c=db.rawQuery("SELECT qty,created_at FROM med_stock_dose WHERE med_id=? AND scheduled=?",new String[]{id+"",slot})){if(c.moveToFirst()){double qty=c.getDouble(0);long created=c.getLong(1);if(!"taken".equals(status)){db.execSQL("UPDATE med_inventory SET stock=stock+? WHERE med_id=? AND updated_at<=?",new Object[]{qty,id,created});db.delete("med_stock_dose","med_id=? AND scheduled=?",new String[]{id+"",slot});}return;}}
        // New deductions happen only for taken doses whose slot starts with today's local date
        // followed by a space, so marking a past day taken leaves stock alone.
        if(!"taken".equals(status)||!slot.startsWith(new SimpleDateFormat("yyyy-MM-dd",Locale.US).format(new Date())+" "))return;
        try(Cursor c=db.rawQuery("SELECT tracking,units_per_dose FROM med_inventory WHERE med_id=?",new String[]{id+""})){
            // Deducts only when tracking is 1. It subtracts units_per_dose and records that amount
            // in med_stock_dose, so a later refund returns the same amount even if units_per_dose
            // has changed. With stock 30 and 2 per dose, stock drops to 28 and returns to 30 if
            // the dose is later skipped.
            if(c.moveToFirst()&&c.getInt(0)==1){double per=c.getDouble(1);db.execSQL("UPDATE med_inventory SET stock=stock-? WHERE med_id=?",new Object[]{per,id});ContentValues v=new ContentValues();v.put("med_id",id);v.put("scheduled",slot);v.put("qty",per);v.put("created_at",System.currentTimeMillis());db.insertOrThrow("med_stock_dose",null,v);}
        }
    }
    /**
     * Returns null when the reminder has no event for that day; the UNIQUE key allows at most one
     * event.
     */
    public final String healthReminderStatus(long id,String day){try(Cursor c=getReadableDatabase().rawQuery("SELECT status FROM health_reminder_events WHERE reminder_id=? AND due_day=?",new String[]{id+"",day})){return c.moveToFirst()?c.getString(0):null;}}  
    /**
     * Optionally deletes the linked library food first, then the recipe, in one transaction. Diary
     * rows already logged are left unchanged.
     */
    public final void deleteRecipe(long id,boolean deleteSavedFood){SQLiteDatabase db=getWritableDatabase();db.beginTransaction();try{if(deleteSavedFood)try(Cursor c=db.rawQuery("SELECT library_id FROM recipes WHERE id=?",new String[]{id+""})){if(c.moveToFirst()&&!c.isNull(0))db.delete("user_food_library","id=?",new String[]{c.getLong(0)+""});}db.delete("recipes","id=?",new String[]{id+""});db.setTransactionSuccessful();}finally{db.endTransaction();}}
    /**
     * Deletes the reminder's events, then the reminder, in one transaction; the caller cancels
     * its alarm.
     */
    public final void deleteReminder(long id){SQLiteDatabase db=getWritableDatabase();db.beginTransaction();try{db.delete("health_reminder_events","reminder_id=?",new String[]{String.valueOf(id)});db.delete("health_reminders","id=?",new String[]{String.valueOf(id)});db.setTransactionSuccessful();}finally{db.endTransaction();}}
    /**
     * Deletes the rule's smart events, then the rule, in one transaction; the caller cancels its
     * alarms with DiaryRules.cancelRule.
     */
    public final void deleteRule(long id){SQLiteDatabase db=getWritableDatabase();db.beginTransaction();try{db.delete("smart_events","rule_id=?",new String[]{String.valueOf(id)});db.delete("smart_rules","id=?",new String[]{String.valueOf(id)});db.setTransactionSuccessful();}finally{db.endTransaction();}}
    /**
     * Only a pending event can change, to done or cancelled, with completed_at set to now. Returns
     * true only when exactly one row changed, so a second call for the same event returns false.
     */
    public final boolean setSmartEventStatus(long id,String status){if(!"done".equals(status)&&!"cancelled".equals(status))throw new IllegalArgumentException("Invalid status");ContentValues v=new ContentValues();v.put("status",status);v.put("completed_at",System.currentTimeMillis());return getWritableDatabase().update("smart_events",v,"id=? AND status='pending'",new String[]{id+""})==1;}

/**
 * Immutable pair of an entry count and a calorie total, set once in the constructor.
 */
public static final class FoodPeriodSummary {
    public final int count;
    public final double calories;

    public FoodPeriodSummary(int count, double calories) {
        this.count = count;
        this.calories = calories;
    }
}

/**
 * Immutable pair of an entry count and a total in millilitres, set once in the constructor.
 */
public static final class WaterPeriodSummary {
    public final int entries;
    public final int totalMl;

    public WaterPeriodSummary(int entries, int totalMl) {
        this.entries = entries;
        this.totalMl = totalMl;
    }
}
}
