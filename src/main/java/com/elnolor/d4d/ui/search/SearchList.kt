/*
 * Runs a product-offer search screen. A query from the launching Intent is sent to the
 * product/search endpoint, and the pages of results are shown in a two-column grid with ad
 * placeholder entries mixed in. Each search goes search() to setupOfferList() to loadOffers().
 * Scrolling near the end calls loadOffers() again, with a start offset equal to the number of real
 * offers already held. The offers list, the filter fields (companyId, minPrice, maxPrice,
 * sortIndex) and reachedEnd are shared by the request builder, the adapter callbacks and the
 * filter panel buttons. The response also sets the price slider bounds and the filter panel's
 * company list, and going back stores the local search history in preferences.
 */
package com.elnolor.d4d.ui.search

import com.elnolor.d4d.adapter.CompanyAdapter
import com.elnolor.d4d.adapter.OfferAdapter
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.facebook.appevents.AppEventsLogger
import com.github.salomonbrys.kotson.fromJson
import com.google.android.gms.ads.MobileAds
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.elnolor.d4d.R
import com.elnolor.d4d.model.CompanyCount
import com.elnolor.d4d.model.CompanyDetailsModel
import com.elnolor.d4d.model.FavoriteModel
import com.elnolor.d4d.model.OfferSpecialView
import com.elnolor.d4d.model.PreferenceModel
import com.elnolor.d4d.model.UserSearchHistory
import com.elnolor.d4d.ui.offer.ProductSwipe
import com.elnolor.d4d.util.AdBannerHelper
import com.elnolor.d4d.util.ApiConfig
import com.elnolor.d4d.util.AppConstants
import com.elnolor.d4d.util.CurrencyFormat
import com.elnolor.d4d.util.NetworkChecker
import com.elnolor.d4d.util.ProgressDialogView
import com.elnolor.d4d.util.ViewUtils
import com.elnolor.d4d.util.WrapContentStaggeredGridLayoutManager
import androidx.core.content.ContextCompat
import com.elnolor.d4d.database.CompanyRepository
import com.elnolor.d4d.database.FavoriteDao
import com.elnolor.d4d.database.DatabaseManager
import com.elnolor.d4d.database.OfferPositionRepository
import com.elnolor.d4d.databinding.ActivitySearchListBinding
import com.elnolor.d4d.databinding.SearchAreaLayoutBinding
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import com.elnolor.d4d.network.RequestParamsHelper
import com.elnolor.d4d.preferences.AppPreferences
import com.elnolor.d4d.preferences.UserPrefs

class SearchList : AppCompatActivity() {

    private lateinit var binding: ActivitySearchListBinding
    /**
     * Binding of the included filter panel. It is assigned in onCreate and dereferenced with !!
     * everywhere, so no filter method may run before that assignment.
     */
    private var filterLayBinding: SearchAreaLayoutBinding? = null
    private lateinit var analytics: FirebaseAnalytics
    private lateinit var fbLogger: AppEventsLogger
    private var companyDao: CompanyRepository? = null
    private var companies: List<CompanyDetailsModel>? = null
    private lateinit var historyDao: OfferPositionRepository
    private lateinit var favoriteDao: FavoriteDao
    /**
     * Holds real offers plus placeholder entries: id -2 marks a list ad slot and id -1 an
     * offer-rectangle ad slot. The adapter wraps this same list instance, so when search()
     * replaces it, setupOfferList() must build a new adapter.
     */
    private var offers = ArrayList<OfferSpecialView>()
    private lateinit var progressDialogView: ProgressDialogView
    private var offerAdapter: OfferAdapter? = null
    private lateinit var inputManager: InputMethodManager
    private lateinit var networkStatus: NetworkChecker
    /**
     * Spinner position. 0 means no sort, and 1 to 4 choose a sort object in buildSortParam().
     */
    private var sortIndex: Int = 0
    private var mainOption: Int = 0
    private var mainCategory:Int = 0
    private var subCategory:Int = 0
    private var companyId:Int = 0
    private var companyName:String = ""
    private var searchCategory:Int = 0
    /**
     * Set from each response. While it is true, the load-more listener sends no further page
     * requests.
     */
    private var reachedEnd: Boolean = false
    private lateinit var appSession: AppPreferences
    private var adIds: List<String>? = null
    private lateinit var imageOptions: RequestOptions
    private var bannerAd: AdBannerHelper? = null
    private var listAd: AdBannerHelper? = null
    private var offerRectAd: AdBannerHelper? = null
    private var searchInput:String? = null
    private var filterVisible:Boolean = false
    /**
     * -1 means no price filter. Both bounds are sent only when minPrice > -1 and maxPrice > 0.
     */
    private var minPrice:Int = -1
    private var maxPrice:Int = -1
    /**
     * Becomes true on the first response with success 1 and is never cleared afterwards. The sort
     * spinner reruns the search only once it is true.
     */
    private var hasOffers = false
    private var preferenceModel: PreferenceModel? = null
    /**
     * While true, each request asks for company_list. updateCompanyList() sets it false, so
     * companies are requested until one response has supplied them.
     */
    private var companyListLoaded = true
    private lateinit var historySync: UserPrefs
    /**
     * Main-looper handler for the delayed load-more requests. onDestroy removes its pending posts.
     */
    private val loadMoreHandler = Handler(Looper.getMainLooper())

