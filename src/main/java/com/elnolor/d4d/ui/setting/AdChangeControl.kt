/*
 * Lets an operator pick a country or region and edit which ad placements are enabled for it, then
 * posts that choice to the server. On create, the screen fetches the country preference list from
 * the server and passes it to CurrencyRepository2. The country button later reads countries from
 * that repository, not from the network response, and opens a country dialog that may lead into a
 * region dialog. A pick sets selectedCountry and copies its comma-separated google_ad codes onto
 * three groups of checkboxes (base, iOS and H). Save turns the checked boxes back into a
 * comma-separated code list and posts it to one of two endpoints, chosen by the countryWise
 * switch; saving is refused until a dialog has set selectedCountry.
 */
package com.elnolor.d4d.ui.setting

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elnolor.d4d.R
import com.elnolor.d4d.model.CountryPreferenceModel
import com.elnolor.d4d.util.AppConstants
import com.elnolor.d4d.util.ApiConfig
import com.elnolor.d4d.util.RequestQueueHolder
import com.android.volley.toolbox.StringRequest
import org.json.JSONException
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import org.json.JSONObject
import com.elnolor.d4d.adapter.CountryListAdapter
import com.elnolor.d4d.adapter.RegionListAdapter
import com.elnolor.d4d.network.RequestParamsHelper
import com.elnolor.d4d.databinding.ActivityAdChangeBinding
import com.elnolor.d4d.databinding.ViewAvailableCountryLayBinding
import com.elnolor.d4d.database.CurrencyRepository2
import com.elnolor.d4d.preferences.AppPreferences
import com.android.volley.VolleyError

/**
 * Screen for choosing which ad placements are enabled for a country.
 */
class AdChangeControl : AppCompatActivity() {

    /**
     * Assigned in onCreate before any listener is attached, so every click handler and dialog
     * callback can use it.
     */
    private lateinit var binding: ActivityAdChangeBinding
    /**
     * Written both by the server fetch in fetchCountryList and by loadCountries, which replaces it
     * with the repository's result each time the country button is tapped.
     */
    private var countryList: ArrayList<CountryPreferenceModel>? = null
    /**
     * Null until a country without regions, or a region, is picked in a dialog. onSaveClick
     * refuses to save while it is null, and bindCountrySettings and sendAdUpdate read it with !!
     * on that basis.
     */
    private var selectedCountry: CountryPreferenceModel? = null

    // CurrencyRepository2 instance
    private var controlRepository: CurrencyRepository2? = null

    // Reusable Gson instance
    private val gson = Gson()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAdChangeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The repository must be set before fetchCountryList starts, because the fetch's success
        // callback saves into it through !!.
        controlRepository = CurrencyRepository2.getInstance(applicationContext)
        AppPreferences(applicationContext)

