package com.elnolor.d4d.util

import android.content.Context
import android.telephony.TelephonyManager
import com.elnolor.d4d.model.OfferSpecialView
import java.util.Locale

/** The app's global state and keys, shared by its screens and models. */
object AppConstants {
    /** The language code the app shows its texts in; "" until the user or the device sets it. */
    @JvmField var language: String? = ""
    @JvmField var USER_LOCALE: Locale? = null
    @JvmField var currentLanguage: String? = null
    @JvmField var savedLanguage: String? = null
    @JvmField var defaultLanguage = "en"

    /** The store the app is built for: Google Play, or Huawei's AppGallery with Huawei's services. */
    const val GOOGLE_STORE = 1
    const val HUAWEI_STORE = 2
    @JvmField var appStore = GOOGLE_STORE

    /** The signed-in user's login id and privilege, and whether the user chose to go on without an account. */
    @JvmField var loginId = ""
    @JvmField var USER_ID = ""
    @JvmField var USERNAME: String? = ""
    @JvmField var userToken: String? = null
    @JvmField var privilege = 0
    @JvmField var isLoggedIn = false
    @JvmField var isLoginSkipped = false
    @JvmField var accountStatus: String? = "0"
    @JvmField var initId: String? = null

    /** The country the app shows offers for (its two-letter code and name) and the region within it. */
    @JvmField var countryCode: String? = ""
    @JvmField var countryNewName: String? = null
    @JvmField var COUNTRY_NAME: String? = null
    @JvmField var userCountry: String? = null
    @JvmField var changedCountryNewName: String? = null
    @JvmField var countryChanged = false
    @JvmField var isCountryRestricted = false
    @JvmField var isCountrySelectionDone = false
    @JvmField var storedCountryId: Int? = 0
    @JvmField var simCountryCode: String? = null
    @JvmField var REGION: String? = null
    @JvmField var regionCode: String? = null
    /** The user's own country (the one chosen), whose row says whether the country may be changed. */
    val TAG_REAL_COUNTRY: String get() = countryCode.orEmpty()
    @JvmField var showViewCount = false
    @JvmField var viewCountOnly = false
    @JvmField var timeZoneId: String? = null

    /** The device and the app's version, as requests report them. */
    @JvmField var deviceId: String? = null
    @JvmField var IMEI_NUMBER = ""
    @JvmField var appVersionCode = "0"
    @JvmField var trackingId: String? = null
    @JvmField var trackingKey: String? = null
    @JvmField var hubCode: String? = null

    /** Broadcast actions. */
    const val BROADCAST = "com.elnolor.d4d.TOKEN"
    const val PUSH_TOKEN_ACTION = "com.elnolor.d4d.PUSH_TOKEN"

    /** A deep link the app was opened with, waiting to be followed. */
    @JvmField var DEEP_LINK_PENDING = false
    @JvmField var DEEP_LINK_TYPE = 0
    @JvmField var DEEP_LINK_ACTIVITY_ID = 0
    @JvmField var DEEP_LINK_TAB_ID = 0
    @JvmField var DEEP_LINK_COMPANY_ID = 0
    @JvmField var DEEP_LINK_ITEM_ID = 0
    @JvmField var DEEP_LINK_SUB_CATEGORY_ID = 0
    @JvmField var DEEP_LINK_REGION: String? = null

    /** Shopping lists: one opened from a link, the last one edited, and the list screen's state. */
    @JvmField var DL_SHOPPING_LIST_ID = 0
    @JvmField var DL_SHOPPING_LIST_OWNER_ID = 0
    @JvmField var DL_SHOPPING_LIST_SHARE_ID = ""
    @JvmField var PENDING_LIST_ID = 0
    @JvmField var PENDING_LIST_OWNER_ID = 0
    @JvmField var SHOPPING_STATE_ID = 0
    @JvmField var SHOPPING_STATE_POSITION = 0
    @JvmField var SHOPPING_STATE_TEXT = ""

    /** The screens' shared state. */
    @JvmField var HOME_VISIBLE = false
    @JvmField var OPEN_HUB = false
    @JvmField var REFRESH_TABS = false
    @JvmField var SHOW_HOME_AD = false
    @JvmField var isHomeOpened = false
    @JvmField var openedFromHub = false
    @JvmField var hasPendingHubNotification = false
    @JvmField var haveSlide = false
    @JvmField var backPressed = false
    @JvmField var followChanged = false
    @JvmField var currencyChanged = false
    @JvmField var editingLoyaltyCard = false
    @JvmField var isHdMode = false
    @JvmField var isPushEnabled = false
    @JvmField var isNearbyEnabled = false
    @JvmField var isGpsTurnedOn = false
    @JvmField var locationChanged = false
    @JvmField var currentLatitude: String? = null
    @JvmField var currentLongitude: String? = null
    @JvmField var showSetup = false
    @JvmField var specialOffers: ArrayList<OfferSpecialView>? = null
    const val PAGE_SIZE = 10

    /** Display modes: the help view, the map type and the list view type. */
    @JvmField var appMode = 0
    @JvmField var layoutMode = 0
    const val noHelpMode = 0
    @JvmField var activeMode = 1
    const val hMapType = 1
    @JvmField var currentMapType = 0
    const val viewTypeLatest = 1
    @JvmField var viewType = viewTypeLatest

    /** Developer and premium state. */
    @JvmField var DEVELOPER_MODE = false
    @JvmField var DEVELOPER_LOGGING = false
    @JvmField var allowAllUsers = false
    @JvmField var IS_SUBSCRIBED = false
    @JvmField var PREMIUM_PURCHASED = false
    @JvmField var CHECK_SKU_OPENING_TIME = true

