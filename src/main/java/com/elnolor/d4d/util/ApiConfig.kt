package com.elnolor.d4d.util

/**
 * The app's server addresses. They come from one setting, the system property d4d.server (the
 * tests and the README's start point it at the server stand-in); by default the app's own host.
 */
object ApiConfig {
    private val SERVER: String = System.getProperty("d4d.server") ?: "https://api.elnolor.com/d4d/"

    @JvmField val BASE_URL = SERVER
    @JvmField val imageBaseUrl = SERVER + "images/"
    @JvmField val BASE_COUNTRY_URL = SERVER + "images/flags/"
}
