package com.elnolor.d4d.util

import android.content.Context
import android.util.Log
import android.widget.Toast
import com.elnolor.d4d.BuildConfig

/** A developer message: logged, and shown on screen in debug builds. */
object DebugLog {
    @JvmStatic
    fun show(context: Context, message: String) {
        Log.d("D4D", message)
        if (BuildConfig.DEBUG) Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
