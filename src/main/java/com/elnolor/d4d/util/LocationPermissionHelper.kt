package com.elnolor.d4d.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings

/** Whether the device's GPS is on; when it is off, sends the user to the location settings. */
class LocationPermissionHelper(private val activity: Activity) {
    fun turnGpsOn(onResult: (Boolean) -> Unit) {
        val manager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val enabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        if (!enabled) activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        onResult(enabled)
    }
}
