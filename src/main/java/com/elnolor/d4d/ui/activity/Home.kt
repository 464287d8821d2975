/*
 * Runs the app's main screen. It loads the saved country and its tab list, shows the tabs in a
 * grid of at most four with a more/less toggle, and swaps each tab's fragment into the home
 * container. It also acts on launch extras from notifications, feature reminders, first-page
 * offers and pending deep links stored in AppConstants. Around that it checks Play Billing
 * subscriptions, fetches promo slides with Volley and loads several ad SDKs. allTabs, visibleTabs
 * and currentTabId are the shared tab state. onCreate must create tabsBinding, allTabs and handler
 * before setupTabs runs, and onPrepareOptionsMenu binds the region views that updateRegionLabel
 * writes to.
 */
package com.elnolor.d4d.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager

import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.appsflyer.AppsFlyerLib
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mopub.common.MoPub
import com.elnolor.d4d.R
import com.elnolor.d4d.model.CountryPreferenceModel
import com.elnolor.d4d.model.NotificationModel
import com.elnolor.d4d.model.SlideImageModel
import com.elnolor.d4d.model.TabsModel
import com.elnolor.d4d.ui.fragment.NavigationDrawerFragment
import com.elnolor.d4d.ui.offer.OfferDetailsPage
import com.elnolor.d4d.ui.premium.InAppSubscriptionActivity
import com.elnolor.d4d.util.AdBannerHelper
import com.elnolor.d4d.util.AdsManager
import com.elnolor.d4d.util.ApiConfig
import com.elnolor.d4d.util.AppConstants
import com.elnolor.d4d.util.CirclePageIndicator
import com.elnolor.d4d.util.DebugLog
import com.elnolor.d4d.util.SnackbarHelper
import com.elnolor.d4d.util.Navigator
import com.elnolor.d4d.util.NetworkChecker
import com.elnolor.d4d.util.RequestQueueHolder
import com.elnolor.d4d.util.StartupTask
import com.elnolor.d4d.util.VersionChecker
import com.elnolor.d4d.util.WrapContentStaggeredGridLayoutManager

import com.elnolor.d4d.util.AppBootstrap

import org.json.JSONException
import org.json.JSONObject

import com.elnolor.d4d.adapter.RegionListAdapter
import com.elnolor.d4d.adapter.SlideImagePagerAdapter
import com.elnolor.d4d.adapter.TabAdapter

import com.elnolor.d4d.databinding.ViewAvailableCountryLayBinding
import com.elnolor.d4d.databinding.GenericAlertDialogBinding
import com.elnolor.d4d.databinding.HomeNewBinding
import com.elnolor.d4d.databinding.HomeBinding

import com.elnolor.d4d.database.CurrencyRepository2
import com.elnolor.d4d.database.NotificationStore

import com.elnolor.d4d.preferences.AppPreferences
import com.elnolor.d4d.preferences.DeveloperSettings
import com.elnolor.d4d.util.DeviceIdHelper
import com.elnolor.d4d.preferences.LoginSession
import com.elnolor.d4d.preferences.MapPreferences
import com.elnolor.d4d.preferences.SlideSessionManager
import com.elnolor.d4d.preferences.SubscriptionPrefs
import com.elnolor.d4d.preferences.UserPrefs

import com.elnolor.d4d.network.RequestParamsHelper

/**
 * The activity registers itself as the billing client's purchase listener in setupBilling, so any
 * purchase update arrives in onPurchasesUpdated and triggers a fresh subscription query.
 */
class Home : AppCompatActivity(), PurchasesUpdatedListener {
    // Grouped SharedPreferences fields
    private var subscriptionState: SubscriptionPrefs? = null
    /**
     * Holds the push token, user id, region and verified flag, which onCreate, the notification
     * branch and the hub menu action all read.
     */
    private var pushTokenStore: UserPrefs? = null


    /**
     * Created on the main looper in onCreate before setupTabs, because setupTabList posts on it
     * with a non-null assertion when a feature reminder is pending.
     */
    private var handler: Handler? = null
    private var billingClient: BillingClient? = null
    /**
     * Full tab list for the current country, reloaded in onCreate and in onResume when
     * REFRESH_TABS is set; visibleTabs is derived from it.
     */
    private var allTabs: MutableList<TabsModel>? = null
    /**
     * Either a new list holding the first maxVisibleTabs entries of allTabs, or the very same list
     * object as allTabs when there are four tabs or fewer, so in that case changes to one show in
     * the other.
     */
    private var visibleTabs: MutableList<TabsModel>? = null
    private var tabAdapter: TabAdapter? = null
    private var country: CountryPreferenceModel? = null
    private var countryStore: CurrencyRepository2? = null
    private var session: LoginSession? = null
    private var tabRepository: AppPreferences? = null
    /**
     * Size of the collapsed grid: with 7 tabs, positions 0 to 3 stay visible and positions 4 to 6
     * are added or removed by toggleTabs.
     */
    private val maxVisibleTabs = 4
    /**
     * Adapter position of the tab a feature reminder asked for; scrollToSelectedTab clicks the
     * holder at this index.
     */
    private var selectedIndex = 0
    private var itemId = 0
    private var companyId = 0
    /**
     * Starts as the intent's sub-category id, is overwritten with the first tab's id when no
     * feature reminder applies, and is read back when matching tabs and building offer-details
     * extras.
     */
    private var subCategoryId = 0
    /**
     * Default of 60000 is replaced by the server's "duration" value and passed to
     * SlideSessionManager to decide whether slides or a link are shown again.
     */
    private var slideDuration: Long = 60000L
    /**
     * Id of the tab whose fragment was last committed; it starts at 0, so the first openTab call
     * always passes the id check.
     */
    private var currentTabId: Int = 0
    private var firebaseAnalytics: FirebaseAnalytics? = null
    /**
     * Cleared after the first setupTabList call, so a later tab refresh in onResume does not jump
     * to the reminder's tab again.
     */
    private var fromFeatureReminder = false
    private var latest = false
    private var slideImages: ArrayList<SlideImageModel>? = null
    private var notificationStore: NotificationStore? = null


