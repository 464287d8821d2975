package com.elnolor.d4d.database

import android.content.ContentValues
import android.content.Context
import com.elnolor.d4d.model.CountryPreferenceModel
import com.elnolor.d4d.model.CurrencyCountryModel
import com.elnolor.d4d.model.UserPlaceModel
import com.elnolor.d4d.model.UserPlaceListPosition

/**
 * The countries the app serves with their regions (country preferences from the server), the
 * currencies the user follows, and the user's places.
 */
class CurrencyRepository2 private constructor(context: Context) {
    private val database = DatabaseManager.initialize(context)

    /** Opens the database, creating or upgrading its tables. */
    fun openDatabase() {
        database.writableDatabase
    }

    // Countries and regions: a region's main_country is its country's code.

    /** Replaces the countries and regions with the server's. */
    fun saveCountries(countries: List<CountryPreferenceModel>) = database.replaceAll("country_pref", countries) { country ->
        ContentValues().apply {
            put("idcountry_preference", country.idcountry_preference)
            put("country", country.country)
            put("main_country", country.main_country)
        }
    }

    /** Whether the currencies (the bundled country list or the server's) are stored. */
    fun hasCountryData(queryType: Int): Boolean = database.hasRows("currency_country")

    /** Query type 1: the countries; type 2: the country's regions (none for a country without any). */
    fun getCountries(country: String?, search: String?, queryType: Int): ArrayList<CountryPreferenceModel> =
        if (queryType == 2) {
            database.readJson(
                "SELECT json FROM country_pref WHERE main_country = ? AND country <> ? ORDER BY idcountry_preference",
                arrayOf(country.orEmpty(), country.orEmpty()), CountryPreferenceModel::class.java
            )
        } else {
            database.readJson(
                "SELECT json FROM country_pref WHERE main_country IS NULL OR main_country = '' OR main_country = country " +
                    "ORDER BY idcountry_preference", emptyArray(), CountryPreferenceModel::class.java
            )
        }

    /** Query type 2: the country or region with the code; otherwise the one with the id. Null when there is none. */
    fun getCountry(id: Int, country: String?, queryType: Int): CountryPreferenceModel? =
        (if (queryType == 2) {
            database.readJson("SELECT json FROM country_pref WHERE country = ?", arrayOf(country.orEmpty()), CountryPreferenceModel::class.java)
        } else {
            database.readJson("SELECT json FROM country_pref WHERE idcountry_preference = ?", arrayOf(id.toString()), CountryPreferenceModel::class.java)
        }).firstOrNull()

    // Currencies: selected = 1 for those the user follows.

    /** Replaces the currencies with the server's, keeping which ones the user follows. */
    fun insertAll(currencies: List<CurrencyCountryModel>) {
        val followed = selectedIds()
        database.replaceAll("currency_country", currencies) { currency ->
            if (followed.contains(currency.idcurrency_country)) currency.selected = 1
            ContentValues().apply {
                put("idcurrency_country", currency.idcurrency_country)
                put("country", currency.country)
                put("selected", currency.selected)
            }
        }
    }

    /** Query type 1: all the currencies. */
    fun getCountries(search: String, queryType: Int): ArrayList<CurrencyCountryModel> = currencies("", emptyArray())

    /** Query type 2: the currencies of the countries other than the user's. */
    fun getCurrencyList(country: String, queryType: Int): ArrayList<CurrencyCountryModel> =
        currencies("WHERE country IS NULL OR country != ?", arrayOf(country))

    fun getSelectedCount(): Int = selectedIds().size

    /** Whether the user follows no more currencies than the limit. */
    fun isWithinLimit(): Boolean = getSelectedCount() <= MAX_CURRENCIES

    /** Follows the currency, or stops following it. */
    fun updateSelection(position: Int, currencyId: Int) {
        setSelected(if (selectedIds().contains(currencyId)) 0 else 1, currencyId)
    }

    fun setSelected(selected: Int, currencyId: Int) {
        val values = ContentValues().apply { put("selected", selected) }
        database.writableDatabase.update("currency_country", values, "idcurrency_country = ?", arrayOf(currencyId.toString()))
        currencies("WHERE idcurrency_country = ?", arrayOf(currencyId.toString())).firstOrNull()?.let {
            it.selected = selected
            values.put("json", database.toJson(it))
            database.writableDatabase.update("currency_country", values, "idcurrency_country = ?", arrayOf(currencyId.toString()))
        }
    }

    /** Query type 1: the ids of the currencies the user follows, comma separated. */
    fun getSelectedIds(queryType: Int): String = selectedIds().joinToString(",")

    // Places: selected = 1 for the user's place.

    /** Replaces the places with the server's, keeping the selected one. */
    fun insertPlaces(places: List<UserPlaceModel>) {
        val selected = getSelectedPlace(1)?.iduser_place
        database.replaceAll("user_place", places) { place ->
            ContentValues().apply {
                put("iduser_place", place.iduser_place)
                put("selected", if (place.iduser_place == selected) 1 else 0)
            }
        }
    }

    /** Query type 1: the places, in the server's order. */
    fun getPlaces(queryType: Int): ArrayList<UserPlaceModel> =
        database.readJson("SELECT json FROM user_place ORDER BY iduser_place", emptyArray(), UserPlaceModel::class.java)

    /** Query type 1: the user's place, or null. */
    fun getSelectedPlace(queryType: Int): UserPlaceModel? =
        database.readJson("SELECT json FROM user_place WHERE selected = 1", emptyArray(), UserPlaceModel::class.java).firstOrNull()

    /** Where the place stands in the places (query type 1); null when it is not among them. */
    fun getPlacePosition(placeId: Int, queryType: Int): UserPlaceListPosition? {
        val places = getPlaces(queryType)
        val index = places.indexOfFirst { it.iduser_place == placeId }
        if (index < 0) return null
        return UserPlaceListPosition().apply {
            position = index
            setPlaceModels(places)
        }
    }

    /** Makes the place, at the list position, the user's place. */
    fun setPlacePosition(position: Int, placeId: Int) {
        database.writableDatabase.update("user_place", ContentValues().apply { put("selected", 1) }, "iduser_place = ?", arrayOf(placeId.toString()))
    }

    /** No place is the user's any more. */
    fun clearSelection() {
        database.writableDatabase.update("user_place", ContentValues().apply { put("selected", 0) }, null, null)
    }

    private fun currencies(where: String, args: Array<String>) =
        database.readJson("SELECT json FROM currency_country $where ORDER BY idcurrency_country", args, CurrencyCountryModel::class.java)

    private fun selectedIds(): List<Int> = database.readableDatabase.rawQuery(
        "SELECT idcurrency_country FROM currency_country WHERE selected = 1 ORDER BY idcurrency_country", null
    ).use { cursor -> ArrayList<Int>().apply { while (cursor.moveToNext()) add(cursor.getInt(0)) } }

    companion object {
        private const val MAX_CURRENCIES = 10
        @Volatile private var instance: CurrencyRepository2? = null

        @JvmStatic
        fun getInstance(context: Context): CurrencyRepository2 =
            instance ?: synchronized(this) { instance ?: CurrencyRepository2(context).also { instance = it } }
    }
}
