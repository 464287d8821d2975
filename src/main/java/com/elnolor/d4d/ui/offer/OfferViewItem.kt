/*
 * Shows a company's offers either as a swipeable pager, with a page counter and prev/next arrows,
 * or as a three-column grid, and toggleGridMode switches between the two. onCreate loads the
 * company, its cover page and the offer list from local repositories, picking a query mode from
 * the favourite and search extras, then opens in pager mode. If the stored list is empty, the
 * pager path fetches the offer contents from the server, saves them and shows them.
 * currentPosition is shared state: the pager listener, grid clicks, arrows and the network
 * callback set it, while showPage, updateArrows and sharing read it. Sharing first checks storage
 * permission and, once it is granted, finishes in onRequestPermissionsResult under request code
 * 11.
 */
package com.elnolor.d4d.ui.offer

import com.elnolor.d4d.adapter.OfferGridAdapter
import com.elnolor.d4d.adapter.OfferPagerAdapter
import com.elnolor.d4d.preferences.AppPreferences
import android.Manifest
import android.app.Dialog
import android.app.SearchManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager
import com.github.salomonbrys.kotson.fromJson
import com.google.gson.Gson
import com.elnolor.d4d.R
import com.elnolor.d4d.model.CompanyDetailsModel
import com.elnolor.d4d.model.OfferCoverPageDetails
import com.elnolor.d4d.model.OfferListModel
import com.elnolor.d4d.util.AdBannerHelper
import com.elnolor.d4d.util.ApiConfig
import com.elnolor.d4d.util.AppConstants
import com.elnolor.d4d.util.BoldTextView
import com.elnolor.d4d.util.OfferShareHelper
import com.elnolor.d4d.util.RegularTextView
import com.elnolor.d4d.util.WrapContentStaggeredGridLayoutManager
import com.elnolor.d4d.databinding.OfferContentViewBinding
import com.elnolor.d4d.network.RequestParamsHelper
import org.json.JSONObject
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.elnolor.d4d.database.CompanyRepository
import com.elnolor.d4d.database.ConfigStore
import com.elnolor.d4d.database.OfferListRepository
import com.elnolor.d4d.database.OfferPositionRepository
import java.util.Locale

class OfferViewItem : AppCompatActivity() {

    companion object {
    }

    private val gson = Gson()
    private lateinit var binding: OfferContentViewBinding

    /**
     * Repositories and helpers are created in onCreate, so every method below assumes they are
     * non-null by the time it runs.
     */
    private var listRepository: OfferListRepository? = null
    private var positionRepository: OfferPositionRepository? = null
    private var adManager: AppPreferences? = null
    private var adHelper: AdBannerHelper? = null

    /**
     * Holds the offers shown by both the grid and the pager; it is replaced by the server result
     * when the local list is empty.
     */
    private var offerList: ArrayList<OfferListModel>? = null
    private var offerAdapter: OfferGridAdapter? = null
    private var pagerAdapter: OfferPagerAdapter? = null
    /**
     * The offer passed to the share helper, captured from the pager's current item just before
     * sharing.
     */
    private var selectedOffer: OfferListModel? = null
    private var coverPage: OfferCoverPageDetails? = null
    private var company: CompanyDetailsModel? = null
    private var googleAdIds: List<String>? = null

    private var offerId: Int = 0
    private var subCategoryId: Int = 0
    private var idOfferList: Int = 0
    /**
     * Zero-based index of the visible offer; it is kept between grid and pager so switching views
     * preserves the selection.
     */
    private var currentPosition: Int = 0

    /**
     * True while the grid is visible; toggleGridMode flips it and onBackPressed reads it.
     */
    private var isGridView: Boolean = false
    private var showInfo: Boolean = false

    /**
     * When set, the position after a network fetch comes from the stored position for this offer
     * and offer list instead of the intent.
     */
    private var fromSpecial: Boolean = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OfferContentViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        offerId = intent.getIntExtra("item_id", 0)
        val companyId = intent.getIntExtra("idcompany", 0)
        subCategoryId = intent.getIntExtra("idfirm_sub_category", 0)
        // -1 marks a missing extra and is normalised to 0 just below, so later indexing starts at
        // the first offer.
        currentPosition = intent.getIntExtra("item_number", -1)
        idOfferList = intent.getIntExtra("idoffer_list", 0)
        val isFavorite = intent.getBooleanExtra("isFavorite", false)
        showInfo = intent.getBooleanExtra("show_info", false)
        val tagName = intent.getStringExtra("tag_name")
        fromSpecial = intent.getBooleanExtra("from_special", false)
        val isSearch = intent.getBooleanExtra("isSearch",false)

