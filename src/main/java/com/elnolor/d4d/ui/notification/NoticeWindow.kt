/*
 * Shows one stored notification, looked up by the record id in the launching intent, and lets the
 * user open its linked offer, change notification preferences, or follow and unfollow its company.
 * onCreate loads the record from NotificationStore and binds its content by message type. It then
 * marks the record read locally. When logged in it reports the read through Volley; otherwise it
 * requests app details through AndroidNetworking. Follow state is kept in three places: the
 * following field, CompanyRepository and the comma-separated company selection in UserPrefs. The
 * follow dialog updates all three and the menu title, while an optional ad banner follows MoPub
 * lifecycle calls.
 */
package com.elnolor.d4d.ui.notification

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.mopub.common.MoPub
import com.elnolor.d4d.R
import com.elnolor.d4d.model.CountryPreferenceModel
import com.elnolor.d4d.model.NotificationModel
import com.elnolor.d4d.ui.activity.Home
import com.elnolor.d4d.ui.exchange.CurrencyNotificationSelection
import com.elnolor.d4d.ui.offer.FavoriteCompanySelection
import com.elnolor.d4d.ui.offer.OfferDetailsPage
import com.elnolor.d4d.util.AdBannerHelper
import com.elnolor.d4d.util.AppConstants
import com.elnolor.d4d.util.DeviceInfo
import com.elnolor.d4d.util.ErrorLogger
import com.elnolor.d4d.util.RequestQueueHolder
import com.elnolor.d4d.util.ApiConfig
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import com.elnolor.d4d.databinding.NotificationWindowBinding
import com.elnolor.d4d.databinding.FollowingBinding
import com.elnolor.d4d.database.NotificationStore
import com.elnolor.d4d.database.CompanyRepository
import com.elnolor.d4d.database.CurrencyRepository2
import com.elnolor.d4d.preferences.AppPreferences
import com.elnolor.d4d.preferences.UserPrefs
import com.elnolor.d4d.preferences.LoginSession
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.elnolor.d4d.network.RequestParamsHelper
import org.json.JSONObject

/**
 * Notification detail screen with optional ad banner.
 * Shows notification content and allows user to open the related offer or change notification settings.
 */
class NoticeWindow : AppCompatActivity() {

    private lateinit var binding: NotificationWindowBinding
    /**
     * Held so that follow toggles can retitle the follow item after the menu exists. It stays null
     * until onCreateOptionsMenu runs, and updateFollowMenuTitle checks for that.
     */
    private var optionsMenu: Menu? = null

    /**
     * Launch type from the intent extra "type". When nobody is logged in, onBackPressed uses it to
     * decide whether to restart Home.
     */
    private var type = 0
    /**
     * Null when no stored record matches the intent's id. In that case nothing is bound, and the
     * buttons fall through to their default paths.
     */
    private var notification: NotificationModel? = null
    private lateinit var followHelper: CompanyRepository
    private lateinit var prefHelper: UserPrefs
    private lateinit var sessionManager: LoginSession
    private lateinit var slideHelper: CurrencyRepository2

    /**
     * Company of the notification. 0 means none, which skips the follow lookup and sends the
     * settings button to the default selection screen.
     */
    private var companyId = 0
    private var following = false
    private var isFromNotification = false

    /**
     * Company ids parsed from the saved comma-separated selection. A missing selection becomes the
     * single entry "0".
     */
    private var followedCompanyList: ArrayList<String?>? = null
    private var followedCompanyIds: String? = null

    private var adHelper: AppPreferences? = null
    private var adLoader: AdBannerHelper? = null
    private var adKeywords: List<String>? = null
    /**
     * Whether companyId was in the saved selection when the screen opened. It is set once in
     * onCreate and decides whether the follow handlers add to or remove from followedCompanyList.
     */
    private var wasFollowed = false

    companion object {}

