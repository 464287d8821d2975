/*
 * Shows one company's details, taken from the local repository or from the server. onCreate reads
 * the intent extras, looks up the cached company and one branch, then either shows the cache or
 * posts a request for fresh data. Once companyDetails is set, showCompanyDetails loads the
 * favorite record, builds the tab strip, refreshes the options menu and loads a full-page ad. Each
 * tab maps to a fragment whose argument Bundle is copied from this activity's fields. The follow
 * menu item flips the favorite flag between 1 and 0 and writes it back.
 */
package com.elnolor.d4d.ui.offer

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.elnolor.d4d.adapter.CompanyTabsAdapter
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdCallback
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.DTBAdSize
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mopub.common.MoPub
import com.elnolor.d4d.R
import com.elnolor.d4d.model.CompanyBranchModel
import com.elnolor.d4d.model.CompanyDetailsModel
import com.elnolor.d4d.model.CompanyMainTabModels
import com.elnolor.d4d.model.FavoriteModel
import com.elnolor.d4d.ui.search.SearchStart
import com.elnolor.d4d.util.AdBannerHelper
import com.elnolor.d4d.util.ApiConfig
import com.elnolor.d4d.util.AppConstants
import com.elnolor.d4d.util.NetworkChecker
import com.elnolor.d4d.util.SnackbarHelper
import com.elnolor.d4d.util.WrapContentStaggeredGridLayoutManager
import com.elnolor.d4d.fragment.LocationFragment
import com.elnolor.d4d.fragment.LocationListFragment
import com.elnolor.d4d.fragment.OfferListFragment
import com.elnolor.d4d.fragment.ProductCategoryFragment
import com.elnolor.d4d.databinding.ActivityCompanyDetailsBinding
import com.elnolor.d4d.fragment.FeedFragment
import com.elnolor.d4d.preferences.AppPreferences
import com.elnolor.d4d.preferences.ExpiryStore
import com.elnolor.d4d.network.RequestParamsHelper
import org.json.JSONObject
import com.elnolor.d4d.database.CompanyRepository
import com.elnolor.d4d.database.FavoriteDao

class OfferDetailsPage : AppCompatActivity() {

    private lateinit var binding: ActivityCompanyDetailsBinding
    private var companyRepo: CompanyRepository? = null
    /**
     * Its markLoaded is called after each successful server load, and its isPremium is one of the
     * conditions for showing cached data in onCreate.
     */
    private var adManager : ExpiryStore? = null

    private var fromNotification: Boolean = false
    private var localRegion: Boolean = false
    /**
     * Comma-split keywords from the company's google_ad value, handed to AdBannerHelper, so they
     * must be set before loadInterstitialAd runs.
     */
    private  var adKeywords : List<String>? = null
    /**
     * Comes from the intent and can be null when the extra is missing; createTabFragment passes ""
     * in that case.
     */
    private  var dlRegion : String? = ""
    private val gson = Gson()
    private var connectivity : NetworkChecker? = null
    private var flayerAd: AdBannerHelper? = null
    private var adLoader : AppPreferences?= null

    private var loadingDialogBuilder: AlertDialog.Builder? = null
    private var loadingDialog: AlertDialog? = null
    /**
     * Copied from the company in showCompanyDetails and tested by setupTabs to decide whether the
     * products tab appears.
     */
    private var productCategories:String?= null
    private var companyDetails: CompanyDetailsModel? = null
    /**
     * Used only by the cache check in onCreate; it holds at most one branch because the lookup is
     * limited to 1.
     */
    private var branches: ArrayList<CompanyBranchModel> ?= null
    private var favoriteRepo: FavoriteDao?= null
    /**
     * Set in showCompanyDetails and onCreateOptionsMenu; the follow action changes its flag and
     * saves it through favoriteRepo.
     */
    private var favorite: FavoriteModel?= null
    private  var followMenuItem: MenuItem?= null
    private var companyId = 0
    private var companyName = ""