        if (currentPosition == -1) currentPosition = 0

        listRepository = OfferListRepository.get(applicationContext)
        positionRepository = OfferPositionRepository.getInstance(applicationContext)
        adManager = AppPreferences(applicationContext)

        val configStore = ConfigStore.getInstance(applicationContext)
        company = CompanyRepository.getInstance(applicationContext)?.getCompanyDetails(companyId)
        // The cover page is looked up with offerId and a fixed second argument of 1; its
        // idoffer_company is used for search queries and it is passed to sharing.
        coverPage = configStore!!.getCoverPage(offerId, 1)

        // With a company, its name becomes the title and the ad banner is set up; without one, a
        // fixed string title is used and no banner or ad ids exist.
        company?.let {
            title = it.getCompanyName()
            setupAdBanner()
        } ?: setTitle(R.string.R_exchange)

        // The third argument selects the query kind: 2 for favourites, 3 for a tag search under
        // the cover page's company offer id, and 1 otherwise. Favourite wins if both flags are
        // set.
        offerList = when {
            isFavorite -> listRepository!!.getOffers(offerId = offerId, searchTag = null, 2)
            isSearch -> listRepository!!.getOffers(offerId = coverPage!!.idoffer_company, searchTag = tagName, 3)
            else -> listRepository!!.getOffers(offerId = offerId, searchTag = null, 1)
        }

        // Setting the flag to true before toggling makes toggleGridMode take its grid-to-pager
        // branch, so the screen opens in pager mode. HD mode is reset so pages start in normal
        // quality.
        isGridView = true
        AppConstants.isHdMode = false
        toggleGridMode()

