/*
 * Launch activity that sets up shared app state and then either waits for a data sync or leaves.
 * onCreate copies preferences, device values and any deep-link query parameters into static fields
 * of AppConstants, then starts analytics, ads and push. It then calls loadCountryList, which fills
 * the currency-country table from the bundled country_list.json on first use and then hands over
 * to checkConnectivity. With a connection, a SyncTask starts with this activity as its
 * SetupCallback, so its result returns through onSetupResult into applySetupResult. Without one,
 * the app opens Home if ConfigStore already holds items, or finishes after three seconds.
 */
package com.elnolor.d4d.ui.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log
import android.view.View
import android.view.WindowManager

import com.appsflyer.AppsFlyerLib
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.security.ProviderInstaller
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.huawei.hmf.tasks.Task
import com.huawei.hms.ads.HwAds
import com.huawei.hms.push.HmsMessaging
import com.elnolor.d4d.R
import com.elnolor.d4d.model.CurrencyCountryModel
import com.elnolor.d4d.model.SharedShoppingListModel
import com.elnolor.d4d.ui.qrcode.SampleBarCodeScanner
import com.elnolor.d4d.ui.search.SearchStart
import com.elnolor.d4d.ui.shoppinglist.ShoppingListActivity
import com.elnolor.d4d.util.AnalyticsInit
import com.elnolor.d4d.util.AppConstants
import com.elnolor.d4d.util.AppVersion
import com.elnolor.d4d.util.AssetReader
import com.elnolor.d4d.util.LocaleHelper
import com.elnolor.d4d.util.Navigator
import com.elnolor.d4d.util.NetworkChecker
import com.elnolor.d4d.util.SyncTask

import java.util.Locale
import java.util.TimeZone

import org.json.JSONException
import org.json.JSONObject

import com.elnolor.d4d.databinding.ActivitySplashScreenBinding

import com.elnolor.d4d.callback.SetupCallback

import com.elnolor.d4d.database.ConfigStore
import com.elnolor.d4d.database.CurrencyRepository2

import com.elnolor.d4d.preferences.AppPreferences
import com.elnolor.d4d.preferences.LoginSession
import com.elnolor.d4d.preferences.DeveloperSettings
import com.elnolor.d4d.util.DeviceIdHelper
import com.elnolor.d4d.preferences.ShareLinkHandler
import com.elnolor.d4d.preferences.UserPrefs

/**
 * Acts as its own SetupCallback, so setup progress and the fallback to Home or finish are both
 * driven from applySetupResult.
 */
class SplashScreen : Activity(), SetupCallback {
    private lateinit var binding: ActivitySplashScreenBinding

    private lateinit var deviceToken: String
    private lateinit var prefsStore: AppPreferences
    /**
     * Read from the launching intent's "idGcm_record" extra and 0 when absent; a non-zero value,
     * like a non-empty device token, skips the first-launch push branch in onCreate.
     */
    private var gcmRecordId = 0
    /**
     * Read from the "m_type" extra, 0 by default, and only passed on to SyncTask.
     */
    private var messageType = 0
    private lateinit var userPrefs: UserPrefs
    /**
     * Points at this activity, so SyncTask receives the same object whose onSetupResult runs
     * applySetupResult.
     */
    private var callback: SetupCallback = this
    /**
     * Stays null unless registerPushReceiver ran; onDestroy uses that null to decide whether to
     * unregister.
     */
    private var pushReceiver: PushTokenReceiver? = null
    private lateinit var networkChecker: NetworkChecker
    private lateinit var configStore: ConfigStore
    private lateinit var settingsStore: DeveloperSettings
    private lateinit var countryStore: CurrencyRepository2

    /**
     * Only reached from checkConnectivity after a positive network check, with the intent's record
     * id and message type passed through unchanged.
     */
    private fun startDataSync() {
        val sync = SyncTask(this, gcmRecordId, messageType, callback)
        sync.start(0)
    }

