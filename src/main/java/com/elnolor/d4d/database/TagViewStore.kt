/*
 * Writes tag rows into the tag_view table of the shared DatabaseManager through one process-wide
 * instance, giving saveAll the idtag_list column of each tag.
 */
package com.elnolor.d4d.database

import android.content.ContentValues
import android.content.Context
import com.elnolor.d4d.model.TagViewModel

/** The search tags the server attaches to items. */
class TagViewStore private constructor(context: Context) {
    private val database = DatabaseManager.initialize(context)

    fun saveTagViews(tagViews: List<TagViewModel>) =
        database.saveAll("tag_view", tagViews) { tag -> ContentValues().apply { put("idtag_list", tag.idtag_list) } }

    companion object {
        @Volatile private var instance: TagViewStore? = null

        /**
         * The unlocked volatile read returns a store already built; the second check inside the
         * lock keeps two threads from each building one.
         */
        @JvmStatic
        fun getInstance(context: Context): TagViewStore =
            instance ?: synchronized(this) { instance ?: TagViewStore(context).also { instance = it } }
    }
}
