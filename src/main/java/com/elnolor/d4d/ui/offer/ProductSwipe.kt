/*
 * Shows a full-screen, auto-advancing ViewPager of special offers that starts at an index passed
 * in the intent, is seeded from AppConstants.specialOffers, and fetches more pages from the server
 * as the user nears the end. Each page selection runs showItem, which fills the price, discount,
 * store and favourite overlays and restarts the countdown that moves to the next page, or closes
 * the screen after the last one. Touches in the middle band of the screen, the pause button and
 * activity pause all stop the countdown through the overlayShown and userPaused flags, and
 * resumeBanner restarts it after a short delay. Favourites are toggled in FavoriteDao and mirrored
 * in the in-memory favoriteIds list. Loaded pages are stored through OfferPositionRepository so
 * the detail screen can look up their positions.
 */
package com.elnolor.d4d.ui.offer

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elnolor.d4d.R
import com.elnolor.d4d.model.FavoriteModel
import com.elnolor.d4d.model.OfferSpecialView
import com.elnolor.d4d.util.AdBannerHelper
import com.elnolor.d4d.util.ApiConfig
import com.elnolor.d4d.util.AppConstants
import com.elnolor.d4d.util.CurrencyFormat
import com.elnolor.d4d.util.LocaleHelper
import com.elnolor.d4d.util.OfferShareHelper
import android.util.Log
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import org.json.JSONException
import org.json.JSONObject
import com.elnolor.d4d.adapter.OfferSpecialPagerAdapter
import com.elnolor.d4d.network.RequestParamsHelper
import com.elnolor.d4d.databinding.ActivityProductSwipeBinding
import com.elnolor.d4d.database.FavoriteDao
import com.elnolor.d4d.database.OfferPositionRepository
import com.elnolor.d4d.preferences.AppPreferences
import java.util.Locale

class ProductSwipe : AppCompatActivity() {
    companion object {
        const val SHARE_REQUEST = 11
    }

    private class OfferListTypeToken : TypeToken<ArrayList<OfferSpecialView>>() {}

    private lateinit var binding: ActivityProductSwipeBinding
    private var pagerAdapter: OfferSpecialPagerAdapter? = null
    private lateinit var offerRepository: OfferPositionRepository
    private lateinit var favoriteRepository: FavoriteDao
    private var companyId = 0
    /**
     * Backing list shared with the pager adapter. It is appended to in place, so the adapter sees
     * new items after notifyChanges.
     */
    private val offerSpecialViews = ArrayList<OfferSpecialView>()
    private lateinit var adSettings: AppPreferences
    /**
     * Set after each response when a page comes back missing, empty or shorter than
     * AppConstants.PAGE_SIZE.
     */
    private var endReached = false
    private var categoryId = 0
    private var fromSearch = false
    private var searchInput: String? = null
    private var sortType: String? = null
    private val gson = Gson()
    /**
     * In-memory copy of favourite offer ids, read once in onCreate. updateFavorite keeps it in
     * step with the database so showItem can pick the icon without a query.
     */
    private var favoriteIds: ArrayList<Int>? = null
    private var pageNumber = 0

    private var showAds = false
    private var dlRegion: String? = ""
    private var autoAdvanceTimer: CountDownTimer? = null
    private lateinit var adTargets: List<String>
    /**
     * True while the resume button is showing. The countdown's onTick cancels the timer as soon as
     * it sees this flag.
     */
    private var overlayShown = false
    private var wasPaused = false
    private var userPaused = false           // user explicitly tapped pause — don't auto-resume
    /**
     * Full countdown length per page in milliseconds. showItem resets currentDelay to it for each
     * new page.
     */
    private var delayMs: Long = 5000
    private var catPathName: String? = ""
    private var minPrice = 0
    private var maxPrice = 0
    private var adManager: AdBannerHelper? = null

    /**
     * Passing true shows the resume button and hides pause, and false does the reverse. The flag
     * also drives the countdown, so calling this with true is how touches and onPause stop
     * auto-advance.
     */
    private fun showButtons(value: Boolean) {
        binding.pauseButton.visibility = if (value) View.GONE else View.VISIBLE
        binding.resumeButton.visibility = if (value) View.VISIBLE else View.GONE
        overlayShown = value
    }

    private fun setFavIcon(filled: Boolean) {
        binding.favoriteButton.setImageDrawable(
            ContextCompat.getDrawable(
                applicationContext,
                if (filled) R.drawable.ic_bookmark_orange else R.drawable.ic_bookmark_outline
            )
        )
    }