    /**
     * Results from SyncTask land here and follow the same path as the offline case in
     * checkConnectivity.
     */
    override fun onSetupResult(isComplete: Boolean) {
        applySetupResult(isComplete)
    }

    /**
     * ShortcutManager exists only from API 25, which is why onCreate guards this call. Any
     * failure, including a null service hitting the non-null assertion, is logged and otherwise
     * ignored.
     */
    private fun createShortcuts() {
        try {
            val shortcutManager: ShortcutManager = getSystemService(
                ShortcutManager::class.java
            )!!

            // Create explicit intent for the shopping list shortcut
            val shoppingIntent = Intent(applicationContext, ShoppingListActivity::class.java).apply {
                action = Intent.ACTION_VIEW
            }
            val shoppingShortcut = ShortcutInfo.Builder(this, "shopping_shortcut")
                .setIntent(shoppingIntent)
                .setShortLabel(getString(R.string.R_shopping_list))
                .setLongLabel(getString(R.string.R_shopping_list))
                .setDisabledMessage(getString(R.string.R_shopping_list))
                .setIcon(Icon.createWithResource(this, R.drawable.ic_shortcut_shopping))
                .build()

            // Create explicit intent for the search shortcut
            val searchIntent = Intent(applicationContext, SearchStart::class.java).apply {
                action = Intent.ACTION_VIEW
            }
            val searchShortcut = ShortcutInfo.Builder(this, "search_shortcut")
                .setIntent(searchIntent)
                .setShortLabel(getString(R.string.R_search))
                .setLongLabel(getString(R.string.R_search))
                .setDisabledMessage(getString(R.string.R_search))
                .setIcon(Icon.createWithResource(this, R.drawable.ic_shortcut_search))
                .build()

            // Create explicit intent for the QR scanner shortcut
            val qrIntent = Intent(applicationContext, SampleBarCodeScanner::class.java).apply {
                action = Intent.ACTION_VIEW
            }
            val qrShortcut = ShortcutInfo.Builder(this, "qrcode_shortcut")
                .setIntent(qrIntent)
                .setShortLabel(getString(R.string.R_QR_scanner))
                .setLongLabel(getString(R.string.R_QR_scanner))
                .setDisabledMessage(getString(R.string.R_QR_scanner))
                .setIcon(Icon.createWithResource(this, R.drawable.ic_shortcut_search))
                .build()

            val shortcuts =
                listOf(shoppingShortcut, searchShortcut, qrShortcut)

            // Assigning the list replaces every dynamic shortcut. The fixed ids mean each launch
            // overwrites the same three entries instead of adding more.
            shortcutManager.dynamicShortcuts = shortcuts
        } catch (e: Exception) {
            Log.i("ShortCut", e.toString())
        }
    }

    /**
     * On Android 13 and later, RECEIVER_NOT_EXPORTED keeps other apps from delivering this action;
     * older versions have no such flag and use the plain overload.
     */
    private fun registerPushReceiver() {
        pushReceiver = PushTokenReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction(AppConstants.PUSH_TOKEN_ACTION)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(pushReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(pushReceiver, intentFilter)
        }
    }

    /**
     * Runs asynchronously; the outcome is only logged by logPushResult, and startup does not wait
     * for it.
     */
    private fun enablePush() {
        val pushEnabled = HmsMessaging.getInstance(this)
        pushEnabled.turnOnPush().addOnCompleteListener { task ->
            logPushResult(task)
        }
    }

    private fun logPushResult(task: Task<Void>) {
        if (task.isSuccessful) {
            Log.i("HHH", "turnOnPush Complete")
        } else {
            Log.e("HHH", "turnOnPush failed: ret=" + task.exception.message)
        }
    }

