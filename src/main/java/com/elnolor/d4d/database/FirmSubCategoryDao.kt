/*
 * Records the version number last saved for each model key in model_version. hasVersion tells
 * whether a model has any row, and saveVersion inserts or overwrites that model's single row.
 */
package com.elnolor.d4d.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase

/** The version of each model the server last sent, by the model's key (11 = SOS numbers). */
class FirmSubCategoryDao private constructor(context: Context) {
    private val database = DatabaseManager.initialize(context)

    fun hasVersion(model: Int): Boolean =
        database.readableDatabase.rawQuery("SELECT 1 FROM model_version WHERE model = ?", arrayOf(model.toString())).use { it.moveToFirst() }

    fun saveVersion(model: Int, version: Int) {
        // Because model is the primary key, saving version 5 and then 6 for model 11 leaves one
        // row, with version 6.
        database.writableDatabase.insertWithOnConflict("model_version", null, ContentValues().apply {
            put("model", model)
            put("version", version)
        }, SQLiteDatabase.CONFLICT_REPLACE)
    }

    companion object {
        @Volatile private var instance: FirmSubCategoryDao? = null

        @JvmStatic
        fun getInstance(context: Context): FirmSubCategoryDao =
            instance ?: synchronized(this) { instance ?: FirmSubCategoryDao(context).also { instance = it } }
    }
}