    /**
     * Renders the overlay for position and restarts the countdown unless the user paused it. Pages
     * whose idoffer_company is zero or less are not rendered; instead the pager is moved one step,
     * which fires onPageSelected again. If that step would leave the list, the screen closes.
     */
    private fun showItem(position: Int) {
        // forward must be read before currentPosition is overwritten. It is true when the
        // previously shown position is greater than the pager's current item.
        val forward = currentPosition > binding.viewPager.currentItem
        currentPosition = position
        if (offerSpecialViews.size > 0) {
            val item = offerSpecialViews[position]
            if (item.idoffer_company <= 0) {
                // Items without a company offer are skipped in the swipe direction
                val nextPosition = if (forward) binding.viewPager.currentItem - 1 else binding.viewPager.currentItem + 1
                if (nextPosition > -1 && offerSpecialViews.size > nextPosition) {
                    binding.viewPager.currentItem = nextPosition
                } else {
                    onBackPressed()
                }
                return
            }

            val url = item.store_url
            // The store link area appears only for a non-null URL longer than three characters.
            // This keeps openStore, which asserts the URL is non-null, unreachable for other
            // items.
            binding.storeContainer.visibility = if (url != null && url.length > 3) View.VISIBLE else View.GONE

            setFavIcon(favoriteIds?.contains(item.idoffer_special) ?: false)

            binding.storeLabel.text = LocaleHelper.localize(applicationContext, item.store_url_text)
            binding.selectedStoreBadge.visibility = if (item.selected_store == 1) View.VISIBLE else View.GONE
            binding.footerText.text = item.footerText
            binding.categoryName.text = catPathName

            // Prices appear only in layout mode 1 or when ads are enabled. Otherwise all three
            // price views are hidden.
            if (AppConstants.layoutMode == 1 || showAds) {
                // Bahrain and Kuwait amounts use three decimals, all other countries two.
                val currencyPattern = if (AppConstants.countryCode == "BH" || AppConstants.countryCode == "KW") "%.3f" else "%.2f"
                val price = item.price!!.toFloat()
                if (price > 0) {
                    binding.priceText.visibility = View.VISIBLE
                    binding.priceText.text = String.format(Locale.getDefault(), "%s $currencyPattern", CurrencyFormat.getCurrencySymbol(), price)
                } else {
                    binding.priceText.visibility = View.GONE
                }

                val wasPrice = item.was_price!!.toFloat()
                if (wasPrice > 0 && wasPrice > price) {
                    // Percentage off from the two prices. For example, price 30 and was price 40
                    // give 100 - 75 = 25, printed with no decimals.
                    val discountPct = 100 - (price / wasPrice * 100)
                    binding.wasPriceText.visibility = View.VISIBLE
                    binding.discountText.visibility = View.VISIBLE
                    binding.discountText.text = String.format(Locale.getDefault(), "%.0f %s", discountPct, "% " + getString(R.string.R_off))
                    binding.wasPriceText.text = String.format(Locale.getDefault(), currencyPattern, wasPrice)
                    binding.wasPriceText.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
                } else {
                    binding.discountText.visibility = View.GONE
                    binding.wasPriceText.visibility = View.GONE
                }
            } else {
                binding.discountText.visibility = View.GONE
                binding.wasPriceText.visibility = View.GONE
                binding.priceText.visibility = View.GONE
            }

            // A new page restarts with the full delay. A screen the user paused stays paused.
            if (!userPaused) {
                autoAdvanceTimer?.cancel()
                currentDelay = delayMs
                resumeBanner()
            }
        }
    }

    /**
     * Attaches a fresh adapter over offerSpecialViews, fills that list from the shared
     * AppConstants.specialOffers and shows startIndex. showItem is called directly because
     * onCreate attaches the page listener only after this runs.
     */
    private fun addFragmentsToPager(startIndex: Int) {
        pagerAdapter = OfferSpecialPagerAdapter(applicationContext, offerSpecialViews)
        binding.viewPager.adapter = pagerAdapter
        // When specialOffers is null the list stays empty, and showItem then does nothing.
        AppConstants.specialOffers?.let { offerSpecialViews.addAll(it) }
        notifyChanges()
        showItem(startIndex)
        binding.viewPager.currentItem = startIndex
    }

