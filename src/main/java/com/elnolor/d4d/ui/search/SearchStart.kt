/*
 * An Android search screen that collects a term, suggests product categories while the user types,
 * and shows recent and hot or premium search chips. Every search route (the button, the keyboard
 * search action, a suggestion, a chip, or a term passed in the intent) goes through performSearch,
 * which records the term in local history and opens SearchList with the current filters. onCreate
 * reads intent extras, wires the listeners, loads the ad and filter settings, builds the
 * recent-search chips from the local store, and then asks the server for hot searches and
 * categories. Typing is debounced through a main-looper Handler before each suggestion request.
 * Each back press serializes the history as a JSON string into UserPrefs.
 */
package com.elnolor.d4d.ui.search

import com.elnolor.d4d.adapters.ChipsAdapter
import com.elnolor.d4d.adapters.SuggestionAdapter

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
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
import com.elnolor.d4d.model.CategoryCountModel
import com.elnolor.d4d.model.CompanyDetailsModel
import com.elnolor.d4d.model.OfferSpecialView
import com.elnolor.d4d.model.PreferenceModel
import com.elnolor.d4d.model.ProductCategoryModel
import com.elnolor.d4d.model.UserSearchHistory
import com.elnolor.d4d.model.UserSearchHistoryShort
import com.elnolor.d4d.util.ChipsEntity
import com.elnolor.d4d.util.AdBannerHelper
import com.elnolor.d4d.util.NetworkChecker
import com.elnolor.d4d.util.AppConstants
import com.elnolor.d4d.util.ProgressDialogView
import com.elnolor.d4d.util.ApiConfig


import com.elnolor.d4d.database.CompanyRepository
import com.elnolor.d4d.database.DatabaseManager
import com.elnolor.d4d.database.ProductCategoryDatabase
import com.elnolor.d4d.database.OfferPositionRepository

import com.elnolor.d4d.databinding.ActivitySearchStartBinding

import com.elnolor.d4d.network.RequestParamsHelper

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import com.elnolor.d4d.preferences.AppPreferences
import com.elnolor.d4d.preferences.UserPrefs
import com.elnolor.d4d.preferences.SubscriptionPrefs

/**
 * The category and company filters arrive as intent extras and are forwarded unchanged to both
 * server requests and to SearchList. The chip adapters are created lazily, so several handlers
 * depend on onCreate having finished.
 */
class SearchStart : AppCompatActivity() {

    /**
     * SEARCH_MSG is the Handler message id for a pending suggestion request. SEARCH_DELAY is the
     * quiet period in milliseconds that must pass after the last keystroke before that request is
     * sent.
     */
    companion object {
        private const val SEARCH_MSG: Int = 100
        private const val SEARCH_DELAY: Long = 300
    }

    /**
     * Read from the intent in onCreate, defaulting to 0 when an extra is absent, and sent
     * unchanged to the server and to SearchList.
     */
    private var mainOption: Int = 0
    private var mainCategory: Int = 0
    private var subCategory: Int = 0
    /**
     * Set from a picked suggestion's category and reset to 0 by the button and keyboard searches,
     * so a typed search is not filtered by an earlier pick.
     */
    private var idProductCategory: Int = 0
    private var idCompany: Int = 0
    private var searchInput: String? = null
    private lateinit var binding: ActivitySearchStartBinding
    /**
     * Both flags stay false unless loadSearchFilter reads true from the stored preferences.
     */
    private var hotSearchEnabled: Boolean = false
    private var premiumSearchEnabled: Boolean = false
    /**
     * Holds the recent-search chips. It stays null until setupRecentSearches runs, which is why
     * performSearch checks it.
     */
    private var hotChipAdapter: ChipsAdapter? = null
    private var groupAdapter: SuggestionAdapter? = null
    private var preferenceModel: PreferenceModel? = null
    private var db: OfferPositionRepository? = null
    private var sh: UserPrefs? = null
    private var categoryDb: ProductCategoryDatabase? = null
    private var companyDb: CompanyRepository? = null
    private var firebaseAnalytics: FirebaseAnalytics? = null
    private var imm: InputMethodManager? = null
    /**
     * Flipped only by toggleOffersSection and read by onBackPressed to decide whether back closes
     * the screen.
     */
    private var isDetailVisible: Boolean = false
    private lateinit var pd: ProgressDialogView
    /**
     * Reset to an empty list on every search. toggleOffersSection needs it to be non-null.
     */
    private var offerSpecialList: ArrayList<OfferSpecialView>? = null
    private var myHandler: Handler? = null