        //region ViewPager Listener
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}

            // Keeps currentPosition in step with swipes. Example: position 2 of 10 offers shows "
            // 3/10 ".
            override fun onPageSelected(position: Int) {
                currentPosition = position
                binding.pageCounter.text = String.format(Locale.ENGLISH, " %d/%d ", currentPosition + 1, offerList!!.size)
                // refresh the ad on every fourth page
                if (position % 4 == 0) {
                    adHelper?.refresh()
                }
                updateArrows()
            }
        })
        //endregion

        updateArrows()

        //region Views Listener
        binding.prevButton.setOnClickListener { binding.viewPager.setCurrentItem(currentPosition - 1, true) }
        // Arrows are hidden at the ends by updateArrows, so these calls normally stay within 0
        // until size minus 1.
        binding.nextButton.setOnClickListener { binding.viewPager.setCurrentItem(currentPosition + 1, true) }

        // Only acts in pager mode, switching to the grid; returning to the pager goes through a
        // grid item click or back.
        binding.gridToggle.setOnClickListener {
            if (!isGridView) toggleGridMode()
        }

        // If reading the current item throws, the exception is printed and the previously selected
        // offer, possibly null, is shared.
        binding.shareButton.setOnClickListener {
            try {
                selectedOffer = offerList!![binding.viewPager.currentItem]
            } catch (e: Exception) {
                e.printStackTrace()
            }
            checkStoragePermissionAndShare()
        }
        //endregion
    }

    /**
     * Builds the grid once, lazily, on the first switch to grid mode; later switches only change
     * visibility.
     */
    private fun setupOfferList(offers: List<OfferListModel>?) {
        val layoutManager = WrapContentStaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        binding.recyclerView.layoutManager = layoutManager
        offerAdapter = OfferGridAdapter(offers, applicationContext)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.isSaveEnabled = true
        binding.recyclerView.clipToPadding = false
        binding.recyclerView.adapter = offerAdapter

        // Tapping a grid cell makes that offer current and switches back to the pager, which jumps
        // to it.
        offerAdapter!!.setOnItemClickListener { _, position ->
            currentPosition = position
            toggleGridMode()
        }
    }

    /**
     * Rebuilds the pager adapter from the current list on every call, so it also refreshes pages
     * after the HD choice changes. An empty or null list leaves the pager untouched.
     */
    private fun showPage(position: Int) {
        if (offerList == null || offerList!!.size == 0) return
        binding.pageCounter.text = String.format(Locale.ENGLISH, " %d/%d ", position + 1, offerList!!.size)
        pagerAdapter = OfferPagerAdapter(applicationContext, offerList, listRepository)
        binding.viewPager.adapter = pagerAdapter
        binding.pageIndicator.setViewPager(binding.viewPager)
        binding.viewPager.currentItem = position
        updateArrows()
        // googleAdIds is set only by setupAdBanner, so the flyer-loaded flag is raised only when
        // the company's ad list contains the flyer id.
        if (null != googleAdIds) {
            if (googleAdIds!!.contains(AppConstants.AD_FLAYER_ID)) AppConstants.isFlayerLoaded = true
        }
    }

    //region My Functions
    private fun setupAdBanner() {
        // The company's ad setting is a comma-separated string, e.g. "a,b" becomes ["a", "b"], and
        // the same list drives the banner and the flyer flags.
        googleAdIds = company!!.getGoogle_ad().split(",")
        adHelper = AdBannerHelper(this, adManager!!, googleAdIds!!, AppConstants.AD_FLAYER_PAGE)
        adHelper!!.showBanner(binding.adContainer, false)
        if (googleAdIds!!.contains(AppConstants.AD_FLAYER_ID)) AppConstants.isFlayerDisplayed = true
    }

    /**
     * Grid-to-pager creates the pager on first use: from the local list when it has items,
     * otherwise via a network fetch. Later it only jumps to currentPosition. Pager-to-grid shows
     * the grid, building it if needed.
     */
    private fun toggleGridMode() {
        if (isGridView) {
            isGridView = false
            binding.gridContainer.visibility = View.GONE
            binding.pagerContainer.visibility = View.VISIBLE
            if (pagerAdapter == null) {
                if (offerList!!.isNotEmpty()) {
                    showPage(currentPosition)
                } else {
                    fetchOfferContents()
                }
            } else {
                binding.viewPager.setCurrentItem(currentPosition)
            }
        } else {
            isGridView = true
            binding.gridContainer.visibility = View.VISIBLE
            binding.pagerContainer.visibility = View.GONE
            if (offerAdapter == null) setupOfferList(offerList)
        }
    }

    /**
     * Both buttons store the choice in the shared HD flag and then rebuild the pager at the
     * current position so pages are created again with the new setting. The dialog cannot be
     * cancelled, so one button must be chosen.
     */
    private fun showHdDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.simple_dialog)
        dialog.setCancelable(false)
        val text = dialog.findViewById<BoldTextView>(R.id.Id_sd_heading)!!
        val dialogButton = dialog.findViewById<RegularTextView>(R.id.Id_sd_one)!!
        val dialogButton1 = dialog.findViewById<RegularTextView>(R.id.Id_sd_two)!!
        text.setText(R.string.R_want_to_HD)
        dialogButton1.text = getString(R.string.R_yes)
        dialogButton.text = getString(R.string.R_no)
        dialogButton1.setOnClickListener {
            AppConstants.isHdMode = true
            dialog.dismiss()
            showPage(currentPosition)
        }
        dialogButton.setOnClickListener {
            AppConstants.isHdMode = false
            dialog.dismiss()
            showPage(currentPosition)
        }
        dialog.show()
    }

    /**
     * Hides both arrows for lists of 0 or 1 items. Example: with 5 offers, position 0 hides prev,
     * and position 4 hides next because 4 + 1 equals 5.
     */
    private fun updateArrows() {
        if (offerList!!.size > 1) {
            binding.prevButton.visibility = if (currentPosition > 0) View.VISIBLE else View.INVISIBLE
            binding.nextButton.visibility = if (currentPosition + 1 != offerList!!.size) View.VISIBLE else View.INVISIBLE
        } else {
            binding.prevButton.visibility = View.INVISIBLE
            binding.nextButton.visibility = View.INVISIBLE
        }
    }
    //endregion

    private fun checkStoragePermissionAndShare() {
        // Without the write permission, a request is sent with code 11 and sharing resumes in
        // onRequestPermissionsResult. With it, the selected offer is shared at once.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                11
            )
        } else {
            OfferShareHelper.share(this@OfferViewItem, applicationContext, coverPage, subCategoryId, selectedOffer)
        }
    }

    /**
     * Posts the offer id to the offer-contents endpoint. On success == 1 it parses offer_contents
     * with Gson, saves a non-empty result, optionally restores the stored position, and shows the
     * pager. Other success values and errors leave the screen unchanged.
     */
    private fun fetchOfferContents() {
        AndroidNetworking.post(ApiConfig.BASE_URL + "offer/getoffercontents")
            .addBodyParameter(buildRequestParams())
            .setTag("OfferViewItem")
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsJSONObject(object : JSONObjectRequestListener {
                override fun onResponse(response: JSONObject) {
                    if (response.getInt("success") == 1) {
                        val contents = response.getJSONArray("offer_contents").toString()
                        offerList = gson.fromJson(contents)
                        if (offerList!!.isNotEmpty()) listRepository!!.saveOffers(offerList!!)
                        if (fromSpecial) {
                            // The stored position replaces the current index so a "special" entry
                            // reopens the offer that was last viewed for this offer list.
                            currentPosition = positionRepository!!.getPosition(offerId, idOfferList)
                        }
                        showPage(currentPosition)
                    }
                }

                override fun onError(anError: ANError) {
                }
            })
    }

    /**
     * Sends offer_id as a string; RequestParamsHelper.checkParams receives the map with the
     * application context and an empty string.
     */
    private fun buildRequestParams(): Map<String, String> {
        return RequestParamsHelper.checkParams(
            hashMapOf(
                "offer_id" to offerId.toString(),
            ), applicationContext, "",
        )
    }

    /**
     * Opens the details page for this offer with a fixed sub-category of 9, and closes this screen
     * so back does not return here. local_region is true when the company's country matches the
     * app's local region.
     */
    private fun openOfferDetails() {
        val intent = Intent(applicationContext, OfferDetailsPage::class.java)
        intent.putExtra("item_id", offerId)
        intent.putExtra("idfirm_sub_category", 9)
        intent.putExtra("isFromNotification", false)
        intent.putExtra("latest", true)
        company?.let {
            intent.putExtra("idcompany", it.idcompany)
            intent.putExtra("local_region", it.country == AppConstants.getLocalRegion(this))
        }
        startActivity(intent)
        finish()
    }

    /**
     * Only search intents react, showing the query text followed by "--" in a toast.
     */
    private fun handleSearchIntent(intent: Intent) {
        if (Intent.ACTION_SEARCH == intent.action) {
            val query = intent.getStringExtra(SearchManager.QUERY)
            Toast.makeText(applicationContext, "$query--", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * While the grid is shown, back returns to the view pager
     */
    override fun onBackPressed() {
        if (isGridView) {
            toggleGridMode()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.gallery_menu, menu)
        // The company info entry appears only when the launching intent set show_info.
        menu.findItem(R.id.action_company_info).isVisible = showInfo
        return true
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleSearchIntent(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar up button behaves like back, so from the grid it returns to the pager
            // before leaving the screen.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.id.action_company_info -> openOfferDetails()
            R.id.action_galley_share -> {
                try {
                    selectedOffer = offerList!![binding.viewPager.currentItem]
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                checkStoragePermissionAndShare()
            }
            R.id.action_galley_hd -> showHdDialog()
            R.id.action_grid_list -> {
                if (!isGridView) toggleGridMode()
            }
        }
        // After handling an item, control still passes to the base implementation, whose result is
        // returned.
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // 11 matches the request code used in checkStoragePermissionAndShare; only the first grant
        // result is checked, since one permission was requested.
        if (requestCode == 11) {
            //If permission is granted
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                OfferShareHelper.share(this@OfferViewItem, applicationContext, coverPage, subCategoryId, selectedOffer)
            } else {
                //Displaying a toast if permission is not granted
                Toast.makeText(applicationContext, getString(R.string.R_please_grant_permission), Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }
}
