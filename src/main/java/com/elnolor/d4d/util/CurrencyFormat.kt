package com.elnolor.d4d.util

import java.util.Currency
import java.util.Locale

/** Prices in the currency of the country the user chose. */
object CurrencyFormat {
    @JvmStatic
    fun getCurrencySymbol(): String = try {
        Currency.getInstance(Locale("", AppConstants.countryCode.orEmpty().uppercase())).getSymbol(Locale.ENGLISH)
    } catch (e: IllegalArgumentException) {
        ""
    }
}