    /**
     * These belong to each instance of this activity, so tabs always use the values from that
     * instance's own intent.
     */
    private var itemId = 0
    private var subCategoryId = 0

    /**
     * Requests one 300x250 slot identified by a string resource; the callback only logs the
     * outcome, and nothing here places the ad in a view.
     */
    private fun loadAmazonAd() {
        val dtbAdRequest = DTBAdRequest()
        //adding ad size
        dtbAdRequest.setSizes(DTBAdSize(300, 250, getString(R.string.amazon_details_page_rect)))
        //Call load ad with also the callback implemented.
        dtbAdRequest.loadAd(AmazonAdCallback())
    }

    //this is the amazon ad callback to show success or failure
    private class AmazonAdCallback: DTBAdCallback {

        override fun onFailure(adError: AdError) {
            Log.e("AdError", "Oops banner ad load has failed: " + adError.message)
        }

        override fun onSuccess(dtbAdResponse: DTBAdResponse) {
            Log.e("DTBAdResponse", "Amazon ad showing success")
        }
    }

    /**
     * Tab id 1 gives products, 2 gives location, 3 gives the feed, and 0 or any other id gives the
     * offer list, so setupTabs' ids must match this mapping.
     */
    private fun createTabFragment(tabId: Int): Fragment {
        val fragment : Fragment  = when (tabId) {
            1 -> ProductCategoryFragment()
            // The grid-style LocationFragment is used only when the global viewType equals
            // viewTypeLatest; any other value gets the list version.
            2 -> if (AppConstants.viewType == AppConstants.viewTypeLatest) LocationFragment() else LocationListFragment()
            3 -> FeedFragment()
            else -> OfferListFragment()
        }
        //generate bundle and attach to fragment
        val bundle = Bundle()
        bundle.putInt("item_id", itemId)
        bundle.putInt("idfirm_sub_category", subCategoryId)
        bundle.putInt("idcompany", companyId)
        bundle.putString("companyName", companyName)
        // companyDetails is dereferenced without a check, so tabs can only be created after the
        // company has been loaded or read from cache.
        bundle.putString("google_ad", companyDetails!!.getGoogle_ad())
        bundle.putBoolean("latest", true)
        bundle.putBoolean("isFromNotification", fromNotification)
        bundle.putBoolean("local_region", localRegion)
        bundle.putString("dl_region", dlRegion?:"")
        fragment.arguments = bundle

        return fragment
    }

    /**
     * Only idcompany is set here; the map returned by RequestParamsHelper.checkParams is what
     * becomes the POST body.
     */
    private fun buildParams(companyId: Int): Map<String, String> {

        val params = HashMap<String, String>()
        params["idcompany"] = companyId.toString()

        return RequestParamsHelper.checkParams(params, applicationContext, "")
    }

