package com.elnolor.d4d.util

import android.content.Context
import android.location.Address
import android.location.Geocoder
import java.io.IOException
import java.util.Locale

/** The address of a place on the map, from the platform's geocoder; null when it has none. */
class AddressResolver(context: Context) {
    private val geocoder = Geocoder(context, Locale.getDefault())

    @Suppress("DEPRECATION")
    fun getAddress(latitude: Double, longitude: Double): Address? = try {
        geocoder.getFromLocation(latitude, longitude, 1)?.firstOrNull()
    } catch (e: IOException) {
        null
    }
}
