/*
 * Shows the hub screen. On creation it builds preference and repository helpers, fills global
 * AppConstants fields (time zone, version code, SIM country, secure Android ID, language, country
 * and login flag), then posts a request for hub details and sets up two ad helpers. The JSON reply
 * is parsed with Gson into a hub model, country preferences and currency rates. Non-empty lists
 * are stored through the two repositories, and the model goes to populateHub, which builds the
 * RecyclerView adapter and wires the buttons and click handlers. The helpers set in onCreate are
 * shared by every later method, and those methods assume they are non-null.
 */
package com.elnolor.d4d.ui.activity

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.github.salomonbrys.kotson.fromJson
import com.google.gson.Gson
import com.elnolor.d4d.R
import com.elnolor.d4d.model.CountryPreferenceModel
import com.elnolor.d4d.model.CurrencyExchangeModel
import com.elnolor.d4d.model.MultiNotificationObjectModel
import com.elnolor.d4d.model.OfferCompanyModelList
import com.elnolor.d4d.ui.exchange.ExchangeMain
import com.elnolor.d4d.ui.offer.FavoriteCompanySelection
import com.elnolor.d4d.ui.offer.OfferDetailsPage
import com.elnolor.d4d.util.AdBannerHelper
import com.elnolor.d4d.util.AppConstants
import com.elnolor.d4d.util.AppVersion
import com.elnolor.d4d.util.ApiConfig
import com.elnolor.d4d.util.DeviceInfo
import com.elnolor.d4d.util.ErrorLogger
import com.elnolor.d4d.util.LocaleHelper
import com.elnolor.d4d.util.Navigator
import com.elnolor.d4d.util.WrapContentStaggeredGridLayoutManager
import com.elnolor.d4d.adapter.HubAdapter
import com.elnolor.d4d.network.RequestParamsHelper
import com.elnolor.d4d.databinding.HubNewBinding
import com.elnolor.d4d.database.CurrencyRepository
import com.elnolor.d4d.database.CurrencyRepository2
import com.elnolor.d4d.preferences.AppPreferences
import com.elnolor.d4d.preferences.LoginSession
import com.elnolor.d4d.preferences.DeveloperSettings
import com.elnolor.d4d.preferences.UserPrefs
import org.json.JSONObject
import java.util.Locale
import java.util.TimeZone

class MainD4DHub : AppCompatActivity() {

    private lateinit var binding: HubNewBinding
    /**
     * Nullable helpers built in onCreate; later methods dereference them with !!, so those methods
     * must not run before onCreate has set them.
     */
    private var userPrefs: UserPrefs? = null
    private var loginPrefs: LoginSession? = null
    private var hubRepository: CurrencyRepository2? = null
    private var localeStore: DeveloperSettings? = null
    /**
     * Ad keywords from AppPreferences, read in onCreate and again in setupAds, then passed to
     * HubAdapter and to both ad helpers.
     */
    private var countryCodes: List<String>? = null
    private var hubSettings: AppPreferences? = null
    private var bannerAd: AdBannerHelper? = null
    /**
     * Created in setupAds and handed to HubAdapter in populateHub; this class itself only calls
     * showBanner on bannerAd.
     */
    private var rectAd: AdBannerHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HubNewBinding.inflate(layoutInflater)
        // Window features must be requested before the content view is set, so this and the
        // fullscreen flag come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(binding.root)

        userPrefs = UserPrefs(applicationContext)
        loginPrefs = LoginSession(applicationContext)
        hubRepository = CurrencyRepository2.getInstance(applicationContext)
        hubSettings = AppPreferences(applicationContext)
        val appVersion = AppVersion(applicationContext)
        localeStore = DeveloperSettings(applicationContext)

        countryCodes = hubSettings!!.getAdKeywords()

        userPrefs!!.init()
        // The value returned for the current version code decides the login state further down: an
        // empty result means not logged in.
        val storedVersion = userPrefs!!.getDeviceToken(appVersion.getVersionCode())

