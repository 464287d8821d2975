/*
 * Holds one currency/country record: integer id, flag, type, favorite and selected fields, plus
 * nullable code and name strings in default and Arabic forms. The name getters pick the Arabic or
 * the default string by comparing AppConstants.language with "ar". equals and hashCode cover every
 * field, so they agree with each other. equalsViaDb compares only the record's content and has no
 * matching hash.
 */
package com.elnolor.d4d.model

import com.elnolor.d4d.util.AppConstants

class CurrencyCountryModel {


    var idcurrency_country = 0
    var flag = 0
    var type = 0
    var isFavorite = 0
    var selected = 0
    var country: String? = null
    var currency_code: String? = null
    var country_name: String? = null
    var country_name_ar: String? = null
    var currency_name: String? = null
    var currency_name_ar: String? = null

    /**
     * Only the value 1 counts as true, both for selected here and for isFavorite in IsFavorite; 0,
     * 2 or any other number reads as false.
     */
    fun IsSelected(): Boolean = selected == 1

    fun IsFavorite(): Boolean = isFavorite == 1

    /**
     * Returns the Arabic currency name when AppConstants.language is exactly "ar", and the default
     * name otherwise; either result may be null.
     */
    val currencyNewName: String?
        get() = if (AppConstants.language == "ar") currency_name_ar else currency_name
    fun getGccCountryNewName(): String? {
        // Does a substring test of country against the comma-separated code list, then makes the
        // same Arabic/default choice. Codes outside the list always get the default country_name.
        // country must be non-null, or !! throws NullPointerException.
        return if ("AE,BH,QA,KW,OM,SA,JO,EG".contains(
                country!!
            )
        ) if (AppConstants.language == "ar") country_name_ar else country_name else country_name
    }

    override fun hashCode(): Int {
        // Starts at 0 and folds in each field with result = 31 * result + field, with null strings
        // adding 0; Int arithmetic wraps on overflow. With every field 0 or null the result is 0.
        var result = 0
        result = 31 * result + idcurrency_country
        result = 31 * result + flag
        result = 31 * result + type
        result = 31 * result + isFavorite
        result = 31 * result + selected
        result = 31 * result + if (country == null) 0 else country.hashCode()
        result = 31 * result + if (currency_code == null) 0 else currency_code.hashCode()
        result = 31 * result + if (country_name == null) 0 else country_name.hashCode()
        result = 31 * result + if (country_name_ar == null) 0 else country_name_ar.hashCode()
        result = 31 * result + if (currency_name == null) 0 else currency_name.hashCode()
        result = 31 * result + if (currency_name_ar == null) 0 else currency_name_ar.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The javaClass comparison rejects both null and subclass instances, so only exact
        // CurrencyCountryModel objects can compare equal.
        if (other?.javaClass != javaClass) return false
        val other = other as CurrencyCountryModel
        if (idcurrency_country != other.idcurrency_country) return false
        if (flag != other.flag) return false
        if (type != other.type) return false
        if (isFavorite != other.isFavorite) return false
        if (selected != other.selected) return false
        if (country == null) {
            if (other.country != null) return false
        } else if (country != other.country) return false
        if (currency_code == null) {
            if (other.currency_code != null) return false
        } else if (currency_code != other.currency_code) return false
        if (country_name == null) {
            if (other.country_name != null) return false
        } else if (country_name != other.country_name) return false
        if (country_name_ar == null) {
            if (other.country_name_ar != null) return false
        } else if (country_name_ar != other.country_name_ar) return false
        if (currency_name == null) {
            if (other.currency_name != null) return false
        } else if (currency_name != other.currency_name) return false
        if (currency_name_ar == null) {
            if (other.currency_name_ar != null) return false
        } else if (currency_name_ar != other.currency_name_ar) return false
        return true
    }

    /*
    like equals, but ignores idcurrency_country, isFavorite and selected
     */
    fun equalsViaDb(`object`: Any?): Boolean {
        if (this === `object`) {
            return true
        }
        if (`object`?.javaClass != this.javaClass) {
            return false
        }

        // Objects equal here can still have different hashCode values, because hashCode mixes in
        // idcurrency_country, isFavorite and selected.
        val object1 = `object` as CurrencyCountryModel

        if (this.flag != object1.flag) {
            return false
        } else if (this.type != object1.type) {
            return false
        } else if (this.country != object1.country) {
            return false
        } else if (this.currency_code != object1.currency_code) {
            return false
        } else if (this.country_name != object1.country_name) {
            return false
        } else if (this.country_name_ar != object1.country_name_ar) {
            return false
        } else if (this.currency_name != object1.currency_name) {
            return false
        } else if (this.currency_name_ar != object1.currency_name_ar) {
            return false
        }

        return true
    }

}