    /***
     * setup tabs according to company available data
     *
     */
    private fun setupTabs() {

        // Tabs are added in a fixed order: offers always first, then products, contact info and
        // feed when their conditions hold. The first entry is shown at once.
        val tabList = ArrayList<CompanyMainTabModels>()

        //for default, offer will be 1st tab attached
        val offer = getString(R.string.R_offers)
        tabList.add(CompanyMainTabModels(0, offer))

        //2nd tab product, if product categories exist
        if(listOf("1", "2", "3", "4").any { productCategories?.contains(it) == true }){
            // Reached when productCategories contains any of "1" to "4" as a substring. For
            // example, "5,12" matches because "12" contains "1", while a null value never matches.
            val product = getString(R.string.R_products)
            tabList.add(CompanyMainTabModels(1, product))
        }

        //add contact info if branches or a location exist
        val offerAvailable = companyDetails!!.details_tab_list?:""
        // details_tab_list is searched by substring, with null treated as ""; "3" allows the
        // contact tab and "4" allows the feed tab.
        if(offerAvailable.contains("3")){

            // The limit of 1 makes this only an existence check for at least one stored branch.
            val branches = companyRepo!!.getBranches(companyId = companyDetails!!.idcompany, limit = 1)
            // A null or non-numeric latitude or longitude is treated as 0.
            val latitude = companyDetails!!.latitude?.toFloatOrNull() ?: 0f
            val longitude = companyDetails!!.longitude?.toFloatOrNull() ?: 0f

            // Both coordinates must be non-zero. For example, latitude 0 with longitude 31.2 gives
            // no contact tab unless a branch exists.
            if(branches.isNotEmpty() || (latitude != 0f && longitude != 0f)){
                val conInfo = getString(R.string.R_conatct_info)
                tabList.add(CompanyMainTabModels(2, conInfo))
            }
        }

        val social_feed = companyDetails!!.details_tab_list?:""
        if(social_feed.contains("4")){
            val feed = getString(R.string.R_social_feed)
            tabList.add(CompanyMainTabModels(3, feed))
        }

        // The span count equals the number of tabs, so all tabs share one row; with three tabs the
        // grid has three columns.
        val adapter = CompanyTabsAdapter(tabList, binding.tabsLayout.tabsRecycler, applicationContext)

        //set tabs into recycler view
        binding.tabsLayout.tabsRecycler.layoutManager = WrapContentStaggeredGridLayoutManager(tabList.size, StaggeredGridLayoutManager.VERTICAL)
        binding.tabsLayout.tabsRecycler.adapter = adapter

        //set the default tab as 1st tab
        showTabFragment(tabList.get(0))

        //when any tab is clicked
        adapter.setOnTabClickListener { orderModel, _ -> showTabFragment(orderModel) }

    }


    /***
     * load company details based on company id
     *
     */
    private fun loadCompanyData(companyId: Int) {

        // The loading dialog is shown before the request, and both the response and error
        // callbacks dismiss it.
        showLoading()

        AndroidNetworking.post(ApiConfig.BASE_URL + "branch/list-by-company")
            .addBodyParameter(buildParams(companyId))
            .setTag("home")
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsJSONObject(object : JSONObjectRequestListener {
                override fun onResponse(response: JSONObject) {

                    dismissLoading()

                    // Any value other than 1 leaves the screen unchanged apart from closing the
                    // dialog, and nothing is saved.
                    if (response.getInt("success") == 1) {

                        //get company
                        val jsonCompany = response.getJSONObject("company").toString()
                        val type1 = object : TypeToken<CompanyDetailsModel>() {}.type
                        // Gson maps the "company" object into the model; the "branches" array is
                        // parsed separately into a local list.
                        companyDetails = gson.fromJson<CompanyDetailsModel>(jsonCompany, type1)

                        //get branches
                        val jsonBranches = response.getJSONArray("branches").toString()
                        val type2 = object : TypeToken<ArrayList<CompanyBranchModel>>() {}.type
                        val branches: ArrayList<CompanyBranchModel> = gson.fromJson(jsonBranches, type2)

                        //insert into database
                        if(branches.isNotEmpty()) companyRepo!!.saveBranches(branches, false)
                        // Branches are saved only when the list is non-empty, and the company only
                        // when parsing produced an object.
                        if(companyDetails!=null) companyRepo!!.insertCompany(companyDetails!!)

                        //set the last time loading count
                        adManager!!.markLoaded()

                        //show data of a company
                        if(companyDetails!=null) {
                            // Runs after the database writes, so setupTabs' branch lookup can
                            // already see the new branches.
                            showCompanyDetails()
                        }
                    }
                }

                override fun onError(error: ANError) {
                    dismissLoading()
                }

            })
    }

    /***
     * show company details to layout
     * set into views
     */

    private fun showCompanyDetails() {

        // Requires companyDetails to be set. invalidateOptionsMenu makes onCreateOptionsMenu run
        // again, now with company data, so the follow icon matches the favorite flag.
        val company = companyDetails!!
        favorite = favoriteRepo!!.getFavorite(company.idcompany,
            8, 0)
        // A null company name becomes "", which is also what the collapsing toolbar shows.
        companyName = company.getCompanyName().orEmpty()
        productCategories = company.product_main_categories
        title = companyName

        //generate tabs
        setupTabs()
        //invalidate menu to refresh items
        invalidateOptionsMenu()

        //load advertisement
        val ad = company.getGoogle_ad()
        // Splits on commas and drops trailing empty pieces; for example "a,b," yields ["a", "b"].
        adKeywords = listOf(*ad.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray())
        //call to load ad
        loadInterstitialAd()

    }

