/*
 * Shows a company's branches as markers on a Google map and as a searchable list, reading them
 * from the local CompanyRepository first and then paging more from the server. onCreate requests
 * the map asynchronously and calls loadData, which fills the list through setupBranchList and,
 * when online, posts a fetch. That fetch's response saves new branches and rebuilds the list.
 * Markers are drawn from two sides because the map may be ready before or after the data:
 * onMapReady draws everything in branchList, while addMarker does nothing until googleMap is set.
 * The marker last added by addMarker or tapped becomes selectedMarker, which the navigation and
 * open-map buttons act on.
 */
package com.elnolor.d4d.ui.offer

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elnolor.d4d.R
import com.elnolor.d4d.model.CompanyBranchModel
import com.elnolor.d4d.model.CompanyDetailsModel
import com.elnolor.d4d.util.ApiConfig
import com.elnolor.d4d.util.MapFragmentHelper
import com.elnolor.d4d.util.NetworkChecker
import com.elnolor.d4d.util.ProgressDialogView
import com.elnolor.d4d.util.RequestQueueHolder

import org.json.JSONException
import org.json.JSONObject

import com.elnolor.d4d.adapter.BranchListAdapter

import com.elnolor.d4d.databinding.ActivityCompanyBranchMapBinding
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest

import com.elnolor.d4d.database.CompanyRepository

import com.elnolor.d4d.network.RequestParamsHelper

