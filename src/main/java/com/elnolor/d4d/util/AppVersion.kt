/*
 * Looks up this app's PackageInfo once, when constructed, and answers both getters from it.
 */
package com.elnolor.d4d.util

import android.content.Context
import android.os.Build

/** The installed app's version code and name. */
class AppVersion(context: Context) {
    @Suppress("DEPRECATION")
    private val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)

    /**
     * Android P and later read longVersionCode, cut to Int; older releases read versionCode.
     */
    @Suppress("DEPRECATION")
    fun getVersionCode(): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageInfo.longVersionCode.toInt() else packageInfo.versionCode

    fun getVersionName(): String = packageInfo.versionName.orEmpty()
}