    /**
     * true means a sync is under way, so the progress bar is hidden. false means no sync will run,
     * and the screen either moves on or closes.
     */
    private fun applySetupResult(isComplete: Boolean) {
        if (isComplete) {
            binding.progressBar.visibility = View.GONE
        } else {
            binding.progressBar.visibility = View.VISIBLE
            // Only emptiness matters here, so any stored item is enough to open Home without a
            // fresh sync.
            if (configStore.getItems(limit = 16).isNotEmpty()) {
                openHome()
            } else {
                val handler = Handler(Looper.getMainLooper())
                val runnable = Runnable { finish() }
                // With nothing stored to show, the splash stays visible for 3000 ms and then
                // closes the activity.
                handler.postDelayed(runnable, 3000)
            }
        }
    }

    private fun openHome() {
        // The flag is set before Home starts, so code running there can see that it was opened
        // from this screen.
        AppConstants.isHomeOpened = true
        val intent = Intent(applicationContext, Home::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Each branch that completes ends in checkConnectivity. If the asset's JSON fails to parse,
     * the stack trace is printed and checkConnectivity is not called.
     */
    private fun loadCountryList() {
        if (!countryStore.hasCountryData(1)) {

            if (prefsStore.getCountryLoadState() != 1) {
                try {

                    val countryJson =
                        AssetReader.readAsset(applicationContext, "country_list.json")
                    val jsonObj = JSONObject(countryJson)
                    val jsonCountryArray = jsonObj.getJSONArray("currency_country_list")

                    val gson = Gson()
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds CurrencyCountryModel objects instead of maps.
                    val country = gson.fromJson<ArrayList<CurrencyCountryModel>>(
                        jsonCountryArray.toString(),
                        object : TypeToken<ArrayList<CurrencyCountryModel?>?>() {}.type
                    )

                    countryStore.insertAll(country)

                    // Written only after insertAll returns, so a later launch whose state already
                    // reads 1 skips parsing even if hasCountryData(1) is false.
                    prefsStore.setCountryLoadState(1)
                    checkConnectivity()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } else {
                checkConnectivity()
            }
        } else {
            checkConnectivity()

        }
    }

    /**
     * The only place where the connectivity check chooses between starting a sync and the offline
     * fallback.
     */
    private fun checkConnectivity() {
        if (networkChecker.isConnected()) {
            applySetupResult(true)
            startDataSync()
        } else {
            applySetupResult(false)
        }
    }

    /**
     * Nested and static, so it holds no reference to the activity and builds its own UserPrefs
     * from the receiving context.
     */
    class PushTokenReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (AppConstants.PUSH_TOKEN_ACTION == intent.action) {
                val token = intent.getStringExtra("token")
                // Uses AppConstants.appVersionCode, which onCreate sets before this receiver can
                // be registered; the extra may be null if the sender left it out.
                UserPrefs(context).saveToken(token, AppConstants.appVersionCode.toInt())
            }
        }
    }

    /**
     * Calls LocaleHelper only when the requested language code differs from the current default,
     * for example "ar" on an English device.
     */
    private fun applyLanguage(lang: String) {
        if (lang != Locale.getDefault().language) {
            LocaleHelper.update(this, lang, null, false)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.i("Page", "SplashScreen")
        super.onCreate(savedInstanceState)

        binding = ActivitySplashScreenBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        // From Android P the layout may extend past system bar limits; earlier versions fall back
        // to the fullscreen flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        actionBar?.hide()

        try {
            ProviderInstaller.installIfNeeded(this)
        } catch (e: GooglePlayServicesNotAvailableException) {
            Log.i("App error", "googleplayServiceError")
        }

        val appVersion = AppVersion(applicationContext)
        prefsStore = AppPreferences(applicationContext)
        userPrefs = UserPrefs(applicationContext)
        networkChecker = NetworkChecker(applicationContext)
        configStore = ConfigStore.getInstance(applicationContext)
        settingsStore = DeveloperSettings(applicationContext)
        countryStore = CurrencyRepository2.getInstance(applicationContext)
        val linkHandler = ShareLinkHandler(applicationContext)


        // With a version name of "2.3.1", this shows "Version v2.3.1".
        binding.versionText.text = String.format("Version v%s", appVersion.getVersionName())

        val intent = intent

        // Intent extras here only arrive when something other than the launcher started the
        // activity with them; otherwise both stay 0.
        gcmRecordId = intent.getIntExtra("idGcm_record", 0)

        messageType = intent.getIntExtra("m_type", 0)


        // Looked up per version code, and an empty result feeds the first-launch check further
        // down.
        deviceToken = userPrefs.getDeviceToken(appVersion.getVersionCode())

        if (prefsStore.hasAdData()) {
            AppConstants.adKeyOne = prefsStore.getAdKeyOne()
            AppConstants.adKeyTwo = prefsStore.getAdKeyTwo()

        }

        // Each of these writes static fields that other screens read later, so they must run
        // before Home can open through loadCountryList.
        AppConstants.regionCode = userPrefs.getRegion()
        AppConstants.timeZoneId = TimeZone.getDefault().id
        AppConstants.appVersionCode = appVersion.getVersionCode().toString()
        AppConstants.simCountryCode = getSimCountryCode()
        AppConstants.IMEI_NUMBER = Settings.Secure.getString(
            contentResolver,
            Settings.Secure.ANDROID_ID
        )
        AppConstants.language = settingsStore.getLanguage()
        AppConstants.userCountry = settingsStore.getCountry()
        AppConstants.deviceId = DeviceIdHelper.getDeviceId(applicationContext)
        AppConstants.trackingId = settingsStore.getTrackingId()
        AppConstants.trackingKey = settingsStore.getTrackingKey()
        AppConstants.initId = LoginSession(applicationContext).getInitId()
        AppConstants.isPushEnabled = true

        settingsStore.load()
        settingsStore.save()

        // A stored language of "ar" selects the Arabic background. With no stored language, the
        // English background is used and the device's default language is adopted.
        if (AppConstants.language != null) {
            applyLanguage(AppConstants.language!!)
            if (AppConstants.language == "ar") {
                binding.background.setBackgroundResource(
                    R.drawable.d4d_shan_ar
                )
            } else {
                binding.background.setBackgroundResource(
                    R.drawable.d4d_shan_en
                )
            }
        } else {
            binding.background.setBackgroundResource(
                R.drawable.d4d_shan_en
            )
            AppConstants.language = Locale.getDefault().language
            AppConstants.userCountry = settingsStore.getCountry()
        }

        // Push setup only happens when there is no stored token and the launch did not come with a
        // record id. Otherwise showSetup becomes true, and neither the receiver nor Navigator is
        // involved.
        if (deviceToken.isEmpty() && gcmRecordId == 0) {
            AppConstants.showSetup = false
            if (AppConstants.savedLanguage == AppConstants.defaultLanguage) {
                registerPushReceiver()
            } else {
                Navigator.navigate(null, userPrefs)
            }
        } else AppConstants.showSetup = true

        val appData = intent.data

        if (appData != null) {
            // The data URI is turned back into a string and re-parsed, and DEEP_LINK_PENDING is
            // set for any link, even one whose type matches no branch below.
            val appLink = Uri.parse(appData.toString())
            val deepLinkType = appLink.getQueryParameter("type")?.toIntOrNull()
            val deepLink = appLink
            AppConstants.DEEP_LINK_PENDING = true

            // If "type" is missing, AppConstants.DEEP_LINK_TYPE keeps the value it already held.
            if (deepLinkType != null) {
                // "type", "id", "idc", "fsc", "activity", "ids", "oid" and "fragment" are read
                // as decimal integers, and a value that is not one is ignored. For example,
                // "?type=1&id=42&idc=3" sets deepLinkId 42 and deepLinkCountryId 3.
                AppConstants.DEEP_LINK_TYPE = deepLinkType

            }

            // 1: item link, 2: activity link, 3: fragment link
            when (AppConstants.DEEP_LINK_TYPE) {
                1 -> {
                    val deepLinkId = deepLink.getQueryParameter("id")?.toIntOrNull()
                    val deepLinkCountryId = deepLink.getQueryParameter("idc")?.toIntOrNull()
                    val deepLinkFscId = deepLink.getQueryParameter("fsc")?.toIntOrNull()
                    val deepLinkRegion = deepLink.getQueryParameter("region")


                    if (deepLinkId != null) {
                        AppConstants.DEEP_LINK_ITEM_ID = deepLinkId
                    }
                    if (deepLinkCountryId != null) {
                        AppConstants.DEEP_LINK_COMPANY_ID = deepLinkCountryId
                    }
                    if (deepLinkFscId != null) {
                        AppConstants.DEEP_LINK_SUB_CATEGORY_ID = deepLinkFscId
                    }
                    if (deepLinkRegion != null) {
                        AppConstants.DEEP_LINK_REGION = deepLinkRegion
                    }
                }

                // For example, "?type=2&activity=39&share_id=abc" saves "abc" through linkHandler
                // and stores it in DL_SHOPPING_LIST_SHARE_ID. Without share_id, both "ids" and
                // "oid" must parse as integers for the list to be handed to handleSharedList.
                2 -> {
                    val deepLinkActivity = deepLink.getQueryParameter("activity")?.toIntOrNull()

                    if (deepLinkActivity != null) {
                        AppConstants.DEEP_LINK_ACTIVITY_ID = deepLinkActivity

                        when (AppConstants.DEEP_LINK_ACTIVITY_ID) {
                            // shared shopping list
                            39 -> {
                                val deepLinkSharedIds = deepLink.getQueryParameter("ids")?.toIntOrNull()
                                val deepLinkSharedOid = deepLink.getQueryParameter("oid")?.toIntOrNull()
                                val deepLinkShareId = deepLink.getQueryParameter("share_id")

                                // share_id takes precedence: when it is present, the ids and oid
                                // parameters are ignored even if they are valid.
                                if (deepLinkShareId != null) {
                                    linkHandler.saveShareIds(
                                        listOf(
                                            deepLinkShareId
                                        ),
                                        false
                                    )
                                    AppConstants.DL_SHOPPING_LIST_SHARE_ID = deepLinkShareId
                                } else if (deepLinkSharedIds != null && deepLinkSharedOid != null) {
                                    AppConstants.DL_SHOPPING_LIST_ID = deepLinkSharedIds
                                    AppConstants.DL_SHOPPING_LIST_OWNER_ID = deepLinkSharedOid

                                    linkHandler.handleSharedList(SharedShoppingListModel(deepLinkSharedIds, deepLinkSharedOid))

                                }
                            }
                        }
                    }
                }

                3 -> {
                    val deepLinkFragment = deepLink.getQueryParameter("fragment")?.toIntOrNull()

                    if (deepLinkFragment != null) {
                        AppConstants.DEEP_LINK_TAB_ID = deepLinkFragment
                    }
                }
            }

        }

        AnalyticsInit.init(applicationContext)

        // This relies on appVersionCode having been set from appVersion.getVersionCode() earlier in
        // onCreate.
        userPrefs.saveUserId(AppConstants.appVersionCode.toInt())

        // Started only after all deep-link and preference state is set, because it can reach
        // openHome or a sync within the same call.
        loadCountryList()

        HwAds.init(this)

        enablePush()

        AppsFlyerLib.getInstance().start(this)

        // API level 25 is where ShortcutManager first appears.
        if (Build.VERSION.SDK_INT >= 25) {
            createShortcuts()
        }

    }

    /**
     * unregisterReceiver throws if the receiver is not registered; any exception here is swallowed
     * so that super.onDestroy still runs.
     */
    override fun onDestroy() {
        try {
            if (pushReceiver != null) {
                unregisterReceiver(pushReceiver)
            }
        } catch (e: Exception) {
        }
        super.onDestroy()
    }

    /**
     * Returns the SIM's ISO country code in upper case, for example "ae" becomes "AE", or an empty
     * string when the value is null.
     */
    private fun getSimCountryCode(): String {
        val manager = this.getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        return manager.simCountryIso?.uppercase(Locale.ROOT) ?: ""
    }

}
