package com.elnolor.d4d.util

import android.content.Context

/** Reads the app's data files from its assets. */
object AssetReader {
    @JvmStatic
    fun readAsset(context: Context, fileName: String): String =
        context.assets.open(fileName).bufferedReader().use { it.readText() }
}
