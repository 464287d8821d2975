package com.elnolor.d4d.util

import com.elnolor.d4d.model.CountriesArabicModel
import java.util.Locale

/** A country's English and Arabic names by its two-letter code (a region's code starts with its country's); null for a code that names no country. */
object CountryLookup {
    @JvmStatic
    fun find(countryCode: String?): CountriesArabicModel? {
        val code = countryCode?.trim()?.uppercase()?.take(2) ?: return null
        if (code !in Locale.getISOCountries()) return null
        val country = Locale("", code)
        return CountriesArabicModel(country.getDisplayCountry(Locale.ENGLISH), country.getDisplayCountry(Locale("ar")))
    }
}
