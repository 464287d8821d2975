/*
 * One call switches Firebase Analytics data collection on; @JvmStatic lets Java call it directly.
 */
package com.elnolor.d4d.util

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

/** Starts the app's analytics collection. */
object AnalyticsInit {
    @JvmStatic
    fun init(context: Context) {
        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(true)
    }
}
