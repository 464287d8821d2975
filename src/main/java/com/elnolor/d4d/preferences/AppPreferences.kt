package com.elnolor.d4d.preferences

import android.content.Context

/** The user's country and region choices, kept in the app's preferences. */
class AppPreferences(context: Context) {
    private val preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)

    /** The two-letter code of the country the user chose; "" until one is chosen. */
    val countryCode: String get() = preferences.getString(KEY_COUNTRY_CODE, "").orEmpty()

    fun saveCountryCode(countryCode: String) {
        preferences.edit().putString(KEY_COUNTRY_CODE, countryCode).apply()
    }

    private companion object {
        const val KEY_COUNTRY_CODE = "country_code"
    }
}