class CompanyBranchMap : AppCompatActivity(), OnMapReadyCallback, MapFragmentHelper.MapReadyListener,
    GoogleMap.OnMarkerClickListener {
    private lateinit var binding: ActivityCompanyBranchMapBinding
    private lateinit var branchRepository: CompanyRepository
    /**
     * Null until onMapReady runs; addMarker skips its work while it is null.
     */
    private var googleMap: GoogleMap? = null
    private var companyId = 0
    private var companyName: String? = null
    private var companyDetails: CompanyDetailsModel? = null
    /**
     * Reassigned from the repository by onCreate, loadData, setupBranchList and onSearchCleared,
     * and from the server response when the store was empty; its size also serves as the paging
     * offset in fetchBranches.
     */
    private var branchList: ArrayList<CompanyBranchModel>? = null
    private lateinit var progressDialogView: ProgressDialogView
    /**
     * Number of branches asked for per server request, sent as the count parameter.
     */
    private val pageSize = 100
    private lateinit var networkConnectivity: NetworkChecker
    private lateinit var inputMethodManager: InputMethodManager
    private lateinit var branchAdapter: BranchListAdapter
    /**
     * Target of the navigation and open-map buttons; set by addMarker and by tapping a marker, and
     * both buttons do nothing while it is null.
     */
    private var selectedMarker: Marker? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCompanyBranchMapBinding.inflate(
            layoutInflater
        )
        setContentView(binding.getRoot())
        // The map arrives asynchronously, so onMapReady may run after loadData below, and any
        // addMarker calls made before then are skipped.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment!!.getMapAsync(this)
        MapFragmentHelper(mapFragment, this)
        // Falls back to company id 0 when the extra is missing.
        companyId = getIntent().getIntExtra("idcompany", 0)
        companyName = getIntent().getStringExtra("companyName")
        branchRepository = CompanyRepository.getInstance(getApplicationContext())
        inputMethodManager =
            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        companyDetails = branchRepository.getCompanyDetails(companyId)
        val title = getString(R.string.R_updating_data)
        progressDialogView = ProgressDialogView(this, title, true)
        networkConnectivity = NetworkChecker(getApplicationContext())
        // Loaded here so that onMapReady has a list to draw even if it runs before loadData.
        branchList = branchRepository.getBranches(
            0,
            companyId,
            0,
            "",
            0,
            0,
            "",
            0,
            12
        )
        setTitle(companyName)
        binding.navigationButton.setOnClickListener(View.OnClickListener { v ->
            openGoogleNavigation(
                v
            )
        })
        binding.openMapButton.setOnClickListener(View.OnClickListener { v -> openGeoMap(v) })
        // Runs after branchList, companyDetails and the dialog are set, since setupBranchList and
        // fetchBranches read them.
        loadData()
    }

    override fun onDestroy() {
        // Closes the progress dialog together with the activity, even while a request is still
        // pending.
        progressDialogView.dismiss()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onMapReady(map: GoogleMap) {
        googleMap = map
        val settings = map.uiSettings
        settings.isMapToolbarEnabled = false
        settings.isCompassEnabled = false
        // Markers are drawn before the bounds are computed; with an empty store and known
        // companyDetails, only the company's own marker is shown.
        showInitialMarkers()
        map.setInfoWindowAdapter(BranchInfoWindowAdapter())
        map.setOnMarkerClickListener(this)
        map.setContentDescription(companyName + " " + getString(R.string.R_branches))
        val builder = LatLngBounds.Builder()
        var includedCount = 0
        // Branches with a zero latitude or longitude count as having no location and are left out
        // of both the markers and the bounds.
        for (branch in branchList!!) if (branch.doubleLatitude != 0.0 && branch.doubleLongitude != 0.0) {
            builder.include(
                LatLng(
                    branch.doubleLatitude,
                    branch.doubleLongitude
                )
            )
            includedCount++
        }
        // LatLngBounds.Builder.build() throws when no point was included, so the camera is only
        // moved when at least one branch with coordinates was included.
        if (includedCount > 0) {
            val displayMetrics = getResources().getDisplayMetrics()
            val width = displayMetrics.widthPixels
            val height = displayMetrics.heightPixels
            // The bounds are fitted into the full screen width and half its height, with padding
            // of 6% of the width: a 1080-pixel-wide screen gives 1080 * 0.12 = 129, halved to 64
            // pixels.
            val padding = (width * 0.12).toInt()
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), width, height / 2, padding / 2))
        }
    }

    private fun showInitialMarkers() {
        // With no stored branches but known company details, the list panel is hidden and the
        // company is the only marker; otherwise every located branch gets a marker, and with
        // neither branches nor details nothing is drawn.
        if (companyDetails != null && branchList!!.size == 0) {
            binding.branchListLayout.setVisibility(View.GONE)
            addMarker(
                LatLng(companyDetails!!.doubleLatitude, companyDetails!!.doubleLongitude),
                companyDetails!!.getCompanyName()
            )
        } else {
            addBranchMarkers()
        }
    }

    private fun addBranchMarkers() {
        for (branch in branchList!!) {
            if (branch.doubleLatitude != 0.0 && branch.doubleLongitude != 0.0) {
                val location = LatLng(branch.doubleLatitude, branch.doubleLongitude)
                // Unlike addMarker, these markers neither move the camera nor become
                // selectedMarker, so the bounds set in onMapReady stay in effect.
                googleMap!!.addMarker(
                    MarkerOptions()
                        .position(location)
                        .snippet(branch.latitude.toString() + "-" + branch.longitude)
                        .title(branch.companyBranchName)
                )
            }
        }
    }

    private fun setupBranchList() {
        // Re-read from the repository so the list shows whatever handleBranchResponse has just
        // saved.
        branchList = branchRepository.getBranches(
            0,
            companyId,
            0,
            "",
            0,
            0,
            "",
            0,
            12
        )
        if (!branchList!!.isEmpty()) {
            binding.branchListLayout.setVisibility(View.VISIBLE)
            for (branch in branchList!!) {
                // Each flagged branch goes through addMarker, so the camera and selectedMarker end
                // on the last flagged branch in list order; before the map is ready these calls do
                // nothing.
                if (branch.flag == 1) {
                    addMarker(
                        LatLng(branch.doubleLatitude, branch.doubleLongitude),
                        branch.companyBranchName
                    )
                }
            }
        } else if (companyDetails != null) {
            binding.branchListLayout.setVisibility(View.GONE)
            addMarker(
                LatLng(companyDetails!!.doubleLatitude, companyDetails!!.doubleLongitude),
                companyDetails!!.getCompanyName()
            )
        }
        val layoutManager = LinearLayoutManager(this)
        layoutManager.setOrientation(RecyclerView.VERTICAL)
        binding.branchRecyclerView.setLayoutManager(layoutManager)
        // A new adapter is built on every call, so after each server response the list is rebuilt
        // and the item click handler is attached again.
        branchAdapter = BranchListAdapter(this, branchList, null, null, 0)
        branchAdapter.setOnItemClickListener { obj: Any?, position: Int ->
            this.showBranchOnMap(obj, position)
        }
        binding.branchRecyclerView.setAdapter(branchAdapter)
        if (!branchList!!.isEmpty()) {
            // Suggestions come from a separate name query and are only wired when branches exist;
            // with setThreshold(1) they appear after one typed character.
            val autocompleteAdapter = ArrayAdapter<String?>(
                getApplicationContext(),
                android.R.layout.simple_list_item_1,
                branchRepository.getBranchNames(
                    0,
                    companyId,
                    0,
                    1
                )
            )
            binding.searchInput.setAdapter(autocompleteAdapter)
            binding.searchInput.setThreshold(1)
            binding.searchInput.setOnItemClickListener(AdapterView.OnItemClickListener { adapterView, view, position, id ->
                this.onSearchItemSelected(
                    adapterView,
                    view,
                    position,
                    id
                )
            })
        }
        binding.clearSearchButton.setOnClickListener(View.OnClickListener { v -> this.onSearchCleared(v) })
    }

    private fun showBranchOnMap(obj: Any?, position: Int) {
        // The list item must be a CompanyBranchModel or the cast throws; the branch is added as a
        // new marker and the camera zooms to it, while earlier markers stay on the map.
        val branch = obj as CompanyBranchModel
        addMarker(
            LatLng(branch.doubleLatitude, branch.doubleLongitude),
            branch.companyBranchName
        )
    }

    private fun onSearchItemSelected(
        adapterView: AdapterView<*>,
        view: View?,
        position: Int,
        id: Long
    ) {
        // The chosen suggestion text becomes the name filter for a fresh repository query.
        val selectedItem = adapterView.getItemAtPosition(position).toString()
        inputMethodManager.hideSoftInputFromWindow(
            getCurrentFocus()?.getWindowToken(),
            0
        )
        val searchResults = branchRepository.getBranches(
            0,
            companyId,
            0,
            selectedItem,
            0,
            0,
            "",
            0,
            5
        )
        // An empty result leaves the list as it was rather than showing nothing.
        if (!searchResults.isEmpty()) {
            branchAdapter.updateItems(searchResults)
        }
    }

    private fun onSearchCleared(view: View) {
        binding.searchInput.setText("")
        // Restores the full stored list, which also resets branchList, the value used as the fetch
        // offset.
        branchList = branchRepository.getBranches(
            0,
            companyId,
            0,
            "",
            0,
            0,
            "",
            0,
            12
        )
        branchAdapter.updateItems(branchList)
    }

    private fun openGoogleNavigation(view: View) {
        if (selectedMarker != null && selectedMarker!!.position != null) {
            val latitude = selectedMarker!!.position.latitude
            val longitude = selectedMarker!!.position.longitude
            // Builds a navigation URI from the marker position, for example q=41.5,2.1 for a
            // marker at those coordinates, and directs it only to the Google Maps app.
            val mapUri =
                Uri.parse("google.navigation:q=" + latitude + "," + longitude)
            val mapIntent = Intent(Intent.ACTION_VIEW, mapUri)
            mapIntent.setPackage("com.google.android.apps.maps")
            startActivity(mapIntent)
        }
    }

    private fun openGeoMap(view: View) {
        if (selectedMarker != null && selectedMarker!!.position != null) {
            val latitude = selectedMarker!!.position.latitude
            val longitude = selectedMarker!!.position.longitude
            // A plain geo: URI makes the Maps app open on the point rather than start turn-by-turn
            // navigation.
            val mapUri = Uri.parse("geo:" + latitude + "," + longitude)
            val mapIntent = Intent(Intent.ACTION_VIEW, mapUri)
            mapIntent.setPackage("com.google.android.apps.maps")
            startActivity(mapIntent)
        }
    }

    private fun fetchBranches() {
        // Either the response listener or the error listener dismisses this dialog.
        progressDialogView.show()
        val url: String = String.format(
            "%s%s",
            ApiConfig.BASE_URL,
            "companybranch/getcompanybrancheslimited"
        )
        val request: StringRequest =
            object : StringRequest(1, url, this.handleBranchResponse(), this.handleBranchError()) {
                override fun getParams(): MutableMap<String, String> {
                    val params = HashMap<String, String>()
                    params.put("idcompany", companyId.toString())
                    // The offset is the number of branches already held: with 24 stored, the
                    // server is asked for start 24 and count 100.
                    params.put("start", branchList!!.size.toString())
                    params.put("count", pageSize.toString())
                    return RequestParamsHelper.checkParams(
                        params,
                        getApplicationContext(),
                        ""
                    )
                }
            }
        RequestQueueHolder.getInstance(this).addToRequestQueue(request)
    }

    private fun handleBranchResponse(): Response.Listener<String> {
        return Response.Listener<String> { response: String? ->
            val gson = Gson()
            try {
                // A missing or non-integer success field throws JSONException, which skips
                // setupBranchList and only closes the dialog.
                val json = JSONObject(response!!)
                val result = json.getInt("success")
                Log.i("success", "" + result)
                if (result == 1) {
                    binding.branchListLayout.setVisibility(View.VISIBLE)
                    // branch_list is decoded by Gson into CompanyBranchModel objects through a
                    // TypeToken, which carries the generic list type.
                    val newBranches: ArrayList<CompanyBranchModel> =
                        gson.fromJson<ArrayList<CompanyBranchModel>>(
                            json.getJSONArray("branch_list").toString(),
                            object : TypeToken<ArrayList<CompanyBranchModel?>?>() {}.getType()
                        )
                    if (!newBranches.isEmpty()) {
                        // Only a non-empty page is saved; an empty page leaves the store
                        // unchanged.
                        branchRepository.saveBranches(newBranches, false)
                        // A map drawn from an empty store is cleared and drawn again with the
                        // saved branches, all their markers and the bounds.
                        if (branchList!!.isEmpty()) googleMap?.let { map ->
                            map.clear()
                            // Must be assigned before onMapReady runs again, because that method
                            // draws the markers and bounds from branchList.
                            branchList = newBranches
                            onMapReady(map)
                        }
                    }
                } else {
                    // When the server reports failure and nothing is stored, the company's own
                    // location is shown as the single marker by setupBranchList below, instead
                    // of a branch list.
                    if (companyDetails != null && branchList!!.size == 0) {
                        binding.branchListLayout.setVisibility(View.GONE)
                    }
                    Log.i("result", "Error")
                }
                // Runs on both success and failure, re-reading the store and rebuilding the list,
                // the search and the flagged markers.
                setupBranchList()
                progressDialogView.dismiss()
            } catch (e: JSONException) {
                e.printStackTrace()
                progressDialogView.dismiss()
            }
        }
    }

    private fun handleBranchError(): Response.ErrorListener {
        // Network or server errors only close the dialog; the list keeps what setupBranchList
        // showed from the store.
        return Response.ErrorListener { error: VolleyError? -> progressDialogView.dismiss() }
    }

    private fun loadData() {
        branchList = branchRepository.getBranches(
            0,
            companyId,
            0,
            "",
            0,
            0,
            "",
            0,
            12
        )
        // Stored and online: list from the store, then a fetch. Stored and offline: list only.
        // Empty and online: empty list, then a fetch. Empty and offline: nothing is set up, not
        // even the adapter or the search buttons.
        if (!branchList!!.isEmpty()) {
            if (networkConnectivity.isConnected()) {
                setupBranchList()
                fetchBranches()
            } else {
                setupBranchList()
            }
        } else if (networkConnectivity.isConnected()) {
            setupBranchList()
            fetchBranches()
        }
    }

    private fun addMarker(location: LatLng, title: String?) {
        if (googleMap != null) {
            // Replaces selectedMarker with the new marker, zooms to level 12 on it, opens its info
            // window and shows the action buttons; the snippet holds the coordinates as "lat-lng".
            selectedMarker = googleMap!!.addMarker(
                MarkerOptions()
                    .position(location)
                    .snippet(location.latitude.toString() + "-" + location.longitude)
                    .title(title)
            )
            googleMap!!.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    location,
                    12f
                )
            )
            selectedMarker?.showInfoWindow()
            binding.markerActionsLayout.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Tapping a marker makes it the target of the action buttons and reveals them.
     * Returning false keeps the map's default handling of the tap.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        selectedMarker = marker
        binding.markerActionsLayout.setVisibility(View.VISIBLE)
        return false
    }

    inner class BranchInfoWindowAdapter : GoogleMap.InfoWindowAdapter {
        /**
         * A single view is inflated in init and reused for every marker, so renderInfoWindow must
         * reset every field it shows.
         */
        private val infoWindowView: View
        /**
         * Returning a view here replaces the whole info window frame, so the map does not fall
         * back to getInfoContents.
         */
        override fun getInfoWindow(marker: Marker): View? {
            renderInfoWindow(marker, infoWindowView)
            return infoWindowView
        }

        override fun getInfoContents(marker: Marker): View? {
            renderInfoWindow(marker, infoWindowView)
            return infoWindowView
        }

        private fun renderInfoWindow(marker: Marker, infoWindow: View) {
            val badgeImageView = infoWindow.findViewById<ImageView>(R.id.badge)!!
            badgeImageView.setImageResource(R.mipmap.ic_launcher)
            val title = marker.title
            val titleTextView = infoWindow.findViewById<TextView>(R.id.title)!!
            if (title != null) {
                val spannable = SpannableString(title)
                // The whole title gets one foreground color span; a null title clears the text
                // instead of leaving the previous marker's title.
                spannable.setSpan(
                    ForegroundColorSpan(-0x10000),
                    0,
                    spannable.length,
                    0
                )
                titleTextView.setText(spannable)
            } else {
                titleTextView.setText("")
            }
            val snippetTextView = infoWindow.findViewById<TextView>(R.id.snippet)!!
            // The snippet line always shows the company name, not the coordinates stored in the
            // marker's snippet.
            snippetTextView.setText(companyName)
        }

        init {
            infoWindowView = getLayoutInflater().inflate(R.layout.custom_info_window, null)
        }
    }

    /**
     * Empty override, so pointer capture changes are ignored.
     */
    public override fun onPointerCaptureChanged(hasCapture: Boolean) {
    }
}
