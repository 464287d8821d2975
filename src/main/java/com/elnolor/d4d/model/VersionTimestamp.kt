/*
 * Holds mobile and server version numbers for a subcategory, plus a country that can be written
 * but not read.
 */
package com.elnolor.d4d.model

class VersionTimestamp {
    var mobile_version = 0
    var server_version = 0

    var idfirm_sub_category = 0
    private var country: String? = null

    fun setCountry(country: String?) {
        this.country = country
    }
}
