package com.elnolor.d4d.util

import android.content.Context
import com.elnolor.d4d.preferences.AppPreferences
import java.util.Locale

/** The app's global state and keys, shared by its screens and models. */
object AppConstants {
    /** The language code the app shows its texts in; "" until the user or the device sets it. */
    @JvmField var language: String? = ""
    @JvmField var USER_LOCALE: Locale? = null
    @JvmField var accountStatus: String? = "0"
    @JvmField var disableAdKeys = false
    @JvmField var useDefaultAdKeys = false
    @JvmField var ignoreCompanyAdKeys = false

    /** The store the app is built for: Google Play, or Huawei's AppGallery with Huawei's services. */
    const val GOOGLE_STORE = 1
    const val HUAWEI_STORE = 2
    @JvmField var appStore = GOOGLE_STORE

    /** The signed-in user's login id and privilege, and whether the user chose to go on without an account. */
    @JvmField var loginId = ""
    @JvmField var userId = ""
    @JvmField var privilege = 0
    @JvmField var isLoginSkipped = false

    /** The two-letter code of the country the app shows offers for. */
    @JvmField var countryCode = ""

    /** The code of the country the user chose, as the country store keeps it. */
    @JvmStatic
    fun getCountry(context: Context): String = AppPreferences(context).countryCode
}