    private var prefs: AppPreferences? = null
    private var adKeyWordList: List<String>? = null
    private var bannerAd: AdBannerHelper? = null
    private var rectAd: AdBannerHelper? = null

    /**
     * Hides the keyboard, records the term, and then starts SearchList. searchInput must be
     * non-null whenever hotChipAdapter already exists.
     */
    private fun performSearch() {
        val view: View? = this.currentFocus
        if (view != null) {
            imm!!.hideSoftInputFromWindow(view.windowToken, 0)
        }
        offerSpecialList = arrayListOf()

        // A search passed in through the intent runs before setupRecentSearches creates this
        // adapter. That first search therefore skips recording history and adding a chip.
        if (hotChipAdapter == null) {
        } else {
            val usr: UserSearchHistory = UserSearchHistory(searchInput!!);
            val result: Boolean
            if (usr.search_text != null) {
                result = db!!.insertSearch(usr)
            } else {
                result = false
            }
            // A chip is appended only when the repository reports that the insert succeeded.
            if (result) {
                // Type 0 matches the recent chips built in setupRecentSearches.
                val chip: ChipsEntity = buildChip(searchInput, 0)
                hotChipAdapter!!.addChip(chip)
            }
            // Shows the recent section again even after a clear or after its last chip was
            // deleted.
            binding.recentSearchLayout.visibility = View.VISIBLE
        }
        openSearchList()
    }

    // region hide detail

    private fun hideOfferSection(es: Boolean) {
        // Can only hide the section, never show it. A false argument leaves it as it is.
        if (es) {
            binding.offerSection.visibility = android.view.View.GONE
        }
    }
    // endregion

    // region hot search
    private fun showSuggestedChips(
        premiumChips: ArrayList<String>,
        hotChips: ArrayList<String>
    ) {
        // Premium chips (type 2) come before hot chips (type 1). For example, premium on with
        // ["a","b"] and hot off with ["c"] gives two chips, both of type 2.
        val combinedChips: ArrayList<ChipsEntity> = arrayListOf()
        if (premiumSearchEnabled) {
            combinedChips.addAll(buildChips(premiumChips, 2))
        }
        if (hotSearchEnabled) {
            combinedChips.addAll(buildChips(hotChips, 1))
        }
        // The section stays hidden when both flags are off or both lists are empty.
        if (combinedChips.isNotEmpty()) {
            binding.hotSearchLayout.visibility = View.VISIBLE
            val chipsLayoutManager: ChipsLayoutManager =
                ChipsLayoutManager.newBuilder(getApplicationContext()).setOrientation(ChipsLayoutManager.HORIZONTAL).build()
            // Spacing is added on every call. The method is reached once per hot-search response.
            binding.hotSearchRecycler.addItemDecoration(
                SpacingItemDecoration(
                    getResources().getDimensionPixelOffset(R.dimen.item_space),
                    getResources().getDimensionPixelOffset(R.dimen.item_space)
                )
            )

            val suggestedChipAdapter = ChipsAdapter(combinedChips, 1, getApplicationContext())
            binding.hotSearchRecycler.setLayoutManager(chipsLayoutManager)
            // Caps the recycled view pool at 10 views for view types 0 and 1.
            binding.hotSearchRecycler.getRecycledViewPool().setMaxRecycledViews(0, 10)
            binding.hotSearchRecycler.getRecycledViewPool().setMaxRecycledViews(1, 10)

            binding.hotSearchRecycler.setAdapter(suggestedChipAdapter)
            // Fills the text box and searches right away. idProductCategory keeps whatever value
            // it already had.
            suggestedChipAdapter.setOnChipClickListener { chip, position ->
                searchInput = (chip as ChipsEntity).getName()
                binding.searchEditText.setText(searchInput)
                if (searchInput!!.length > 0) {
                    performSearch()
                }
            }
        } else {
            binding.hotSearchLayout.visibility = View.GONE
        }
    }

    // endregion

    // region load history

