package com.elnolor.d4d.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.elnolor.d4d.model.TagViewModel
import com.google.gson.Gson

/** The search tags the server attaches to items. */
class TagViewStore private constructor(context: Context) {
    private val database = DatabaseManager.initialize(context)
    private val gson = Gson()

    fun saveTagViews(tagViews: List<TagViewModel>) {
        val db = database.writableDatabase
        for (tag in tagViews) {
            db.insertWithOnConflict("tag_view", null, ContentValues().apply {
                put("idtag_list", tag.idtag_list)
                put("json", gson.toJson(tag))
            }, SQLiteDatabase.CONFLICT_REPLACE)
        }
    }

    companion object {
        @Volatile private var instance: TagViewStore? = null

        @JvmStatic
        fun getInstance(context: Context): TagViewStore =
            instance ?: synchronized(this) { instance ?: TagViewStore(context).also { instance = it } }
    }
}