    /**
     * Order matters here: the repositories and prefs must be set before the record is used,
     * because refreshFollowState, buildParams (via fetchAppDetails) and the follow list all read
     * them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NotificationWindowBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val notificationHelper = NotificationStore.getInstance(applicationContext)
        followHelper = CompanyRepository.getInstance(applicationContext)
        prefHelper = UserPrefs(applicationContext)
        sessionManager = LoginSession(applicationContext)
        slideHelper = CurrencyRepository2.getInstance(applicationContext)
        // 0 when the extra is absent, which normally finds no record.
        val notificationId = intent.getIntExtra("idGcm_record", 0)
        type = intent.getIntExtra("type", 0)
        notification = notificationHelper.getNotification(notificationId)
        adHelper = AppPreferences(applicationContext)
        // Needed for the web content shown by message types 3 and 4.
        binding.messageWebView.settings.javaScriptEnabled = true
        setTitle(R.string.R_notification)

        // Load errors in the web view show as a toast carrying the platform's description.
        binding.messageWebView.webViewClient = object : WebViewClient() {
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                Toast.makeText(this@NoticeWindow, description, Toast.LENGTH_SHORT).show()
            }
        }

        if (notification != null) {
            companyId = notification!!.idcompany
            // A company id of 0 or less skips the follow lookup, so following stays false.
            if (companyId > 0) {
                following = followHelper.isFollowing(companyId)
                refreshFollowState()
            }
            bindNotification(notification!!)
            // Only records with a positive server id are marked read. Logged-in users post
            // readnotification. Others post fetchappdetailsnew, whose body also carries the record
            // id.
            if (notification!!.idgcm_record > 0) {
                notificationHelper.markAsRead(notification!!.idgcm_record)
                if (AppConstants.isLoggedIn) {
                    markNotificationRead()
                } else {
                    fetchAppDetails()
                }
            }
        }

        // Passed on to OfferDetailsPage when an offer is opened from this screen.
        isFromNotification = true
        // For message type 8 the open button is relabelled, and onOpenOfferClicked launches
        // another app instead of an offer.
        if (notification != null && notification!!.m_type == 8) {
            binding.openOfferLabel.text = getString(R.string.R_open_d4d)
        }

        binding.openOfferButton.setOnClickListener { v -> onOpenOfferClicked(v) }
        binding.notificationSettings.setOnClickListener { v -> onSettingsClicked(v) }

        // Example: a saved selection "12,5" splits into ["12","5"], so with companyId 5
        // wasFollowed is true. A null selection becomes "0", so wasFollowed is false unless
        // companyId is 0.
        var favoriteCompanies = prefHelper.getCompanySelection()
        if (favoriteCompanies == null) favoriteCompanies = "0"
        followedCompanyIds = favoriteCompanies
        val ids = followedCompanyIds!!.split(",").toTypedArray()
        followedCompanyList = ArrayList(listOf(*ids))
        wasFollowed = followedCompanyList!!.contains(companyId.toString())

        // The banner is requested only when the record's google_ad flag is 1.
        if (notification != null && notification!!.google_ad == 1) {
            initAds()
        }
    }

    /**
     * When the launch type is not 2 and nobody is logged in, Home starts in a cleared task instead
     * of returning to the previous screen.
     */
    override fun onBackPressed() {
        if (type != 2 && !AppConstants.isLoggedIn) {
            openHome()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The title reflects following at menu creation time. Later toggles go through
     * updateFollowMenuTitle using the stored optionsMenu.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.notice_menu, menu)
        optionsMenu = menu
        if (following) {
            menu.findItem(R.id.notw_follow).setTitle(R.string.R_following)
        } else {
            menu.findItem(R.id.notw_follow).setTitle(R.string.R_follow)
        }
        return true
    }

    /**
     * Follow opens the toggle dialog. Settings opens the company selection for sub category 9 with
     * type 1, the same target the settings button uses when the notification has no company.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.notw_follow -> {
                showFollowDialog(following)
                true
            }
            R.id.notw_setting -> {
                val intent = Intent(applicationContext, FavoriteCompanySelection::class.java)
                intent.putExtra("idfirm_sub_category", 9)
                intent.putExtra("type", 1)
                startActivity(intent)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Each lifecycle callback is forwarded to MoPub after the superclass call.
     */
    override fun onStop() {
        super.onStop()
        MoPub.onStop(this)
    }

    override fun onPause() {
        super.onPause()
        MoPub.onPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        MoPub.onDestroy(this)
    }

    /**
     * The countries list starts empty and is filled by CountryPrefResponseHandler when the
     * response arrives. The request is tagged with this activity.
     */
    private fun fetchAppDetails() {
        val gson = Gson()
        val countries: ArrayList<CountryPreferenceModel> = ArrayList()
        AndroidNetworking.post(java.lang.String.format("%s%s", ApiConfig.BASE_URL, "gcm/fetchappdetailsnew"))
            .addBodyParameter(buildParams())
            .setTag(this)
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsJSONObject(CountryPrefResponseHandler(countries, gson, this, "gcm/fetchappdetailsnew"))
    }

