/*
 * Holds one dial-number entry with contact, location and image fields, and exposes the coordinates
 * as doubles and a display name chosen by language.
 */
package com.elnolor.d4d.model

import com.elnolor.d4d.util.AppConstants

class DialNumberModel {

    var iddial_number = 0
    var iddial_type = 0
    var priority = 0
    var flag = 0
    var country: String? = null
    var phone: String? = null
    var name: String? = null
    var name_ar: String? = null
    var address: String? = null
    var latitude: String? = null
    var longitude: String? = null
    var image_url: String? = null
    var thumb_url: String? = null

    /**
     * An empty latitude yields 0.0 and "25.2" yields 25.2. A null value throws through !!, and
     * non-numeric text throws NumberFormatException from parseDouble.
     */
    val doubleLatitude: Double
        get() = if (latitude!!.length == 0) 0.0
        else
            java.lang.Double.parseDouble(latitude!!)

    /**
     * Follows the same parsing rules as doubleLatitude.
     */
    val doubleLongitude: Double
        get() = if (longitude!!.length == 0) 0.0
        else
            java.lang.Double.parseDouble(longitude!!)

    val dialNumberName: String?
        get() = if (AppConstants.language == "ar") name_ar else name

}
