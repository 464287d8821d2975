/*
 * Represents a user's saved place with ids, a flag, a type, a selection marker, a name and
 * name_ar, a country and string coordinates. Callers read the display name through userPlaceName,
 * which picks by the language in AppConstants. IsSelected turns the integer marker into a boolean.
 * Equality and hashing both cover all nine properties, including the coordinates declared at the
 * end of the class.
 */
package com.elnolor.d4d.model

import com.elnolor.d4d.util.AppConstants

class UserPlaceModel {
    var iduser_place = 0
    var flag = 0
    var type = 0
    var selected = 0
    var name: String? = null
    var name_ar: String? = null
    var country: String? = null
    /**
     * Only the value 1 counts as selected, so 0, 2 or any other value returns false.
     */
    fun IsSelected():Boolean{
        return selected == 1
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || UserPlaceModel::class.java != other.javaClass) return false
        val model = other as UserPlaceModel?
        if (iduser_place != model!!.iduser_place) return false
        if (flag != model.flag) return false
        if (type != model.type) return false
        if (selected != model.selected) return false
        // Each nullable string treats two nulls as equal and null versus non-null as different.
        if (if (name != null) name != model.name else model.name != null) return false
        if (if (name_ar != null) name_ar != model.name_ar else model.name_ar != null) return false
        if (if (country != null) country != model.country else model.country != null) return false
        if (if (latitude != null) latitude != model.latitude else model.latitude != null) return false
        return if (if (longitude != null) longitude != model.longitude else model.longitude != null) false else true
    }

    /**
     * Runs the same nine field checks as equals in the same order, so for the current fields both
     * methods give the same answer.
     */
    fun equalsViaDb(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || UserPlaceModel::class.java != other.javaClass) return false
        val model = other as UserPlaceModel?
        if (iduser_place != model!!.iduser_place) return false
        if (flag != model.flag) return false
        if (type != model.type) return false
        if (selected != model.selected) return false
        if (if (name != null) name != model.name else model.name != null) return false
        if (if (name_ar != null) name_ar != model.name_ar else model.name_ar != null) return false
        if (if (country != null) country != model.country else model.country != null) return false
        if (if (latitude != null) latitude != model.latitude else model.latitude != null) return false
        return if (if (longitude != null) longitude != model.longitude else model.longitude != null) false else true
    }

    /**
     * Returns name_ar only when AppConstants.language is exactly "ar", otherwise name, and either
     * may be null. The choice follows the language at each read.
     */
    val userPlaceName: String?
        get() = if (AppConstants.language == "ar") name_ar else name

    /**
     * Covers the same nine properties as equals, so objects that are equal under equals hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = iduser_place
        result = 31 * result + flag
        result = 31 * result + type
        result = 31 * result + selected
        result = 31 * result + if (name != null) name.hashCode() else 0
        result = 31 * result + if (name_ar != null) name_ar.hashCode() else 0
        result = 31 * result + if (country != null) country.hashCode() else 0
        result = 31 * result + if (latitude != null) latitude.hashCode() else 0
        result = 31 * result + if (longitude != null) longitude.hashCode() else 0
        return result
    }

    /**
     * Declared after the methods, but still compared in equals and equalsViaDb and folded into
     * hashCode.
     */
    var latitude: String? = null
    var longitude: String? = null
}
