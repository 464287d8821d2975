/*
 * Holds one facility entry with id, type, flag, names in two languages, and color and icon
 * strings. equals and hashCode use the same seven fields, which keeps them consistent for
 * hash-based collections.
 */
package com.elnolor.d4d.model

class FacilityModel {


    var idfacility = 0
    var type = 0
    var flag = 0
    var name: String? = null
    var name_ar: String? = null
    var color: String? = null
    var icon: String? = null

    override fun hashCode(): Int {
        // Starts at 0 and applies result = 31 * result + field to each field, with nulls counting
        // as 0. For example, idfacility 2 with everything else 0 or null gives 2 * 31^6 =
        // 1775007362.
        var result = 0
        result = 31 * result + idfacility
        result = 31 * result + type
        result = 31 * result + flag
        result = 31 * result + if (name == null) 0 else name.hashCode()
        result = 31 * result + if (name_ar == null) 0 else name_ar.hashCode()
        result = 31 * result + if (color == null) 0 else color.hashCode()
        result = 31 * result + if (icon == null) 0 else icon.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Rejects null and any object whose runtime class is not exactly FacilityModel, subclasses
        // included.
        if (other?.javaClass != javaClass) return false
        val other = other as FacilityModel
        if (idfacility != other.idfacility) return false
        if (type != other.type) return false
        if (flag != other.flag) return false
        if (name == null) {
            if (other.name != null) return false
        } else if (name != other.name) return false
        if (name_ar == null) {
            if (other.name_ar != null) return false
        } else if (name_ar != other.name_ar) return false
        if (color == null) {
            if (other.color != null) return false
        } else if (color != other.color) return false
        if (icon == null) {
            if (other.icon != null) return false
        } else if (icon != other.icon) return false
        return true
    }

}