    private fun logSelectContent(){
        val params = Bundle()
        params.putString(FirebaseAnalytics.Param.ITEM_ID, "View page")
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Search_Offer")
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params)
    }

    /**
     * status is the current favorite state (flag == 1). A favorite becomes flag 0 with the
     * not-bookmarked icon, and a non-favorite becomes flag 1 with the bookmark icon. The type is
     * set to 2 before the DAO update.
     */
    private fun updateFavorite(status:Boolean,favoriteModel: FavoriteModel,imageView: ImageView){
        if (!status){
            imageView.setImageDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.ic_bookmark))
        }
        else{
            imageView.setImageDrawable(ContextCompat.getDrawable(applicationContext, R.drawable.ic_bookmark_not))
        }
        favoriteModel.flag = if (!status) 1 else 0
        favoriteModel.type = 2
        favoriteDao.update(favoriteModel)
    }

    /**
     * Any exception, such as a !! on a null option flag, is swallowed. Views changed before the
     * failure keep their new visibility, and the rest keep their layout defaults.
     */
    private fun applyFilterVisibility() {
        try {
            val s = preferenceModel?.search ?: return
            s.filter?.let { binding.filterButton.visibility = if (it) View.VISIBLE else View.GONE }
            s.filter_options?.let {
                filterLayBinding!!.companyLayout.visibility = if (it.company!!) View.VISIBLE else View.GONE
                filterLayBinding!!.priceLayout.visibility = if (it.price!!) View.VISIBLE else View.GONE
            }
            binding.sortLayout.visibility = if (s.sort!!) View.VISIBLE else View.GONE
        } catch (_: Exception) {}
    }

    /**
     * Clears the filter state and the slider only, without searching. Callers run search()
     * afterwards when the list must reflect the cleared filters.
     */
    private fun resetFilters(){
        companyId = 0
        minPrice = -1
        maxPrice = -1
        filterLayBinding!!.priceRangeText.setText("")
        filterLayBinding!!.priceSeekBar.reset()
    }

    /**
     * Shows or hides binding.filterPanel. Each time it is shown, the company list is rebuilt so it
     * matches the latest companies and companyId.
     */
    private fun setProgressVisible(status:Boolean){
        ViewUtils.setVisible(binding.filterPanel, status)
        if (status) setupCompanyList()
    }

    /**
     * Joins the ids into a comma list by prefixing each with a comma and then dropping the first
     * one: ids 3 and 7 give ",3,7", then "3,7". Clearing companyListLoaded stops later requests
     * from asking for companies again.
     */
    private fun updateCompanyList(companyCounts: ArrayList<CompanyCount>){
        var result = StringBuilder()
        for (companyCount in companyCounts){
            result.append(","+companyCount.idcompany)
        }
        if (result[0].toString() == ",") result = result.delete(0, 1)
        companyListLoaded = false
        companies = companyDao?.getCompanies(companyIds = result.toString(), type = 6)
    }

    /**
     * Counts only entries with a positive id, so ad placeholders don't shift the paging offset.
     * For example, 8 offers plus two -2 entries and one -1 entry give 8, not 11.
     */
    private fun countRealOffers(): Int {
        val filtered = ArrayList<OfferSpecialView>()
        for (item in offers) {
            if (item.idoffer_special > 0){
                filtered.add(item)
            }
        }
        return filtered.size
    }

    private fun buildSearchParams(offerName: String): Map<String, String> {
        val p = HashMap<String, String>()
        // start comes from countRealOffers(), so each load-more call continues after the real
        // offers already shown. Each request asks for 10.
        p["start"] = countRealOffers().toString()
        p["count"] = 10.toString()
        p["idcompany"] = companyId.toString()
        p["input"] = offerName
        // Position 0 sends no sort key at all.
        if (sortIndex > 0) p["sort"] = buildSortParam()
        p["mainOption"] = mainOption.toString()
        p["mainCategory"] = mainCategory.toString()
        p["subCategory"] = subCategory.toString()
        if (companyListLoaded) p["company_list"] = "1"
        if (searchCategory > 0) p["idproduct_category"] = searchCategory.toString()
        p["price_range"] = "1"
        // The -1 sentinels keep an untouched slider out of the request. A slider moved to, say,
        // 0–250 sends price_min 0 and price_max 250.
        if (minPrice > -1 && maxPrice > 0) {
            p["price_min"] = minPrice.toString()
            p["price_max"] = maxPrice.toString()
        }
        return RequestParamsHelper.checkParams(p, applicationContext, "")
    }

    /**
     * Positions 1 and 2 both sort by price and differ only in the direction code. Position 3 sorts
     * by creation date and 4 by valid_to, and any other position gives an empty string. The same
     * string is passed to ProductSwipe as sortType.
     */
    private fun buildSortParam(): String {
        var sort = ""
        when (sortIndex) {
            1 -> sort = "{\"price\":\"4\"}"
            2 -> sort = "{\"price\":\"3\"}"
            3 -> sort = "{\"CreationDate\":\"3\"}"
            4 -> sort = "{\"valid_to\":\"4\"}"
        }
        return sort.replace("''", "")
    }

    private fun goBack() {
        onBackPressed()
    }

    /**
     * The request is tagged with this activity so onDestroy can cancel it. showProgress is true
     * for a new search and false for load-more, and it decides the dialog and the no-results
     * toast.
     */
    private fun loadOffers(showProgress: Boolean, offerName: String){
        if (showProgress) showProgress()
        val url = String.format("%s%s", ApiConfig.BASE_URL, "product/search")
        AndroidNetworking.post(url)
            .addBodyParameter(buildSearchParams(offerName))
            .setTag(this)
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsJSONObject(object : JSONObjectRequestListener {
                override fun onResponse(json: JSONObject) {
                    val jsonSerializer = Gson()
                    try {
                        // A success value other than 1 leaves specialOffers null. That later sets
                        // reachedEnd to true and appends nothing.
                        val success = json.getInt("success")
                        var specialOffers: ArrayList<OfferSpecialView>? = null
                        if (success == 1) {
                            hasOffers = true
                            specialOffers = jsonSerializer.fromJson<ArrayList<OfferSpecialView>>(
                                json.getJSONArray("special_offer_list").toString()
                            )
                            // A missing price_range is ignored. Otherwise the slider's bounds
                            // become the server's min and max, and the label shows them; min 5 and
                            // max 120 show the symbol, 5, a dash, the symbol and 120.
                            try{
                                val min = json.getJSONObject("price_range").getInt("min")
                                val max = json.getJSONObject("price_range").getInt("max")
                                filterLayBinding!!.priceSeekBar.setAbsoluteValues(min, max)
                                filterLayBinding!!.priceRangeText.setText(CurrencyFormat.getCurrencySymbol() + " "
                                        + min + " - " + CurrencyFormat.getCurrencySymbol() +" "+ max)
                            }catch (e : Exception){
                            }
                            // A missing companies array is ignored and leaves companyListLoaded
                            // true, so the next request asks for companies again.
                            try{
                                val companyCounts = jsonSerializer.fromJson<ArrayList<CompanyCount>>(
                                    json.getJSONArray("companies").toString()
                                )
                                updateCompanyList(companyCounts)
                            }catch (e : Exception){
                            }
                        }
                        // The end counts as reached when the page is null, empty or shorter than
                        // AppConstants.PAGE_SIZE. Only a full page keeps paging open.
                        reachedEnd = !(specialOffers != null && !specialOffers.isEmpty()
                                && specialOffers.size >= AppConstants.PAGE_SIZE)
                        if (specialOffers != null && !specialOffers.isEmpty()) {
                            // The whole page goes to the history repository before duplicates are
                            // filtered out below.
                            historyDao.saveOffers(specialOffers)
                            // A list ad goes after every four newly added offers
                            var i = 0
                            // Offers already in the list, by OfferSpecialView equality, are
                            // skipped and don't count toward the four. The counter is local, so it
                            // restarts on each page: 10 new offers give list-ad entries after the
                            // 4th and 8th. With listAd null, null != "0" holds, so the placeholder
                            // is still added.
                            for (o in specialOffers) {
                                if (!offers.contains(o)) {
                                    offers.add(o)
                                    if (++i == 4) { if (listAd?.getAdId() != "0") offers.add(OfferSpecialView(-2)); i = 0 }
                                }
                            }
                            // A rectangle ad entry is appended when the list ends on a real offer
                            // and that helper's id isn't "0". The entry stays where it is when
                            // later pages add offers after it.
                            if (offers[offers.size - 1].idoffer_special > 0) { if (offerRectAd?.getAdId() != "0") offers.add(OfferSpecialView(-1)) }
                        }
                        // Both calls act on the adapter that setupOfferList() attached to this
                        // same list.
                        offerAdapter?.notifyDataSetChanged()
                        offerAdapter?.refresh()
                        // For a non-empty list, updateEmptyState(true) first shows the empty
                        // layout. toggleFilterPanel() then runs with filterVisible forced to
                        // false, so it takes its else branch, hides the empty layout again because
                        // offers isn't empty, and shows contentLayout.
                        if (offers.isNotEmpty()) {
                            updateEmptyState(true)
                            filterVisible = false
                            toggleFilterPanel()
                        } else {
                            // The toast appears only for load-more responses. A new search with no
                            // results shows the empty layout alone.
                            if (!showProgress) Toast.makeText(applicationContext, R.string.R_no_item_found, Toast.LENGTH_SHORT).show()
                            updateEmptyState(true)
                        }
                        bannerAd?.refresh()
                        // Logged for every parsed response, with the success flag passed on.
                        logSearchEvent(offerName, success == 1)
                    } catch (e: JSONException) { e.printStackTrace() }
                    if (showProgress) hideProgress()
                }

                // Errors always hide the dialog, even on load-more calls that never showed it.
                override fun onError(anError: ANError) {
                    hideProgress()
                }
            })
    }

    /**
     * Order matters here. offers is replaced before the null check, and setupOfferList() must run
     * after that so the new adapter wraps the new list. reachedEnd is cleared so paging starts
     * again from start 0.
     */
    private fun search(){
        // Hide keyboard
        val view = currentFocus
        view?.let { inputManager.hideSoftInputFromWindow(it.windowToken, 0) }
        offers = ArrayList()
        // Without search input there is nothing to search, so the call returns here.
        val input = searchInput ?: return
        val userSearchHistory =  UserSearchHistory(input)
        // A non-null search text is stored in the local history, which saveSearchHistory() later
        // reads.
        if (userSearchHistory.search_text != null) historyDao.insertSearch(userSearchHistory)
        setupOfferList()
        reachedEnd = false
        loadOffers(true,input)
    }

    /** Shows or hides the "no items found" state in the main content area. */
    private fun updateEmptyState(show: Boolean) {
        if (show) {
            binding.emptyLayout.visibility = View.VISIBLE
            binding.emptyView.emptyImage.setImageResource(R.drawable.blank_wrong)
            binding.emptyView.emptyText.setText(R.string.R_no_item_found)
        } else {
            binding.emptyLayout.visibility = View.GONE
        }
    }

    /**
     * Builds a new adapter on each call from the current companies and companyId. A tap stores
     * only the company's name and id; the apply button reruns the search.
     */
    private fun setupCompanyList(){
        filterLayBinding!!.IdFilterCompanyList.layoutManager = WrapContentStaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)
        val adapter = CompanyAdapter(applicationContext, companies, -1, filterLayBinding!!.IdFilterCompanyList,imageOptions, companyId)
        filterLayBinding!!.IdFilterCompanyList.setHasFixedSize(true)
        filterLayBinding!!.IdFilterCompanyList.setSaveEnabled(true)
        filterLayBinding!!.IdFilterCompanyList.setClipToPadding(false)
        filterLayBinding!!.IdFilterCompanyList.adapter = adapter
        adapter.setOnItemClickListener { item, _ ->
            val company = item as CompanyDetailsModel
            companyName = company.getCompanyName()!!
            companyId = company.idcompany }
    }

    /**
     * Called for each new search and rebuilds the layout manager and adapter around the current
     * offers list. The favorite ids read here are handed to the adapter along with the ad helpers.
     */
    private fun setupOfferList(){
        val ids = favoriteDao.getFavoriteIds(0,9,2,1)
        binding.fragmentList.layoutManager = WrapContentStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        offerAdapter = OfferAdapter(applicationContext, binding.fragmentList, offers,false,0,companyId,ids,appSession.isAdsEnabled(), listAd, offerRectAd)
        binding.fragmentList.setHasFixedSize(true)
        binding.fragmentList.setSaveEnabled(true)
        binding.fragmentList.setClipToPadding(false)
        binding.fragmentList.adapter = offerAdapter
        // Load-more waits 500 ms and checks the network again before asking for the next page with
        // the current searchInput.
        offerAdapter?.setOnLoadMoreListener {
            if (!reachedEnd) {
                loadMoreHandler.postDelayed({
                    if (networkStatus.isConnected()) {
                        loadOffers(false, searchInput!!)
                    }
                }, 500)
            }
        }
        // The full list, placeholders included, is stored in AppConstants.specialOffers for
        // ProductSwipe. The tapped position goes in as pageNumber, along with the current filters
        // and sort, so that screen receives the same query.
        offerAdapter?.setOnItemClickListener { item, i ->
            val offer = item as OfferSpecialView?
            AppConstants.specialOffers = offers
            setProgressVisible(false)
            val intent = Intent(applicationContext, ProductSwipe::class.java)
            intent.putExtra("dl_region", "")
            intent.putExtra("pageNumber", i)
            intent.putExtra("idproduct_category", searchCategory)
            intent.putExtra("idcompany", companyId)
            intent.putExtra("startingProductId", offer!!.idoffer_company)
            intent.putExtra("fromSearch", true)
            intent.putExtra("input", searchInput)
            intent.putExtra("minPrice", minPrice)
            intent.putExtra("maxPrice", maxPrice)
            intent.putExtra("sortType", buildSortParam())
            startActivity(intent)
        }
        // Only an existing favorite record found with keys (id, 9, 2) is toggled. An offer without
        // such a record is left unchanged.
        offerAdapter?.setOnFavoriteClickListener { `object`, idAkoiFav ->
            val offer = `object` as OfferSpecialView
            // Check if the offer is favorites
            val favoriteModel = favoriteDao.getFavorite(offer.idoffer_special, 9,2)
            val status = favoriteModel != null && favoriteModel.flag == 1
            if (favoriteModel != null) updateFavorite(status, favoriteModel, idAkoiFav)
        }
        // Shows the offer ids in a toast only when AppConstants.isAdmin() is true.
        offerAdapter?.setOnOfferLongClickListener { item, _ ->
            val isDev = AppConstants.isAdmin()
            if (isDev) {
                val offer = item as OfferSpecialView?
                Toast.makeText(this,
                    "idoffer_special : ${offer!!.idoffer_special}"+
                            "\nidoffer_list : ${offer.idoffer_list}" +
                            "\nidoffer_company : ${offer.idoffer_company}\n", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Builds the offer list only with a network connection. Without one, no adapter is attached
     * until search() builds one.
     */
    private fun reloadIfConnected(){
        // Lod offer list
        if (networkStatus.isConnected()) {
            setupOfferList()
        }
    }

    private fun hideProgress(){
        progressDialogView.hide()
    }

    private fun showProgress(){
        progressDialogView.show()
    }

    /**
     * When the panel is marked visible, this hides contentLayout and clears the filters. Otherwise
     * it shows contentLayout, with the empty layout shown only when offers is empty.
     */
    private fun toggleFilterPanel(){
        if (filterVisible){
            filterVisible = false
            binding.contentLayout.visibility = View.GONE
            resetFilters()
        }else{
            updateEmptyState(offers.isEmpty())
            binding.contentLayout.visibility = View.VISIBLE
            filterVisible = true
        }
    }

    /**
     * Serialises each entry returned for argument 1 as an object with search_text and point, and
     * writes the JSON array to UserPrefs. On a JSON error the loop stops, and the entries added so
     * far are still stored.
     */
    private fun saveSearchHistory() {
        val arrayHistory = historyDao.getSearchHistory(1)
        val jsonHistory = JSONArray()
        try {
            var i = 0
            for (u in arrayHistory) {
                val historyObject = JSONObject()
                historyObject.put("search_text", u.search_text)
                historyObject.put("point", u.point)
                jsonHistory.put(i++, historyObject)
            }
        } catch (ex: JSONException) { ex.printStackTrace() }
        historySync.setSearchHistory(jsonHistory.toString())
    }

    //this method handles phone back button
    override fun onBackPressed() {
        // Save search history and then back
        saveSearchHistory()
        // The back button, the toolbar home item and goBack() all come through here, so history is
        // saved before each of these exits.
        super.onBackPressed()
    }

    /**
     * Reports the search text and whether the response had success 1, as 1 or 0.
     */
    private fun logSearchEvent(text:String,success:Boolean){
        val params = Bundle()
        params.putString("fb_content_type", "Search_offer")
        params.putString("fb_search_string", text)
        params.putInt("fb_success", if (success) 1 else 0)
        fbLogger.logEvent("fb_mobile_search", params)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        filterLayBinding = binding.filterLay
        // The repositories and helpers are created first because reloadIfConnected() and search()
        // below depend on them.
        historyDao = OfferPositionRepository.getInstance(applicationContext)
        favoriteDao = FavoriteDao.getInstance(applicationContext)
        analytics = FirebaseAnalytics.getInstance(applicationContext)
        historySync = UserPrefs(applicationContext)
        DatabaseManager.initialize(applicationContext)
        companyDao = CompanyRepository.getInstance(applicationContext)
        fbLogger = AppEventsLogger.newLogger(applicationContext)
        networkStatus = NetworkChecker(applicationContext)
        appSession = AppPreferences(applicationContext)
        adIds = appSession.getAdKeywords()
        preferenceModel = appSession.getPreferenceModel()
        progressDialogView = ProgressDialogView(this, getString(R.string.R_search_items), true)
        // Image options for company logos: centre-crop, rounded corners with radius 360, sized 100
        // by 100, handed to CompanyAdapter.
        imageOptions = (RequestOptions()
            .transform(CenterCrop(), RoundedCorners(360)) as RequestOptions)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .override(100, 100)
        inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        setSupportActionBar(binding.toolbar)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.apply {
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                setStatusBarColor(ContextCompat.getColor(applicationContext,R.color.tab_offer_top))
            }
        }
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
        }
        // The list is set up before the Intent extras are read and before the ad helpers exist, so
        // the adapter built here gets null helpers. The search() call further down rebuilds it
        // once they are set.
        offers = ArrayList()
        // Lod offer list
        reloadIfConnected()
        logSelectContent()
        // Get extra data included in the Intent
        mainOption = intent.getIntExtra("mainOption", 0)
        mainCategory = intent.getIntExtra("mainCategory", 0)
        subCategory = intent.getIntExtra("subCategory", 0)
        // searchInput stays null when the extra is missing, and search() then returns before
        // sending any request.
        searchInput = intent.getStringExtra("searchInput")
        companyId = intent.getIntExtra("idcompany", 0)
        searchCategory = intent.getIntExtra("searchCategory", 0)
        binding.backButton.setOnClickListener { goBack() }
        // Both the keyboard search action and a tap on the field return to the previous screen.
        // Returning false leaves the default editor handling in place.
        binding.searchEdit.setOnEditorActionListener { _, id, _ ->
            if (id == EditorInfo.IME_ACTION_SEARCH){
                goBack()
            }
            false
        }
        binding.searchEdit.setOnClickListener { goBack() }
        try {
            // A selection made before any successful response only stores the index. After that,
            // each selection reruns the search with the new sort.
            binding.sortSpinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long){
                    sortIndex = position
                    if(hasOffers) search()
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                    sortIndex = 0
                }
            })
        }catch (e : Exception){ }
        // Ad helper
        MobileAds.initialize(this) {}
        // Ad initialisation starts before the three helpers are made. Only the banner is shown
        // here; the list and rectangle helpers go to each new OfferAdapter, and their ad ids
        // decide whether placeholders are inserted.
        bannerAd = AdBannerHelper(this, appSession, adIds, AppConstants.AD_SEARCH)
        bannerAd!!.showBanner(binding.adContainer, false)
        listAd = AdBannerHelper(this, appSession, adIds, AppConstants.AD_SEARCH_LIST_BANNER)
        offerRectAd = AdBannerHelper(this, appSession, adIds, AppConstants.AD_SEARCH_OFFER_RECT)
        val initialInput = searchInput
        // A non-empty initial query is shown in the field and searched at once. A null or empty
        // one leaves the screen without results.
        if (initialInput != null && initialInput.length > 0) {
            binding.searchEdit.setText(initialInput)
            search()
        }
        filterLayBinding!!.closeButton.setOnClickListener { setProgressVisible(false) }
        binding.filterButton.setOnClickListener { setProgressVisible(true) }
        // Range seek bar
        val rangeSeekBar = filterLayBinding!!.priceSeekBar
        // Default slider range, used until a response sets the server's price bounds.
        rangeSeekBar.setAbsoluteValues(0, 3000)
        // Dragging sets minPrice and maxPrice, so the price filter counts as set once the slider
        // moves. The values are only sent on the next search.
        rangeSeekBar.setOnRangeSeekBarChangeListener { _, minValue, maxValue ->
            filterLayBinding!!.priceRangeText.setText(CurrencyFormat.getCurrencySymbol() + " "
                    + minValue + " - " + CurrencyFormat.getCurrencySymbol() +" "+ maxValue)
            minPrice = rangeSeekBar.getSelectedMinValue().toInt()
            maxPrice = rangeSeekBar.getSelectedMaxValue().toInt()
        }
        // Applying closes the panel, searches with the current filters, then shows the chips row
        // when a price range or a company is set. && binds tighter than ||, so either condition
        // alone is enough to show it.
        filterLayBinding!!.applyButton.setOnClickListener {
            setProgressVisible(false)
            search()
            binding.activeFiltersLayout.visibility = if (minPrice > -1 && maxPrice > 0 || companyId > 0) View.VISIBLE else View.GONE
            if (minPrice > -1 && maxPrice > 0){
                val priceRange = CurrencyFormat.getCurrencySymbol() + " " + minPrice + " - " +
                        CurrencyFormat.getCurrencySymbol() +" "+ maxPrice
                binding.priceFilterText.text = priceRange
                binding.priceFilterText.visibility = View.VISIBLE
            }else binding.priceFilterText.visibility = View.GONE

            if (companyId > 0){binding.companyFilterText.text = companyName
                binding.companyFilterText.visibility = View.VISIBLE
            }else binding.companyFilterText.visibility = View.GONE
        }
        // Closes the panel and searches again with all filters cleared.
        filterLayBinding!!.resetButton.setOnClickListener {
            setProgressVisible(false)
            resetFilters()
            search()
        }
        // Clears the company choice and rebuilds the list with companyId 0, without searching. The
        // next apply sends the change.
        filterLayBinding!!.clearCompanyButton.setOnClickListener {
            companyId = 0
            setupCompanyList()
            binding.companyFilterText.visibility = View.GONE
        }
        // Clears the price filter and its chip without searching. The next apply or search sends
        // the change.
        filterLayBinding!!.clearPriceButton.setOnClickListener {
            minPrice = -1
            maxPrice = -1
            filterLayBinding!!.priceRangeText.setText("")
            rangeSeekBar.reset()
            binding.priceFilterText.visibility = View.GONE
        }
        // Hides the chips row, clears every filter and searches again.
        binding.clearFiltersButton.setOnClickListener {
            binding.activeFiltersLayout.visibility = View.GONE
            resetFilters()
            search()
        }
        // Apply filter visibility from PreferenceModel
        if (preferenceModel != null) applyFilterVisibility()
        // The title gets the company name only when the company id from the Intent matches a
        // record looked up with type 1.
        val companyDetailsModel = companyDao?.getCompanyDetails(companyId, type = 1)
        companyDetailsModel?.let { binding.toolbar.setTitle(getString(R.string.R_search) + " - " + it.getCompanyName()) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Removes pending load-more posts and cancels the requests tagged with this activity in
     * loadOffers() before the dialog is dismissed.
     */
    override fun onDestroy() {
        loadMoreHandler.removeCallbacksAndMessages(null)
        AndroidNetworking.cancel(this)
        progressDialogView.dismiss()
        super.onDestroy()
    }
}
