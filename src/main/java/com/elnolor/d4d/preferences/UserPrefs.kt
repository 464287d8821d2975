package com.elnolor.d4d.preferences

import android.content.Context

/**
 * The device's push token (with the app version it was registered for) and the user's
 * notification choices: notification kinds, currencies and the companies turned off, as comma
 * separated ids; the search history as JSON.
 */
class UserPrefs(private val context: Context) {
    private val preferences = context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)

    /** Sets the first-run defaults: notifications on. */
    fun init() {
        if (!preferences.contains(KEY_NOTIFICATION_OFF)) preferences.edit().putBoolean(KEY_NOTIFICATION_OFF, false).apply()
    }

    fun getGcmToken(): String = preferences.getString(KEY_GCM_TOKEN, "").orEmpty()

    fun saveToken(token: String?, versionCode: Int) {
        preferences.edit().putString(KEY_GCM_TOKEN, token).putInt(KEY_TOKEN_VERSION, versionCode).apply()
    }

    /** The push token if it was registered for this app version; "" otherwise. */
    fun getDeviceToken(versionCode: Int): String =
        if (preferences.getInt(KEY_TOKEN_VERSION, -1) == versionCode) preferences.getString(KEY_GCM_TOKEN, "").orEmpty() else ""

    fun isVerified(): Boolean = preferences.getBoolean(KEY_VERIFIED, false)

    /** The splash screen keeps here the app version it started as (its one caller hands the version code). */
    fun saveUserId(versionCode: Int) {
        preferences.edit().putInt(KEY_STARTED_VERSION, versionCode).apply()
    }

    /** The signed-in user's id, which Home makes the app's user id; "0" when nobody is signed in. */
    fun getUserId(): String = LoginSession(context).getLoginId()

    fun getRegion(): String? = preferences.getString(KEY_REGION, null)

    fun isNotificationOff(): Boolean = preferences.getBoolean(KEY_NOTIFICATION_OFF, false)

    fun setNotificationOff(off: Boolean) {
        preferences.edit().putBoolean(KEY_NOTIFICATION_OFF, off).apply()
    }

    fun getUserSelection(): String = preferences.getString(KEY_USER_SELECTION, "").orEmpty()

    fun getCurrencySelection(): String = preferences.getString(KEY_CURRENCY_SELECTION, "").orEmpty()

    fun setCurrencySelection(ids: String) {
        preferences.edit().putString(KEY_CURRENCY_SELECTION, ids).apply()
    }

    fun getCompanySelection(): String = preferences.getString(KEY_COMPANY_SELECTION, "").orEmpty()

    fun setCompanySelection(ids: String) {
        preferences.edit().putString(KEY_COMPANY_SELECTION, ids).apply()
    }

    /** Writes the choices made so far to disk now, rather than in the background. */
    fun apply() {
        preferences.edit().commit()
    }

    fun getSelectedIds(): String = getCompanySelection()

    /** Whether the company's notifications are on: the company selection is an opt-out list, or "all_off". */
    fun isCompanyEnabled(companyId: String): Boolean =
        getCompanySelection() != "all_off" && !getCompanySelection().split(",").map { it.trim() }.contains(companyId)

    fun resetSelections() {
        preferences.edit().remove(KEY_USER_SELECTION).remove(KEY_CURRENCY_SELECTION).remove(KEY_COMPANY_SELECTION).apply()
    }

    fun setSearchHistory(json: String) {
        preferences.edit().putString(KEY_SEARCH_HISTORY, json).apply()
    }

    fun clear() {
        preferences.edit().clear().apply()
    }

    private companion object {
        const val KEY_GCM_TOKEN = "gcm_token"
        const val KEY_TOKEN_VERSION = "token_version"
        const val KEY_VERIFIED = "verified"
        const val KEY_STARTED_VERSION = "started_version"
        const val KEY_REGION = "region"
        const val KEY_NOTIFICATION_OFF = "notification_off"
        const val KEY_USER_SELECTION = "user_selection"
        const val KEY_CURRENCY_SELECTION = "currency_selection"
        const val KEY_COMPANY_SELECTION = "company_selection"
        const val KEY_SEARCH_HISTORY = "search_history"
    }
}
