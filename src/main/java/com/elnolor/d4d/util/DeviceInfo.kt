package com.elnolor.d4d.util

import android.os.Build

/** The device's name and Android version, as requests report them. */
object DeviceInfo {
    @JvmStatic
    fun getDeviceName(): String = "${Build.MANUFACTURER} ${Build.MODEL}"

    @JvmStatic
    fun getDeviceOsVersion(): String = Build.VERSION.RELEASE
}