        // Listeners are attached before the fetch starts, so tapping the country button before the
        // response arrives shows whatever the repository already holds.
        setupClickListeners()
        fetchCountryList()
    }

    private fun setupClickListeners() {
        binding.selectCountry.setOnClickListener { loadCountries(it) }
        binding.save.setOnClickListener { onSaveClick(it) }
    }

    /**
     * Saving only proceeds once a dialog pick has set selectedCountry. Otherwise a short toast
     * asks for a country and nothing is sent.
     */
    private fun onSaveClick(view: View) {
        if (selectedCountry != null) {
            updateAdSettings()
        } else {
            Toast.makeText(this, "Please select Country", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Collects the checked placements, joins them and reads the countryWise switch, which decides
     * the endpoint in sendAdUpdate. main_country must be non-null on the selected model, or the !!
     * throws before any request is built.
     */
    private fun updateAdSettings() {
        val checkedList = buildAdTypeList()
        // joinToString puts commas with no spaces, so the fixed entries alone give "1,2,4,5,9",
        // and each checked box appends ",<its code>" after them.
        val adTypeString = checkedList.joinToString(",")
        val isCountryWise = binding.countryWise.isChecked

        sendAdUpdate(adTypeString, isCountryWise, selectedCountry!!.main_country!!)
    }

    /**
     * Builds the code list in a fixed order: the five fixed codes, then the base, iOS and H boxes,
     * each group in the order written here. Each AppConstants value is a string converted with
     * toInt, so a constant that is not a decimal integer throws NumberFormatException. The list is
     * not deduplicated.
     */
    private fun buildAdTypeList(): ArrayList<Int> {
        // These five codes are sent whatever the checkboxes show, and no checkbox on this screen
        // adds or removes them.
        val adTypes = arrayListOf(1, 2, 4, 5, 9)

        // Add checked ad types
        if (binding.adNotification.isChecked) adTypes.add(AppConstants.AD_NOTIFICATION.toInt())
        if (binding.adSearch.isChecked) adTypes.add(AppConstants.AD_SEARCH.toInt())
        if (binding.adHomePage.isChecked) adTypes.add(AppConstants.AD_HOME_PAGE.toInt())
        if (binding.adFlayerPage.isChecked) adTypes.add(AppConstants.AD_FLAYER_PAGE.toInt())
        if (binding.adFlayerFullPage.isChecked) adTypes.add(AppConstants.AD_FLAYER_FULL_PAGE.toInt())
        if (binding.adHomeNativeAd.isChecked) adTypes.add(AppConstants.AD_HOME_NATIVE_AD.toInt())
        if (binding.adDetailPage.isChecked) adTypes.add(AppConstants.AD_DETAIL_PAGE.toInt())
        if (binding.adFeed.isChecked) adTypes.add(AppConstants.AD_FEED.toInt())
        if (binding.adHub.isChecked) adTypes.add(AppConstants.AD_HUB.toInt())
        if (binding.adSearchRect.isChecked) adTypes.add(AppConstants.AD_SEARCH_RECT.toInt())
        if (binding.adHomePageRect.isChecked) adTypes.add(AppConstants.AD_HOME_PAGE_RECT.toInt())
        if (binding.adHubRect.isChecked) adTypes.add(AppConstants.AD_HUB_RECT.toInt())
        if (binding.adSpecialOfferRect.isChecked) adTypes.add(AppConstants.AD_SPECIAL_OFFER_RECT.toInt())
        if (binding.adSearchOfferRect.isChecked) adTypes.add(AppConstants.AD_SEARCH_OFFER_RECT.toInt())
        if (binding.adHomePageCloseFull.isChecked) adTypes.add(AppConstants.AD_HOME_PAGE_CLOSE_FULL.toInt())
        if (binding.adDetailPageBanner.isChecked) adTypes.add(AppConstants.AD_DETAIL_PAGE_BANNER.toInt())
        if (binding.adNearestListBanner.isChecked) adTypes.add(AppConstants.AD_NEAREST_LIST_BANNER.toInt())
        if (binding.adHomePageFull.isChecked) adTypes.add(AppConstants.AD_HOME_PAGE_FULL.toInt())
        if (binding.adAppOpenFull.isChecked) adTypes.add(AppConstants.AD_APP_OPEN_FULL.toInt())
        if (binding.adProductListBanner.isChecked) adTypes.add(AppConstants.AD_PRODUCT_LIST_BANNER.toInt())
        if (binding.adProductSwipeBanner.isChecked) adTypes.add(AppConstants.AD_PRODUCT_SWIPE_BANNER.toInt())
        if (binding.adSearchListBanner.isChecked) adTypes.add(AppConstants.AD_SEARCH_LIST_BANNER.toInt())
        if (binding.adSearchSwipeBanner.isChecked) adTypes.add(AppConstants.AD_SEARCH_SWIPE_BANNER.toInt())

        // bindCountrySettings reads codes back by membership, so the order of these groups only
        // affects the text of the sent string.
        if (binding.adNotificationIos.isChecked) adTypes.add(AppConstants.AD_NOTIFICATION_iOS.toInt())
        if (binding.adSearchIos.isChecked) adTypes.add(AppConstants.AD_SEARCH_iOS.toInt())
        if (binding.adHomePageIos.isChecked) adTypes.add(AppConstants.AD_HOME_PAGE_iOS.toInt())
        if (binding.adFlayerPageIos.isChecked) adTypes.add(AppConstants.AD_FLAYER_PAGE_iOS.toInt())
        if (binding.adFlayerFullPageIos.isChecked) adTypes.add(AppConstants.AD_FLAYER_FULL_PAGE_iOS.toInt())
        if (binding.adHomeNativeAdIos.isChecked) adTypes.add(AppConstants.AD_HOME_NATIVE_AD_iOS.toInt())
        if (binding.adDetailPageIos.isChecked) adTypes.add(AppConstants.AD_DETAIL_PAGE_iOS.toInt())
        if (binding.adFeedIos.isChecked) adTypes.add(AppConstants.AD_FEED_iOS.toInt())
        if (binding.adHubIos.isChecked) adTypes.add(AppConstants.AD_HUB_iOS.toInt())
        if (binding.adSearchRectIos.isChecked) adTypes.add(AppConstants.AD_SEARCH_RECT_iOS.toInt())
        if (binding.adHomePageRectIos.isChecked) adTypes.add(AppConstants.AD_HOME_PAGE_RECT_iOS.toInt())
        if (binding.adHubRectIos.isChecked) adTypes.add(AppConstants.AD_HUB_RECT_iOS.toInt())
        if (binding.adSpecialOfferRectIos.isChecked) adTypes.add(AppConstants.AD_SPECIAL_OFFER_RECT_iOS.toInt())
        if (binding.adSearchOfferRectIos.isChecked) adTypes.add(AppConstants.AD_SEARCH_OFFER_RECT_iOS.toInt())
        if (binding.adHomePageCloseFullIos.isChecked) adTypes.add(AppConstants.AD_HOME_PAGE_CLOSE_FULL_iOS.toInt())
        if (binding.adDetailPageBannerIos.isChecked) adTypes.add(AppConstants.AD_DETAIL_PAGE_BANNER_iOS.toInt())
        if (binding.adNearestListBannerIos.isChecked) adTypes.add(AppConstants.AD_NEAREST_LIST_BANNER_iOS.toInt())
        if (binding.adHomePageFullIos.isChecked) adTypes.add(AppConstants.AD_HOME_PAGE_FULL_iOS.toInt())
        if (binding.adAppOpenFullIos.isChecked) adTypes.add(AppConstants.AD_APP_OPEN_FULL_iOS.toInt())
        if (binding.adProductListBannerIos.isChecked) adTypes.add(AppConstants.AD_PRODUCT_LIST_BANNER_iOS.toInt())
        if (binding.adProductSwipeBannerIos.isChecked) adTypes.add(AppConstants.AD_PRODUCT_SWIPE_BANNER_iOS.toInt())
        if (binding.adSearchListBannerIos.isChecked) adTypes.add(AppConstants.AD_SEARCH_LIST_BANNER_iOS.toInt())
        if (binding.adSearchSwipeBannerIos.isChecked) adTypes.add(AppConstants.AD_SEARCH_SWIPE_BANNER_iOS.toInt())

        // A placement added here needs a matching line in bindCountrySettings; without one, the
        // box would be saved but never shown as checked when the country is reopened.
        if (binding.adNotificationH.isChecked) adTypes.add(AppConstants.AD_NOTIFICATION_H.toInt())
        if (binding.adSearchH.isChecked) adTypes.add(AppConstants.AD_SEARCH_H.toInt())
        if (binding.adHomePageH.isChecked) adTypes.add(AppConstants.AD_HOME_PAGE_H.toInt())
        if (binding.adFlayerPageH.isChecked) adTypes.add(AppConstants.AD_FLAYER_PAGE_H.toInt())
        if (binding.adFlayerFullPageH.isChecked) adTypes.add(AppConstants.AD_FLAYER_FULL_PAGE_H.toInt())
        if (binding.adHomeNativeAdH.isChecked) adTypes.add(AppConstants.AD_HOME_NATIVE_AD_H.toInt())
        if (binding.adDetailPageH.isChecked) adTypes.add(AppConstants.AD_DETAIL_PAGE_H.toInt())
        if (binding.adFeedH.isChecked) adTypes.add(AppConstants.AD_FEED_H.toInt())
        if (binding.adHubH.isChecked) adTypes.add(AppConstants.AD_HUB_H.toInt())
        if (binding.adSearchRectH.isChecked) adTypes.add(AppConstants.AD_SEARCH_RECT_H.toInt())
        if (binding.adHomePageRectH.isChecked) adTypes.add(AppConstants.AD_HOME_PAGE_RECT_H.toInt())
        if (binding.adHubRectH.isChecked) adTypes.add(AppConstants.AD_HUB_RECT_H.toInt())
        if (binding.adSpecialOfferRectH.isChecked) adTypes.add(AppConstants.AD_SPECIAL_OFFER_RECT_H.toInt())
        if (binding.adSearchOfferRectH.isChecked) adTypes.add(AppConstants.AD_SEARCH_OFFER_RECT_H.toInt())
        if (binding.adHomePageCloseFullH.isChecked) adTypes.add(AppConstants.AD_HOME_PAGE_CLOSE_FULL_H.toInt())
        if (binding.adDetailPageBannerH.isChecked) adTypes.add(AppConstants.AD_DETAIL_PAGE_BANNER_H.toInt())
        if (binding.adNearestListBannerH.isChecked) adTypes.add(AppConstants.AD_NEAREST_LIST_BANNER_H.toInt())
        if (binding.adHomePageFullH.isChecked) adTypes.add(AppConstants.AD_HOME_PAGE_FULL_H.toInt())
        if (binding.adAppOpenFullH.isChecked) adTypes.add(AppConstants.AD_APP_OPEN_FULL_H.toInt())
        if (binding.adProductListBannerH.isChecked) adTypes.add(AppConstants.AD_PRODUCT_LIST_BANNER_H.toInt())
        if (binding.adProductSwipeBannerH.isChecked) adTypes.add(AppConstants.AD_PRODUCT_SWIPE_BANNER_H.toInt())
        if (binding.adSearchListBannerH.isChecked) adTypes.add(AppConstants.AD_SEARCH_LIST_BANNER_H.toInt())
        if (binding.adSearchSwipeBannerH.isChecked) adTypes.add(AppConstants.AD_SEARCH_SWIPE_BANNER_H.toInt())

        // The returned list is never empty, because the five fixed codes are always present.
        return adTypes
    }

    /**
     * Body for the list fetch: a fixed user_id of "1" passed through
     * RequestParamsHelper.checkParams with this activity, and the map that helper returns is what
     * gets sent.
     */
    private fun buildParams(): Map<String, String> {
        val params = HashMap<String, String>()
        params["user_id"] = "1"
        return RequestParamsHelper.checkParams(params, this, "")
    }

    /**
     * Reads the list from the repository on every tap and ignores the clicked view. The result
     * must be non-null because of the !!.
     */
    private fun loadCountries(view: View) {
        countryList = controlRepository!!.getCountries("", null, 1)
        showCountryDialog(countryList!!)
    }

    /**
     * The POST is tagged "home" with medium priority. Its response only fills countryList and the
     * repository and does not touch the UI, so the dialog shows the fetched data only if it is
     * opened after this completes.
     */
    private fun fetchCountryList() {
        AndroidNetworking.post(ApiConfig.BASE_URL + "setting/getcountrypreferencelist")
            .addBodyParameter(buildParams())
            .setTag("home")
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsJSONObject(object : JSONObjectRequestListener {
                override fun onResponse(responseData: JSONObject) {
                    // Only success == 1 is acted on, and any other value leaves countryList and
                    // the repository unchanged. getInt throws JSONException if "success" is
                    // missing or not numeric.
                    if (responseData.getInt("success") == 1) {
                        val list = responseData.getJSONArray("list")
                        // The "list" array is turned into its string form so Gson can map it onto
                        // CountryPreferenceModel. The TypeToken keeps the ArrayList element type,
                        // which erasure would otherwise lose.
                        countryList = gson.fromJson(
                            list.toString(), object : TypeToken<ArrayList<CountryPreferenceModel>>() {}.type
                        )
                        // This save is the source that loadCountries and the region lookup in
                        // showCountryDialog later query.
                        controlRepository!!.saveCountries(countryList!!)
                    }
                }

                override fun onError(error: ANError) {
                }
            })
    }

    /**
     * Posts the joined code string for the selected preference row. isCountry chooses between the
     * two update endpoints, and both receive the same three form fields.
     */
    private fun sendAdUpdate(input: String, isCountry: Boolean, mainCountry: String) {
        val path = if (isCountry) "setting/updategoogleadcountry" else "setting/updategooglead"
        // BASE_URL is joined to the path with nothing in between, so it must already end where
        // these paths begin; the same holds for the list fetch.
        val url = String.format("%s%s", ApiConfig.BASE_URL, path)

        val idCountryPreference = selectedCountry!!.idcountry_preference.toString()
        // Success goes to handleUpdateResponse and any Volley error goes to showSaveError. Volley
        // delivers both on the main thread, which the toasts and onBackPressed rely on.
        val stringRequest: StringRequest = object : StringRequest(
            Method.POST, url, this@AdChangeControl::handleUpdateResponse, this@AdChangeControl::showSaveError
        ) {
            // idcountry_preference, mainCountry and input are all fixed when sendAdUpdate is
            // called, so a later change of selection does not affect this request.
            override fun getParams(): Map<String, String> {
                val params = HashMap<String, String>()
                params["idcountry_preference"] = idCountryPreference
                params["input"] = input
                params["mainCountry"] = mainCountry
                // The map returned by checkParams, not the local one, becomes the form body.
                return RequestParamsHelper.checkParams(params, this@AdChangeControl, "")
            }
        }
        // Queued on the shared queue from RequestQueueHolder.getInstance. sendAdUpdate returns at
        // once, and the outcome arrives only through the two callbacks.
        RequestQueueHolder.getInstance(this).addToRequestQueue(stringRequest)
    }

    /**
     * Any reply that parses as JSON with a "message" string is shown and closes the screen,
     * whether it reports success or not. If the body is not JSON or lacks "message", the
     * JSONException is caught, the trace is printed and the screen stays open with no toast.
     */
    private fun handleUpdateResponse(response: String) {
        try {
            val jsonObject = JSONObject(response)
            val message = jsonObject.getString("message")
            Toast.makeText(this@AdChangeControl, message, Toast.LENGTH_SHORT).show()
            onBackPressed()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Pushes the selected model into the form: the name label, then one checkbox per code. Every
     * box is overwritten, not only the matching ones, so moving from one country to another leaves
     * no ticks from the previous pick.
     */
    private fun bindCountrySettings() {
        val selected = selectedCountry!!
        // google_ad must be non-null, or the !! below throws. The split is on bare commas and
        // matching is exact string equality, so a stored value of "3, 7" yields the token " 7",
        // which matches no constant.
        binding.countryName.text = selected.country_name

        // Parse the enabled ad types
        val splitList = selected.google_ad!!.split(",").toTypedArray()

        // iOS variants
        binding.apply {
            // Tokens are compared with the string constants, while buildAdTypeList sends their
            // toInt form. A box saved as checked therefore comes back checked only while each
            // constant's text equals its integer's text.
            adNotificationIos.isChecked = splitList.contains(AppConstants.AD_NOTIFICATION_iOS)
            adSearchIos.isChecked = splitList.contains(AppConstants.AD_SEARCH_iOS)
            adHomePageIos.isChecked = splitList.contains(AppConstants.AD_HOME_PAGE_iOS)
            adFlayerPageIos.isChecked = splitList.contains(AppConstants.AD_FLAYER_PAGE_iOS)
            adFlayerFullPageIos.isChecked = splitList.contains(AppConstants.AD_FLAYER_FULL_PAGE_iOS)
            adHomeNativeAdIos.isChecked = splitList.contains(AppConstants.AD_HOME_NATIVE_AD_iOS)
            adDetailPageIos.isChecked = splitList.contains(AppConstants.AD_DETAIL_PAGE_iOS)
            adFeedIos.isChecked = splitList.contains(AppConstants.AD_FEED_iOS)
            adHubIos.isChecked = splitList.contains(AppConstants.AD_HUB_iOS)
            adSearchRectIos.isChecked = splitList.contains(AppConstants.AD_SEARCH_RECT_iOS)
            adHomePageRectIos.isChecked = splitList.contains(AppConstants.AD_HOME_PAGE_RECT_iOS)
            adHubRectIos.isChecked = splitList.contains(AppConstants.AD_HUB_RECT_iOS)
            adSpecialOfferRectIos.isChecked = splitList.contains(AppConstants.AD_SPECIAL_OFFER_RECT_iOS)
            adSearchOfferRectIos.isChecked = splitList.contains(AppConstants.AD_SEARCH_OFFER_RECT_iOS)
            adHomePageCloseFullIos.isChecked = splitList.contains(AppConstants.AD_HOME_PAGE_CLOSE_FULL_iOS)
            adDetailPageBannerIos.isChecked = splitList.contains(AppConstants.AD_DETAIL_PAGE_BANNER_iOS)
            adNearestListBannerIos.isChecked = splitList.contains(AppConstants.AD_NEAREST_LIST_BANNER_iOS)
            adHomePageFullIos.isChecked = splitList.contains(AppConstants.AD_HOME_PAGE_FULL_iOS)
            adAppOpenFullIos.isChecked = splitList.contains(AppConstants.AD_APP_OPEN_FULL_iOS)
            adProductListBannerIos.isChecked = splitList.contains(AppConstants.AD_PRODUCT_LIST_BANNER_iOS)
            adProductSwipeBannerIos.isChecked = splitList.contains(AppConstants.AD_PRODUCT_SWIPE_BANNER_iOS)
            adSearchListBannerIos.isChecked = splitList.contains(AppConstants.AD_SEARCH_LIST_BANNER_iOS)
            adSearchSwipeBannerIos.isChecked = splitList.contains(AppConstants.AD_SEARCH_SWIPE_BANNER_iOS)

            // Base variants
            adNotification.isChecked = splitList.contains(AppConstants.AD_NOTIFICATION)
            // The base group is set after the iOS group here but sent before it on save. Each box
            // is set on its own, so this order has no effect.
            adSearch.isChecked = splitList.contains(AppConstants.AD_SEARCH)
            adHomePage.isChecked = splitList.contains(AppConstants.AD_HOME_PAGE)
            adFlayerPage.isChecked = splitList.contains(AppConstants.AD_FLAYER_PAGE)
            adFlayerFullPage.isChecked = splitList.contains(AppConstants.AD_FLAYER_FULL_PAGE)
            adHomeNativeAd.isChecked = splitList.contains(AppConstants.AD_HOME_NATIVE_AD)
            adDetailPage.isChecked = splitList.contains(AppConstants.AD_DETAIL_PAGE)
            adFeed.isChecked = splitList.contains(AppConstants.AD_FEED)
            adHub.isChecked = splitList.contains(AppConstants.AD_HUB)
            adSearchRect.isChecked = splitList.contains(AppConstants.AD_SEARCH_RECT)
            adHomePageRect.isChecked = splitList.contains(AppConstants.AD_HOME_PAGE_RECT)
            adHubRect.isChecked = splitList.contains(AppConstants.AD_HUB_RECT)
            adSpecialOfferRect.isChecked = splitList.contains(AppConstants.AD_SPECIAL_OFFER_RECT)
            adSearchOfferRect.isChecked = splitList.contains(AppConstants.AD_SEARCH_OFFER_RECT)
            adHomePageCloseFull.isChecked = splitList.contains(AppConstants.AD_HOME_PAGE_CLOSE_FULL)
            adDetailPageBanner.isChecked = splitList.contains(AppConstants.AD_DETAIL_PAGE_BANNER)
            adNearestListBanner.isChecked = splitList.contains(AppConstants.AD_NEAREST_LIST_BANNER)
            adHomePageFull.isChecked = splitList.contains(AppConstants.AD_HOME_PAGE_FULL)
            adAppOpenFull.isChecked = splitList.contains(AppConstants.AD_APP_OPEN_FULL)
            adProductListBanner.isChecked = splitList.contains(AppConstants.AD_PRODUCT_LIST_BANNER)
            adProductSwipeBanner.isChecked = splitList.contains(AppConstants.AD_PRODUCT_SWIPE_BANNER)
            adSearchListBanner.isChecked = splitList.contains(AppConstants.AD_SEARCH_LIST_BANNER)
            adSearchSwipeBanner.isChecked = splitList.contains(AppConstants.AD_SEARCH_SWIPE_BANNER)

            // H variants
            adNotificationH.isChecked = splitList.contains(AppConstants.AD_NOTIFICATION_H)
            // Every H box is set the same way, and a placement added to buildAdTypeList needs its
            // own line here as well.
            adSearchH.isChecked = splitList.contains(AppConstants.AD_SEARCH_H)
            adHomePageH.isChecked = splitList.contains(AppConstants.AD_HOME_PAGE_H)
            adFlayerPageH.isChecked = splitList.contains(AppConstants.AD_FLAYER_PAGE_H)
            adFlayerFullPageH.isChecked = splitList.contains(AppConstants.AD_FLAYER_FULL_PAGE_H)
            adHomeNativeAdH.isChecked = splitList.contains(AppConstants.AD_HOME_NATIVE_AD_H)
            adDetailPageH.isChecked = splitList.contains(AppConstants.AD_DETAIL_PAGE_H)
            adFeedH.isChecked = splitList.contains(AppConstants.AD_FEED_H)
            adHubH.isChecked = splitList.contains(AppConstants.AD_HUB_H)
            adSearchRectH.isChecked = splitList.contains(AppConstants.AD_SEARCH_RECT_H)
            adHomePageRectH.isChecked = splitList.contains(AppConstants.AD_HOME_PAGE_RECT_H)
            adHubRectH.isChecked = splitList.contains(AppConstants.AD_HUB_RECT_H)
            adSpecialOfferRectH.isChecked = splitList.contains(AppConstants.AD_SPECIAL_OFFER_RECT_H)
            adSearchOfferRectH.isChecked = splitList.contains(AppConstants.AD_SEARCH_OFFER_RECT_H)
            adHomePageCloseFullH.isChecked = splitList.contains(AppConstants.AD_HOME_PAGE_CLOSE_FULL_H)
            adDetailPageBannerH.isChecked = splitList.contains(AppConstants.AD_DETAIL_PAGE_BANNER_H)
            adNearestListBannerH.isChecked = splitList.contains(AppConstants.AD_NEAREST_LIST_BANNER_H)
            adHomePageFullH.isChecked = splitList.contains(AppConstants.AD_HOME_PAGE_FULL_H)
            adAppOpenFullH.isChecked = splitList.contains(AppConstants.AD_APP_OPEN_FULL_H)
            adProductListBannerH.isChecked = splitList.contains(AppConstants.AD_PRODUCT_LIST_BANNER_H)
            adProductSwipeBannerH.isChecked = splitList.contains(AppConstants.AD_PRODUCT_SWIPE_BANNER_H)
            adSearchListBannerH.isChecked = splitList.contains(AppConstants.AD_SEARCH_LIST_BANNER_H)
            adSearchSwipeBannerH.isChecked = splitList.contains(AppConstants.AD_SEARCH_SWIPE_BANNER_H)
        }
    }

    /**
     * Builds a fresh dialog on each call. Picking an item either opens the region dialog, when the
     * repository returns regions for that item's country, or selects the item directly, and the
     * dialog is dismissed in both branches.
     */
    private fun showCountryDialog(countryList: ArrayList<CountryPreferenceModel>) {
        val dialogBinding = ViewAvailableCountryLayBinding.inflate(LayoutInflater.from(this))
        val countryDialog = Dialog(this)
        countryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // setTitle is the activity's method here, so it changes the activity title. The dialog's
        // visible heading comes from titleText below.
        setTitle(R.string.R_select_your_country)
        countryDialog.setContentView(dialogBinding.root)
        countryDialog.setCancelable(true)

        dialogBinding.titleText.text = getString(R.string.R_select_your_country)

        // The adapter gets the same list that the click handler indexes by position, so row i maps
        // to countryList[i].
        val countryListAdapter = CountryListAdapter(countryList, applicationContext)
        dialogBinding.listView.adapter = countryListAdapter

        dialogBinding.listView.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, i, _ ->
                val item = countryList[i]
                // item.country must be non-null. When this lookup returns no entries, the country
                // itself becomes the selection.
                val regions = controlRepository!!.getCountries(item.country!!, null, 2)

                if (regions.isNotEmpty()) {
                    showRegionDialog(regions)
                } else {
                    selectedCountry = item
                    bindCountrySettings()
                }
                // The region dialog is a separate Dialog object, so dismissing this one after
                // showing it leaves the region dialog on screen.
                countryDialog.dismiss()
            }

        // Showing a dialog on a finishing activity fails with a window token error, so the dialog
        // is not shown in that case.
        if (!isFinishing) countryDialog.show()
    }

    /**
     * Uses the same layout as the country dialog with RegionListAdapter. A pick becomes
     * selectedCountry directly, so a region is saved with its own idcountry_preference and
     * main_country.
     */
    private fun showRegionDialog(regionList: ArrayList<CountryPreferenceModel>) {
        val dialogBinding = ViewAvailableCountryLayBinding.inflate(LayoutInflater.from(this))
        val countryDialog = Dialog(this)
        countryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        setTitle(R.string.R_select_your_region)
        countryDialog.setContentView(dialogBinding.root)
        countryDialog.setCancelable(true)

        dialogBinding.titleText.text = getString(R.string.R_select_your_region)

        val regionListAdapter = RegionListAdapter(regionList, applicationContext)
        dialogBinding.listView.adapter = regionListAdapter

        dialogBinding.listView.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, i, _ ->
                selectedCountry = regionList[i]
                // Dismissing before binding has no effect on bindCountrySettings, which only
                // touches the activity's own views.
                countryDialog.dismiss()
                bindCountrySettings()
            }

        if (!isFinishing) countryDialog.show()
    }

    /**
     * Request failures show a short message and the screen stays open.
     */
    private fun showSaveError(error: VolleyError) {
        // The VolleyError is not inspected, so network, timeout and server errors all produce the
        // same toast.
        Toast.makeText(this@AdChangeControl, "Unable to save settings", Toast.LENGTH_SHORT).show()
    }
}
