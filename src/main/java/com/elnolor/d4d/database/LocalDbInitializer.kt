package com.elnolor.d4d.database

import android.content.ContentValues
import android.content.Context
import com.elnolor.d4d.model.ProductMainCategoryModel

/** The product main categories of each firm sub-category (38: the warranty card categories). */
class LocalDbInitializer private constructor(context: Context) {
    private val database = DatabaseManager.initialize(context)

    /** The sub-category's categories (query type 1), in the server's order. */
    fun getCategories(subCategoryId: Int, parentId: Int, queryType: Int): ArrayList<ProductMainCategoryModel> =
        database.readJson(
            "SELECT json FROM main_category WHERE idfirm_sub_category = ? ORDER BY priority, idproduct_main_category",
            arrayOf(subCategoryId.toString()), ProductMainCategoryModel::class.java
        )

    /** Keeps the categories, replacing those with the same ids. */
    fun saveCategories(categories: List<ProductMainCategoryModel>) = database.saveAll("main_category", categories) {
        ContentValues().apply {
            put("idproduct_main_category", it.idproduct_main_category)
            put("idfirm_sub_category", it.idfirm_sub_category)
            put("priority", it.priority)
        }
    }

    /** The category with the id, or null. */
    fun getCategory(categoryId: Int): ProductMainCategoryModel? =
        database.readJson("SELECT json FROM main_category WHERE idproduct_main_category = ?", arrayOf(categoryId.toString()), ProductMainCategoryModel::class.java)
            .firstOrNull()

    companion object {
        @Volatile private var instance: LocalDbInitializer? = null

        @JvmStatic
        fun getInstance(context: Context): LocalDbInitializer =
            instance ?: synchronized(this) { instance ?: LocalDbInitializer(context).also { instance = it } }
    }
}
