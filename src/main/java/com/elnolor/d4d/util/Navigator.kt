package com.elnolor.d4d.util

import android.app.Activity
import android.content.Context
import android.util.Log
import com.elnolor.d4d.preferences.UserPrefs
import com.google.firebase.messaging.FirebaseMessaging

/**
 * The device's push token: asks Firebase Messaging for it and keeps it for this app version (UserPrefs),
 * where the start, the hub and the version checks read it.
 */
object Navigator {
    /** Gets the token on the first run, when no token is kept yet. */
    @JvmStatic
    fun navigate(activity: Activity?, userPrefs: UserPrefs?) = fetchToken(userPrefs, null)

    /** Gets the token when the hub opens without one. */
    @JvmStatic
    fun start(activity: Activity?, userPrefs: UserPrefs?) = fetchToken(userPrefs, null)

    /** Gets the token and tells the server about it (version/updategcmtocken). */
    @JvmStatic
    fun registerToken(context: Context, userPrefs: UserPrefs?) = fetchToken(userPrefs, context.applicationContext)

    private fun fetchToken(userPrefs: UserPrefs?, context: Context?) {
        try {
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (!task.isSuccessful || task.result == null) {
                    Log.w("Navigator", "The push token could not be had", task.exception)
                    return@addOnCompleteListener
                }
                userPrefs?.saveToken(task.result, AppConstants.appVersionCode.toIntOrNull() ?: 0)
                if (context != null) VersionChecker(context).sendRequest("version/updategcmtocken")
            }
        } catch (e: IllegalStateException) {
            Log.w("Navigator", "Firebase is not set up", e)
        }
    }
}
