/*
 * Stores one text in up to eleven languages and returns the one for the app's chosen language, or
 * for the device language when AppConstants.language is null or empty. All four lookups resolve
 * the language the same way. The last three also save a device-derived language into
 * AppConstants.language and USER_LOCALE, so later lookups on any instance use that saved value.
 * getLocalTextOnly and getLocaleLngText fall back to en, while getLocaleText and getLocaleTextNew
 * fall back to the caller's default text.
 */
package com.elnolor.d4d.model

import com.elnolor.d4d.util.AppConstants
import com.elnolor.d4d.util.LocaleHelper
import java.util.Locale

class LocaleJsonModel {

    /**
     * The fallback for every missing or unlisted translation, and the only translation that is
     * never null.
     */
    private var en: String = ""
    /**
     * A null translation is never returned; each lookup replaces it with en or the caller's
     * default.
     */
    private var ar: String? = null
    private var bn: String? = null
    private var fr: String? = null
    private var hi: String? = null
    private var ml: String? = null
    private var ne: String? = null
    private var ta: String? = null
    private var tr: String? = null
    private var ur: String? = null
    private var fil: String? = null

    /**
     * Resolves the language like the methods below but never writes it back to AppConstants. A
     * null or empty language means the device locale is used; a blank one such as " " counts
     * as chosen, trims to "" and yields en.
     */
    fun getLocalTextOnly(): String =
        when (if ((AppConstants.language ?: "") != "") AppConstants.language!!.trim { it <= ' ' }.lowercase() else
            Locale.getDefault().language.trim { it <= ' ' }.lowercase()) {
            "ar" -> ar ?: en
            "bn" -> bn ?: en
            "en" -> en
            "fr" -> fr ?: en
            "hi" -> hi ?: en
            "ml" -> ml ?: en
            "ne" -> ne ?: en
            "ta" -> ta ?: en
            "tr" -> tr ?: en
            "ur" -> ur ?: en
            "fil" -> fil ?: en
            else -> en
        }

    /**
     * Same lookup, but a device-derived language is saved into language and USER_LOCALE, so
     * later calls stop reading Locale.getDefault().
     */
    fun getLocaleLngText(): String {
        // Null and empty both count as no user choice, but a blank value does not.
        val fromSystem = (AppConstants.language ?: "") == ""
        var lang = if (!fromSystem) AppConstants.language!!.trim { it <= ' ' }.lowercase()
        else Locale.getDefault().language.trim { it <= ' ' }.lowercase()
        val result = when (lang) {
            "ar" -> ar ?: en
            "bn" -> bn ?: en
            "en" -> en
            "fr" -> fr ?: en
            "hi" -> hi ?: en
            "ml" -> ml ?: en
            "ne" -> ne ?: en
            "ta" -> ta ?: en
            "tr" -> tr ?: en
            "ur" -> ur ?: en
            "fil" -> fil ?: en
            else -> {
                // Unsupported languages fall back to English
                lang = "en"
                en
            }
        }

        // An explicit but unlisted language is left as is; only a device-derived value is
        // normalized to en.
        if (fromSystem) {
            AppConstants.language = lang
            AppConstants.USER_LOCALE = LocaleHelper.forLanguage(lang)
        }

        return result
    }

    /**
     * Returns defaultText unless the resolved language has a non-null translation, and for ar that
     * translation is the localText argument rather than the ar field. With no else branch, an
     * unlisted language keeps defaultText and leaves newLang at en, so a device language of de
     * returns defaultText and saves en.
     */
    fun getLocaleText(defaultText: String, localText: String?): String {
        var out = defaultText
        var newLang = "en"
        val fromSystem = (AppConstants.language ?: "") == ""
        val lang = if (!fromSystem) AppConstants.language!!.trim { it <= ' ' }.lowercase()
        else Locale.getDefault().language.trim { it <= ' ' }.lowercase()

        when (lang) {
            "ar" -> { localText?.let { out = it }; newLang = lang }
            "bn" -> { bn?.let { out = it }; newLang = lang }
            "en" -> { newLang = lang }
            "fr" -> { fr?.let { out = it }; newLang = lang }
            "hi" -> { hi?.let { out = it }; newLang = lang }
            "ml" -> { ml?.let { out = it }; newLang = lang }
            "ne" -> { ne?.let { out = it }; newLang = lang }
            "ta" -> { ta?.let { out = it }; newLang = lang }
            "tr" -> { tr?.let { out = it }; newLang = lang }
            "ur" -> { ur?.let { out = it }; newLang = lang }
            "fil" -> { fil?.let { out = it }; newLang = lang }
        }

        // Persist only if user never chose explicitly
        if (fromSystem) {
            // The language is saved even when no translation was found: device fr with a null fr
            // field saves fr and returns defaultText.
            AppConstants.language = newLang
            AppConstants.USER_LOCALE = LocaleHelper.forLanguage(newLang)
        }

        return out
    }

    /**
     * Works like getLocaleText, but reads the ar field for ar and takes no per-call override text.
     */
    fun getLocaleTextNew(defaultText: String): String {
        var out = defaultText
        var newLang = "en"
        val fromSystem = (AppConstants.language ?: "") == ""
        val lang = if (!fromSystem) AppConstants.language!!.trim { it <= ' ' }.lowercase()
        else Locale.getDefault().language.trim { it <= ' ' }.lowercase()

        when (lang) {
            "ar" -> { ar?.let { out = it }; newLang = lang }
            "bn" -> { bn?.let { out = it }; newLang = lang }
            "en" -> { newLang = lang }
            "fr" -> { fr?.let { out = it }; newLang = lang }
            "hi" -> { hi?.let { out = it }; newLang = lang }
            "ml" -> { ml?.let { out = it }; newLang = lang }
            "ne" -> { ne?.let { out = it }; newLang = lang }
            "ta" -> { ta?.let { out = it }; newLang = lang }
            "tr" -> { tr?.let { out = it }; newLang = lang }
            "ur" -> { ur?.let { out = it }; newLang = lang }
            "fil" -> { fil?.let { out = it }; newLang = lang }
        }

        // As in getLocaleText, an explicit but unlisted language is neither saved nor replaced.
        if (fromSystem) {
            AppConstants.language = newLang
            AppConstants.USER_LOCALE = LocaleHelper.forLanguage(newLang)
        }

        return out
    }
}
