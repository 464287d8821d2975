package com.elnolor.d4d.preferences

import android.content.Context
import com.android.billingclient.api.Purchase
import com.elnolor.d4d.util.AppConstants

/** The premium subscription as the store last reported it, and its prices. */
class SubscriptionPrefs(context: Context) {
    private val preferences = context.getSharedPreferences("subscription", Context.MODE_PRIVATE)

    /** Whether the user has the premium version: no ads. */
    fun isSubscribed(): Boolean = preferences.getBoolean(KEY_SUBSCRIBED, false)

    fun setSubscribed(subscribed: Boolean) {
        val edit = preferences.edit().putBoolean(KEY_SUBSCRIBED, subscribed)
        if (subscribed) edit.putBoolean(KEY_WAS_SUBSCRIBED, true)
        edit.apply()
    }

    /** Puts the stored state in the app's state (AppConstants.IS_SUBSCRIBED). */
    fun load() {
        AppConstants.IS_SUBSCRIBED = isSubscribed()
    }

    /** Whether the user ever had the premium version on this device. */
    fun wasSubscribed(): Boolean = preferences.getBoolean(KEY_WAS_SUBSCRIBED, false)

    fun savePurchase(purchase: Purchase) {
        preferences.edit().putString(KEY_PURCHASE_TOKEN, purchase.purchaseToken).putString(KEY_ORDER_ID, purchase.orderId).apply()
    }

    fun saveRates(monthlyRate: String?, yearlyRate: String?, infoUrl: String?) {
        preferences.edit().putString(KEY_MONTHLY, monthlyRate).putString(KEY_YEARLY, yearlyRate).putString(KEY_INFO_URL, infoUrl).apply()
    }

    fun getMonthlyRate(): String = preferences.getString(KEY_MONTHLY, "").orEmpty()

    fun getYearlyRate(): String = preferences.getString(KEY_YEARLY, "").orEmpty()

    fun getInfoUrl(): String = preferences.getString(KEY_INFO_URL, "").orEmpty()

    private companion object {
        const val KEY_SUBSCRIBED = "subscribed"
        const val KEY_WAS_SUBSCRIBED = "was_subscribed"
        const val KEY_PURCHASE_TOKEN = "purchase_token"
        const val KEY_ORDER_ID = "order_id"
        const val KEY_MONTHLY = "monthly_rate"
        const val KEY_YEARLY = "yearly_rate"
        const val KEY_INFO_URL = "info_url"
    }
}
