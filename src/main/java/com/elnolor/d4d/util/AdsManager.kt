package com.elnolor.d4d.util

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.elnolor.d4d.R
import com.elnolor.d4d.preferences.DeveloperSettings
import com.google.firebase.analytics.FirebaseAnalytics

/** The drawer's app actions: share the app, rate it in the store, and show the help. */
class AdsManager(private val activity: Activity, private val settings: DeveloperSettings?) {
    /** Shares the app's store link. */
    fun shareApp() {
        FirebaseAnalytics.getInstance(activity).logEvent("share_app", null)
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + "\n" + STORE_WEB + activity.packageName)
        }
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.R_share)))
    }

    /** Opens the app's page in the store app, or on the web without one. */
    fun rateApp(packageName: String) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(STORE_APP + packageName)))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(STORE_WEB + packageName)))
        }
    }

    fun showHelp(activity: Activity) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.R_help)
            .setMessage(R.string.R_help_text)
            .setPositiveButton(R.string.R_ok, null)
            .show()
    }

    private companion object {
        const val STORE_APP = "market://details?id="
        const val STORE_WEB = "https://play.google.com/store/apps/details?id="
    }
}