    private fun setupRecentSearches() {
        // Empty history hides the section, but the adapter and listeners are still built so later
        // searches can add chips.
        val recentItems: ArrayList<String> = db!!.getSearchTexts(1)
        if (recentItems.isEmpty()) {
            binding.recentSearchLayout.visibility = View.GONE
        } else
            binding.recentSearchLayout.visibility = View.VISIBLE

        val chipsLayoutManager: ChipsLayoutManager =
            ChipsLayoutManager.newBuilder(getApplicationContext()).setOrientation(ChipsLayoutManager.HORIZONTAL).build()
        binding.recentSearchRecycler.addItemDecoration(
            SpacingItemDecoration(
                getResources().getDimensionPixelOffset(R.dimen.item_space),
                getResources().getDimensionPixelOffset(R.dimen.item_space)
            )
        )
        val chipList = buildChips(recentItems, 0);

        // The adapter is built with mode 2 here, while the suggested chips use 1.
        hotChipAdapter = ChipsAdapter(chipList, 2, getApplicationContext())
        binding.recentSearchRecycler.setLayoutManager(chipsLayoutManager)
        binding.recentSearchRecycler.getRecycledViewPool().setMaxRecycledViews(0, 10)
        binding.recentSearchRecycler.getRecycledViewPool().setMaxRecycledViews(1, 10)
        binding.recentSearchRecycler.setAdapter(hotChipAdapter)


        hotChipAdapter!!.setOnChipDeleteListener(object : ChipsAdapter.OnChipDeleteListener {
            // Deletes the term from the database by its text and then removes the chip at its
            // position.
            override fun onDelete(position: Int, value: String?, size: Int) {
                // remove the chip from the stored history
                db!!.deleteSearch(value!!)
                hotChipAdapter!!.removeChip(position)
                // Hides the section only when the only chip was deleted. With one chip, position 0
                // and size 1 hide it; with two chips, deleting position 0 reports size 2 and the
                // section stays.
                if (position < 1 && size == 1)
                    binding.recentSearchLayout.visibility = View.GONE
            }

        })

        hotChipAdapter!!.setOnChipClickListener { chip, position ->
            searchInput = (chip as ChipsEntity).getName()
            binding.searchEditText.setText(searchInput)
            if (searchInput!!.length > 0) {
                performSearch()
            }
        }
    }

    // endregion

    private fun saveSearchHistory() {

        // Converts each stored history row into a {search_text, point} object. An empty history is
        // saved as "[]".
        val histories: ArrayList<UserSearchHistoryShort> = db!!.getSearchHistory(1)
        val gsonArray = JSONArray()
        try {
            // Populate JSON array with search history data
            for ((i, searchHistory) in histories.withIndex()) {
                val gsonObject = JSONObject()
                gsonObject.put("search_text", searchHistory.search_text)
                gsonObject.put("point", searchHistory.point)
                // Writing at index i keeps the repository's order in the array.
                gsonArray.put(i, gsonObject)
            }
        } catch (e: JSONException) {
            // Any objects added before the exception are still saved below.
            e.printStackTrace()
        }

        // Save the search history data
        sh!!.setSearchHistory(gsonArray.toString())


    }

    private fun showProgressDialog() {
        pd.show()
    }

    private fun setupAds() {
        // prefs and adKeyWordList must already be set, which onCreate does before calling this.
        bannerAd = AdBannerHelper(this, prefs!!, adKeyWordList!!, AppConstants.AD_SEARCH)
        rectAd = AdBannerHelper(this, prefs!!, adKeyWordList!!, AppConstants.AD_SEARCH_RECT)

        // Subscribers get the ad layout hidden, but both banners are still requested below.
        binding.adLayout.visibility =
            if (SubscriptionPrefs(this).isSubscribed()) View.GONE else View.VISIBLE

        bannerAd?.showBanner(binding.adContainer, false)
        rectAd?.showBanner(binding.rectAdContainer, true)
    }

    private fun hideProgressDialog() {
        pd.dismiss()
    }