    /**
     * Ads: whether they show, and the key of each ad placement. A country's or company's google_ad
     * lists the keys of the placements that show: n for Android, 200 + n for iOS, 500 + n for Huawei.
     */
    @JvmField var ADS_DISABLED = false
    @JvmField var disableAdKeys = false
    @JvmField var useDefaultAdKeys = false
    @JvmField var ignoreCompanyAdKeys = false
    @JvmField var adKeyOne: String? = null
    @JvmField var adKeyTwo: String? = null
    @JvmField var isFlayerLoaded = false
    @JvmField var isFlayerDisplayed = false
    const val AD_APP_OPEN_FULL = "19"
    const val AD_APP_OPEN_FULL_H = "519"
    const val AD_APP_OPEN_FULL_iOS = "219"
    const val AD_DETAIL_PAGE = "7"
    const val AD_DETAIL_PAGE_BANNER = "16"
    const val AD_DETAIL_PAGE_BANNER_H = "516"
    const val AD_DETAIL_PAGE_BANNER_iOS = "216"
    const val AD_DETAIL_PAGE_H = "507"
    const val AD_DETAIL_PAGE_iOS = "207"
    const val AD_FEED = "8"
    const val AD_FEED_H = "508"
    const val AD_FEED_iOS = "208"
    const val AD_FLAYER_FULL_PAGE = "5"
    const val AD_FLAYER_FULL_PAGE_H = "505"
    const val AD_FLAYER_FULL_PAGE_iOS = "205"
    const val AD_FLAYER_ID = "24"
    const val AD_FLAYER_PAGE = "4"
    const val AD_FLAYER_PAGE_H = "504"
    const val AD_FLAYER_PAGE_iOS = "204"
    const val AD_HOME_NATIVE_AD = "6"
    const val AD_HOME_NATIVE_AD_H = "506"
    const val AD_HOME_NATIVE_AD_iOS = "206"
    const val AD_HOME_PAGE = "3"
    const val AD_HOME_PAGE_CLOSE_FULL = "15"
    const val AD_HOME_PAGE_CLOSE_FULL_H = "515"
    const val AD_HOME_PAGE_CLOSE_FULL_iOS = "215"
    const val AD_HOME_PAGE_FULL = "18"
    const val AD_HOME_PAGE_FULL_H = "518"
    const val AD_HOME_PAGE_FULL_iOS = "218"
    const val AD_HOME_PAGE_H = "503"
    const val AD_HOME_PAGE_RECT = "11"
    const val AD_HOME_PAGE_RECT_H = "511"
    const val AD_HOME_PAGE_RECT_iOS = "211"
    const val AD_HOME_PAGE_iOS = "203"
    const val AD_HUB = "9"
    const val AD_HUB_H = "509"
    const val AD_HUB_RECT = "12"
    const val AD_HUB_RECT_H = "512"
    const val AD_HUB_RECT_iOS = "212"
    const val AD_HUB_iOS = "209"
    const val AD_NEAREST_LIST_BANNER = "17"
    const val AD_NEAREST_LIST_BANNER_H = "517"
    const val AD_NEAREST_LIST_BANNER_iOS = "217"
    const val AD_NOTIFICATION = "1"
    const val AD_NOTIFICATION_H = "501"
    const val AD_NOTIFICATION_iOS = "201"
    const val AD_PRODUCT_LIST_BANNER = "20"
    const val AD_PRODUCT_LIST_BANNER_H = "520"
    const val AD_PRODUCT_LIST_BANNER_iOS = "220"
    const val AD_PRODUCT_SWIPE_BANNER = "21"
    const val AD_PRODUCT_SWIPE_BANNER_H = "521"
    const val AD_PRODUCT_SWIPE_BANNER_iOS = "221"
    const val AD_SEARCH = "2"
    const val AD_SEARCH_BANNER = "25"
    const val AD_SEARCH_H = "502"
    const val AD_SEARCH_LIST_BANNER = "22"
    const val AD_SEARCH_LIST_BANNER_H = "522"
    const val AD_SEARCH_LIST_BANNER_iOS = "222"
    const val AD_SEARCH_OFFER_RECT = "14"
    const val AD_SEARCH_OFFER_RECT_H = "514"
    const val AD_SEARCH_OFFER_RECT_iOS = "214"
    const val AD_SEARCH_RECT = "10"
    const val AD_SEARCH_RECT_H = "510"
    const val AD_SEARCH_RECT_iOS = "210"
    const val AD_SEARCH_SWIPE_BANNER = "23"
    const val AD_SEARCH_SWIPE_BANNER_H = "523"
    const val AD_SEARCH_SWIPE_BANNER_iOS = "223"
    const val AD_SEARCH_iOS = "202"
    const val AD_SHOPPING_LIST_BANNER = "26"
    const val AD_SHOPPING_LIST_DETAILS_BANNER = "27"
    const val AD_SPECIAL_OFFER_RECT = "13"
    const val AD_SPECIAL_OFFER_RECT_H = "513"
    const val AD_SPECIAL_OFFER_RECT_iOS = "213"

    /** The code of the country the user chose: the one Home starts with, or the one a picker set since. */
    @JvmStatic
    fun getCountry(context: Context?): String = countryCode.orEmpty()

    /** The country of the device's SIM card, upper case; "" without one. */
    @JvmStatic
    fun getLocalRegion(context: Context): String =
        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).simCountryIso.orEmpty().uppercase(Locale.ROOT)

    /** The code of the main country of the country or region the app shows offers for (its first two letters). */
    @JvmStatic
    fun TAG_MAIN_COUNTRY(): String = countryCode.orEmpty().take(2).lowercase(Locale.ROOT)

    /** Whether the signed-in user is one of the app's administrators. */
    @JvmStatic
    fun isAdmin(): Boolean = privilege == 1
}
