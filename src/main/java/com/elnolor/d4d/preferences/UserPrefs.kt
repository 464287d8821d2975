package com.elnolor.d4d.preferences

import android.content.Context

/** The device's push token and the user's notification choices, kept in the app's preferences. */
class UserPrefs(context: Context) {
    private val preferences = context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)

    fun getGcmToken(): String = preferences.getString(KEY_GCM_TOKEN, "").orEmpty()

    private companion object {
        const val KEY_GCM_TOKEN = "gcm_token"
    }
}
