package com.elnolor.d4d.preferences

import android.content.Context

/** The device's push token and the user's notification choices, kept in the app's preferences. */
class UserPrefs(context: Context) {
    private val preferences = context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)

    fun getGcmToken(): String = preferences.getString(KEY_GCM_TOKEN, "").orEmpty()

    /** The ids of the notification kinds, currencies and companies the user follows, comma separated. */
    fun getUserSelection(): String = preferences.getString(KEY_USER_SELECTION, "").orEmpty()

    fun getCurrencySelection(): String = preferences.getString(KEY_CURRENCY_SELECTION, "").orEmpty()

    fun getCompanySelection(): String = preferences.getString(KEY_COMPANY_SELECTION, "").orEmpty()

    private companion object {
        const val KEY_GCM_TOKEN = "gcm_token"
        const val KEY_USER_SELECTION = "user_selection"
        const val KEY_CURRENCY_SELECTION = "currency_selection"
        const val KEY_COMPANY_SELECTION = "company_selection"
    }
}