    /**
     * Assigned first thing in onCreate; onBackPressed reaches the drawer through it.
     */
    private lateinit var mainBinding: HomeNewBinding
    private var tabsBinding: HomeBinding? = null
    /**
     * These two views come from the region menu item's action view and stay null until
     * onPrepareOptionsMenu has run.
     */
    private var regionLayout: LinearLayout? = null
    private var regionText: TextView? = null
    private var rootView: View? = null
    /**
     * Passed to the navigation drawer and used for the share and rate actions from the menu and
     * the developer settings.
     */
    private var drawerHelper: AdsManager? = null


    // ----- loggin analytics
    private fun logTabSelect(message: String) {
        // "item_id" is always the fixed text "Tab Click"; the varying part goes into
        // "content_type", which openTab fills with the tab id followed by " .".
        val bundle = Bundle().apply {
            putString("item_id", "Tab Click")
            putString("content_type", message)
        }

        // firebaseAnalytics is only assigned in onCreate, so this must not run before that point
        // or the assertion throws.
        firebaseAnalytics!!.logEvent("select_content", bundle)
    }

    /**
     * Builds the billing client once and keeps reusing it, but starts a connection on every call;
     * since onResume calls this, each resume can reconnect.
     */
    private fun setupBilling() {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build()
        }

        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // The subscription query runs only when setup reports response code 0; other
                // results and disconnects are logged and nothing is retried.
                if (billingResult.responseCode == 0) {
                    DebugLog.show(this@Home, "Setup Billing Done")
                    // Successfully connected, proceed with other billing operations
                    querySubscriptions()
                }
            }

            override fun onBillingServiceDisconnected() {
                DebugLog.show(this@Home, "Failed")
            }
        })
    }

    /**
     * Counts only completed purchases, so pending ones do not mark the user as subscribed.
     */
    private fun isPurchased(purchase: Purchase): Boolean =
        purchase.purchaseState == Purchase.PurchaseState.PURCHASED

    /**
     * Fetches SKU details for the subscription list and, when that list is non-empty, reads the
     * client's cached subscription purchases to decide the subscribed flag; if the details list is
     * empty or the call fails, the stored flag keeps its old value.
     */
    private fun querySubscriptions() {
        // Requires setupBilling to have built the client first, since a null client makes the
        // assertion throw.
        if (billingClient?.isReady!!) {
            val queryPurchasesParams = SkuDetailsParams.newBuilder()
                .setSkusList(InAppSubscriptionActivity().getSkuList())
                .setType(BillingClient.SkuType.SUBS)
                .build()

            billingClient?.querySkuDetailsAsync(queryPurchasesParams) { billingResult, purchases ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                    if (!purchases.isEmpty()) {
                        val ownedVariants = mutableListOf<String>()
                        billingClient?.queryPurchases(BillingClient.SkuType.SUBS)?.purchasesList
                            ?.forEach { purchase ->
                                if (isPurchased(purchase)) {
                                    // Only the first SKU of each completed purchase is recorded.
                                    ownedVariants.add(purchase.skus[0])
                                }
                            }

                        // Only the two named SKUs count: owned ["d4d_yearly"] gives true, owned
                        // ["some_other_sku"] gives false, and an empty list gives false.
                        val hasActiveSubscription =
                            ownedVariants.isNotEmpty() && (ownedVariants.contains("d4d_monthly") || ownedVariants.contains(
                                "d4d_yearly"
                            ))
                        subscriptionState!!.setSubscribed(hasActiveSubscription)
                        // Clearing this flag means onResume stops calling setupBilling for users
                        // who were not subscribed before, so a non-subscriber is checked once per
                        // process run until the flag is set again elsewhere.
                        AppConstants.CHECK_SKU_OPENING_TIME = false
                        AppConstants.IS_SUBSCRIBED =
                            subscriptionState!!.isSubscribed()
                    }
                }
            }
        } else {
            println("Billing Client not ready")
        }
    }

    /**
     * Acts on a deep link saved in AppConstants: type 1 opens offer details, type 2 launches a
     * tab's activity, and type 3 opens a tab's fragment. Each type first checks the id against the
     * country's tab_list, except activity id 39, which is always allowed.
     */
    private fun handleDeepLink() {
        if (AppConstants.DEEP_LINK_PENDING) {
            val currentType = AppConstants.DEEP_LINK_TYPE
            if (currentType == 1) { // offer details
                // Offer details open only when the link's sub-category appears in the current
                // country's tab_list; otherwise a snackbar reports an invalid link.
                if (country!!.tab_list!!
                        .contains(AppConstants.DEEP_LINK_SUB_CATEGORY_ID.toString())
                ) {
                    val intent = Intent(applicationContext, OfferDetailsPage::class.java)
                    intent.putExtra("idcompany", AppConstants.DEEP_LINK_COMPANY_ID)
                    intent.putExtra("item_id", AppConstants.DEEP_LINK_ITEM_ID)
                    intent.putExtra("idfirm_sub_category", AppConstants.DEEP_LINK_SUB_CATEGORY_ID)
                    intent.putExtra("dl_region", AppConstants.DEEP_LINK_REGION)
                    intent.putExtra("isFromNotification", true)
                    intent.putExtra("latest", true)
                    startActivity(intent)
                } else {
                    SnackbarHelper.show(
                        applicationContext,
                        rootView,
                        getString(R.string.R_not_a_valid_link)
                    )
                }
            } else if (currentType == 2) { // tab opened as an activity
                val context: Context = applicationContext
                // The target activity class is taken from the runtime class of the stored tab's
                // activity instance, so the tab must exist and carry an activity.
                val activity = tabRepository!!.getTab(AppConstants.DEEP_LINK_ACTIVITY_ID)!!.activity!!::class.java
                val intent = Intent(context, activity)

                if (country!!.tab_list!!
                        .contains(AppConstants.DEEP_LINK_ACTIVITY_ID.toString()) || AppConstants.DEEP_LINK_ACTIVITY_ID == 39
                ) {
                    startActivity(intent)
                }
            } else if (currentType == 3) { // tab opened as a fragment
                if (country!!.tab_list!!.contains(AppConstants.DEEP_LINK_TAB_ID.toString())) {
                    val model: TabsModel? = tabRepository!!.getTab(AppConstants.DEEP_LINK_TAB_ID)
                    openTab(model!!)
                }
            }
            // The pending flag is cleared whatever the type, so each stored link is handled at
            // most once, even when its id was rejected.
            AppConstants.DEEP_LINK_PENDING = false
        }// No special action for 0 or invalid types
    }
    private fun updateRegionLabel(countryModel: CountryPreferenceModel) {

        // An empty main_country hides the region label entirely; otherwise the label shows the
        // country's display name.
        if (countryModel.main_country == "") {
            regionLayout!!.visibility = View.GONE
        } else {
            regionLayout!!.visibility = View.VISIBLE
            regionText!!.text = countryModel.getCountryNewName()
        }
    }

    /**
     * Rebuilds the visible list from allTabs: with 7 tabs it copies positions 0 to 3, shows the
     * more button and binds a trimmed grid; with 3 tabs it reuses allTabs itself and hides the
     * button.
     */
    private fun setupTabs() {
        // 1. Initialize the visible tabs list
        visibleTabs = mutableListOf()


        // 2. Decide visible tabs based on total size
        if (allTabs!!.size > maxVisibleTabs) {
            tabsBinding!!.moreLayout.visibility = View.VISIBLE
            for (i in 0 until maxVisibleTabs) {
                (visibleTabs!!).add(allTabs!![i])
            }
            setupTabList(true)
        } else {
            tabsBinding!!.moreLayout.visibility = View.GONE
            visibleTabs = allTabs
            setupTabList(false)
        }
    }

    /**
     * Binds visibleTabs to a new TabAdapter and sets the more/less label, where true means
     * collapsed and shows "more". It also handles a feature reminder jump once.
     */
    private fun setupTabList(trimToMax: Boolean) {

        tabsBinding!!.moreText.text =
            getText(if (trimToMax) R.string.R_more else R.string.R_less)
        tabsBinding!!.moreIcon.setImageResource(if (trimToMax) R.drawable.more_main_small else R.drawable.less_main_small)


        // 4. Set adapter and click listener
        tabAdapter = TabAdapter(visibleTabs, applicationContext)
        // The span count is capped at maxVisibleTabs: 2 visible tabs give 2 columns, and 4 or more
        // give 4.
        val span = if (visibleTabs!!.size > 3) maxVisibleTabs else visibleTabs!!.size
        tabsBinding!!.tabRecyclerview.layoutManager = WrapContentStaggeredGridLayoutManager(span, StaggeredGridLayoutManager.VERTICAL)
        tabsBinding!!.tabRecyclerview.adapter = tabAdapter
        // The first argument is cast to TabsModel. Type 1 tabs open as fragments, and tab 43
        // additionally needs a network connection. Any other type toggles the grid and launches
        // the tab's activity class. Every click then passes its position to trimTabsAfterClick.
        tabAdapter!!.setOnTabClickListener { itemView, position ->

            if ((itemView as TabsModel).type == 1) {
                if (itemView.idtab == 43) {
                    val netConn = NetworkChecker(this)
                    if (netConn.isConnected()) {
                        openTab(itemView)
                    } else {
                        SnackbarHelper.show(
                            applicationContext,
                            rootView,
                            R.string.R_no_internet, false
                        )
                    }
                } else {
                    openTab(itemView)
                }
            } else {
                toggleTabs()
                startActivity(
                    Intent(
                        applicationContext,
                        itemView.activity!!::class.java
                    )
                )
            }

            trimTabsAfterClick(position)
        }


        // 5. Open the tab requested by the feature reminder
        if (fromFeatureReminder) {
            // If several tabs share the id, the last match wins; if none matches, selectedIndex
            // keeps its previous value.
            for (tab in visibleTabs!!) {
                if (tab.idtab == subCategoryId) {
                    selectedIndex =
                        visibleTabs!!.indexOf(tab)
                }
            }

            // The short delay gives the RecyclerView a layout pass, because
            // findViewHolderForAdapterPosition returns null for a position with no laid-out
            // holder, and scrollToSelectedTab asserts non-null.
            handler!!.postDelayed({ scrollToSelectedTab() }, 10)
            fromFeatureReminder = false
        }
    }

    /**
     * Collapses the expanded grid only when a tab in the first four positions was clicked: with 7
     * tabs expanded, clicking position 2 removes allTabs[4] to allTabs[6], while clicking position
     * 5 leaves the grid expanded.
     */
    private fun trimTabsAfterClick(position: Int) {
        if (visibleTabs!!.size > maxVisibleTabs) {
            if (position < maxVisibleTabs) {
                val counter = allTabs!!.size

                for (i in maxVisibleTabs until counter) {
                    (visibleTabs!!).remove(allTabs!![i])
                }

                tabAdapter!!.updateItems(visibleTabs)
                updateMoreButton(true)
            }
        }
    }

    /**
     * Simulates a tap, so the tab opens through the same click listener, including the
     * connectivity check and the trim after the click.
     */
    private fun scrollToSelectedTab() {
        val holder =
            tabsBinding!!.tabRecyclerview.findViewHolderForAdapterPosition(
                selectedIndex
            )
        holder!!.itemView.performClick()
    }

    /**
     * Same label and icon choice as setupTabList: true shows "more" (grid collapsed), false shows
     * "less".
     */
    private fun updateMoreButton(trimMax: Boolean) {
        tabsBinding!!.moreText.text =
            getText(if (trimMax) R.string.R_more else R.string.R_less)
        tabsBinding!!.moreIcon.setImageResource(if (trimMax) R.drawable.more_main_small else R.drawable.less_main_small)


    }

    /**
     * Expands or collapses the grid based on the current visible count. With 7 tabs, 4 visible
     * becomes 7 and 7 becomes 4. With 4 or fewer, visibleTabs is allTabs, both loops cover an
     * empty range, and the else branch just sets the label to "less" while the button stays
     * hidden.
     */
    private fun toggleTabs() {
        try {
            if (visibleTabs!!.size > maxVisibleTabs) {
                for (i in maxVisibleTabs until allTabs!!.size) {
                    (visibleTabs!!).remove(allTabs!![i])
                }

                tabAdapter!!.updateItems(visibleTabs)
                updateMoreButton(true)
            } else {
                for (i in maxVisibleTabs until allTabs!!.size) {
                    (visibleTabs!!).add(allTabs!![i])
                }

                // On expanding, the adapter receives allTabs itself rather than visibleTabs, which
                // by now holds the same entries in the same order.
                tabAdapter!!.updateItems(allTabs)
                updateMoreButton(false)
            }
        } catch (wb: WindowManager.BadTokenException) {
            Toast.makeText(this, R.string.R_pls_try_again_later, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

         // Only a successful result for request code 1001 sets the global premium flag; other
         // results are ignored.
         if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
             AppConstants.PREMIUM_PURCHASED = true
         }

    }

    /**
     * The subscription state is taken from a new query rather than from the purchase list passed
     * in.
     */
    override fun onPurchasesUpdated(p0: BillingResult, p1: MutableList<Purchase>?) {

        if (p0.responseCode == BillingClient.BillingResponseCode.OK) {
            // Successfully connected, proceed with other billing operations
            DebugLog.show(this, "Setup Billing Done")
            querySubscriptions()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainBinding = HomeNewBinding.inflate(layoutInflater)
        setContentView(mainBinding.root)
        val header = mainBinding.IdHnInclude
        tabsBinding = header.tabsInclude
        rootView = mainBinding.drawerLayout

        // Change the status bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.tab_offer_top)
        }

        // Set up the action bar
        setSupportActionBar(header.toolbar)

        // Initialize variables and extract intent data
        val pkgName = applicationInfo.packageName
        // A non-zero record id marks a launch from a push notification and selects the
        // notification branch further down, together with the "m_type" extra.
        val messageID = intent.getIntExtra("idGcm_record", 0)
        val mType = intent.getIntExtra("m_type", 0)

        fromFeatureReminder = intent.getBooleanExtra("isFromFeatureReminder", false)
        subCategoryId = intent.getIntExtra("idfirm_sub_category", 0)
        itemId = intent.getIntExtra("item_id", 0)
        companyId = intent.getIntExtra("idcompany", 0)
        latest = intent.getBooleanExtra("latest", false)
        val isFromFirstPageOffer = intent.getBooleanExtra("from_firstpageoffer", false)

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val developerSettingStore = DeveloperSettings(this)

        countryStore = CurrencyRepository2.getInstance(this)
        tabRepository = AppPreferences(this)
        session = LoginSession(this)
        pushTokenStore = UserPrefs(this)
        subscriptionState = SubscriptionPrefs(this)

        drawerHelper = AdsManager(
            this, developerSettingStore
        )

        AppBootstrap().initialize()

        // Initialize app preferences and state
        MapPreferences(applicationContext).load(AppConstants.TAG_MAIN_COUNTRY())

        // Load user session data into app constants
        AppConstants.loginId = session!!.getLoginId()
        AppConstants.USER_ID = pushTokenStore!!.getUserId()

        AppConstants.language = developerSettingStore.getLanguage()
        AppConstants.REGION = pushTokenStore!!.getRegion()

        AppConstants.DEVELOPER_MODE = developerSettingStore.isDeveloperMode()
        AppConstants.DEVELOPER_LOGGING = developerSettingStore.isLoggingEnabled()

        AppConstants.HOME_VISIBLE = true
        AppConstants.deviceId = DeviceIdHelper.getDeviceId(this)

        // The country preference must load before the tab list, because getTabs is keyed by it and
        // the later code asserts both are non-null.
        country = tabRepository!!.getCountryPreference()
        allTabs = tabRepository!!.getTabs(country!!)

        AppConstants.countryCode = country!!.country
        tabRepository!!.saveCountryCode(AppConstants.countryCode)
        AppConstants.COUNTRY_NAME = country!!.country_name

        // Redirect if country is not set
        if (AppConstants.getCountry(this) == null || AppConstants.getCountry(this).length < 2) {
            tabRepository!!.setCountrySelected(false)
            startActivity(
                Intent(applicationContext, CountrySelectActivity::class.java).apply {
                    putExtra("type", 1)
                }
            )
            finish()
            return
        }

        // Configure navigation drawer
        ActionBarDrawerToggle(
            this,
            mainBinding.drawerLayout,
            header.toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        ).apply {
            mainBinding.drawerLayout.addDrawerListener(this)
            syncState()
        }

        // Opens the country database that countryStore later queries for region lists.
        CurrencyRepository2.getInstance(this)?.openDatabase()

        // Set up the navigation drawer fragment
        val navigationDrawerFragment = supportFragmentManager.findFragmentById(R.id.navigation_drawer)
                as NavigationDrawerFragment?
        navigationDrawerFragment?.setUp(mainBinding.drawerLayout, drawerHelper!!)

        // Must exist before setupTabs, because setupTabList posts the reminder scroll on it.
        handler = Handler(Looper.getMainLooper())

        setupTabs()

        // Opens the reminder's tab when one was requested, or the first tab, whose id is then kept
        // in subCategoryId; with no tabs at all the activity finishes.
        if (!allTabs.isNullOrEmpty()) {
            val selectedTab: TabsModel? = if (fromFeatureReminder) {
                tabRepository!!.getTab(subCategoryId)
            } else {
                allTabs!![0].also { subCategoryId = it.idtab }
            }
            if (selectedTab != null) {
                openTab(selectedTab)
            }
        } else {
            finish()
        }


        // Handle notifications from first page offers
        if (isFromFirstPageOffer) {
            subCategoryId = intent.getIntExtra("idfirm_sub_category", 0)
            val subMenu: TabsModel? = tabRepository!!.getTab(subCategoryId)
            // A positive item id goes straight to offer details, using the company, item and
            // sub-category ids from the intent; otherwise the sub-category's tab must exist and is
            // opened as a fragment or activity depending on its type.
            if (itemId > 0) {
                openOfferDetails()
            } else {
                if (subMenu!!.type == 1) {
                    openTab(subMenu)
                } else {
                    toggleTabs()
                    startActivity(
                        Intent(
                            applicationContext,
                            subMenu.activity!!::class.java
                        )
                    )
                }
            }
        }


        // With a stored push token the server is only told of it; otherwise the token is
        // registered and a fresh FCM token is fetched asynchronously, saved with the app version
        // code, and followed by an app-details request.
        if (pushTokenStore?.getGcmToken()?.isNotEmpty() == true) {
            // Notify the server of an updated token
            VersionChecker(applicationContext).sendRequest("version/updategcmtocken")
        } else {
            Navigator.registerToken(applicationContext, pushTokenStore)

            try {
                FirebaseMessaging.getInstance().token
                    .addOnCompleteListener { task: Task<String> ->
                        if (!task.isSuccessful) {
                            Log.w(
                                "newToken",
                                "Fetching FCM registration token failed",
                                task.exception
                            )
                            return@addOnCompleteListener
                        }

                        // Get new FCM registration token
                        val token = task.result
                        Log.e("newToken", token)

                        // save gcm token on preference
                        pushTokenStore!!.saveToken(
                            token,
                            Integer.parseInt(
                                AppConstants.appVersionCode
                            )
                        )

                        VersionChecker(applicationContext).sendRequest("version/fetchappdetailsnew")
                    }
            } catch (ill: IllegalStateException) {
                Log.i("d4d_exception", "Home_onCreate-IllegalStateException")
            }

        }


        // Together with the direct call below, the grid toggles twice: with 7 tabs it goes from 4
        // to 7 right away, then back to 4 after one second.
        handler!!.postDelayed({ toggleTabs() }, 1000)

        tabsBinding!!.moreLayout.setOnClickListener { toggleTabs() }

        toggleTabs()

        // Developer settings can trigger the share and rate flows automatically at startup.
        if (developerSettingStore.isShareEnabled()) {
            drawerHelper!!.shareApp()
        }

        if (developerSettingStore.isStoreLinkEnabled()) {
            drawerHelper!!.rateApp(pkgName)
        }


        // Fetch and show the main slides
        if (AppConstants.haveSlide) {
            fetchSlides()
        }

        // Opened from a push notification
        if (messageID != 0) {
            // Notification types 8 and 9 are handled here: type 8 runs StartupTask only for an
            // unverified user. Type 9 loads the stored notification by id and opens its
            // sub-category tab, which must exist.
            if (!pushTokenStore!!.isVerified() && mType == 8) {
                StartupTask(
                    this,
                    pushTokenStore!!,
                    session!!,
                    countryStore!!,
                    tabRepository!!,
                ).start()
            } else if (mType == 9) {

                notificationStore = NotificationStore.getInstance(applicationContext)

                val notiModel: NotificationModel = notificationStore!!.getNotification(messageID)
                val subMenu: TabsModel =
                    tabRepository!!.getTab(
                        notiModel.idfirm_sub_category
                    )!!
                if (subMenu.type == 1) {
                    openTab(subMenu)
                } else {
                    startActivity(
                        Intent(
                            applicationContext,
                            subMenu.activity!!::class.java
                        )
                    )
                }
            }
        }
        // handle deep link pressed state
        handleDeepLink()


        // Ask for the region when only the country code is stored
        if (AppConstants.getCountry(this) != null && AppConstants.getCountry(this).length == 2) {
            val countryList = countryStore!!.getCountries(AppConstants.getCountry(this), null, 2)

            if (countryList.isNotEmpty()) {
                showCountryDialog(countryList)
            }
        }

        // Initialize the Mobile Ads SDK
        MobileAds.initialize(this@Home) { }

        // The same ad keywords feed both banner helpers, which differ only in their ad constant:
        // one is shown on resume and the other on back press.
        val userTabList = tabRepository!!.getAdKeywords()



        // Initialize ad managers
        homeAdManager = AdBannerHelper(
            this@Home,
            tabRepository!!,
            userTabList,
            AppConstants.AD_HOME_PAGE_FULL
        )
        exitAdManager = AdBannerHelper(
            this@Home,
            tabRepository!!,
            userTabList,
            AppConstants.AD_HOME_PAGE_CLOSE_FULL
        )

        // Load ads
        homeAdManager?.load()
        exitAdManager?.load()

        // Load Amazon Ads
        loadAmazonAds()


        logAppsFlyerRegistration()
    }


    /**
     * Declared after onCreate but assigned inside it; they stay null until then, which is why
     * callers use safe calls.
     */
    private var homeAdManager: AdBannerHelper? = null
    private var exitAdManager: AdBannerHelper? = null


    /**
     * Only logs the ad outcome; nothing is shown from this callback.
     */
    class AmazonAdCallback : DTBAdCallback {
        override fun onFailure(adError: AdError) {
            Log.e("AdError", "Oops banner ad load has failed: " + adError.message)
        }

        override fun onSuccess(dtbAdResponse: DTBAdResponse) {
            Log.e("DTBAdResponse", "Amazon ad showing success" + dtbAdResponse.bidId)
        }
    }

    /**
     * Builds one request carrying an interstitial slot and 320x50 and 300x250 sizes, with slot ids
     * from string resources; the response only reaches AmazonAdCallback's logs.
     */
    private fun loadAmazonAds() {
        val dtbAdRequest = DTBAdRequest()
        dtbAdRequest.setSizes(
            DTBAdSize.DTBInterstitialAdSize(getString(R.string.amazon_home_page_full))
        )
        dtbAdRequest.setSizes(
            DTBAdSize(
                320, 50,
                getString(R.string.amazon_hub_banner)
            )
        )
        dtbAdRequest.setSizes(
            DTBAdSize(
                300, 250,
                getString(R.string.amazon_hub_rect)
            )
        )
        dtbAdRequest.loadAd(AmazonAdCallback())
    }

    private fun logAppsFlyerRegistration() {
        // The event name reflects the login session's registration state, while the userType value
        // is always "1".
        val eventName = if (session?.isRegistered() == true) "Registered" else "Not registered"
        val eventValues: MutableMap<String, Any> = HashMap()
        eventValues["userType"] = "1"
        AppsFlyerLib.getInstance().logEvent(applicationContext, eventName, eventValues)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.testt, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val alertMenuItem = menu.findItem(R.id.action_region_change)
        // Binds the region views from the custom action view. The layout's click is forwarded to
        // onOptionsItemSelected because a custom action view does not trigger item selection by
        // itself. The label is then filled from the loaded country.
        val layout = alertMenuItem.actionView as RelativeLayout
        regionLayout = layout.findViewById<View>(R.id.Id_cmt_lay) as LinearLayout?
        regionText = layout.findViewById<View>(R.id.view_alert_count_textview) as TextView?

        layout.setOnClickListener { onOptionsItemSelected(alertMenuItem) }

        updateRegionLabel(country!!)

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_h_share -> {
                drawerHelper!!.shareApp()
            }

            R.id.action_h_d4d_hub -> {
                // OPEN_HUB is set before the check, so for an unverified user StartupTask starts
                // now and the flag is still true at the next onResume, which starts it again and
                // clears the flag; a verified user gets the task only from onResume.
                AppConstants.OPEN_HUB = true
                if (!pushTokenStore!!.isVerified() && AppConstants.OPEN_HUB) {
                    StartupTask(
                        this,
                        pushTokenStore!!,
                        session!!,
                        countryStore!!,
                        tabRepository!!
                    ).start()
                }
            }

            R.id.action_region_change -> {
                // The region list is offered only when the current country has a non-empty
                // main_country and at least one region exists.
                if (country!!.main_country != "") {
                    val countryList = countryStore!!.getCountries(country!!.main_country, null, 2)

                    if (!countryList.isEmpty()) {
                        showCountryDialog(countryList)
                    }
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        Log.i("TTT", "OnResume")
        super.onResume()

        // A previously subscribed user is rechecked on every resume; anyone else only while
        // CHECK_SKU_OPENING_TIME is still true.
        if (!subscriptionState!!.wasSubscribed()) {
            if (AppConstants.CHECK_SKU_OPENING_TIME) {
                setupBilling()
            }
        } else {
            setupBilling()
        }

        if (AppConstants.OPEN_HUB) {
            AppConstants.OPEN_HUB = false
            StartupTask(
                this,
                pushTokenStore!!,
                session!!,
                countryStore!!,
                tabRepository!!,
                ).start()
        }

        // Another screen can set REFRESH_TABS to make this screen reload the country and rebuild
        // the grid once, after which the flag is reset.
        if (AppConstants.REFRESH_TABS) {
            country = tabRepository!!.getCountryPreference()
            allTabs = tabRepository!!.getTabs(country!!)
            setupTabs()
            AppConstants.REFRESH_TABS = false
        }

        if (AppConstants.SHOW_HOME_AD) {

            // The home ad is shown after 500 ms unless its status is "0" or ads are disabled
            // globally.
            handler!!.postDelayed({
                if (homeAdManager?.getAdStatus() != "0" && !AppConstants.ADS_DISABLED) {
                    homeAdManager?.show()
                }
            }, 500)
        }
    }

    /**
     * The MoPub SDK gets pause, stop and destroy events together with the activity's own
     * lifecycle.
     */
    override fun onPause() {
        super.onPause()
        MoPub.onPause(this)
    }

    override fun onStop() {
        super.onStop()
        MoPub.onStop(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        MoPub.onDestroy(this)
    }

    /**
     * Uses the ids read from the launch intent, so it is meaningful only after onCreate has read
     * them.
     */
    private fun openOfferDetails() {
        val intent = Intent(this, OfferDetailsPage::class.java)
        intent.putExtra("idcompany", companyId)
        intent.putExtra("item_id", itemId)
        intent.putExtra("idfirm_sub_category", subCategoryId)
        intent.putExtra("latest", latest)
        startActivity(intent)
    }

    private var exitAdPending = false


    /**
     * Closes the drawer and clears HOME_VISIBLE before deciding. When the exit ad's status is not
     * "0", the ad and the exit dialog are shown instead of leaving. Any exception is only printed.
     */
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        try {
            mainBinding.drawerLayout.closeDrawer(GravityCompat.START)
            AppConstants.HOME_VISIBLE = false

            if (exitAdManager?.getAdStatus() != "0" && !exitAdPending) {
                exitAdManager?.show()
                showExitDialog()
            } else {
                super.onBackPressed()
                finish()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    @Suppress("DEPRECATION")
    private fun showExitDialog() {
        val dialogBinding: GenericAlertDialogBinding = GenericAlertDialogBinding.inflate(LayoutInflater.from(this))
        val exitDialog = Dialog(this)
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = exitDialog.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        exitDialog.setCancelable(false)
        exitDialog.setContentView(dialogBinding.root)

        dialogBinding.dialogIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.logout_n_small))
        dialogBinding.dialogTitle.text = getString(R.string.R_exit)
        dialogBinding.dialogMessage.setText(R.string.R_want_to_exit)
        dialogBinding.extraLayout.visibility = View.GONE
        dialogBinding.positiveButton.text = getString(R.string.R_yes)
        dialogBinding.negativeButton.text = getString(R.string.R_no)

        dialogBinding.positiveButton.setOnClickListener { _: View? ->
            exitDialog.dismiss()
            super.onBackPressed()
            finish()
        }

        dialogBinding.negativeButton.setOnClickListener { _: View? -> exitDialog.dismiss() }
        if (!isDestroyed) {
            exitDialog.show()
        }
    }

    /**
     * Joins the slide ids with no separator, so ids 5, 17 and 2 give "5172"; SlideSessionManager
     * compares this key with the saved one.
     */
    private fun buildSlideKey(slides: ArrayList<SlideImageModel>): String {
        val sb = StringBuilder()
        for (slide in slides) {
            sb.append(slide.idslide_image)
        }
        return sb.toString()
    }

    /**
     * POSTs to the main-slides endpoint. Response success 1 carries a slide list, duration and
     * show_type. Success 2 carries show_type, a redirect link and a duration, and a missing
     * duration cancels the display. Any other value, or bad JSON, sets skip. Network errors are
     * ignored.
     */
    private fun fetchSlides() {
        val sessionManager = SlideSessionManager(applicationContext)
        val url = String.format("%s%s", ApiConfig.BASE_URL, "setting/getmainslideslink")

        val slideRequest: StringRequest = object : StringRequest(
            Request.Method.POST,
            url,
            Response.Listener { response: String ->
                var skip = false
                var showType = 1
                var redirectUrl = ""

                try {
                    val obj = JSONObject(response)
                    // The labelled do-while(false) runs once and gives the branches a way to leave
                    // early with break@once.
                    once@ do {
                        val success = obj.getInt("success")
                        when (success) {
                            1 -> {
                                val array = obj.getJSONArray("slide_list")
                                slideDuration = obj.getLong("duration")
                                showType = obj.getInt("show_type")
                                slideImages = Gson().fromJson(
                                    array.toString(),
                                    object : TypeToken<ArrayList<SlideImageModel>>() {}.type
                                )
                            }

                            2 -> {
                                showType = obj.getInt("show_type")
                                redirectUrl = obj.getString("redirect_link")
                                try {
                                    slideDuration = obj.getLong("duration")
                                } catch (e: JSONException) {
                                    skip = true
                                    e.printStackTrace()
                                    break@once
                                }
                            }

                            else -> {
                                skip = true
                                Log.i("result", "Error")
                                break@once
                            }
                        }
                    } while (false)
                } catch (e: JSONException) {
                    skip = true
                    e.printStackTrace()
                }

                if (!skip) {
                    // show_type 1 shows slides and any other value shows the link. In both cases
                    // the key is saved before the dialog opens, so SlideSessionManager can
                    // suppress a repeat within the duration.
                    if (showType == 1) {
                        if (sessionManager.shouldShowSlides(
                                buildSlideKey(slideImages!!),
                                slideDuration
                            )
                        ) {
                            sessionManager.saveSlidesKey(buildSlideKey(slideImages!!))
                            showSlideDialog(slideImages)
                        }
                    } else {
                        if (sessionManager.shouldShowLink(
                                redirectUrl,
                                slideDuration
                            )
                        ) {
                            sessionManager.saveLink(redirectUrl)
                            showWebDialog(redirectUrl)
                        }
                    }
                }
            },
            Response.ErrorListener { _: VolleyError -> }) {
            override fun getParams(): Map<String, String> {
                val params: HashMap<String, String> = HashMap()
                // The request sends only the common parameters RequestParamsHelper adds to an
                // empty map.
                return RequestParamsHelper.checkParams(params, applicationContext, "")
            }


        }

        RequestQueueHolder.getInstance(this).addToRequestQueue(slideRequest)
    }

    /**
     * Lists the regions and, on selection, updates the label and saves the model. When the
     * selected code differs from what AppConstants.getCountry then returns, the country globals
     * are set and Home restarts in a cleared task; either way the dialog closes.
     */
    private fun showCountryDialog(modelList: ArrayList<CountryPreferenceModel>) {
        val dialogBinding: ViewAvailableCountryLayBinding = ViewAvailableCountryLayBinding.inflate(LayoutInflater.from(this))

        val countryDialog = Dialog(this)
        countryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        countryDialog.setTitle(getString(R.string.app_name))
        countryDialog.setCancelable(true)
        countryDialog.setContentView(dialogBinding.root)

        dialogBinding.titleText.text = getString(R.string.R_select_your_region)

        val countryAdapter = RegionListAdapter(modelList, applicationContext)

        dialogBinding.listView.adapter = countryAdapter
        dialogBinding.listView.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                val countryModel = modelList[position]

                updateRegionLabel(countryModel)

                tabRepository!!.saveCountry(countryModel)


                if (AppConstants.getCountry(this) == countryModel.country) {
                    AppConstants.countryChanged = false
                } else {
                    AppConstants.countryChanged = true
                    AppConstants.countryCode = countryModel.country
                    AppConstants.COUNTRY_NAME = countryModel.getCountryNewName()

                    val intent = Intent(applicationContext, Home::class.java)
                    intent.flags =
                        Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }
                countryDialog.dismiss()
            }
        countryDialog.show()
    }

    private fun showSlideDialog(slideImages: ArrayList<SlideImageModel>?) {
        val slideDialog = Dialog(this)
        slideDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        slideDialog.setContentView(R.layout.main_slide_lay)
        slideDialog.setTitle(getString(R.string.app_name))
        // Non-cancelable, so the close image is the only way out; show is wrapped because it can
        // fail when the activity window is gone.
        slideDialog.setCancelable(false)

        val viewPager = slideDialog.findViewById<ViewPager>(R.id.main_slide_pager)!!
        val indicator = slideDialog.findViewById<CirclePageIndicator>(R.id.main_slide_indicator)!!
        val closeBtn = slideDialog.findViewById<ImageView>(R.id.Id_msl_close)!!

        viewPager.adapter = SlideImagePagerAdapter(
            applicationContext, slideImages
        )
        indicator.setViewPager(viewPager)
        closeBtn.setOnClickListener { slideDialog.dismiss() }

        try {
            slideDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showWebDialog(_url: String) {
        val dialogBuilder = AlertDialog.Builder(this)

        val wv = WebView(this)
        wv.loadUrl(_url)
        @Suppress("DEPRECATION")
        class UrlOverrideClient : WebViewClient() {
            // Returning true after loading the URL itself keeps every link navigation inside the
            // dialog's WebView.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                return true
            }
        }
        wv.webViewClient = UrlOverrideClient()

        dialogBuilder.apply {
            setView(wv)
            setNegativeButton("Close") { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
        }

        dialogBuilder.show()
    }

    /**
     * Replaces the container with the tab's fragment unless that tab is already current or its
     * fragment is visible. Ids 9 and 10 share one slot: from 9 to 10 does nothing, from 5 to 9
     * opens, and from 7 to 7 does nothing.
     */
    private fun openTab(model: TabsModel) {
        var shouldOpenTab = false

        if (model.idtab == 9 || model.idtab == 10) {
            if (currentTabId != 9 && currentTabId != 10) {
                shouldOpenTab = true
            }
        } else if (model.idtab != currentTabId) {
            shouldOpenTab = true
        }

        val args = Bundle().apply {
            putInt("s_type", 0)
        }

        // Tab 43 also gets the hub URL and the tab's name in its arguments.
        if (model.idtab == 43) {
            args.putString("url", tabRepository!!.getHubUrl())
            args.putString("name", model.tabNameText)
        }

        if (!model.fragment!!.isVisible && shouldOpenTab) {
            // currentTabId is updated before the commit, so it changes even if the commit then
            // throws.
            currentTabId = model.idtab

            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.home_container, model.fragment!!)
            // Arguments are attached after replace is queued but before the commit, so the
            // fragment has them when it is created.
            model.fragment!!.arguments = args
            try {
                logTabSelect("${model.idtab} .")
                // commit throws IllegalStateException once the activity's state is saved; here
                // that only shows a toast and a log line.
                transaction.commit()
            } catch (e: IllegalStateException) {
                Toast.makeText(this, "Try again", Toast.LENGTH_SHORT).show()
                Log.i("d4d_exception", "Home_updateFragment-IllegalStateException")
            }
        }
    }

    companion object
}
