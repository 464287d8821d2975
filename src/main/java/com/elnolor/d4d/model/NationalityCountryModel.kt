/*
 * Holds a country name in two forms, default and Arabic, both nullable and read-only.
 */
package com.elnolor.d4d.model

class NationalityCountryModel {
    val country: String? = null
    val country_ar: String? = null
}
