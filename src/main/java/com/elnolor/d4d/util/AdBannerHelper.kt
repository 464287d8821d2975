package com.elnolor.d4d.util

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.elnolor.d4d.R
import com.elnolor.d4d.preferences.AppPreferences
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd

/**
 * The ad of one placement (adKey): a banner or rectangle in a screen's container, or a full-page
 * ad. It shows only when ads are on and the placement's key is among the keys that show (adKeys).
 */
class AdBannerHelper(
    private val activity: Activity,
    private val preferences: AppPreferences,
    adKeys: List<String>?,
    private val adKey: String
) {
    private val adKeys = adKeys.orEmpty()
    private var adView: AdView? = null
    private var interstitial: InterstitialAd? = null

    fun getAdId(): String = adKey

    /** "1" when the placement shows, "0" when it does not. */
    fun getAdStatus(): String = if (!AppConstants.ADS_DISABLED && adKeys.contains(adKey)) "1" else "0"

    fun showBanner(container: ViewGroup, rectangle: Boolean) {
        if (getAdStatus() == "0") {
            container.visibility = View.GONE
            return
        }
        val view = AdView(activity)
        view.adSize = if (rectangle) AdSize.MEDIUM_RECTANGLE else AdSize.BANNER
        view.adUnitId = activity.getString(R.string.admob_banner_unit)
        container.removeAllViews()
        container.addView(view)
        container.visibility = View.VISIBLE
        view.loadAd(AdRequest.Builder().build())
        adView = view
    }

    /** Loads a new ad into the banner shown. */
    fun refresh() {
        adView?.loadAd(AdRequest.Builder().build())
    }

    /** Loads the full-page ad, to show later. */
    fun load() {
        if (getAdStatus() == "0") return
        interstitial = InterstitialAd(activity).apply {
            adUnitId = activity.getString(R.string.admob_interstitial_unit)
            loadAd(AdRequest.Builder().build())
        }
    }

    /** Shows the full-page ad, once it has loaded. */
    fun show() {
        interstitial?.takeIf { it.isLoaded }?.show()
    }
}