        // Only when isAdReady holds is the stored country code copied into hubCode; otherwise
        // hubCode keeps whatever value it already had.
        if (hubSettings!!.isAdReady) {
            AppConstants.hubCode = hubSettings!!.countryCode
        }

        AppConstants.timeZoneId = TimeZone.getDefault().id
        AppConstants.appVersionCode = appVersion.getVersionCode().toString()
        AppConstants.simCountryCode = getSimCountryCode()

        // Falls back to "0" when the secure Android ID lookup returns null; the value is later
        // sent as the imei request parameter.
        AppConstants.IMEI_NUMBER =
            Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: "0"

        AppConstants.language = localeStore!!.getLanguage()
        AppConstants.userCountry = localeStore!!.getCountry()
        // With a stored language such as "fr", the locale is switched through applyLanguage. With
        // null, the device default language such as "en" is stored instead and no locale update is
        // made.
        AppConstants.language?.let { applyLanguage(it) } ?: run {
            AppConstants.language = Locale.getDefault().language
            AppConstants.userCountry = localeStore!!.getCountry()
        }
        if (storedVersion.isEmpty()) {
            AppConstants.isLoggedIn = false
            Navigator.start(null, userPrefs)
        } else {
            AppConstants.isLoggedIn = true
        }

        // The network call is asynchronous, so fetchHub returns once the request is queued and
        // setupAds runs before the reply is handled.
        fetchHub()
        setupAds()
    }

    /**
     * Collects device, token, selection and login values for the POST body, then returns whatever
     * RequestParamsHelper.checkParams makes of the map. Each !! throws if a helper or value is
     * null.
     */
    private fun buildRequestParams(): Map<String, String> {
        val params = HashMap<String, String>()
        params["imei"] = AppConstants.IMEI_NUMBER
        params["device_name"] = DeviceInfo.getDeviceName()
        params["os_version"] = DeviceInfo.getDeviceOsVersion()
        params["gcm_token"] = userPrefs?.getGcmToken()!!
        params["user_language"] = Locale.getDefault().language
        params["user_selection"] = userPrefs!!.getUserSelection()
        params["currency_selection"] = userPrefs!!.getCurrencySelection()
        params["company_selection"] = userPrefs!!.getCompanySelection()
        params["idlogin"] = loginPrefs!!.getLoginId()
        return RequestParamsHelper.checkParams(params, applicationContext, "")
    }

    private fun fetchHub() {
        val gson = Gson()
        val currencyRepo = CurrencyRepository.factory.create(applicationContext)
        val url = String.format("%s%s", ApiConfig.BASE_URL, "notification/fetchappdetailsnew")
        AndroidNetworking.post(url)
            .addBodyParameter(buildRequestParams())
            .setTag(this)
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsJSONObject(object : JSONObjectRequestListener {
                // Rebuilds the params for the error log, so the logged values are those current
                // when the failure is reported.
                override fun onError(error: ANError) {
                    ErrorLogger.logError("notification/fetchappdetailsnew", buildRequestParams(), error)
                    Toast.makeText(this@MainD4DHub, R.string.R_network_error, Toast.LENGTH_SHORT)
                        .show()
                }

                override fun onResponse(response: JSONObject) {
                    // A missing success key makes getBoolean throw a JSONException; a false value
                    // only shows the toast below.
                    if (response.getBoolean("success")) {
                        val model = gson.fromJson<MultiNotificationObjectModel>(
                            response.getJSONObject("hub").toString()
                        )
                        val prefs = gson.fromJson<ArrayList<CountryPreferenceModel>>(
                            response.getJSONArray("country_pref").toString()
                        )
                        // Rates are read from inside the hub object, not from the top level of the
                        // reply.
                        val rates = gson.fromJson<ArrayList<CurrencyExchangeModel>>(
                            response.getJSONObject("hub").getJSONArray("currency_rates").toString()
                        )
                        // Only an exact 1 sets haveSlide; 0, 2 or any other number clears it.
                        AppConstants.haveSlide = response.getInt("have_slide") == 1
                        // Empty lists are skipped, so stored rates and countries stay unchanged
                        // when the reply carries none.
                        if (rates.isNotEmpty()) {
                            currencyRepo!!.saveRates(rates)
                        }
                        if (prefs.isNotEmpty()) {
                            hubRepository!!.saveCountries(prefs)
                            hubRepository!!.saveCountries(prefs)
                        }
                        // populateHub runs only on success, so the loader stays visible after an
                        // error or a false success flag.
                        populateHub(model)
                    } else {
                        Toast.makeText(this@MainD4DHub, R.string.R_network_error, Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            })
    }

    private fun populateHub(model: MultiNotificationObjectModel) {
        binding.loader.visibility = View.GONE

        binding.recyclerView.layoutManager =
            WrapContentStaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)

        // The adapter receives the repository, the ad keywords and rectAd; rectAd is still null
        // here if setupAds has not yet run.
        val adapter = HubAdapter(
            applicationContext,
            model,
            hubRepository!!,
            countryCodes,
            rectAd
        )
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.isSaveEnabled = true
        binding.recyclerView.clipToPadding = false
        binding.recyclerView.adapter = adapter
        // The adapter's close callback ends this activity without opening Home, unlike back press.
        adapter.setListener(object : HubAdapter.HubAdapterListener {
            override fun onClose() {
                finish()
            }
        })

        // Clicked items are cast to OfferCompanyModelList, so any other item type throws
        // ClassCastException. The offer page gets the company and offer ids, a fixed sub-category
        // of 9 and the latest flag.
        adapter.setOnItemClickListener { o, _ ->
            val company = o as OfferCompanyModelList
            val intent = Intent(applicationContext, OfferDetailsPage::class.java)
            intent.putExtra("idcompany", company.idcompany)
            intent.putExtra("item_id", company.idoffer_company)
            intent.putExtra("idfirm_sub_category", 9)
            intent.putExtra("latest", true)
            startActivity(intent)
        }
        adapter.bind()

        // Clears openedFromHub and the stored selections before moving to Home in a fresh task.
        binding.resetButton.setOnClickListener {
            AppConstants.openedFromHub = false
            userPrefs!!.resetSelections()
            openHome()
        }

        // Opens favourite company selection with sub-category 9 and type 2, leaving this activity
        // on the stack.
        binding.favoritesButton.setOnClickListener {
            AppConstants.openedFromHub = false
            val intent = Intent(applicationContext, FavoriteCompanySelection::class.java)
            intent.putExtra("idfirm_sub_category", 9)
            intent.putExtra("type", 2)
            startActivity(intent)
        }

        adapter.setOnExchangeListener(object : HubAdapter.ExchangeListener {
            override fun onExchange() {
                val intent = Intent(applicationContext, ExchangeMain::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
        })
    }

    private fun setupAds() {
        // Re-reads the keywords before building the helpers; the !! below throws if the list is
        // null.
        countryCodes = hubSettings!!.getAdKeywords()

        bannerAd = AdBannerHelper(
            this,
            hubSettings!!,
            countryCodes!!,
            AppConstants.AD_HUB
        )
        rectAd = AdBannerHelper(
            this,
            hubSettings!!,
            countryCodes!!,
            AppConstants.AD_HUB_RECT
        )

        // Only the banner helper is shown, inside adContainer; the rectangle helper is used
        // through the adapter.
        bannerAd?.showBanner(binding.adContainer, false)
    }

    private fun openHome() {
        val intent = Intent(applicationContext, Home::class.java)
        // NEW_TASK with CLEAR_TASK removes this hub and every other activity in the task, so Home
        // becomes the only screen.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    @Suppress("DEPRECATION")
    private fun getSimCountryCode(): String? {
        val tm = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
        // Uppercases the SIM ISO code, so "us" becomes "US"; a null value stays null.
        return tm.simCountryIso?.uppercase(Locale.getDefault())
    }

    private fun applyLanguage(code: String) {
        LocaleHelper.update(this, code, null, false)
    }

    /**
     * Back never returns to a previous screen; it always opens Home in a cleared task.
     */
    override fun onBackPressed() {
        openHome()
    }

}
