package com.elnolor.d4d.database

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
