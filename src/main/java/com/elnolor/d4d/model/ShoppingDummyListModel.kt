/*
 * Describes a suggested shopping item with English and Arabic item and category names.
 * CategoryName and ItemName return the Arabic text when the language is "ar" and that text is
 * non-empty; otherwise they return the English text, and never return null.
 */
package com.elnolor.d4d.model

import com.elnolor.d4d.util.AppConstants

class ShoppingDummyListModel {
    var item: String? = null
    var item_ar: String? = null
    var category: String? = null
    var category_ar: String? = null
    /**
     * The getter turns a stored null into an empty string, so callers never see null.
     */
    var suggestions: String? = ""
        get() = if (field == null) {
            ""
        } else field
    var iddummy_shopping_item: Int = 0
    var type: Int = 0
    var flag: Int = 0

    fun CategoryName(): String {
        if (AppConstants.language == "ar" && category_ar != null && category_ar != "") {
            if (category_ar!!.length > 0) {
                return category_ar!!
            } else {
                return if (category != null) category!! else ""
            }
        } else {
            return if (category != null) category!! else ""
        }
    }

    fun ItemName(): String {
        if (AppConstants.language == "ar" && item_ar != null && item_ar != "") {
            if (item_ar!!.length > 0) {
                return item_ar!!
            } else {
                return if (item != null) item!! else ""
            }
        } else {
            return if (item != null) item!! else ""
        }
    }
}
