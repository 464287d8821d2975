package com.elnolor.d4d.preferences

import android.content.Context

/** The app's language and settings choices, and whether onboarding was shown. */
class DeveloperSettings(context: Context) {
    private val preferences = context.getSharedPreferences("developer_settings", Context.MODE_PRIVATE)

    fun markOnboardingShown() {
        preferences.edit().putBoolean(KEY_ONBOARDING_SHOWN, true).apply()
    }

    private companion object {
        const val KEY_ONBOARDING_SHOWN = "onboarding_shown"
    }
}
