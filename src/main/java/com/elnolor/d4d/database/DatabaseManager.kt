/*
 * Gives every store one shared SQLite helper whose tables each keep a model's Gson JSON in a json
 * column, beside the key and lookup columns the stores query. Stores obtain it through initialize,
 * which builds a single instance under a lock and answers that instance from then on. Writes go
 * through saveAll, which inserts or replaces row by row, or replaceAll, which deletes and then
 * runs saveAll in one transaction. Reads go through readJson, which decodes the first column of
 * each row. Raising VERSION makes onUpgrade drop every table listed in TABLES and build them all
 * again, so all kept rows are lost.
 */
package com.elnolor.d4d.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.google.gson.Gson

/**
 * The app's local database. Each store keeps its rows in its own tables here; a row holds the
 * model as the server sent it (JSON) beside the columns the store looks it up by.
 */
class DatabaseManager private constructor(context: Context) :
    SQLiteOpenHelper(context.applicationContext, NAME, null, VERSION) {
    /**
     * One Gson instance serves readJson, fromJson and toJson, so every table's JSON is written and
     * read with the same settings.
     */
    private val gson = Gson()

    /**
     * Runs when the database file is first made, and again from onUpgrade after the drops; because
     * no statement says IF NOT EXISTS, a table left out of TABLES would make this throw on
     * upgrade.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE dial_type (iddial_type INTEGER PRIMARY KEY, priority INTEGER, json TEXT NOT NULL)")
        db.execSQL(
            "CREATE TABLE dial_number (iddial_number INTEGER PRIMARY KEY, iddial_type INTEGER, priority INTEGER, " +
                "name TEXT, name_ar TEXT, phone TEXT, json TEXT NOT NULL)"
        )
        db.execSQL("CREATE TABLE model_version (model INTEGER PRIMARY KEY, version INTEGER NOT NULL)")
        db.execSQL("CREATE TABLE tag_view (idtag_list INTEGER PRIMARY KEY, json TEXT NOT NULL)")
        // AUTOINCREMENT lets SQLite assign the id when an insert omits it, and a deleted id is not
        // handed out again; read starts at 0 for each new row.
        db.execSQL("CREATE TABLE gcm_record (idgcm_record INTEGER PRIMARY KEY AUTOINCREMENT, read INTEGER NOT NULL DEFAULT 0, json TEXT NOT NULL)")
        db.execSQL("CREATE TABLE loyalty_template (idloyalty_template INTEGER PRIMARY KEY, priority INTEGER, json TEXT NOT NULL)")
        db.execSQL("CREATE TABLE loyalty_category (idloyalty_category INTEGER PRIMARY KEY, json TEXT NOT NULL)")
        db.execSQL("CREATE TABLE loyalty_card (idloyalty_card INTEGER PRIMARY KEY, idlogin INTEGER, card_number TEXT, json TEXT NOT NULL)")
        // The composite key allows one row per item, sub-category and type, so a CONFLICT_REPLACE
        // insert for the same three values overwrites that row.
        db.execSQL(
            "CREATE TABLE favorite (item_id INTEGER, idfirm_sub_category INTEGER, type INTEGER, flag INTEGER, json TEXT NOT NULL, " +
                "PRIMARY KEY (item_id, idfirm_sub_category, type))"
        )
        db.execSQL("CREATE TABLE warranty (idwarranty INTEGER PRIMARY KEY, json TEXT NOT NULL)")
        db.execSQL("CREATE TABLE product_category (idproduct_category INTEGER PRIMARY KEY, priority INTEGER, json TEXT NOT NULL)")
        db.execSQL("CREATE TABLE currency_rate (idcurrency_exchange INTEGER PRIMARY KEY, json TEXT NOT NULL)")
        db.execSQL(
            "CREATE TABLE offer_list (idoffer_list INTEGER PRIMARY KEY, idoffer_company INTEGER, page_no INTEGER, " +
                "content_desc TEXT, json TEXT NOT NULL)"
        )
        db.execSQL(
            "CREATE TABLE offer_cover (idoffer_company INTEGER PRIMARY KEY, idcompany INTEGER, idfirm_sub_category INTEGER, " +
                "json TEXT NOT NULL)"
        )
        db.execSQL("CREATE TABLE gallery (idgallery INTEGER PRIMARY KEY, type INTEGER, priority INTEGER, json TEXT NOT NULL)")
        db.execSQL(
            "CREATE TABLE main_category (idproduct_main_category INTEGER PRIMARY KEY, idfirm_sub_category INTEGER, priority INTEGER, " +
                "json TEXT NOT NULL)"
        )
        db.execSQL(
            "CREATE TABLE country_pref (idcountry_preference INTEGER PRIMARY KEY, country TEXT, main_country TEXT, " +
                "json TEXT NOT NULL)"
        )
        db.execSQL("CREATE TABLE currency_country (idcurrency_country INTEGER PRIMARY KEY, country TEXT, selected INTEGER, json TEXT NOT NULL)")
        db.execSQL("CREATE TABLE user_place (iduser_place INTEGER PRIMARY KEY, selected INTEGER, json TEXT NOT NULL)")
        db.execSQL(
            "CREATE TABLE company (idcompany INTEGER PRIMARY KEY, idfirm_sub_category INTEGER, name TEXT, name_ar TEXT, " +
                "priority INTEGER, selected INTEGER NOT NULL DEFAULT 0, json TEXT NOT NULL)"
        )
        db.execSQL(
            "CREATE TABLE branch (idcompany_branch INTEGER PRIMARY KEY, idcompany INTEGER, type INTEGER, name TEXT, priority INTEGER, " +
                "distance INTEGER NOT NULL DEFAULT 0, json TEXT NOT NULL)"
        )
        db.execSQL("CREATE TABLE offer_special (idoffer_special INTEGER PRIMARY KEY, json TEXT NOT NULL)")
        db.execSQL("CREATE TABLE search_history (search_text TEXT PRIMARY KEY, point INTEGER NOT NULL, last_used INTEGER NOT NULL)")
        // shopping_list and shopping_item declare no primary key, so a CONFLICT_REPLACE insert
        // finds no conflict here and each save adds a row.
        db.execSQL("CREATE TABLE shopping_list (idshoppinglist INTEGER, owner_id TEXT, share_id TEXT, sync INTEGER, json TEXT NOT NULL)")
        db.execSQL(
            "CREATE TABLE shopping_item (id INTEGER, idshoppinglist INTEGER, share_id TEXT, item TEXT, flag INTEGER, checked INTEGER, " +
                "json TEXT NOT NULL)"
        )
        db.execSQL("CREATE TABLE shopping_dummy (iddummy_shopping_item INTEGER PRIMARY KEY, json TEXT NOT NULL)")
        db.execSQL("CREATE TABLE cloth_size (idcloth INTEGER PRIMARY KEY, json TEXT NOT NULL)")
        db.execSQL("CREATE TABLE shoe_size (id INTEGER PRIMARY KEY, type INTEGER, json TEXT NOT NULL)")
        db.execSQL("CREATE TABLE offer_visitor (idoffer_company INTEGER PRIMARY KEY, json TEXT NOT NULL)")
        db.execSQL("CREATE TABLE facility (idfacility INTEGER PRIMARY KEY, json TEXT NOT NULL)")
        db.execSQL("CREATE TABLE company_facility (idcompany INTEGER, idfacility INTEGER, json TEXT NOT NULL, PRIMARY KEY (idcompany, idfacility))")
    }

    /** The models kept as JSON in the first column of the query's rows. */
    fun <T> readJson(sql: String, args: Array<String>, type: Class<T>): ArrayList<T> =
        readableDatabase.rawQuery(sql, args).use { cursor ->
            ArrayList<T>().apply { while (cursor.moveToNext()) add(fromJson(cursor.getString(0), type)) }
        }

    /**
     * readJson calls this on column 0 of each row to rebuild the model.
     */
    fun <T> fromJson(json: String, type: Class<T>): T = gson.fromJson(json, type)

    fun toJson(model: Any): String = gson.toJson(model)

    /** Whether the table holds any row. */
    fun hasRows(table: String): Boolean = readableDatabase.rawQuery("SELECT 1 FROM $table LIMIT 1", null).use { it.moveToFirst() }

    /** Keeps the models, replacing rows with the same key: each row gets the model's lookup columns and its JSON. */
    fun <T : Any> saveAll(table: String, rows: List<T>, columns: (T) -> ContentValues) {
        // The json value is put after the store's columns, so it wins over any json key the lambda
        // set; CONFLICT_REPLACE removes a row with the same key before inserting.
        for (row in rows) writableDatabase.insertWithOnConflict(table, null, columns(row).apply { put("json", toJson(row)) }, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /** Replaces the table's rows (those that where picks, when given) with the models, as saveAll keeps them. */
    @JvmOverloads
    fun <T : Any> replaceAll(table: String, rows: List<T>, where: String? = null, whereArgs: Array<String>? = null, columns: (T) -> ContentValues) = writableDatabase.run {
        // Grouping the delete with the inserts means a failure partway through rolls back to the
        // old rows instead of leaving the table empty or half filled.
        beginTransaction()
        try {
            // A null where deletes every row, so replaceAll("gallery", slides) keeps only the
            // slides just given.
            delete(table, where, whereArgs)
            // saveAll asks for writableDatabase, which is this same connection, so its inserts
            // join the open transaction.
            saveAll(table, rows, columns)
            // It is reached only when the delete and every insert succeeded; an exception skips
            // it, and endTransaction then rolls everything back.
            setTransactionSuccessful()
        } finally {
            endTransaction()
        }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // The drops include locally made data such as notifications, favourites and search
        // history, not only server copies.
        for (table in TABLES) db.execSQL("DROP TABLE IF EXISTS $table")
        onCreate(db)
    }

    companion object {
        private const val NAME = "d4d.db"
        /**
         * Devices holding a file with a lower number run onUpgrade when they next open the
         * database.
         */
        private const val VERSION = 12
        /**
         * Must name every table onCreate makes, or the onCreate that follows these drops fails on
         * that table.
         */
        private val TABLES = listOf("dial_type", "dial_number", "model_version", "tag_view", "gcm_record", "loyalty_template",
            "loyalty_category", "loyalty_card", "favorite", "warranty", "product_category", "currency_rate", "offer_list",
            "offer_special", "search_history", "offer_cover", "gallery", "main_category",
            "country_pref", "currency_country", "user_place", "company", "branch", "shopping_list", "shopping_item", "shopping_dummy",
            "cloth_size", "shoe_size", "facility", "company_facility", "offer_visitor")
        /**
         * Volatile lets a thread that checks outside the lock see a fully built instance.
         */
        @Volatile private var instance: DatabaseManager? = null

        @JvmStatic
        fun initialize(context: Context): DatabaseManager =
            instance ?: synchronized(this) { instance ?: DatabaseManager(context).also { instance = it } }
    }
}
