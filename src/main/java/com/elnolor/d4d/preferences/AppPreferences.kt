package com.elnolor.d4d.preferences

import android.content.Context
import com.elnolor.d4d.model.CountryPreferenceModel
import com.elnolor.d4d.R
import com.elnolor.d4d.model.PreferenceModel
import com.elnolor.d4d.model.TabsModel
import com.elnolor.d4d.fragment.OfferListFragment
import com.elnolor.d4d.fragment.WebHubFragment
import com.elnolor.d4d.ui.shoppinglist.ShoppingListActivity
import com.elnolor.d4d.ui.exchange.ExchangeMain
import com.elnolor.d4d.ui.loyaltycard.LoyaltyCardHome
import com.elnolor.d4d.activity.WarrantyCardList
import com.elnolor.d4d.util.AppConstants
import com.google.android.gms.ads.MobileAds
import com.google.gson.Gson
import java.util.Locale

/**
 * The user's country and region choices, kept in the app's preferences: the chosen country's
 * preference (its tabs, the ad placements shown in it, its search settings) and its code.
 */
class AppPreferences(private val context: Context) {
    private val preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)
    private val gson = Gson()

    /** The two-letter code of the country the user chose; "" until one is chosen. */
    val countryCode: String get() = preferences.getString(KEY_COUNTRY_CODE, "").orEmpty()

    fun saveCountryCode(countryCode: String?) {
        preferences.edit().putString(KEY_COUNTRY_CODE, countryCode.orEmpty()).apply()
    }

    /** Keeps the chosen country (or region) preference; the country then counts as selected. */
    fun saveCountry(country: CountryPreferenceModel) {
        preferences.edit().putString(KEY_COUNTRY, gson.toJson(country)).putBoolean(KEY_COUNTRY_SELECTED, true).apply()
    }

    /** The chosen country or region; an empty one, with no tabs, before the first choice. */
    fun getCountryPreference(): CountryPreferenceModel? =
        gson.fromJson(preferences.getString(KEY_COUNTRY, null), CountryPreferenceModel::class.java) ?: CountryPreferenceModel()

    /** Whether a country has been chosen and not been given up since. */
    val isAdReady: Boolean get() = preferences.getBoolean(KEY_COUNTRY_SELECTED, false)

    fun setCountrySelected(selected: Boolean) {
        preferences.edit().putBoolean(KEY_COUNTRY_SELECTED, selected).apply()
    }

    /** The id of the chosen country's preference. */
    val storedId: Int? get() = getCountryPreference()?.idcountry_preference

    /** Whether the user may not change the country (only a country with change_country 1 allows it). */
    val isRestricted: Boolean get() = getCountryPreference()?.change_country != 1

    /** The search settings of the chosen country. */
    fun getPreferenceModel(): PreferenceModel? =
        getCountryPreference()?.preference?.takeIf { it.isNotEmpty() }?.let { gson.fromJson(it, PreferenceModel::class.java) }

    /** The ad placements (AppConstants.AD_*) that show in the chosen country. */
    fun getAdKeywords(): ArrayList<String> =
        ArrayList(getCountryPreference()?.google_ad.orEmpty().split(",").map { it.trim() }.filter { it.isNotEmpty() })

    fun isAdsEnabled(): Boolean = !AppConstants.ADS_DISABLED && getAdKeywords().isNotEmpty()

    /** Starts the ads library, so the placements' ads can load. */
    fun loadAds() {
        MobileAds.initialize(context)
    }

    fun hasAdData(): Boolean = preferences.contains(KEY_AD_KEY_ONE)

    fun getAdKeyOne(): String? = preferences.getString(KEY_AD_KEY_ONE, null)

    fun getAdKeyTwo(): String? = preferences.getString(KEY_AD_KEY_TWO, null)

    /**
     * Home's tabs: each tab's id (the firm sub-category), name, screen and icon; type 1 opens its fragment in
     * Home, any other type starts its activity. One instance per store, so a tab's screen stays the same.
     */
    private val tabs: List<TabsModel> by lazy {
        listOf(
            TabsModel(24, R.string.title_activity_loyalty_card, null, LoyaltyCardHome(), R.drawable.m_loyalty, 2),
            TabsModel(38, R.string.R_warranty_card, null, WarrantyCardList(), R.drawable.m_warranty, 2),
            TabsModel(16, R.string.R_exchange, null, ExchangeMain(), R.drawable.m_exchange, 2),
            TabsModel(9, R.string.R_offers, OfferListFragment(9), null, R.drawable.m_offers, 1),
            TabsModel(10, R.string.R_offers, OfferListFragment(10), null, R.drawable.m_offers, 1),
            TabsModel(17, R.string.tab_offers_17, OfferListFragment(17), null, R.drawable.m_offers, 1),
            TabsModel(23, R.string.tab_offers_23, OfferListFragment(23), null, R.drawable.m_offers, 1),
            TabsModel(39, R.string.R_shopping_list, null, ShoppingListActivity(), R.drawable.m_shopping, 2),
            TabsModel(43, R.string.tab_web_hub, WebHubFragment(), null, R.drawable.m_web_hub, 1)
        )
    }

    /** The tabs the country lists in tab_list, in its order. */
    fun getTabs(country: CountryPreferenceModel): ArrayList<TabsModel> =
        ArrayList(country.tab_list.orEmpty().split(",").mapNotNull { it.trim().toIntOrNull()?.let(::getTab) })

    fun getTab(id: Int): TabsModel? = tabs.firstOrNull { it.idtab == id }

    /** The web hub (tab 43): the chosen country's page of the app's web site. */
    fun getHubUrl(): String {
        val country = countryCode.trim().lowercase(Locale.ROOT)
        return "https://" + (if (country.isEmpty()) "" else "$country.") + "offers.example/site/index?region=" + country
    }

    /** 1 once the bundled country list has been stored. */
    fun getCountryLoadState(): Int = preferences.getInt(KEY_COUNTRY_LOAD_STATE, 0)

    fun setCountryLoadState(state: Int) {
        preferences.edit().putInt(KEY_COUNTRY_LOAD_STATE, state).apply()
    }

    private companion object {
        const val KEY_COUNTRY_CODE = "country_code"
        const val KEY_COUNTRY = "country_preference"
        const val KEY_COUNTRY_SELECTED = "country_selected"
        const val KEY_AD_KEY_ONE = "ad_key_one"
        const val KEY_AD_KEY_TWO = "ad_key_two"
        const val KEY_COUNTRY_LOAD_STATE = "country_load_state"
    }
}
