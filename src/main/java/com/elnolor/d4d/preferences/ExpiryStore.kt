package com.elnolor.d4d.preferences

import android.content.Context

/** When the data the app last loaded stops being fresh. */
class ExpiryStore(context: Context) {
    private val preferences = context.getSharedPreferences("expiry", Context.MODE_PRIVATE)

    fun setExpiry(epochMillis: Long) {
        preferences.edit().putLong(KEY_EXPIRY, epochMillis).apply()
    }

    /** Marks the data just loaded: fresh for an hour. */
    fun markLoaded() = setExpiry(System.currentTimeMillis() + FRESH_MILLIS)

    /** Whether the loaded data is still fresh. */
    fun isPremium(): Boolean = System.currentTimeMillis() < preferences.getLong(KEY_EXPIRY, 0)

    private companion object {
        const val KEY_EXPIRY = "expiry"
        const val FRESH_MILLIS = 60 * 60 * 1000L
    }
}
