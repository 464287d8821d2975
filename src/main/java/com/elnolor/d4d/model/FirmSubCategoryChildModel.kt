/*
 * Holds one sub-category child entry whose display text comes either from a localeJsonModel lookup
 * or from the stored name.
 */
package com.elnolor.d4d.model

class FirmSubCategoryChildModel {

    var idfirm_sub_category_child = 0
    var idfirm_sub_category = 0
    var server_version = 0
    var android_version = 0
    var priority = 0
    var type = 0
    var flag = 0
    var name: String? = null
    var localeJsonModel: LocaleJsonModel? = null
    /**
     * The getter turns a null backing value into "", so reads never return null even though the
     * type is nullable.
     */
    var name_locale: String? = null
        get() = if (field == null) "" else field
    var availability: String? = null

    constructor()

    /* Builds an entry of type 1 and flag 1 with the given name */
    constructor(name: String, idfirm_sub_category_child: Int) {
        this.idfirm_sub_category_child = idfirm_sub_category_child
        this.idfirm_sub_category = 0
        this.server_version = 0
        this.android_version = 0
        this.priority = 0
        this.type = 1
        this.flag = 1
        this.name = name
        this.name_locale = name
        this.availability = ""
    }

    /* name is the key looked up in localeJsonModel */
    val localeName: String?
        get() = if (localeJsonModel != null) {
            // Only this branch consults localeJsonModel; when it is null, the raw name is returned
            // unchanged.
            name?.let { localeJsonModel!!.getLocaleTextNew(it) }
        } else name

}
