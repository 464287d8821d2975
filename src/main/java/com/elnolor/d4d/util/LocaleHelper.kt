package com.elnolor.d4d.util

import java.util.Locale

/** Applies and formats the app's chosen language. */
object LocaleHelper {
    @JvmStatic
    fun forLanguage(language: String): Locale = Locale(language)
}