    /**
     * Starts the intent and closes this screen. It returns false instead of throwing when no
     * activity can handle the intent, so callers can try a fallback.
     */
    private fun tryStartActivity(intent: Intent): Boolean {
        var success: Boolean
        try {
            startActivity(intent)
            finish()
            success = true
        } catch (anfe: ActivityNotFoundException) {
            success = false
        }
        return success
    }

    private fun openWashmeApp() {
        val floatingWindowIntent = Intent()
        floatingWindowIntent.component = ComponentName("com.elnolor.washme", "com.elnolor.washme.activity.SplashScreen")
        try {
            startActivity(floatingWindowIntent)
            finish()
        } catch (anfe: ActivityNotFoundException) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("market://details?id=com.elnolor.washme")
            if (!tryStartActivity(intent)) {
                intent.data = Uri.parse("https://play.google.com/store/apps/details?id=com.elnolor.washme")
                if (!tryStartActivity(intent)) {
                    Toast.makeText(
                        this,
                        "Could not open Android market, please install the market app.",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * Message type picks one content view: 1 shows text, 2 an image, and 3 or 4 the web view;
     * other types hide all three. The open-offer button shows only for a positive offer id.
     */
    private fun bindNotification(notice: NotificationModel) {
        val type = notice.m_type
        binding.noticeTitle.text = notice.n_title
        binding.noticeText.text = notice.n_text
        binding.noticeDate.text = notice.n_date
        binding.messageText.visibility = if (type == 1) View.VISIBLE else View.GONE
        binding.messageImage.visibility = if (type == 2) View.VISIBLE else View.GONE
        binding.messageWebView.visibility = if (type == 3 || type == 4) View.VISIBLE else View.GONE
        binding.openOfferButton.visibility = if (notice.idoffer_company > 0) View.VISIBLE else View.GONE
        when (type) {
            1 -> binding.messageText.text = notice.m_text
            2 -> {
                // The spinner shows until Glide reports success or failure. Both listeners return
                // false so Glide still updates the image view as usual.
                binding.imageProgress.visibility = View.VISIBLE
                Glide.with(applicationContext)
                    .load(ApiConfig.imageBaseUrl + notice.m_text)
                    .listener(object : com.bumptech.glide.request.RequestListener<android.graphics.drawable.Drawable> {
                        override fun onLoadFailed(
                            e: com.bumptech.glide.load.engine.GlideException?,
                            model: Any?,
                            target: com.bumptech.glide.request.target.Target<android.graphics.drawable.Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            binding.imageProgress.visibility = View.GONE
                            return false
                        }

                        override fun onResourceReady(
                            resource: android.graphics.drawable.Drawable,
                            model: Any,
                            target: com.bumptech.glide.request.target.Target<android.graphics.drawable.Drawable>?,
                            dataSource: com.bumptech.glide.load.DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            binding.imageProgress.visibility = View.GONE
                            return false
                        }
                    })
                    .into(binding.messageImage)
            }
            // Type 3 treats m_text as a URL and type 4 as inline HTML. Both assert m_text is
            // non-null and throw if it is null.
            3 -> binding.messageWebView.loadUrl(notice.m_text!!)
            4 -> binding.messageWebView.loadDataWithBaseURL(null, notice.m_text!!, "text/html", "utf-8", null)
            // Type 5 hands m_text as a URI to any viewing app. With no handler, startActivity
            // throws ActivityNotFoundException, which is not caught here.
            5 -> {
                val url = notice.m_text
                val videoIntent = Intent(Intent.ACTION_VIEW)
                videoIntent.data = Uri.parse(url)
                startActivity(videoIntent)
            }
            // Type 6 behaves like the back button, including the Home redirect for logged-out
            // users.
            6, android.R.id.home -> onBackPressed()
        }
    }

    /**
     * Type 8 goes to the external-app launcher. Otherwise nothing happens without a company or
     * record. With both, OfferDetailsPage opens on the company, with the notification's offer id
     * as item_id.
     */
    private fun onOpenOfferClicked(v: View) {
        if (notification != null && notification!!.m_type == 8) {
            openWashmeApp()
            return
        }
        if (companyId > 0 && notification != null) {
            val openOffer = Intent(applicationContext, OfferDetailsPage::class.java)
            openOffer.putExtra("idcompany", companyId)
            openOffer.putExtra("notUpdated", false)
            openOffer.putExtra("idfirm_sub_category", 0)
            openOffer.putExtra("isFromNotification", isFromNotification)
            openOffer.putExtra("item_id", notification!!.idoffer_company)
            startActivity(openOffer)
        }
    }

    /**
     * Sub category 16 opens the currency selection, and any other positive sub category opens the
     * company selection filtered to it. Both receive idcompany and type 1. Without a company, a
     * record or a positive sub category, the default company selection for sub category 9 opens.
     */
    private fun onSettingsClicked(v: View) {
        var favoriteIntent: Intent? = null
        if (companyId > 0 && notification != null && notification!!.idfirm_sub_category > 0) {
            favoriteIntent = if (notification!!.idfirm_sub_category == 16) {
                Intent(applicationContext, CurrencyNotificationSelection::class.java)
            } else {
                val intent = Intent(applicationContext, FavoriteCompanySelection::class.java)
                intent.putExtra("idfirm_sub_category", notification!!.idfirm_sub_category)
                intent
            }
            favoriteIntent.putExtra("idcompany", companyId)
            favoriteIntent.putExtra("type", 1)
            startActivity(favoriteIntent)
        } else {
            val intent = Intent(applicationContext, FavoriteCompanySelection::class.java)
            intent.putExtra("idfirm_sub_category", 9)
            intent.putExtra("type", 1)
            startActivity(intent)
        }
    }

    private fun openHome() {
        val intent = Intent(applicationContext, Home::class.java)
        // Clearing the task leaves Home as the only activity, so back from Home does not return
        // here.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    /**
     * Dereferences notification and the GCM token with !!, so it throws if either is null. It is
     * only reached after onCreate found a record. The raw map passes through
     * RequestParamsHelper.checkParams before use.
     */
    private fun buildParams(): Map<String, String> {
        val map = HashMap<String, String>()
        map["idgcm_record"] = notification!!.idgcm_record.toString()
        map["imei"] = AppConstants.IMEI_NUMBER
        map["device_name"] = DeviceInfo.getDeviceName()
        map["os_version"] = DeviceInfo.getDeviceOsVersion()
        map["gcm_token"] = prefHelper.getGcmToken()!!
        map["user_language"] = Locale.getDefault().language
        map["user_selection"] = prefHelper.getUserSelection()
        map["currency_selection"] = prefHelper.getCurrencySelection()
        map["company_selection"] = prefHelper.getCompanySelection()
        map["idlogin"] = sessionManager.getLoginId()
        val mp = RequestParamsHelper.checkParams(map, applicationContext, "")
        return mp
    }

    private fun markNotificationRead() {
        // Method 1 is Volley's POST. Volley calls getParams to build the body when it sends, and
        // both the response and errors are ignored.
        val request = object : StringRequest(1, java.lang.String.format("%s%s", ApiConfig.BASE_URL, "gcm/readnotification"), { response ->
            // Handle response
            onMarkReadSuccess(response)
        }, { error ->
                // Handle error
                onMarkReadError(error)
            }) {
            override fun getParams(): Map<String, String> {
                val map = HashMap<String, String>()
                map["idgcm_record"] = notification!!.idgcm_record.toString()
                return RequestParamsHelper.checkParams(map, applicationContext, "")
            }
        }
        RequestQueueHolder.getInstance(this).addToRequestQueue(request)
    }

    private fun onMarkReadSuccess(response: String) {
        // no-op
    }

    private fun onMarkReadError(error: VolleyError) {
        // no-op
    }

    private fun refreshFollowState() {
        updateFollowMenuTitle(following)
    }

    /**
     * The state views are swapped with INVISIBLE rather than GONE, so toggling does not shift the
     * dialog layout. The dialog stays open after a toggle, and only its state views change.
     */
    private fun showFollowDialog(isFollowing: Boolean) {
        val dialogBinding = FollowingBinding.inflate(LayoutInflater.from(this))
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setTitle("D4D")
        dialog.setCancelable(true)
        dialog.setContentView(dialogBinding.root)
        dialogBinding.followingState.visibility = (if (isFollowing) View.VISIBLE else View.INVISIBLE)
        dialogBinding.notFollowingState.visibility = (if (isFollowing) View.INVISIBLE else View.VISIBLE)
        dialogBinding.followToggle.setOnClickListener { view ->
            onFollowConfirmed(dialogBinding, view)
        }
        dialogBinding.unfollowToggle.setOnClickListener { view ->
            onUnfollowConfirmed(dialogBinding, view)
        }
        dialog.show()
    }

    /**
     * Adds the company to the in-memory list only if it was absent at launch. It then stores the
     * follow status in CompanyRepository and rebuilds the saved selection from that repository.
     */
    private fun onFollowConfirmed(dialogBinding: FollowingBinding, clickedView: View) {
        if (!wasFollowed) {
            followedCompanyList!!.add(companyId.toString())
        }
        following = true
        followHelper.setFollowStatus(1, companyId)
        saveFollowedCompanies()
        refreshFollowState()
        dialogBinding.followingState.visibility = View.VISIBLE
        dialogBinding.notFollowingState.visibility = View.INVISIBLE
        updateFollowMenuTitle(true)
    }

    /**
     * Mirrors onFollowConfirmed: the in-memory list loses the company only if it was saved at
     * launch, while the repository and saved selection are always updated.
     */
    private fun onUnfollowConfirmed(dialogBinding: FollowingBinding, clickedView: View) {
        following = false
        if (wasFollowed) {
            followedCompanyList!!.remove(companyId.toString())
        }
        followHelper.setFollowStatus(0, companyId)
        saveFollowedCompanies()
        refreshFollowState()
        dialogBinding.followingState.visibility = View.INVISIBLE
        dialogBinding.notFollowingState.visibility = View.VISIBLE
        updateFollowMenuTitle(false)
    }

    /**
     * Requires adHelper, which is set in onCreate. The keywords and the AD_NOTIFICATION placement
     * go to AdBannerHelper, which fills adContainer.
     */
    private fun initAds() {
        adKeywords = adHelper!!.getAdKeywords()
        adLoader = AdBannerHelper(this, adHelper!!, adKeywords!!, AppConstants.AD_NOTIFICATION)
        adLoader!!.showBanner(binding.adContainer, false)
    }

    /**
     * Builds the saved selection from the repository's followed list, not from
     * followedCompanyList. The list's toString, for example [3, 7, 12], becomes 3,7,12 once the
     * brackets are dropped and comma-space becomes comma.
     */
    private fun saveFollowedCompanies() {
        followedCompanyIds = ""
        var ids = followHelper.getFollowedCompanies().toString()
        ids = ids.replace("[", "")
        ids = ids.replace("]", "")
        ids = ids.replace(", ", ",")
        prefHelper.setCompanySelection(ids)
    }

    /**
     * Does nothing before the menu exists; onCreateOptionsMenu then reads following directly.
     */
    private fun updateFollowMenuTitle(isFollowing: Boolean) {
        if (optionsMenu != null) {
            val menuItem = optionsMenu!!.findItem(R.id.notw_follow)
            if (isFollowing) {
                menuItem.setTitle(R.string.R_following)
            } else {
                menuItem.setTitle(R.string.R_follow)
            }
        }
    }

    /**
     * A nested, non-inner class that holds the activity explicitly so it can reach slideHelper and
     * rebuild the params for error logging.
     */
    class CountryPrefResponseHandler(
        val countries: ArrayList<CountryPreferenceModel>,
        val gson: Gson,
        val window: NoticeWindow,
        val url: String
    ) : JSONObjectRequestListener {

        /**
         * Logs the url, the rebuilt request params and the error, then shows the generic network
         * error toast.
         */
        override fun onError(error: ANError) {
            ErrorLogger.logError(url, window.buildParams(), error)
            Toast.makeText(window, R.string.R_network_error, Toast.LENGTH_SHORT).show()
        }

        /**
         * getBoolean, getJSONArray and getInt throw JSONException when a key is missing. On
         * success, country_pref is parsed into the shared countries list, and have_slide equal to
         * 1 sets AppConstants.haveSlide. A non-empty list is stored through slideHelper, while an
         * empty one leaves stored countries as they were.
         */
        override fun onResponse(response: JSONObject) {
            val success = response.getBoolean("success")
            if (success) {
                val jsonArray = response.getJSONArray("country_pref")
                val jsonString = jsonArray.toString()
                // The anonymous TypeToken subclass keeps the generic list type, so Gson builds
                // CountryPreferenceModel items rather than maps.
                val type = object : com.google.gson.reflect.TypeToken<ArrayList<CountryPreferenceModel?>?>() {}.type
                val tempList: ArrayList<CountryPreferenceModel> = gson.fromJson(jsonString, type)
                countries.clear()
                countries.addAll(tempList)
                AppConstants.haveSlide = response.getInt("have_slide") == 1
                if (countries.isNotEmpty()) {
                    window.slideHelper.saveCountries(countries)
                    window.slideHelper.saveCountries(countries)
                }
            } else {
                Toast.makeText(window, R.string.R_network_error, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
