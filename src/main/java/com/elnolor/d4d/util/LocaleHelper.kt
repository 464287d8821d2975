package com.elnolor.d4d.util

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.widget.TextView
import com.elnolor.d4d.R
import com.elnolor.d4d.preferences.DeveloperSettings
import java.text.NumberFormat
import java.util.Locale

/** Applies the app's chosen language and formats texts in it. */
object LocaleHelper {
    @JvmStatic
    fun forLanguage(language: String): Locale = Locale(language)

    /**
     * Makes language the app's language, kept as the user's choice: the default locale, AppConstants and
     * the resources' configuration. The label, if any, shows the language's own name; restart recreates
     * the activity so that it shows in the language.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun update(context: Context?, language: String, label: TextView?, restart: Boolean) {
        val locale = forLanguage(language)
        Locale.setDefault(locale)
        AppConstants.language = language
        AppConstants.USER_LOCALE = locale
        if (context == null) return
        DeveloperSettings(context).save()
        for (resources in listOf(context.resources, context.applicationContext.resources)) {
            val configuration = Configuration(resources.configuration)
            configuration.setLocale(locale)
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
        label?.text = locale.getDisplayLanguage(locale)
        if (restart && context is Activity) context.recreate()
    }

    @JvmStatic
    fun formatNumber(number: Int): String = NumberFormat.getInstance(currentLocale()).format(number)

    /** The app's language, named in itself. */
    @JvmStatic
    fun getLanguage(context: Context): String = currentLocale().getDisplayLanguage(currentLocale())

    @JvmStatic
    fun getLocalizedString(context: Context, resId: Int): String {
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(currentLocale())
        return context.createConfigurationContext(configuration).getString(resId)
    }

    /** The label of a store link, by the link's kind (1 online shop, 2 website). */
    @JvmStatic
    fun localize(context: Context, storeUrlText: Int): String = when (storeUrlText) {
        1 -> getLocalizedString(context, R.string.store_url_shop_online)
        2 -> getLocalizedString(context, R.string.store_url_website)
        else -> ""
    }

    private fun currentLocale(): Locale = AppConstants.language.takeUnless { it.isNullOrEmpty() }?.let { forLanguage(it) } ?: Locale.getDefault()
}
