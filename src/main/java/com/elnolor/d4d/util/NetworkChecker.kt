/*
 * Fetches the ConnectivityManager once; isConnected asks it on each call and gives false when no
 * network is active.
 */
package com.elnolor.d4d.util

import android.content.Context
import android.net.ConnectivityManager

/** Whether the device has a network connection. */
class NetworkChecker(context: Context) {
    private val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    fun isConnected(): Boolean = connectivity.activeNetworkInfo?.isConnected == true
}
