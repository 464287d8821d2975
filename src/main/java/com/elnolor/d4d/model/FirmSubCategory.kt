/*
 * Mutable record for a firm subcategory whose equals and hashCode cover all six fields, so two
 * instances match only when the ids, versions, name and country all agree.
 */
package com.elnolor.d4d.model

class FirmSubCategory {
    var idfirm_sub_category: Int = 0
    var idfirm_category: Int = 0
    var subcategory_name: String? = null
    var server_version: Int = 0
    var android_version: Int = 0
    var country: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes instead of using is means an instance of a subclass never
        // equals a FirmSubCategory.
        if (javaClass != other?.javaClass)
            return false

        other as FirmSubCategory

        if (idfirm_sub_category != other.idfirm_sub_category) return false
        if (idfirm_category != other.idfirm_category) return false
        if (server_version != other.server_version) return false
        if (android_version != other.android_version) return false
        if (subcategory_name != other.subcategory_name) return false
        if (country != other.country) return false

        return true
    }

    override fun hashCode(): Int {
        // Each field is folded in with multiplier 31, and a null name or country adds 0, so equal
        // objects always hash alike.
        var result = idfirm_sub_category
        result = 31 * result + idfirm_category
        result = 31 * result + server_version
        result = 31 * result + android_version
        result = 31 * result + (subcategory_name?.hashCode() ?: 0)
        result = 31 * result + (country?.hashCode() ?: 0)
        return result
    }
}