    /**
     * Builds the banner helper with the stored ad keywords and a placement chosen by whether the
     * screen came from search, then shows it. adManager stays null until this runs, so earlier
     * refresh calls in onPageSelected are skipped.
     */
    private fun getbanner() {
        adTargets = adSettings.getAdKeywords()
        adManager = AdBannerHelper(
            this,
            adSettings,
            adTargets,
            if (fromSearch) AppConstants.AD_SEARCH_BANNER else AppConstants.AD_PRODUCT_SWIPE_BANNER
        )
        adManager!!.showBanner(binding.adContainer, false)
    }

    /**
     * Last position passed to showItem, or -1 before the first. showItem compares it with the
     * pager to choose the skip direction.
     */
    private var currentPosition = -1

    /**
     * Remaining countdown time. onTick stores the time left, so a countdown cancelled by a touch
     * continues from there when restarted; showItem resets it to delayMs.
     */
    private var currentDelay: Long = delayMs
    private val countdownHandler = Handler(Looper.getMainLooper())
    private val startCountdownTask = Runnable { startCountdown() }
    /**
     * Restarts auto-advance unless the user paused it: hides the resume button, drops the running
     * timer and schedules startCountdown 500 ms later. The pending runnable is removed first, so
     * repeated calls start only one countdown, such as ACTION_UP followed by ACTION_POINTER_UP.
     */
    private fun resumeBanner() {
        if (userPaused) return
        showButtons(false)
        autoAdvanceTimer?.cancel()
        autoAdvanceTimer = null
        // Brief delay before starting new countdown
        countdownHandler.removeCallbacks(startCountdownTask)
        countdownHandler.postDelayed(startCountdownTask, 500)
    }

