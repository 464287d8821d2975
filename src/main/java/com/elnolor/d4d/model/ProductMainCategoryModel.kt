/*
 * Holds one product main category with image URLs, bilingual names and descriptions, and ordering
 * fields; localeName and newName choose which name to show based on AppConstants.language.
 */
package com.elnolor.d4d.model

import com.elnolor.d4d.util.AppConstants

class ProductMainCategoryModel {
    var idfirm_sub_category: Int = 0
    var idproduct_main_category: Int = 0
    var square_image: String? = null
    var landscape_image: String? = null
    var square_thumb: String? = null
    var landscape_thumb: String? = null
    var name: String? = null
    var name_ar: String? = null
    var name_locale: String? = null
    var localeJsonModel: LocaleJsonModel? = null

    var description: String? = null
    var description_ar: String? = null

    var priority: Int = 0
    var others: String? = null
    var flag: Int = 0
    /**
     * Prefers localeJsonModel's getLocaleText, passing it name and name_ar; when there is no
     * localeJsonModel, it returns name_ar if the language is "ar" and name otherwise.
     */
    val localeName: String?
        get() = if (this.localeJsonModel != null) this.localeJsonModel!!.getLocaleText(
            this.name!!,
            this.name_ar
        ) else {
            if (AppConstants.language == "ar")
                name_ar
            else
                name
        }

    val newName: String?
        get() {
            return if (AppConstants.language == "ar") {
                name_ar
            } else {
                name
            }
        }
}
