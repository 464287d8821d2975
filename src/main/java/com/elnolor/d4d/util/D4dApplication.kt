/*
 * Sets up the process before any screen opens. attachBaseContext turns on AppCompat vector
 * drawables from resources. onCreate then, in order, updates the security provider and initialises
 * an SSL context, starts Firebase Analytics and Facebook app event logging, and gives
 * AndroidNetworking an OkHttpClient with default settings. After that it initialises Google Mobile
 * Ads, Audience Network and Amazon ads, and last registers AppsFlyer with an AppsFlyerListener.
 * Errors in the provider and SSL step are printed and do not stop start-up; no other step is
 * wrapped.
 */
package com.elnolor.d4d.util

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.amazon.device.ads.AdRegistration
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.facebook.ads.AudienceNetworkAds
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import com.google.firebase.analytics.FirebaseAnalytics
import com.elnolor.d4d.R
import com.androidnetworking.AndroidNetworking
import okhttp3.OkHttpClient
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import javax.net.ssl.SSLContext

class D4dApplication : MultiDexApplication() {
    /**
     * Dev key handed to AppsFlyerLib.init at the end of onCreate.
     */
    private val appsFlyerDevKey = "YOUR_APPSFLYER_DEV_KEY"

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // This runs in attachBaseContext, so MultiDex is in place before onCreate and before
        // any SDK below is initialised.
        MultiDex.install(this)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    override fun onCreate() {
        super.onCreate()

        // Update the security provider and set up an SSL context
        try {
            ProviderInstaller.installIfNeeded(this)
            val sslContext = SSLContext.getInstance("SSL")
            // Null key managers, trust managers and random source make the context use the
            // platform defaults.
            sslContext.init(null, null, null)
            sslContext.createSSLEngine()
        } catch (e: GooglePlayServicesRepairableException) {
            // Each of these failures is only printed, so start-up goes on without the provider
            // update.
            e.printStackTrace()
        } catch (e: GooglePlayServicesNotAvailableException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: KeyManagementException) {
            e.printStackTrace()
        }
        FirebaseAnalytics.getInstance(this)
        AppEventsLogger.activateApp(this)

        // Initialize the networking client
        AndroidNetworking.initialize(applicationContext, createHttpClient(Companion))

        // Initialize Google Ad Manager
        MobileAds.initialize(this) {
            // The initialisation status goes to a no-op, so nothing here reacts to the result.
            onAdsInitialized(it)
        }

        // Initialize Meta Ad Network
        AudienceNetworkAds.initialize(this)

        // Initialize Amazon Ad Network
        AdRegistration.getInstance(getString(R.string.amazon_ad_api), applicationContext)

        val conversionDataListener: AppsFlyerConversionListener = AppsFlyerListener()
        val appsflyer = AppsFlyerLib.getInstance()
        // Wires in AppsFlyerListener, so AppsFlyer's attribution callbacks end up only in logcat.
        appsflyer.init(appsFlyerDevKey, conversionDataListener, this)
    }

    companion object {
        /**
         * Takes the companion object as an argument only to call its buildHttpClient.
         */
        private fun createHttpClient(instance: Companion): OkHttpClient {
            return instance.buildHttpClient()
        }
        private fun onAdsInitialized(status: InitializationStatus) {
            // No-op.
        }

        private fun buildHttpClient(): OkHttpClient {
            // Default certificate and host name verification
            return OkHttpClient()
        }
    }

}
