package com.elnolor.d4d.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The app's local database. Each store keeps its rows in its own tables here; a row holds the
 * model as the server sent it (JSON) beside the columns the store looks it up by.
 */
class DatabaseManager private constructor(context: Context) :
    SQLiteOpenHelper(context.applicationContext, NAME, null, VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE dial_type (iddial_type INTEGER PRIMARY KEY, priority INTEGER, json TEXT NOT NULL)")
        db.execSQL(
            "CREATE TABLE dial_number (iddial_number INTEGER PRIMARY KEY, iddial_type INTEGER, priority INTEGER, " +
                "name TEXT, name_ar TEXT, phone TEXT, json TEXT NOT NULL)"
        )
        db.execSQL("CREATE TABLE model_version (model INTEGER PRIMARY KEY, version INTEGER NOT NULL)")
        db.execSQL("CREATE TABLE tag_view (idtag_list INTEGER PRIMARY KEY, json TEXT NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        for (table in listOf("dial_type", "dial_number", "model_version", "tag_view")) db.execSQL("DROP TABLE IF EXISTS $table")
        onCreate(db)
    }

    companion object {
        private const val NAME = "d4d.db"
        private const val VERSION = 1
        @Volatile private var instance: DatabaseManager? = null

        @JvmStatic
        fun initialize(context: Context): DatabaseManager =
            instance ?: synchronized(this) { instance ?: DatabaseManager(context).also { instance = it } }
    }
}
