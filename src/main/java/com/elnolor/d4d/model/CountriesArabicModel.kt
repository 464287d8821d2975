/*
 * Holds an English and an Arabic name and returns name_ar only when AppConstants.language is
 * exactly "ar", otherwise name.
 */
package com.elnolor.d4d.model

import com.elnolor.d4d.util.AppConstants

class CountriesArabicModel(private val name: String?, private val name_ar: String?) {

    fun getEnArName(): String? {
        if (AppConstants.language == "ar") {
            return name_ar
        } else {
            return name
        }
    }
}
