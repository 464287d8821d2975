package com.elnolor.d4d.preferences

import android.content.Context

/** When the data the app last loaded stops being fresh. */
class ExpiryStore(context: Context) {
    private val preferences = context.getSharedPreferences("expiry", Context.MODE_PRIVATE)

    fun setExpiry(epochMillis: Long) {
        preferences.edit().putLong(KEY_EXPIRY, epochMillis).apply()
    }

    private companion object {
        const val KEY_EXPIRY = "expiry"
    }
}