    /**
     * Any visible dialog is dismissed first. The builder and dialog are created once and reused,
     * and the dialog can be cancelled by the user.
     */
    private fun showLoading() {
        dismissLoading()
        if(loadingDialogBuilder == null) {
            loadingDialogBuilder = AlertDialog.Builder(this)
            loadingDialogBuilder!!.setCancelable(true)
            loadingDialogBuilder!!.setView(R.layout.layout_loading_item)
            loadingDialog = loadingDialogBuilder!!.create()
        }
        // Showing is skipped if the dialog is already visible or the activity is destroyed, since
        // a dialog window cannot be attached to a destroyed activity.
        if(loadingDialogBuilder!= null && loadingDialog!=null && !loadingDialog!!.isShowing && !isDestroyed) {
            loadingDialog!!.show()
        }

    }

    /**
     * Needs adLoader from onCreate and adKeywords from showCompanyDetails. Each call builds a new
     * helper and replaces the one onResume will show.
     */
    private fun loadInterstitialAd() {
        flayerAd = AdBannerHelper(this, adLoader!!, adKeywords!!, AppConstants.AD_FLAYER_FULL_PAGE)
        flayerAd!!.load()
    }

    /**
     * Does nothing before showLoading has created the builder.
     */
    private fun dismissLoading() {
        if(loadingDialogBuilder!= null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }

    }

    /******
     * Method to change tab fragment
     * @param tab is the selected tab
     */