    /**
     * Starts a countdown of currentDelay milliseconds that ticks every 10 ms. At the end it moves
     * to the next page with animation, or closes the screen if the current page is the last.
     */
    private fun startCountdown() {
        var t: Long = 0
        autoAdvanceTimer = object : CountDownTimer(currentDelay, 10) {
            override fun onFinish() {
                try {
                    if (offerSpecialViews.size > 0 && offerSpecialViews.size > binding.viewPager.currentItem + 1) {
                        binding.viewPager.setCurrentItem(binding.viewPager.currentItem + 1, true)
                    } else {
                        onBackPressed()
                    }
                } catch (e: Error) {
                    // ignore
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                if (overlayShown || timerPaused) {
                    cancel()
                } else {
                    // Progress runs from 0 to 100 over the 5000 ms default: with 2500 ms left it
                    // is 100 - 50 = 50. After a resume with 3000 ms left, the bars start at 40.
                    t = 100 - millisUntilFinished / 50
                    binding.progressBar.progress = t.toInt()
                    binding.autoAdvanceProgress.progress = t.toInt()
                    currentDelay = millisUntilFinished
                }
            }
        }
        autoAdvanceTimer!!.start()
    }

    private var timerPaused = false
    private fun notifyChanges() {
        pagerAdapter?.notifyDataSetChanged()
        pagerAdapter?.reload()
    }

    /**
     * isFav is the stored state before the click, so the record is flipped. A non-favourite gets
     * flag 1, a filled icon and its id added to favoriteIds; a favourite gets flag 0, the outline
     * icon and its id removed. Type is set to 2 before the record is written back.
     */
    private fun updateFavorite(isFav: Boolean, model: FavoriteModel) {
        if (!isFav) {
            setFavIcon(true)
            favoriteIds?.add(model.item_id)
        } else {
            favoriteIds?.remove(model.item_id)
            setFavIcon(false)
        }
        model.flag = if (!isFav) 1 else 0
        model.type = 2
        favoriteRepository.update(model)
    }

    /**
     * Asks for storage permission if it is missing, otherwise shares the given offer.
     */
    private fun requestSave(item: OfferSpecialView) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), SHARE_REQUEST)
        } else {
            // Sharing happens only when permission is already granted; the request branch does not
            // share.
            OfferShareHelper.share(this, applicationContext, item, 9)
        }
    }

    private var screenHeight = 0
    private var touchLimit = 0

    private fun initScreenBounds() {
        screenHeight = resources.displayMetrics.heightPixels
        // With a 2000 px screen the limit is 1700. dispatchTouchEvent then reacts only to y from
        // 201 to 1700, ignoring the top 200 and bottom 300 pixels.
        touchLimit = screenHeight - 300
    }

    /**
     * Builds the POST body. start is the number of items already loaded, so with 20 loaded the
     * request asks from offset 20. The company filter is sent only when companyId > 0. Search
     * terms, sort and price range are sent only for search, and the range only when minPrice is
     * not negative and maxPrice is positive. The map then passes through
     * RequestParamsHelper.checkParams with the region from the intent.
     */
    private fun buildParams(): Map<String, String> {
        val m = HashMap<String, String>()
        m["start"] = offerSpecialViews.size.toString()
        m["count"] = AppConstants.PAGE_SIZE.toString()
        m["idproduct_category"] = categoryId.toString()
        if (companyId > 0) {
            m["idcompany"] = companyId.toString()
        }
        if (fromSearch) {
            // searchInput must be non-null whenever fromSearch is set, or this assertion throws.
            m["input"] = searchInput!!
            if (sortType != null && !sortType!!.isEmpty()) {
                m["sort"] = sortType!!
            }
            if (minPrice > -1 && maxPrice > 0) {
                m["price_min"] = minPrice.toString()
                m["price_max"] = maxPrice.toString()
            }
        }
        return RequestParamsHelper.checkParams(m, this, dlRegion)
    }

    /**
     * Sees every touch before the views do. A press or drag in the middle band stops the countdown
     * by showing the resume button, and lifting restarts it. The event always goes on to super, so
     * the pager still swipes.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val y = event.y.toInt()
        // Bounds are computed here if a touch arrives before initScreenBounds has run.
        if (screenHeight == 0) initScreenBounds()
        if (y in 201..touchLimit) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> showButtons(true)
                MotionEvent.ACTION_UP -> resumeBanner()
                MotionEvent.ACTION_MOVE -> showButtons(true)
                MotionEvent.ACTION_POINTER_UP -> resumeBanner()
            }
        }
        return super.dispatchTouchEvent(event)
    }


    private fun openStore() {
        val item = offerSpecialViews[binding.viewPager.currentItem]
        var storeUrl = item.store_url!!
        if (!storeUrl.startsWith("http://") && !storeUrl.startsWith("https://")) {
            storeUrl = "http://$storeUrl"
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    /**
     * Opens OfferViewItem for the current page. It passes the item's position from
     * OfferPositionRepository, which holds the rows saved by loadOffers, along with the item's
     * list, company-offer and company ids.
     */
    private fun openDetail() {
        val item = offerSpecialViews[binding.viewPager.currentItem]
        val intent = Intent(applicationContext, OfferViewItem::class.java)
        intent.putExtra("item_number", offerRepository.getPosition(item.idoffer_company, item.idoffer_list))
        intent.putExtra("idoffer_list", item.idoffer_list)
        intent.putExtra("item_id", item.idoffer_company)
        intent.putExtra("idcompany", item.idcompany)
        intent.putExtra("from_special", true)
        intent.putExtra("tag_name", "tag_name")
        intent.putExtra("show_info", true)
        intent.putExtra("isSearch", false)
        intent.putExtra("isFavorite", false)
        intent.putExtra("idfirm_sub_category", 10)
        startActivity(intent)
    }

    private fun onShareClicked() {
        requestSave(offerSpecialViews[binding.viewPager.currentItem])
    }

    /**
     * Looks up the stored favourite record for the current offer. If none exists the click does
     * nothing; otherwise updateFavorite flips it.
     */
    private fun onFavoriteClicked() {
        val item = offerSpecialViews[binding.viewPager.currentItem]
        var model = favoriteRepository.getFavorite(item.idoffer_special, 9, 2)
        val isFav = model != null && model.flag == 1
        if (model != null) {
            updateFavorite(isFav, model)
        }
    }

    /**
     * Sets userPaused so resumeBanner, showItem and onResume do not restart the countdown. Showing
     * the resume button cancels the running timer on its next tick.
     */
    private fun onPauseClicked() {
        userPaused = true
        showButtons(true)
    }

    private fun onResumeClicked() {
        userPaused = false
        resumeBanner()
    }

    private fun onBackClicked() {
        onBackPressed()
    }

    /**
     * Fetches the next page from the search, company or category endpoint, depending on fromSearch
     * and companyId. Each new offer is appended to the shared list only if contains does not find
     * it already, then the adapter is refreshed. Errors are only logged.
     */
    fun loadOffers() {
        val url = if (fromSearch) ApiConfig.BASE_URL + "product/search"
        else if (companyId > 0) ApiConfig.BASE_URL + "category/getspecialcompanycatoffernew"
        else ApiConfig.BASE_URL + "category/getspecialcatoffernew"

        AndroidNetworking.post(url)
            .addBodyParameter(buildParams())
            .setTag(this)
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsJSONObject(object : JSONObjectRequestListener {
                override fun onError(error: ANError) {
                    Log.d("onError", error.toString())
                }

                override fun onResponse(response: JSONObject) {
                    val success = response.getInt("success")
                    try {
                        var offerSpecialViews: ArrayList<OfferSpecialView>? = null
                        if (success == 1) {
                            val offerList = response.getJSONArray("special_offer_list").toString()
                            offerSpecialViews = gson.fromJson(offerList, OfferListTypeToken().type)
                        }
                        // With a page size of 20, a reply of 12 items marks the end, as does a
                        // failed or empty reply.
                        endReached = offerSpecialViews == null || offerSpecialViews.size < 1 || offerSpecialViews.size < AppConstants.PAGE_SIZE
                        if (offerSpecialViews != null && offerSpecialViews.size > 0) {
                            // The whole page is saved before duplicates are filtered out of the
                            // on-screen list.
                            offerRepository.saveOffers(offerSpecialViews)
                            for (i in offerSpecialViews.indices) {
                                if (!this@ProductSwipe.offerSpecialViews.contains(offerSpecialViews[i])) {
                                    this@ProductSwipe.offerSpecialViews.add(offerSpecialViews[i])
                                }
                            }
                        }
                        notifyChanges()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Cancels the countdown before leaving so onFinish does not act on a closing screen.
     */
    override fun onBackPressed() {
        autoAdvanceTimer?.cancel()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProductSwipeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        offerRepository = OfferPositionRepository.getInstance(applicationContext)
        adSettings = AppPreferences(applicationContext)
        favoriteRepository = FavoriteDao.getInstance(applicationContext)
        FirebaseAnalytics.getInstance(applicationContext)

        val bar = binding.progressBar
        dlRegion = intent.getStringExtra("dl_region")
        pageNumber = intent.getIntExtra("pageNumber", 0)
        intent.getStringExtra("startingProducts")
        categoryId = intent.getIntExtra("idproduct_category", 0)
        catPathName = intent.getStringExtra("catPathName")
        sortType = intent.getStringExtra("sortType")
        searchInput = intent.getStringExtra("input")
        minPrice = intent.getIntExtra("minPrice", 0)
        maxPrice = intent.getIntExtra("maxPrice", 0)
        fromSearch = intent.getBooleanExtra("fromSearch", false)
        // Favourite ids are loaded once here; later changes come only through updateFavorite.
        favoriteIds = favoriteRepository.getFavoriteIds(0, 9, 2, 1)

        showAds = adSettings.isAdsEnabled()

        // Must run after the intent extras are read, because pageNumber is the start index.
        addFragmentsToPager(pageNumber)
        initScreenBounds()

        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                showItem(position)
                // Prefetches when the second-to-last page is selected and the list holds more than
                // 8 items. With 20 items, loading starts at position 18.
                if (offerSpecialViews.size > 8 && position == offerSpecialViews.size - 2) {
                    loadOffers()
                }
                // Refreshes the banner on positions 0, 4, 8 and so on.
                if (position % 4 == 0) {
                    adManager?.refresh()
                }
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })

        binding.storeContainer.setOnClickListener { openStore() }
        binding.detailButton.setOnClickListener { openDetail() }
        binding.shareButton.setOnClickListener { onShareClicked() }
        binding.favoriteButton.setOnClickListener { onFavoriteClicked() }
        binding.pauseButton.setOnClickListener { onPauseClicked() }
        binding.resumeButton.setOnClickListener { onResumeClicked() }
        binding.backButton.setOnClickListener { onBackClicked() }

        getbanner()
    }

    override fun onDestroy() {
        autoAdvanceTimer?.cancel()
        super.onDestroy()
    }

    /**
     * Showing the resume button stops the countdown on its next tick. wasPaused lets onResume
     * restart it once the screen returns.
     */
    override fun onPause() {
        showButtons(true)
        wasPaused = true
        super.onPause()
    }

    /**
     * Restarts only after a real pause, and resumeBanner still honours userPaused.
     */
    override fun onResume() {
        if (wasPaused) {
            resumeBanner()
            wasPaused = false
        }
        super.onResume()
    }
}
