/*
 * Keeps the latest currency exchange rates in the currency_rate table. Each saveRates call
 * replaces the whole set, and getRates reads the rates back in id order.
 */
package com.elnolor.d4d.database

import android.content.ContentValues
import android.content.Context
import com.elnolor.d4d.model.CurrencyExchangeModel

/** The currency exchange rates the hub last received. */
class CurrencyRepository private constructor(context: Context) {
    private val database = DatabaseManager.initialize(context)

    /** Replaces the rates with the new ones. */
    fun saveRates(rates: List<CurrencyExchangeModel>) = database.replaceAll("currency_rate", rates) { rate ->
        ContentValues().apply { put("idcurrency_exchange", rate.idcurrency_exchange) }
    }

    /** The stored rates. */
    fun getRates(): ArrayList<CurrencyExchangeModel> =
        database.readJson("SELECT json FROM currency_rate ORDER BY idcurrency_exchange", emptyArray(), CurrencyExchangeModel::class.java)

    /**
     * Instances come only through factory, because the constructor is private. Each create call
     * builds a new repository.
     */
    fun interface Factory {
        fun create(context: Context): CurrencyRepository
    }

    companion object {
        @JvmField val factory = Factory { CurrencyRepository(it) }
    }
}
