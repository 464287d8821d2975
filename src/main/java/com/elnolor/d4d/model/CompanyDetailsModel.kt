/*
 * Holds one company record and derives display values from it. Many nullable String properties
 * read back as "" (coordinates as "0") instead of null, and the image, coordinate and ad helpers
 * rely on that. Name choice and ad keys also read global AppConstants flags, so their results can
 * change without this object changing.
 */
package com.elnolor.d4d.model

import com.elnolor.d4d.util.AppConstants

class CompanyDetailsModel {
    var idcompany: Int = 0
    var idfirm_sub_category: Int = 0
    var name: String? = null
    var type: Int = 0
    var name_ar: String? = null
    var priority: Int = 0
    var store_url: String? = null
        get() {
            return field ?: ""
        }
    var store_url_text: Int = 0
    var country: String? = null
    var image_url: String? = null
    var thumb_url: String? = null
    var image_url_ng: String? = null
        get() {
            return field ?: ""
        }
    var thumb_url_ng: String? = null
        get() {
            return field ?: ""
        }
    var latitude: String?= null
        get() {
            return field ?: "0"
        }
    var longitude: String? = null
        get() {
            return field ?: "0"
        }
    private var google_ad: String? = null

    var click: Int = 0
    var count_visible: Int = 0
    var description: String? = null
    var store_contact: String? = ""
        get() {
            return field ?: ""
        }
    var website: String? = null
    var email: String? = null
    var phone: String? = null

    var gcm_status: Int = 0

    /* Delivery */
    var delivery_description: String? = null
        get() {
            return field ?: ""
        }
    var delivery_available: Int = 0
    var delivery_time: String? = null
        get() {
            return field ?: ""
        }

    var details_tab_list: String? = null
        get() {
            return field ?: ""
        }
    var order_amount: String? = null
        get() {
            return field ?: ""
        }

    var product_main_categories: String?= null
        get() {
            return field ?: ""
        }
    var exclude_subcategory: String? = null
        get() {
            return field ?: ""
        }
    var flag: Int = 0
    var favorite: Int = 0
    var contact_type: Int = 0

    /**
     * Only the value 1 counts as favourite; 0, 2 or any other number gives false.
     */
    fun IsFavorite(): Boolean {
        return favorite == 1
    }

    /**
     * Only an exact "ar" code selects name_ar; either branch returns null if that name was never
     * set.
     */
    fun getCompanyName(): String? {
        if (AppConstants.language == "ar") {
            return name_ar
        } else {
            return name
        }
    }

    /**
     * image_url_ng reads as "" when null, so a null or empty value falls back to image_url; the
     * same holds for the thumbnail pair below.
     */
    fun getImageUrl(): String {
        if (image_url_ng != "") {
            return image_url_ng!!
        } else {
            return image_url!!
        }
    }

    fun getThumbUrl(): String {
        if (thumb_url_ng != "") {
            return thumb_url_ng!!
        } else {
            return thumb_url!!
        }
    }

    val doubleLatitude: Double get() {
        val latitude = latitude ?: ""
        if (latitude.isEmpty()) {
            return 0.0
        } else {
            return latitude.toDouble()
        }
    }

    val doubleLongitude: Double get() {
        val longitude = longitude ?: ""
        if (longitude.isEmpty()) {
            return 0.0
        } else {
            return longitude.toDouble()
        }
    }

    /**
     * disableAdKeys wins and yields "", then useDefaultAdKeys selects the built-in list, then
     * google_ad is used unless ignoreCompanyAdKeys is set; a null google_ad yields "".
     */
    fun getGoogleAdKeys(): String {
        return if (AppConstants.disableAdKeys) "" else googleAds()
    }

    private fun googleAds(): String {
        var keys = ""
        if (AppConstants.useDefaultAdKeys) {
            keys =
                "1,2,4,5,9,11,12,13,14,15,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,511,512,513,514,515,517,518,519,520,521,522,523,524,525,526,527,528,529,530,531,532,533,534,535"
        } else {
            if (!AppConstants.ignoreCompanyAdKeys) {
                if (google_ad != null) {
                    keys = google_ad.toString()
                }
            }
        }
        return keys
    }

    /**
     * Returns the filtered keys, not the stored field, so a value given to setGoogle_ad may read
     * back differently.
     */
    fun getGoogle_ad(): String {
        return getGoogleAdKeys()
    }

    fun setGoogle_ad(google_ad: String) {
        this.google_ad = google_ad
    }
}
