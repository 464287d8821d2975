/*
 * Holds one mall's record: ids, a name and an Arabic name, description and address text,
 * coordinates and phone kept as strings, image and thumbnail URLs with their pixel sizes, and
 * priority, flag and type integers. getMallName picks the display name from the global
 * AppConstants.language setting, so its result follows that setting at call time. equals and
 * hashCode both use all 21 fields, so two instances with the same content count as one entry in a
 * set or as a map key.
 */
package com.elnolor.d4d.model

import com.elnolor.d4d.util.AppConstants

class MallModel {
    var idmall: Int = 0
    var country: String? = null
    var name: String? = null
    var name_ar: String? = null
    var latitude: String? = null
    var longitude: String? = null
    var phone: String? = null
    var priority: Int = 0
    var flag: Int = 0
    var type: Int = 0
    var location: String? = null
    var description: String? = null
    var description_ar: String? = null
    var address: String? = null
    var address_ar: String? = null
    var thumb_url: String? = null
    var image_url: String? = null
    var image_width: Int = 0
    var image_height: Int = 0
    var thumb_width: Int = 0
    var thumb_height: Int = 0

    // Arabic name when the app language is Arabic, otherwise the default name
    fun getMallName(): String? {
        // There is no fallback: when the language is "ar" and name_ar is null, this returns null
        // even if name is set; any other language value returns name.
        return if (AppConstants.language == "ar") name_ar else name
    }


    /**
     * The exact class must match, via javaClass, so a subclass instance never equals a plain
     * MallModel. Strings compare by content, so a latitude of "25.0" and one of "25.00" count as
     * different.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false

        val model = o as MallModel

        if (idmall != model.idmall) return false
        // This is a null-safe check: when this side is null the other side must also be null, and
        // otherwise the contents must match. Each nullable field below uses the same check.
        if (if (country != null) country != model.country else model.country != null) return false
        if (if (name != null) name != model.name else model.name != null) return false
        if (if (name_ar != null) name_ar != model.name_ar else model.name_ar != null) return false
        if (if (latitude != null) latitude != model.latitude else model.latitude != null) return false
        if (if (longitude != null) longitude != model.longitude else model.longitude != null) return false
        if (if (phone != null) phone != model.phone else model.phone != null) return false
        if (if (location != null) location != model.location else model.location != null) return false
        if (if (description != null) description != model.description else model.description != null) return false
        if (if (description_ar != null) description_ar != model.description_ar else model.description_ar != null) return false
        if (if (address != null) address != model.address else model.address != null) return false
        if (if (address_ar != null) address_ar != model.address_ar else model.address_ar != null) return false
        if (if (thumb_url != null) thumb_url != model.thumb_url else model.thumb_url != null) return false
        if (if (image_url != null) image_url != model.image_url else model.image_url != null) return false
        if (image_width != model.image_width) return false
        if (image_height != model.image_height) return false
        if (thumb_width != model.thumb_width) return false
        if (thumb_height != model.thumb_height) return false
        if (priority != model.priority) return false
        if (flag != model.flag) return false
        return type == model.type

    }

    /**
     * Folds the fields in a fixed order with multiplier 31, and each null adds 0; Int overflow
     * wraps silently. For example, idmall 2 with a null country gives 31*2+0 = 62 after the first
     * step. All fields are var, so changing one after the object is stored in a HashSet or used as
     * a HashMap key leaves it filed under its old hash.
     */
    override fun hashCode(): Int {
        var result = idmall
        result = 31 * result + if (country != null) country!!.hashCode() else 0
        result = 31 * result + if (name != null) name!!.hashCode() else 0
        result = 31 * result + if (name_ar != null) name_ar!!.hashCode() else 0
        result = 31 * result + if (latitude != null) latitude!!.hashCode() else 0
        result = 31 * result + if (longitude != null) longitude!!.hashCode() else 0
        result = 31 * result + if (phone != null) phone!!.hashCode() else 0
        result = 31 * result + if (location != null) location!!.hashCode() else 0
        result = 31 * result + if (description != null) description!!.hashCode() else 0
        result = 31 * result + if (description_ar != null) description_ar!!.hashCode() else 0
        result = 31 * result + if (address != null) address!!.hashCode() else 0
        result = 31 * result + if (address_ar != null) address_ar!!.hashCode() else 0
        result = 31 * result + if (thumb_url != null) thumb_url!!.hashCode() else 0
        result = 31 * result + if (image_url != null) image_url!!.hashCode() else 0
        result = 31 * result + image_width
        result = 31 * result + image_height
        result = 31 * result + thumb_width
        result = 31 * result + thumb_height
        result = 31 * result + priority
        result = 31 * result + flag
        result = 31 * result + type
        return result
    }
}
