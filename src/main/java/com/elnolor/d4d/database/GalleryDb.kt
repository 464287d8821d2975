package com.elnolor.d4d.database

import android.content.ContentValues
import android.content.Context
import com.elnolor.d4d.model.GalleryModel

/** The slides the server sends for the app's start and its hub. */
class GalleryDb private constructor(context: Context) {
    private val database = DatabaseManager.initialize(context)

    /** The slides of the type (4: the full-screen slide shown at start), in the server's order. */
    fun getSlides(companyId: Int, subCategoryId: Int, itemId: Int, type: Int, queryType: Int): ArrayList<GalleryModel> =
        database.readJson("SELECT json FROM gallery WHERE type = ? ORDER BY priority, idgallery", arrayOf(type.toString()), GalleryModel::class.java)

    /** Keeps the server's slides in place of those kept before. */
    fun saveSlides(slides: List<GalleryModel>) = database.replaceAll("gallery", slides) {
        ContentValues().apply {
            put("idgallery", it.idgallery)
            put("type", it.type)
            put("priority", it.priority)
        }
    }

    companion object {
        @Volatile private var instance: GalleryDb? = null

        @JvmStatic
        fun get(context: Context): GalleryDb = instance ?: synchronized(this) { instance ?: GalleryDb(context).also { instance = it } }
    }
}
