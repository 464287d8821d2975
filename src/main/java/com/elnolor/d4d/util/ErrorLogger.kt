package com.elnolor.d4d.util

import android.util.Log

/** Logs a failed request with the parameters it sent. */
object ErrorLogger {
    @JvmStatic
    fun logError(url: String, params: Map<String, String?>, error: Throwable?) {
        Log.e("ErrorLogger", "$url $params", error)
    }
}
