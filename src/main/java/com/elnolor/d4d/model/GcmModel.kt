/*
 * Holds eleven nullable string fields, all null until assigned, and gives them value semantics:
 * equals matches all eleven fields and hashCode mixes the same eleven, so equal instances hash
 * alike.
 */
package com.elnolor.d4d.model

class GcmModel {
    var gcm_token: String? = null
    var idlogin: String? = null
    var country: String? = null
    var imei: String? = null
    var device_name: String? = null
    var os_version: String? = null
    var version: String? = null
    var language: String? = null
    var user_selection: String? = null
    var currency_selection: String? = null
    var company_selection: String? = null

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        // Requires the exact same runtime class, so a null or subclass argument returns false.
        if (o?.javaClass != javaClass) return false

        o as GcmModel

        if (gcm_token != o.gcm_token) return false
        if (idlogin != o.idlogin) return false
        if (country != o.country) return false
        if (imei != o.imei) return false
        if (device_name != o.device_name) return false
        if (os_version != o.os_version) return false
        if (version != o.version) return false
        if (language != o.language) return false
        if (user_selection != o.user_selection) return false
        if (currency_selection != o.currency_selection) return false
        if (company_selection != o.company_selection) return false

        return true
    }

    override fun hashCode(): Int {
        // Starts from the first field's hash, or 0 when it is null, then multiplies by 31 before
        // adding each later field. Field order therefore matters, and swapping two different
        // values between fields usually changes the result.
        var result = gcm_token?.hashCode() ?: 0
        result = 31 * result + (idlogin?.hashCode() ?: 0)
        result = 31 * result + (country?.hashCode() ?: 0)
        result = 31 * result + (imei?.hashCode() ?: 0)
        result = 31 * result + (device_name?.hashCode() ?: 0)
        result = 31 * result + (os_version?.hashCode() ?: 0)
        result = 31 * result + (version?.hashCode() ?: 0)
        result = 31 * result + (language?.hashCode() ?: 0)
        result = 31 * result + (user_selection?.hashCode() ?: 0)
        result = 31 * result + (currency_selection?.hashCode() ?: 0)
        result = 31 * result + (company_selection?.hashCode() ?: 0)
        return result
    }


}
