package com.elnolor.d4d.util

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
}
