/*
 * Runs once at launch to prepare global state and then leave for the next screen. onCreate loads
 * preferences and repositories, copies stored language, country, notification and device values
 * into AppState, and applies the saved language. It then reads any deep link into AppState and
 * starts push registration when no token is stored. Finally it seeds the currency table from the
 * asset file if needed. proceedNext runs after that and either hands the intent's record id and
 * message type to DeepLinkNavigator or opens Home and finishes.
 */
package com.elnolor.d4d.activity

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log
import android.view.WindowManager
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.google.firebase.iid.FirebaseInstanceId
import com.elnolor.d4d.R
import com.elnolor.d4d.ViewIds
import com.elnolor.d4d.h.CurrencyRepository
import com.elnolor.d4d.i.CountryPreferences
import com.elnolor.d4d.i.LanguagePreferences
import com.elnolor.d4d.i.NotificationPreferences
import com.elnolor.d4d.i.ShoppingListRepository
import com.elnolor.d4d.model.CurrencyCountryModel
import com.elnolor.d4d.model.SharedShoppingListModel
import com.elnolor.d4d.util.AppState
import com.elnolor.d4d.util.AppVersionHelper
import com.elnolor.d4d.util.AssetReader
import com.elnolor.d4d.util.DeepLinkNavigator
import com.elnolor.d4d.util.NetworkChecker
import com.elnolor.d4d.util.RegularTextView
import c.d.b.b.h.e_2
import c.d.e.x.a
import java.util.ArrayList
import java.util.Locale
import java.util.TimeZone
import org.json.JSONException
import org.json.JSONObject

class SplashScreen : Activity() {

    /**
     * Push token held by deviceRegistry; the Firebase callback may replace it later, after
     * onCreate has returned.
     */
    private var deviceToken: String? = null
    /**
     * Taken from the "idGcm_record" extra, with 0 when the extra is absent; a nonzero value
     * suppresses push registration and is passed on to DeepLinkNavigator.
     */
    private var gcmRecordId: Int = 0
    private var messageType: Int = 0

