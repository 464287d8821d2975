/*
 * Holds one country's preference settings and turns its stored text into display names and a
 * region list. Most String properties read back as "" instead of null, and main_country also
 * stores "" when set to null. equals and hashCode compare every field through those getters, and
 * getRegionNameList parses region_priority as JSON with Gson.
 */
package com.elnolor.d4d.model

import com.github.salomonbrys.kotson.fromJson
import com.google.gson.Gson
import com.elnolor.d4d.util.AppConstants

class CountryPreferenceModel {
    var idcountry_preference: Int = 0

    var special_offer: Int = 0

    var type: Int = 0

    var view_count: Int = 0

    var view_price: Int = 0

    var country_icon: String? = null
        get() {
            return field ?: ""
        }

    var country: String? = null

    var country_name: String? = null
        get() {
            return field ?: ""
        }

    var flag: Int = 0

    var tab_list: String? = null
        get() {
            return field ?: ""
        }

    var auto_currency_range: Int = 0

    var nearby_radius: Int = 0

    var change_country: Int = 0

    var nearest_offer: Int = 0

    var main_country: String? = null
        get() {
            return field ?: ""
        }
        set(value) {
            // Null is replaced on write too, so the stored field itself never holds null after a
            // set.
            field = value ?: ""
        }
    var country_name_ar: String? = null
        get() {
            return field ?: ""
        }
    var region_priority: String? = null
        get() {
            return field ?: ""
        }
    var google_ad: String? = null
        get() {
            return field ?: ""
        }

    var nearest_position: Int = 0

    var preference: String?= null
        get() {
            return field ?: ""
        }
    /**
     * Fields are compared through their getters, so null and "" count as equal everywhere except
     * country, which has no getter and tells null from "" apart.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val that = other as CountryPreferenceModel
        if (idcountry_preference != that.idcountry_preference) return false
        if (special_offer != that.special_offer) return false
        if (type != that.type) return false
        if (view_count != that.view_count) return false
        if (view_price != that.view_price) return false
        if (flag != that.flag) return false
        if (auto_currency_range != that.auto_currency_range) return false
        if (nearby_radius != that.nearby_radius) return false
        if (change_country != that.change_country) return false
        if (nearest_offer != that.nearest_offer) return false
        if (country != that.country) return false
        if (country_name != that.country_name) return false
        if (country_name_ar != that.country_name_ar) return false
        if (country_icon != that.country_icon) return false
        if (tab_list != that.tab_list) return false
        if (main_country != that.main_country) return false
        if (region_priority != that.region_priority) return false
        if (google_ad != that.google_ad) return false
        if (nearest_position != that.nearest_position) return false
        if (preference != that.preference) return false
        return true
    }

    override fun hashCode(): Int {
        var result = idcountry_preference
        result = 31 * result + special_offer
        result = 31 * result + type
        result = 31 * result + view_count
        result = 31 * result + view_price
        result = 31 * result + flag
        result = 31 * result + auto_currency_range
        result = 31 * result + nearby_radius
        result = 31 * result + change_country
        result = 31 * result + nearest_offer
        // Only country can still read as null here; the other strings go through getters that
        // return "" for null, so their !! never throws and null hashes like "", matching equals.
        result = 31 * result + (country?.hashCode() ?: 0)
        result = 31 * result + country_name!!.hashCode()
        result = 31 * result + country_name_ar!!.hashCode()
        result = 31 * result + country_icon!!.hashCode()
        result = 31 * result + tab_list!!.hashCode()
        result = 31 * result + main_country!!.hashCode()
        result = 31 * result + region_priority!!.hashCode()
        result = 31 * result + google_ad!!.hashCode()
        result = 31 * result + nearest_position
        result = 31 * result + preference!!.hashCode()
        return result
    }
    /**
     * The trim predicate removes leading and trailing characters at or below the space character,
     * which covers spaces, tabs and line breaks.
     */
    fun getCountryNewName(): String {
        return if (AppConstants.language == "ar") {
            country_name_ar.orEmpty().trim { it <= ' ' }
        } else {
            country_name.orEmpty().trim { it <= ' ' }
        }
    }

    /**
     * A region_priority of 5 characters or fewer, such as "" or "[]", gives an empty list without
     * parsing.
     */
    fun getRegionNameList(): ArrayList<String> {
        val gson = Gson()
        var regionData: ArrayList<RegionPriorityModel>
        val region_priority = region_priority ?: ""
        val regionName: ArrayList<String> = ArrayList()
        if (region_priority.length > 5) {
            // All backslashes are removed first so escaped quotes become plain JSON; kotson's
            // reified fromJson supplies the ArrayList<RegionPriorityModel> type to Gson.
            regionData = gson.fromJson(region_priority.replace("\\", ""))
            // Names are added in array order, one per parsed entry.
            for (i in 0 until regionData.size) {
                regionName.add(regionData[i].country!!)
            }
        }
        return regionName
    }
}
