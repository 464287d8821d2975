/*
 * Holds a company branch's fields, several of which read back as "" (or "0") instead of null.
 * Helpers choose Arabic or English text from AppConstants.language and parse the coordinate
 * strings into doubles. equals and hashCode cover the same 21 fields, so branches that differ only
 * in distance or delivery data count as equal.
 */
package com.elnolor.d4d.model

import com.elnolor.d4d.util.AppConstants

class CompanyBranchModel {
    var idcompany_branch = 0
    var idcompany = 0
    var idmall = 0
    var type = 0
    var flag = 0
    var priority = 0
    var name: String? = ""
    var name_ar: String? = ""
    var email: String? = ""
    var website: String? = ""
    var phone: String? = ""
    var country: String? = ""
    var latitude: String? = ""
    var longitude: String? = ""
    var thumb_url: String? = ""
    var image_url: String? = ""
    /**
     * The getter maps a stored null to "", and the delivery getters below use the same pattern.
     */
    var description: String? = null
        get() = if (field == null) "" else field

    /**
     * Both the setter and the getter turn null into "", so the backing field stays non-null once
     * set.
     */
    var main_name: String? = null
        get() = if (field == null) "" else field
        set(main_name) {
            field = main_name ?: ""
        }
    var main_icon: String? = null
        get() = if (field == null) "" else field
        set(main_icon) {
            field = main_icon ?: ""
        }
    var address: String? = ""
    var other: String? = ""
    var distance = 0
    var countryName: String? = ""
    var countryNameAr: String? = ""
    /**
     * Returns countryNameAr whenever the language is "ar", even if that value is empty.
     */
    val countryNameEnAr: String?
        get() = if (AppConstants.language == "ar") countryNameAr else countryName
    var store_url_text = 0
    var delivery_description: String? = null
        get() = if (field == null) "" else field

    var store_url: String? = ""
    var store_contact: String? = ""
    var contact_type = 0
    var delivery_time: String? = null
        get() = if (field == null) "" else field

    var delivery_available = 0
    /**
     * A missing amount reads as "0", unlike the other defaulted fields, which read as "".
     */
    var order_amount: String? = null
        get() = if (field == null) "0" else field

    /**
     * Falls back to name when the language is not "ar" or name_ar is null or empty; for example,
     * language "ar" with name_ar "" returns name.
     */
    val companyBranchName: String?
        get() =
            if (AppConstants.language == "ar" && name_ar != null && name_ar!!.length > 0) {
                name_ar
            } else name

    /**
     * An empty string gives 0.0. A null latitude throws NullPointerException and a non-numeric one
     * throws NumberFormatException; doubleLongitude follows the same rules.
     */
    val doubleLatitude: Double get() {
        return if (latitude!!.length == 0) {
            0.0
        } else latitude!!.toDouble()
    }

    val doubleLongitude: Double get() {
        return if (longitude!!.length == 0) {
            0.0
        } else longitude!!.toDouble()
    }

    /**
     * description, main_name and main_icon are compared through their getters, so a stored null
     * equals "".
     */
    override operator fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as CompanyBranchModel
        if (idcompany_branch != other.idcompany_branch) return false
        if (idcompany != other.idcompany) return false
        if (idmall != other.idmall) return false
        if (type != other.type) return false
        if (flag != other.flag) return false
        if (priority != other.priority) return false
        if (name != other.name) return false
        if (name_ar != other.name_ar) return false
        if (email != other.email) return false
        if (website != other.website) return false
        if (phone != other.phone) return false
        if (country != other.country) return false
        if (latitude != other.latitude) return false
        if (longitude != other.longitude) return false
        if (thumb_url != other.thumb_url) return false
        if (image_url != other.image_url) return false
        if (description != other.description) return false
        if (main_name != other.main_name) return false
        if (main_icon != other.main_icon) return false
        if (address != other.address) return false
        // this.other names the property, because other alone is the parameter here.
        if (this.other != other.other) return false
        return true
    }

    /**
     * Because these fields are mutable, changing one while the object is in a hash-based set or
     * map changes its hash.
     */
    override fun hashCode(): Int {
        var result = idcompany_branch
        result = 31 * result + idcompany
        result = 31 * result + idmall
        result = 31 * result + type
        result = 31 * result + flag
        result = 31 * result + priority
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (name_ar?.hashCode() ?: 0)
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + (website?.hashCode() ?: 0)
        result = 31 * result + (phone?.hashCode() ?: 0)
        result = 31 * result + (country?.hashCode() ?: 0)
        result = 31 * result + (latitude?.hashCode() ?: 0)
        result = 31 * result + (longitude?.hashCode() ?: 0)
        result = 31 * result + (thumb_url?.hashCode() ?: 0)
        result = 31 * result + (image_url?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (main_name?.hashCode() ?: 0)
        result = 31 * result + (main_icon?.hashCode() ?: 0)
        result = 31 * result + (address?.hashCode() ?: 0)
        // Here other is the String? property; Kotlin's nullable hashCode returns 0 for null.
        result = 31 * result + other.hashCode()
        return result
    }
}