    private lateinit var loginChecker: NetworkChecker
    private lateinit var deviceRegistry: NotificationPreferences
    private lateinit var appSettings: CountryPreferences
    private lateinit var userPrefs: LanguagePreferences
    private lateinit var currencyRepository: CurrencyRepository


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_splash_screen)
        // The status bar color setter and this window flag exist only from API 21, so older
        // devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.splash_notch_color)
        }

        val appVersion = AppVersionHelper(applicationContext)

        // Inicializar repositórios e preferências
        appSettings = CountryPreferences(applicationContext)
        deviceRegistry = NotificationPreferences(applicationContext)
        loginChecker = NetworkChecker(applicationContext)
        userPrefs = LanguagePreferences(applicationContext)
        currencyRepository = CurrencyRepository.a(applicationContext)
        val shoppingListRepository = ShoppingListRepository(applicationContext)

        // Configurar version text
        val versionTextView = findViewById<RegularTextView>(ViewIds.textView44)
        val versionName = appVersion.b()
        versionTextView.text = String.format("Version v%s", versionName)

        // Obter dados do intent
        gcmRecordId = intent.getIntExtra("idGcm_record", 0)
        messageType = intent.getIntExtra("m_type", 0)

        // Configurar push notifications
        deviceRegistry.a()
        // The current version code is passed in so the stored token can be matched against this
        // build.
        deviceToken = deviceRegistry.a(appVersion.a())

        // Configurar país se disponível
        if (appSettings.i()) {
            AppState.selectedCountryId = appSettings.d()
            AppState.selectedCountryName = appSettings.h()
        }

        // Configurar estado inicial
        AppState.notificationsEnabled = deviceRegistry.i()
        TimeZone.getDefault().id
        // Set before registerForPush, whose callback parses this string back into an Int when
        // saving the token.
        AppState.appVersionCode = appVersion.a().toString()
        getSimCountry()
        AppState.deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        AppState.userLanguage = userPrefs.c()
        AppState.userCountry = userPrefs.d()
        userPrefs.h()

        // Aplicar idioma
        if (AppState.userLanguage != null) {
            applyLanguage(AppState.userLanguage!!)
            // "ar" chooses the Arabic artwork; every other code, for example "fr", falls through
            // to the English icon.
            val iconRes = if (AppState.userLanguage == "ar") {
                R.drawable.new_d4d_sp_icon_ar_n
            } else {
                R.drawable.new_d4d_sp_icon_en_n
            }
            findViewById<ImageView>(ViewIds.imageView).setBackgroundResource(iconRes)
        } else {
            findViewById<ImageView>(ViewIds.imageView).setBackgroundResource(R.drawable.new_d4d_sp_icon_en_n)
            AppState.userLanguage = Locale.getDefault().language
            AppState.userCountry = userPrefs.d()
        }

        // Registrar para push se necessário
        if (deviceToken!!.isEmpty() && gcmRecordId == 0) {
            registerForPush()
        }

        // Processar deep link
        val data = intent.data
        // One try block covers the whole link, so a non-numeric value such as "type=x" stops the
        // remaining parameters from being read. computeWidthDp and loadCurrencyList still run
        // afterwards.
        try {
        data?.let { uri ->
            val type = Uri.parse(uri.toString()).getQueryParameter("type")
            // Set as soon as any URI is present, even if no parameter in it parses.
            AppState.deepLinkHandled = true

            type?.let { AppState.deepLinkType = Integer.parseInt(it) }

            // For example "?type=1&id=5&idc=2" stores deepLinkId 5 and deepLinkCountryId 2. Type 2
            // reads an activity number, and type 3 reads a fragment number.
            when (AppState.deepLinkType) {
                1 -> {
                    val id = Uri.parse(uri.toString()).getQueryParameter("id")
                    val idc = Uri.parse(uri.toString()).getQueryParameter("idc")
                    val fsc = Uri.parse(uri.toString()).getQueryParameter("fsc")

                    id?.let { AppState.deepLinkId = Integer.parseInt(it) }
                    idc?.let { AppState.deepLinkCountryId = Integer.parseInt(it) }
                    fsc?.let { AppState.deepLinkFsc = Integer.parseInt(it) }
                }
                2 -> {
                    val activity = Uri.parse(uri.toString()).getQueryParameter("activity")
                    activity?.let {
                        AppState.deepLinkActivity = Integer.parseInt(it)

                        // For activity 39 the shared list is saved only when both "ids" and "oid"
                        // are present.
                        if (AppState.deepLinkActivity == 39) {
                            val ids = Uri.parse(uri.toString()).getQueryParameter("ids")
                            val oid = Uri.parse(uri.toString()).getQueryParameter("oid")
                            if (ids != null && oid != null) {
                                shoppingListRepository.a(SharedShoppingListModel(Integer.parseInt(ids), Integer.parseInt(oid)))
                            }
                        }
                    }
                }
                3 -> {
                    val fragment = Uri.parse(uri.toString()).getQueryParameter("fragment")
                    fragment?.let { AppState.deepLinkFragment = Integer.parseInt(it) }
                }
            }
        }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }



        computeWidthDp()
        loadCurrencyList()
    }

    private fun getSimCountry(): String {
        val telephonyManager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        val simCountryIso = telephonyManager.simCountryIso
        return if (simCountryIso != null) {
            simCountryIso.toUpperCase()
        } else {
            ""
        }
    }

    private fun applyLanguage(languageCode: String) {
        val currentLocale = Locale.getDefault()
        // Nothing is changed when the language already matches the default locale. Otherwise the
        // new locale is set as the default, pushed into the base resources and saved through
        // userPrefs.
        if (languageCode != currentLocale.language) {
            val locale = Locale(languageCode)
            Locale.setDefault(locale)
            val config = Configuration()
            config.locale = locale
            baseContext.resources.updateConfiguration(config, baseContext.resources.displayMetrics)
            userPrefs.b(languageCode)
        }
    }


    private fun registerForPush() {
        try {
            // The listener is tied to this activity and fires asynchronously. It overwrites
            // deviceToken and stores it with the numeric version code.
            FirebaseInstanceId.k().b().a(this, e_2<com.google.firebase.iid.a> { instanceIdResult ->
                deviceToken = instanceIdResult.a()
                Log.e("Device registered", "token received")
                deviceRegistry.a(deviceToken, Integer.parseInt(AppState.appVersionCode))
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun loadCurrencyList() {
        // Parsing runs only when the repository check fails and the appSettings flag is not yet 1.
        // The flag is set to 1 after a successful load, so later launches go straight to
        // proceedNext.
        if (!currencyRepository.a(1)) {
            if (appSettings.b() != 1) {
                try {
                    val list = AssetReader.a(applicationContext, "country_list.json")
                    val countryJsonObject = JSONObject(list)
                    val jsonArray = countryJsonObject.getJSONArray("currency_country_list")
                    val jsonParser = c.d.e.e_2()

                    // The anonymous subclass captures the generic ArrayList<CurrencyCountryModel>
                    // type so the parser can build typed elements from the JSON array.
                    val listCurrency = jsonParser.a(
                        jsonArray.toString(),
                        object : a<ArrayList<CurrencyCountryModel>>() {

                        }.b()
                    ) as ArrayList<CurrencyCountryModel>

                    currencyRepository.b(listCurrency)
                    appSettings.b(1)
                    proceedNext()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } else {
                proceedNext()
            }
        } else {
            proceedNext()
        }
    }

    private fun computeWidthDp(): Int {
        val displayMetrics = resources.displayMetrics
        // Converts the pixel width to dp, subtracts 40, halves it and scales it. For 1080 px at
        // density 3 this gives 360 − 40 = 320, then 160, then 160 × 1.4150944 ≈ 226.4, truncated
        // to 226.
        AppState.screenWidthDp = ((displayMetrics.widthPixels / displayMetrics.density - 40) / 2 * 1.4150944f).toInt()
        return AppState.screenWidthDp
    }

    private fun navigateToRecord() {
        // Uses the record id and message type captured from the launch intent in onCreate.
        DeepLinkNavigator(this, gcmRecordId, messageType).a()
    }

    private fun openHome() {
        AppState.homeOpened = true
        startActivity(Intent(applicationContext, Home::class.java))
        // Finishing removes the splash from the back stack, so Back from Home does not return
        // here.
        finish()
    }

    private fun proceedNext() {
        // The branch depends only on loginChecker.a(): true goes to DeepLinkNavigator, false opens
        // Home.
        if (loginChecker.a()) {
            navigateToRecord()
        } else {
            openHome()
        }
    }
}
