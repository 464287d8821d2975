/*
 * Describes a product category with English and Arabic names and image URLs, whose getters turn
 * null into empty text. A LocaleJsonModel passed to setLocaleJsonModel takes over the name lookup
 * in getLocaleName. Without one, and always in getNewName, the name is chosen by whether
 * AppConstants.language is "ar".
 */
package com.elnolor.d4d.model

import com.elnolor.d4d.util.AppConstants

class ProductCategoryModel {
    var flag = 0
    var idproduct_category = 0
    var idproduct_main_category = 0
    var priority = 0
    var server_version = 0
    var mobile_version = 0
    var name: String? = null
        get() = field.orEmpty()
    var name_ar: String? = null
        get() = field.orEmpty()
    var image_url: String? = null
        get() = field.orEmpty()
    var thumb_url: String? = null
        get() = field.orEmpty()


    private var localeJsonModel: LocaleJsonModel? = null
    var name_locale: String? = null
        get() = field.orEmpty()

    fun setLocaleJsonModel(localeJsonModel: LocaleJsonModel?) {
        this.localeJsonModel = localeJsonModel
    }

    fun getLocaleName(): String? {
        return if (localeJsonModel != null) {
            // name!! cannot throw here, because the name getter already maps null to empty.
            localeJsonModel!!.getLocaleText(name!!, name_ar)
        } else {

            if (AppConstants.language == "ar") name_ar else name
        }
    }

    /**
     * Ignores any LocaleJsonModel: "ar" gives name_ar and any other language gives name.
     */
    fun getNewName(): String? {
        return if (AppConstants.language == "ar") name_ar else name
    }
}
