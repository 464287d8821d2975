package com.elnolor.d4d.util

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

/** The device's Android id, which identifies it to the app's server. */
object DeviceIdHelper {
    @JvmStatic
    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
}
