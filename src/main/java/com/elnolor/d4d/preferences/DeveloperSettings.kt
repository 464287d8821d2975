package com.elnolor.d4d.preferences

import android.content.Context
import com.elnolor.d4d.model.LanguageModel
import com.elnolor.d4d.util.AppConstants
import java.util.Locale

/**
 * The app's language and country choices, the languages it offers, the developer options, the
 * share and store-link switches, the tracking ids, and whether onboarding was shown.
 */
class DeveloperSettings(context: Context) {
    private val preferences = context.getSharedPreferences("developer_settings", Context.MODE_PRIVATE)

    /** The languages the app's texts come in, each named in itself and in English. */
    val languages: ArrayList<LanguageModel>
        get() = ArrayList(LANGUAGE_CODES.map { code ->
            val locale = Locale(code)
            LanguageModel(code, locale.getDisplayLanguage(locale), locale.getDisplayLanguage(Locale.ENGLISH))
        })

    /** The language the user chose; null until one is chosen. */
    fun getLanguage(): String? = preferences.getString(KEY_LANGUAGE, null)

    fun getCountry(): String? = preferences.getString(KEY_COUNTRY, null)

    /** The chosen language named in itself, or the device's when none is chosen. */
    fun currentLanguage(): String {
        val locale = getLanguage()?.let { Locale(it) } ?: Locale.getDefault()
        return locale.getDisplayLanguage(locale)
    }

    /** Reads the user's language and country into the app's state. */
    fun load() {
        getLanguage()?.let { AppConstants.language = it }
        getCountry()?.let { AppConstants.userCountry = it }
    }

    /** Keeps the app's current language and country as the user's choice. */
    fun save() {
        preferences.edit().putString(KEY_LANGUAGE, AppConstants.language?.takeIf { it.isNotEmpty() }).putString(KEY_COUNTRY, AppConstants.userCountry).apply()
    }

    fun getTrackingId(): String? = preferences.getString(KEY_TRACKING_ID, null)

    fun getTrackingKey(): String? = preferences.getString(KEY_TRACKING_KEY, null)

    fun isDeveloperMode(): Boolean = preferences.getBoolean(KEY_DEVELOPER_MODE, false)

    fun isLoggingEnabled(): Boolean = preferences.getBoolean(KEY_LOGGING, false)

    fun isDeveloperVisible(): Boolean = preferences.getBoolean(KEY_DEVELOPER_VISIBLE, false)

    fun setDeveloperVisible(visible: Boolean) = put(KEY_DEVELOPER_VISIBLE, visible)

    fun isFirstOptionEnabled(): Boolean = preferences.getBoolean(KEY_FIRST_OPTION, false)

    fun setFirstOptionEnabled(enabled: Boolean) = put(KEY_FIRST_OPTION, enabled)

    fun isSecondOptionEnabled(): Boolean = preferences.getBoolean(KEY_SECOND_OPTION, false)

    fun setSecondOptionEnabled(enabled: Boolean) = put(KEY_SECOND_OPTION, enabled)

    /** Whether Home asks the user to share the app when it opens; off until set. */
    fun isShareEnabled(): Boolean = preferences.getBoolean(KEY_SHARE, false)

    /** Whether Home asks the user to rate the app when it opens; off until set. */
    fun isStoreLinkEnabled(): Boolean = preferences.getBoolean(KEY_STORE_LINK, false)

    /** Turns the product categories on for the offers the app shows. */
    fun setEnabled(enabled: Boolean) = put(KEY_CATEGORIES, enabled)

    fun markOnboardingShown() = put(KEY_ONBOARDING_SHOWN, true)

    private fun put(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    private companion object {
        val LANGUAGE_CODES = listOf("en", "ar", "bn", "fil", "fr", "hi", "ml", "ne", "ta", "tr", "ur")
        const val KEY_LANGUAGE = "language"
        const val KEY_COUNTRY = "country"
        const val KEY_TRACKING_ID = "tracking_id"
        const val KEY_TRACKING_KEY = "tracking_key"
        const val KEY_DEVELOPER_MODE = "developer_mode"
        const val KEY_LOGGING = "logging"
        const val KEY_DEVELOPER_VISIBLE = "developer_visible"
        const val KEY_FIRST_OPTION = "first_option"
        const val KEY_SECOND_OPTION = "second_option"
        const val KEY_SHARE = "share"
        const val KEY_STORE_LINK = "store_link"
        const val KEY_CATEGORIES = "categories"
        const val KEY_ONBOARDING_SHOWN = "onboarding_shown"
    }
}