    private fun showTabFragment(tab: CompanyMainTabModels) {

        // Start Transaction
        val manager = supportFragmentManager
        // Each tab switch builds a new fragment and replaces whatever is in main_container.
        val ft: FragmentTransaction = manager.beginTransaction()

        val fragment = createTabFragment(tab.id)
        // Replace
        ft.replace(R.id.main_container, fragment)

        // Commit
        try {
            // commit throws IllegalStateException once the activity's state has been saved, so in
            // that case the switch is dropped and a toast asks the user to retry.
            ft.commit()
        } catch (e: IllegalStateException) {
            Toast.makeText(applicationContext, "Try again", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * The global backPressed flag is set before default back handling, including when the toolbar
     * home button routes here.
     */
    override fun onBackPressed() {
        AppConstants.backPressed = true
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCompanyDetailsBinding.inflate(layoutInflater)

        setContentView(binding.root)

        //change color of status bar for version > 5 ( LOLLIPOP)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Draws the status bar with the offer-tab colour, which needs the
            // system-bar-backgrounds flag.
            val window = getWindow()
            // let the window draw the system bar backgrounds
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            //translate color to status bar
            window.statusBarColor = ContextCompat.getColor(this, R.color.tab_offer_top)
        }

        //setup custom toolbar
        setSupportActionBar(binding.toolbar)
        //to show back button on toolbar
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setHomeButtonEnabled(true)
        }

        // scrollRange is read once, on the first offset event; after that the stored value is
        // reused.
        binding.appBar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            private var isShow = false
            private var scrollRange = -1

            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.totalScrollRange
                }
                // The bar is fully collapsed when the offset cancels the range, for example range
                // 300 and offset -300; the title is then set and isShow records it.
                if (scrollRange + verticalOffset == 0) {
                    title = companyName
                    isShow = true
                } else if (isShow) {
                    title = companyName
                    isShow = false
                }
            }
        })
        //load ad from amazon
        loadAmazonAd()

        //instantiate repo, adhelper
        companyRepo = CompanyRepository.getInstance(applicationContext)
        // The repositories and helpers must exist before the cache lookup and before any load,
        // since later methods dereference them with !!.
        favoriteRepo = FavoriteDao.getInstance(applicationContext)
        adManager = ExpiryStore(applicationContext)
        connectivity = NetworkChecker(applicationContext)
        adLoader = AppPreferences(applicationContext)

        //GET item id and sub category id from Intent
        itemId = intent.getIntExtra("item_id",0)
        subCategoryId = intent.getIntExtra("idfirm_sub_category", 0)
        // A missing extra leaves the id at 0, and that 0 is still used for the lookup and the
        // request.
        companyId = intent.getIntExtra("idcompany",0)
        fromNotification = intent.getBooleanExtra("isFromNotification", false)
        localRegion = intent.getBooleanExtra("local_region", false)
        dlRegion = intent.getStringExtra("dl_region")

        //instantiate company and branches from db
        companyDetails = companyRepo!!.getCompanyDetails(companyId)
        branches = companyRepo!!.getBranches(companyId = companyId, limit = 1)

        //with usable data in database show it when offline, otherwise load from api when online
        if(companyDetails!=null && branches!=null && branches!!.isNotEmpty() && adManager!!.isPremium()){
            // Cached data counts as usable only with company details, at least one branch and
            // isPremium true. Even then, a connected device still reloads from the server, and the
            // cache is shown only when offline.
            if (connectivity!!.isConnected()) {
                loadCompanyData(companyId)
            }else{
                showCompanyDetails()
            }
        }else if (connectivity!!.isConnected()) {
            // Without usable cache, an offline device only gets a snackbar, so no tabs or menu
            // state are built.
            loadCompanyData(companyId)
        }else{
            SnackbarHelper.show(applicationContext, binding.root, R.string.R_no_internet, false)
        }

        //init FirebaseAnalytics
        FirebaseAnalytics.getInstance(this)
    }

    /**
     * Before company data exists, only the menu is inflated and the follow icon keeps its layout
     * default. Afterwards, the icon shows the followed state when flag is 1.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.company_special, menu)
        if(companyDetails != null) {
            favorite = favoriteRepo!!.getFavorite(companyDetails!!.idcompany, 8, 0)
            followMenuItem = menu.findItem(R.id.action_cp_follow)

            if(favorite!!.flag == 1) {
                followMenuItem!!.setIcon(R.drawable.ic_followed_yes_bar_text)
            }else{
                followMenuItem!!.setIcon(R.drawable.ic_followed_bar_text)
            }

        }
        return true
    }

    /**
     * Dismissing the loading dialog here keeps a visible dialog from outliving the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        MoPub.onDestroy(this)
        dismissLoading()
    }

    /**
     * Search opens SearchStart with subCategoryId as mainOption and the current company id. Follow
     * flips the flag between 1 and 0, swaps the icon, saves the record and sets the global
     * followChanged flag.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.id.action_cp_search -> {

                val intent = Intent(applicationContext, SearchStart::class.java)
                intent.putExtra("mainOption", subCategoryId)
                intent.putExtra("idcompany", companyId)
                intent.putExtra("searchInput", "")
                startActivity(intent)

            }

            // Has no effect until a favorite record has been loaded, because favorite is null
            // before showCompanyDetails or onCreateOptionsMenu fills it.
            R.id.action_cp_follow -> {

                if(favorite!= null) {
                    if(favorite!!.flag == 1) {
                        favorite!!.flag = 0
                        followMenuItem!!.setIcon(R.drawable.ic_followed_bar_text)

                    }else{
                        favorite!!.flag = 1
                        followMenuItem!!.setIcon(R.drawable.ic_followed_yes_bar_text)
                    }

                    //update in database
                    favoriteRepo!!.update(favorite!!)
                    AppConstants.followChanged = true
                }
            }

        }

        // Handled items still return the superclass result instead of returning true themselves.
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        MoPub.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        // The full-page ad is shown only when the global isFlayerDisplayed flag is true and a
        // helper has been created by loadInterstitialAd.
        if(AppConstants.isFlayerDisplayed) flayerAd?.show()
    }

    override fun onStop() {
        super.onStop()
        MoPub.onStop(this)
    }
}