    override fun onBackPressed() {
        // History is saved on every back press, including one that only toggles the offer section.
        saveSearchHistory()
        if (isDetailVisible) {
            toggleOffersSection()
        } else {
            super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id: Int = item.getItemId()

        // The toolbar up arrow follows the same path as back, so history is saved there as well.
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun toggleOffersSection() {
        // Each branch flips isDetailVisible. The visible state shows the section; the other hides
        // it.
        if (isDetailVisible) {
            isDetailVisible = false
            binding.offerSection.visibility = android.view.View.VISIBLE
        } else {
            hideOfferSection(offerSpecialList!!.isEmpty())
            binding.offerSection.visibility = android.view.View.GONE
            isDetailVisible = true
        }
    }

    // region load search filter setting
    private fun refreshCategories() {
        categoryDb?.getCategoryMap(1)
    }

    private fun logSearchOfferView() {
        // Logs a Firebase select_content event marking that the search page was viewed. It is
        // called once from onCreate.
        val bundle: Bundle = Bundle()
        bundle.putString("item_id", "View page")
        bundle.putString("content_type", "Search_Offer")
        firebaseAnalytics!!.logEvent("select_content", bundle)
    }

    // endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        // The order below matters: the repositories, preferences, progress dialog and input
        // manager must all exist before the first performSearch or network call that uses them.
        super.onCreate(savedInstanceState)
        binding = ActivitySearchStartBinding.inflate(getLayoutInflater())
        setContentView(binding.root)

        // initial database
        db = OfferPositionRepository.getInstance(getApplicationContext())
        // The repository instance above is fetched before DatabaseManager.initialize is called.
        DatabaseManager.initialize(getApplicationContext())
        firebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext())
        sh = UserPrefs(getApplicationContext())
        categoryDb = ProductCategoryDatabase.getInstance(getApplicationContext())
        companyDb = CompanyRepository.getInstance(getApplicationContext())

        AppEventsLogger.newLogger(getApplicationContext())
        NetworkChecker(getApplicationContext())
        prefs = AppPreferences(getApplicationContext())
        // Ad keywords and the preference model are read here so that setupAds and loadSearchFilter
        // can use them later in this method.
        adKeyWordList = prefs!!.getAdKeywords()
        preferenceModel = prefs?.getPreferenceModel()


        // pd is lateinit. It must be assigned before loadHotSearchesAndCategories shows it and
        // before onDestroy dismisses it.
        pd = ProgressDialogView(
            this,
            getString(R.string.R_search_items),
            true
        )

        // image request options, built but not applied to any request
        val imageOptions = (RequestOptions().transform(CenterCrop(), RoundedCorners(360)) as RequestOptions)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .override(100, 100)

        // performSearch needs imm to hide the keyboard, and the intent-driven search below can
        // call it.
        this.imm = getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager

        val myToolBar = binding.toolbar
        setSupportActionBar(myToolBar)
        // changeStatusBarColor to app color
        if (Build.VERSION.SDK_INT >= 21) {
            val window: Window = getWindow()
            window.addFlags(Int.MIN_VALUE)
            window.setStatusBarColor(
                ContextCompat.getColor(
                    getApplicationContext(),
                    R.color.tab_offer_top
                )
            )
        }
        // Enables the up arrow, whose click reaches onOptionsItemSelected as android.R.id.home.
        if (getSupportActionBar() != null) {
            getSupportActionBar()!!.setDisplayHomeAsUpEnabled(true)
            getSupportActionBar()!!.setDisplayShowHomeEnabled(true)
        }

        this.offerSpecialList = arrayListOf<OfferSpecialView>()
        logSearchOfferView()

        // These extras use the same keys that openSearchList writes, except searchCategory.
        mainOption = intent.getIntExtra("mainOption", 0)
        mainCategory = intent.getIntExtra("mainCategory", 0)
        subCategory = intent.getIntExtra("subCategory", 0)
        searchInput = intent.getStringExtra("searchInput")
        idCompany = intent.getIntExtra("idcompany", 0)

        // Empty input is ignored, so pressing the button on a blank box does nothing.
        binding.searchButton.setOnClickListener { view ->
            searchInput = binding.searchEditText.getText().toString()
            idProductCategory = 0
            if (searchInput!!.length > 0) {
                performSearch()
            }
        }

        // perform search action on 'Enter' key press
        binding.searchEditText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Returning false leaves the action unconsumed, so the system's default handling
                // still runs after the search.
                val handled = false
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchInput = binding.searchEditText.getText().toString()
                    idProductCategory = 0
                    if (searchInput!!.length > 0) {
                        performSearch()
                    }
                }
                return handled
            }
        })

        // clear search history
        binding.clearHistoryButton.setOnClickListener { view ->
            db!!.clearHistory()
            hotChipAdapter!!.clearChips()
            binding.recentSearchLayout.visibility = View.GONE

        }

        // if a search term was passed in
        if (searchInput != null) {
            if (searchInput!!.length > 0) {
                binding.searchEditText.setText(searchInput)
                if (searchInput!!.length > 0) {
                    performSearch()
                }
            }
        }

        MobileAds.initialize(this) { }

        // suggestions adapter
        groupAdapter =
            SuggestionAdapter(this, android.R.layout.simple_dropdown_item_1line)
        // The dropdown begins filtering after a single character.
        binding.searchEditText.setThreshold(1)
        binding.searchEditText.setAdapter(groupAdapter)
        binding.searchEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // For example, typing "a" and then "b" 100 ms later cancels the message scheduled for
            // the "a" and reschedules at 400 ms, so only one request for "ab" is sent. Clearing
            // the box schedules nothing.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // reset handler
                if (s != null) {
                    if (s.length > 0) {
                        myHandler!!.removeMessages(SEARCH_MSG)
                        myHandler!!.sendEmptyMessageDelayed(SEARCH_MSG, SEARCH_DELAY)
                    }
                }
            }
        })

        // suggestion item click
        binding.searchEditText.setOnItemClickListener { parent, view, position, id ->
            val item: CategoryCountModel = groupAdapter!!.getSuggestion(position) as CategoryCountModel
            val input: String? = groupAdapter!!.getQuery()
            binding.searchEditText.setText(input)
            searchInput = input
            idProductCategory = item.idproduct_category
            performSearch()
        }
        // handler for the delayed suggestion request
        myHandler = Handler(Looper.getMainLooper()) { msg ->
            if (msg.what == SEARCH_MSG && !TextUtils.isEmpty(binding.searchEditText.getText())) {
                val inputss: String = binding.searchEditText.getText().toString()
                loadSuggestedCategories(inputss)
            }
            false
        }

        // loadSearchFilter must run before the hot-search response arrives, because that response
        // reads both flags.
        setupAds()
        loadSearchFilter()

        // Creates hotChipAdapter, which performSearch and the clear button need.
        setupRecentSearches()
        loadHotSearchesAndCategories()

        // show the company name in the title
        val company: CompanyDetailsModel? = companyDb?.getCompanyDetails(idCompany, type = 1)
        if (company != null && company.getCompanyName() != null) {
            if (company.getCompanyName()!!.length > 1) {
                binding.toolbar.setTitle(getString(R.string.R_search) + " - " + company.getCompanyName())
            }
        }
    }

    override fun onDestroy() {
        // Removes pending debounce messages so that no suggestion request starts after the
        // activity is gone.
        myHandler?.removeCallbacksAndMessages(null)
        hideProgressDialog()
        // Cancels every request tagged with this activity through setTag(this), so no response
        // callbacks reach the destroyed views.
        AndroidNetworking.cancel(this)
        super.onDestroy()
    }

    private fun loadSearchFilter() {
        try {
            // A null anywhere in the chain throws, and the exception is swallowed. If hot_search
            // is missing, premium_search is never read, and both flags keep their prior values.
            hotSearchEnabled = preferenceModel?.search?.hot_search!!
            premiumSearchEnabled = preferenceModel?.search?.premium_search!!
        } catch (e: Exception) {

        }
    }

    private fun loadHotSearchesAndCategories() {
        // The progress dialog is dismissed in both the response and the error callback.
        showProgressDialog()
        AndroidNetworking
            .post("%s%s".format(ApiConfig.BASE_URL, "product/hot-search-and-categories"))
            .addBodyParameter(buildSearchParams())
            .setTag(this)
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsJSONObject(object : JSONObjectRequestListener {
                override fun onResponse(response: JSONObject) {
                    hideProgressDialog()

                    val gson = Gson()
                    try {
                        // Anything other than success 1 leaves the chips and categories untouched.
                        if (response.getInt("success") == 1) {

                            // Categories are stored only when the list is non-empty, so an empty
                            // reply keeps the categories already cached.
                            val categoryArray = response.getJSONArray("product_categories").toString()
                            val updatedCategories: ArrayList<ProductCategoryModel> =
                                gson.fromJson<ArrayList<ProductCategoryModel>>(categoryArray)
                            if (updatedCategories.isNotEmpty())
                                categoryDb!!.insertCategories(updatedCategories)

                            // loading premium search
                            val premiumSearchesStr = response.getJSONArray("premium_searches").toString()
                            val popularPremium: ArrayList<String> =
                                gson.fromJson<ArrayList<String>>(premiumSearchesStr)

                            // hot searches
                            val hotSearchesStr = response.getJSONArray("hot_searches").toString()
                            val hotSearches: ArrayList<String> =
                                gson.fromJson<ArrayList<String>>(hotSearchesStr)

                            //update hot search item
                            if (premiumSearchEnabled || hotSearchEnabled) {
                                showSuggestedChips(popularPremium, hotSearches)
                            }

                            // check and refresh category if required
                            refreshCategories()
                            if (groupAdapter != null) {
                                // Gives the suggestion adapter the category map after the insert
                                // above.
                                val result = categoryDb!!.getCategoryMap(1)
                                groupAdapter!!.setCategories(result)
                            }

                        }
                    } catch (d: JSONException) {
                        d.printStackTrace()
                    }
                }

                override fun onError(anError: ANError) {
                    hideProgressDialog()
                }
            })
    }

    private fun openSearchList() {
        // searchCategory carries the category chosen from a suggestion, or 0 for a typed search.
        val intent = Intent(getApplicationContext(), SearchList::class.java)
        intent.putExtra("mainOption", mainOption)
        intent.putExtra("mainCategory", mainCategory)
        intent.putExtra("subCategory", subCategory)
        intent.putExtra("searchInput", searchInput)
        intent.putExtra("searchCategory", idProductCategory)
        intent.putExtra("idcompany", idCompany)
        startActivity(intent)
    }

    private fun buildChip(s: String?, position: Int): ChipsEntity {
        // s must be non-null. The type value is stored on the chip as given.
        return ChipsEntity.newBuilder()
            .name(s!!)
            .type(position)
            .build()
    }

    /**
     * Builds one chip per string, in the list's order, all with the same type.
     */
    private fun buildChips(objectList: ArrayList<String>, type: Int): ArrayList<ChipsEntity> {
        val items: ArrayList<ChipsEntity> = ArrayList()
        for (obj in objectList) {
            items.add(buildChip(obj, type))
        }
        return items
    }

    private fun buildSearchParams(): Map<String, String> {
        // The filter values are sent as decimal strings, and the result count is fixed at "10".
        val params = hashMapOf(
            "mainOption" to mainOption.toString(),
            "mainCategory" to mainCategory.toString(),
            "subCategory" to subCategory.toString(),
            "limit" to "10"
        )
        return RequestParamsHelper.checkParams(params, getApplicationContext(), "")
    }

    private fun buildSuggestParams(inputss: String): Map<String, String> {
        val params = mapOf(
            "input" to inputss
        ).toMutableMap()

        // The company id is sent only when it is positive. With idCompany 7 the map becomes
        // {input, idcompany="7"}; with the default 0 it holds only input.
        if (idCompany > 0) params["idcompany"] =
            idCompany.toString()

        return RequestParamsHelper.checkParams(params, getApplicationContext(), "")
    }

    /**
     * Triggered only by the debounce handler. No progress dialog is shown for this request.
     */
    private fun loadSuggestedCategories(inputss: String) {
        AndroidNetworking
            .post("%s%s".format(ApiConfig.BASE_URL, "product-category/suggest-categories"))
            .addBodyParameter(buildSuggestParams(inputss))
            .setTag(this)
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsJSONObject(object : JSONObjectRequestListener {
                override fun onResponse(response: JSONObject) {
                    val gson = Gson()
                    try {
                        if (response.getInt("success") == 1) {

                            val productCategoryArray =
                                response.getJSONArray("product_categories")
                                    .toString()

                            val filterDataArray: ArrayList<CategoryCountModel> =
                                gson.fromJson<ArrayList<CategoryCountModel>>(productCategoryArray)
                            // The query text is stored along with the results, so getQuery on a
                            // later click returns the exact input that produced the list.
                            groupAdapter?.setSuggestions(filterDataArray, inputss)
                            groupAdapter?.notifyDataSetChanged()
                        }
                    } catch (d: JSONException) {
                        // On a malformed reply the previous suggestions stay in the adapter.
                        d.printStackTrace()
                    }
                }

                override fun onError(anError: ANError) {
                    // handle error
                    hideProgressDialog()
                }
            })

    }

}
