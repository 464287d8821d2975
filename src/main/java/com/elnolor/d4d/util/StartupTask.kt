package com.elnolor.d4d.util

import android.app.Activity
import android.content.Intent
import com.elnolor.d4d.database.CurrencyRepository2
import com.elnolor.d4d.preferences.AppPreferences
import com.elnolor.d4d.preferences.LoginSession
import com.elnolor.d4d.preferences.UserPrefs
import com.elnolor.d4d.ui.activity.MainD4DHub

/**
 * Home's way into the daily hub (the "D4D hub" menu and the hub push, m_type 8): asks for the push token when
 * none is kept yet, as the hub's request sends it, and opens MainD4DHub. It carries out a pending request to
 * open the hub (AppConstants.OPEN_HUB) and clears it, so that Home does not open the hub again on its return.
 */
class StartupTask(
    private val activity: Activity,
    private val userPrefs: UserPrefs,
    private val session: LoginSession,
    private val countryStore: CurrencyRepository2,
    private val appPreferences: AppPreferences,
) {
    fun start() {
        if (userPrefs.getGcmToken().isEmpty()) Navigator.start(activity, userPrefs)
        AppConstants.OPEN_HUB = false
        activity.startActivity(Intent(activity, MainD4DHub::class.java))
    }
}
