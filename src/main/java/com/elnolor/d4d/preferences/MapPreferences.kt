package com.elnolor.d4d.preferences

import android.content.Context
import com.elnolor.d4d.model.UserPlaceModel
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson

/**
 * The user's place for nearby offers, per country: the last location found (and its area's name)
 * and the place the user picked on the map.
 */
class MapPreferences(context: Context) {
    private val preferences = context.getSharedPreferences("map_preferences", Context.MODE_PRIVATE)
    private var country = preferences.getString(KEY_COUNTRY, "").orEmpty()

    /** Uses the places kept for the country. */
    fun load(country: String) {
        this.country = country
        preferences.edit().putString(KEY_COUNTRY, country).apply()
    }

    fun saveLatLng(latLng: LatLng) {
        preferences.edit().putString(key(KEY_LATITUDE), latLng.latitude.toString()).putString(key(KEY_LONGITUDE), latLng.longitude.toString()).apply()
    }

    fun saveLocation(areaName: String, latLng: LatLng) {
        saveLatLng(latLng)
        preferences.edit().putString(key(KEY_AREA), areaName).apply()
    }

    fun getSavedLatLng(): LatLng? {
        val latitude = preferences.getString(key(KEY_LATITUDE), null)?.toDoubleOrNull() ?: return null
        val longitude = preferences.getString(key(KEY_LONGITUDE), null)?.toDoubleOrNull() ?: return null
        return LatLng(latitude, longitude)
    }

    /** The last location found, as a place named after its area; the chosen place when none was found. */
    fun getCurrentPlace(): UserPlaceModel {
        val latLng = getSavedLatLng() ?: return getSelectedPlace() ?: UserPlaceModel()
        return UserPlaceModel().apply {
            name = preferences.getString(key(KEY_AREA), null)
            name_ar = name
            country = this@MapPreferences.country
            latitude = latLng.latitude.toString()
            longitude = latLng.longitude.toString()
        }
    }

    fun saveSelectedPlace(place: UserPlaceModel) {
        preferences.edit().putString(key(KEY_SELECTED), Gson().toJson(place)).apply()
    }

    fun getSelectedPlace(): UserPlaceModel? = Gson().fromJson(preferences.getString(key(KEY_SELECTED), null), UserPlaceModel::class.java)

    fun hasUserPlace(): Boolean = getSelectedPlace() != null || getSavedLatLng() != null

    private fun key(name: String) = "${country}_$name"

    private companion object {
        const val KEY_COUNTRY = "country"
        const val KEY_LATITUDE = "latitude"
        const val KEY_LONGITUDE = "longitude"
        const val KEY_AREA = "area"
        const val KEY_SELECTED = "selected_place"
    }
}
