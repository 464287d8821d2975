/*
 * Shows one company's branches in a list and can re-sort them by distance from the device.
 * onCreate reads the company, offer type, branch ids and offer id from the intent, then loads the
 * company details and the first cover page. It fills the list through reloadBranches with sortType
 * 15. Checking the toggle starts the nearby flow: it may turn location on, request permission,
 * then start SmartLocation updates with this activity as listener. Each fix goes through
 * loadNearestOffers, which saves the position, updates branch distances and reloads with sortType
 * 11. Location updates are stopped on pause, stop, destroy and when the toggle is unchecked.
 */
package com.elnolor.d4d.ui.offer

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import android.widget.ToggleButton
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.android.gms.maps.model.LatLng
import com.elnolor.d4d.model.CompanyBranchModel
import com.elnolor.d4d.model.CompanyDetailsModel
import com.elnolor.d4d.model.OfferCoverPageDetails
import com.elnolor.d4d.util.AppConstants
import com.elnolor.d4d.util.LocationPermissionHelper
import com.elnolor.d4d.util.WrapContentStaggeredGridLayoutManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.elnolor.d4d.adapter.BranchListAdapter
import com.elnolor.d4d.databinding.MallBranchListBinding
import io.nlopez.smartlocation.OnLocationUpdatedListener
import io.nlopez.smartlocation.SmartLocation
import com.elnolor.d4d.database.CompanyRepository
import com.elnolor.d4d.database.ConfigStore
import com.elnolor.d4d.preferences.MapPreferences

class BranchList : AppCompatActivity(), OnLocationUpdatedListener {

    private lateinit var binding: MallBranchListBinding
    private lateinit var database: CompanyRepository
    private lateinit var offerDatabase: ConfigStore
    /**
     * Falls back to 0 when the "idcompany" extra is absent.
     */
    private var companyId = 0
    private var offerType = 0
    /**
     * Becomes null if the "idBranches" extra is absent, and is passed unchanged to every
     * getBranches query.
     */
    private var branchIds: String? = ""
    private var companyDetails: CompanyDetailsModel? = null
    private var coverPageDetails: OfferCoverPageDetails? = null
    /**
     * Stays null until reloadBranches or loadBranchesNear runs; both assign it before it reaches
     * the adapter.
     */
    private var branches: ArrayList<CompanyBranchModel>? = null

    /**
     * Null until setupRecyclerView runs; both load methods use it to choose between creating the
     * adapter and calling updateList.
     */
    private var adapter: BranchListAdapter? = null

    private lateinit var permissionHelper: LocationPermissionHelper
    private lateinit var mapPreferences: MapPreferences
    private var gpsEnabled = false
    /**
     * Set when the nearby flow asks to turn location on; onResume clears it and continues with
     * refreshLocation once, after the user returns.
     */
    private var locationRequested = false

    /**
     * Relies on the global AppConstants.isGpsTurnedOn flag; when it is false,
     * loadNearestOffers(null, null) falls back to the saved position in mapPreferences.
     */
    private fun refreshLocation() {
        if (AppConstants.isGpsTurnedOn) {
            requestLocationPermission()
        } else {
            loadNearestOffers(null, null)
        }
    }

    /**
     * Returns true only when both the GPS and network providers are enabled. An exception from
     * either check is printed and counts as disabled, so GPS on with network off gives false.
     */
    private fun isLocationServiceEnabled(): Boolean {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        var gpsEnabled = false
        var networkEnabled = false
        try {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return gpsEnabled && networkEnabled
    }

    /**
     * Needs both fine and coarse location granted; one of them alone returns false.
     */
    private fun hasLocationPermission(): Boolean {
        val fine = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        val coarse = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        return fine && coarse
    }

    /**
     * Prompts only when neither permission is granted, and asks only for fine location with
     * request code 1000, which onRequestPermissionsResult matches. If at least one is granted,
     * updates start at once.
     */
    private fun requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1000)
        } else {
            showLocationRequest()
        }
    }

    private fun setupRecyclerView() {
        // A single vertical column, so the staggered grid lays out as a plain list.
        val layoutManager = WrapContentStaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        binding.recyclerView.layoutManager = layoutManager
        BranchListAdapter(
            this,
            branches,
            companyDetails,
            coverPageDetails,
            offerType,
        ).also {
            adapter = it
            binding.recyclerView.adapter = it
            // Only click type 0 opens the branch location; any other type is ignored.
            it.setOnItemClickListener { obj, type ->
                if (type == 0) {
                    openBranchLocation(obj as CompanyBranchModel)
                }
            }
            it.setOnLocationClickListener { obj, _ ->
                openBranchLocation(obj as CompanyBranchModel)
            }
            // Type 2 opens WhatsApp, any other type dials the branch or company
            it.setOnContactClickListener { obj, number, type ->
                val branch = obj as CompanyBranchModel
                if (type == 2) {
                    var http = ""
                    if (number!!.contains("http")) http = number else if (number.length > 3) http =
                        "https://wa.me/$number"
                    val i: Intent = Intent(Intent.ACTION_VIEW, Uri.parse(http))
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // An ActivityNotFoundException is caught and printed, so the click does
                    // nothing when no app can open the link.
                    try {
                        startActivity(i)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                } else {
                    // Candidates are tried in this order: branch store_url, company store_url,
                    // branch phone, company phone. Each needs more than 5 characters, so a
                    // 4-character branch phone is skipped in favour of the company phone.
                    var phone = ""
                    if (branch.store_url != null && branch.store_url!!.length > 5) {
                        phone = branch.store_url!!
                    } else if (companyDetails != null && companyDetails!!.store_url != null && companyDetails!!.store_url!!.length > 5) {
                        phone = companyDetails!!.store_url!!
                    } else if (branch.phone != null && branch.phone!!.length > 5) {
                        phone = branch.phone!!
                    } else if (companyDetails != null && companyDetails!!.phone != null && companyDetails!!.phone!!.length > 5) {
                        phone = companyDetails!!.phone!!
                    }
                    // When no candidate qualifies, phone stays empty and no dialer opens.
                    if (phone.length > 5) {
                        val intent = Intent(Intent.ACTION_DIAL)
                        intent.data = Uri.parse("tel:$phone")
                        startActivity(intent)
                    }
                }
            }
        }
    }

    private fun openBranchLocation(branch: CompanyBranchModel) {
        // In this map mode the branch opens in ViewHLocation, identified by company and branch
        // ids, and its coordinates are not used.
        if (AppConstants.currentMapType == AppConstants.hMapType) {
            val intent = Intent(applicationContext, ViewHLocation::class.java).apply {
                putExtra("idcompany", branch.idcompany)
                putExtra("companyName", branch.main_name)
                putExtra("idBranch", branch.idcompany_branch)
            }
            startActivity(intent)
            return
        }

        val latitude = branch.doubleLatitude
        val longitude = branch.doubleLongitude

        // A zero latitude or longitude counts as missing coordinates, and the tap does nothing.
        if (latitude != 0.0 && longitude != 0.0) {
            val uri = Uri.parse("google.navigation:q=$latitude,$longitude")
            val mapIntent = Intent(Intent.ACTION_VIEW, uri).apply {
                // Restricting the intent to the Google Maps package makes it fail with
                // ActivityNotFoundException when Maps is absent, which the toast below reports.
                setPackage("com.google.android.apps.maps")
            }
            try {
                startActivity(mapIntent)
            } catch (e: ActivityNotFoundException) {
                val message = Toast.makeText(this, "Google map is not exist", Toast.LENGTH_SHORT)
                message.show()
                e.printStackTrace()
            }
        }
    }

    private fun toggleNearbyMode(enabled: Boolean) {
        // The global flag is set before any check, so it keeps the requested state even when this
        // method returns early.
        AppConstants.isNearbyEnabled = enabled

        val isLocationServiceEnabled = isLocationServiceEnabled()
        val hasPermission = hasLocationPermission()

        if (enabled) {
            // When location services are off, it asks the helper to turn them on and returns. The
            // flow resumes in onResume, or in onActivityResult for request code 1001.
            if (!isLocationServiceEnabled) {
                locationRequested = true
                permissionHelper.turnGpsOn { gpsEnabled = it }
                return
            } else if (!hasPermission) {
                requestLocationPermission()
                return
            }
        } else {
            // When disabling without service or permission, the list is sorted from the saved
            // position instead of a fresh fix.
            val savedLatLng = mapPreferences.getSavedLatLng()
            if (!isLocationServiceEnabled || !hasPermission) {
                loadNearestOffers(savedLatLng, null)
                return
            }
        }
        showLocationRequest()
    }

    private fun loadNearestOffers(latLng: LatLng?, location: Location?) {
        // An explicit position wins over the saved one; a Location is built from the coordinates
        // when none is given, so reverse geocoding always has input.
        val latLngToUse = latLng ?: mapPreferences.getSavedLatLng()

        if (latLngToUse != null) {
            val locationToUse = location ?: Location("").apply {
                latitude = latLngToUse.latitude
                longitude = latLngToUse.longitude
            }

            // Geocoding runs asynchronously. The lines after this block save the position and
            // reload the list without waiting for the address.
            SmartLocation.with(this).geocoding().reverse(locationToUse) { _, list ->
                if (list.isNotEmpty()) {
                    val address = list[0]
                    val fullAddress = ArrayList<String?>()
                    val addressLineIndex = address.maxAddressLineIndex
                    // maxAddressLineIndex is -1 when the address has no lines, so the loop is
                    // skipped and the joined text is empty.
                    if (addressLineIndex >= 0) {
                        for (i in 0..addressLineIndex) {
                            fullAddress.add(address.getAddressLine(i))
                        }
                    }

                    // The area name is the text before the first comma, so "Main St, City" is
                    // stored as "Main St"; empty text is stored as a single space.
                    var areaName: String? = TextUtils.join(", ", fullAddress)
                    if (areaName!!.contains(",")) {
                        areaName =
                            (areaName as String).substring(0, (areaName as String).indexOf(","))
                    } else if ((areaName as String).isNotEmpty()) {
                        areaName = areaName
                    } else {
                        areaName = " "
                    }

                    mapPreferences.saveLocation(areaName as String, latLngToUse)
                    // Updates keep arriving in onLocationUpdated, and each one reloads the list,
                    // until a geocode result reaches this line and stops them.
                    stopLocationUpdates()
                }
            }

            mapPreferences.saveLatLng(latLngToUse)
            // Launching on the Main dispatcher defers the reload, so when called from the main
            // thread the AppConstants coordinates below are already set when it runs.
            CoroutineScope(Dispatchers.Main).launch {
                loadBranchesNear(latLngToUse)
            }
            AppConstants.currentLatitude = "${latLngToUse.latitude}"
            AppConstants.currentLongitude = "${latLngToUse.longitude}"
        } else {
            // With no position at all, distances are not updated, but the list is still queried
            // with the distance sort.
            loadBranchesNear(null)
        }
    }

    private fun showLocationRequest() {
        // This activity is the listener, so every fix arrives in onLocationUpdated.
        SmartLocation.Builder(this).logging(true).build().location().start(this)
    }

    /**
     * Stops both the location updates and any pending reverse geocoding, so a late address is not
     * saved after the screen stops.
     */
    private fun stopLocationUpdates() {
        SmartLocation.with(this).location().stop()
        SmartLocation.with(this).geocoding().stop()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = MallBranchListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Missing extras default to 0 for ids and type and to null for strings.
        companyId = intent.getIntExtra("idcompany", 0)
        offerType = intent.getIntExtra("type", 0)
        val companyName = intent.getStringExtra("companyName")
        branchIds = intent.getStringExtra("idBranches")
        val offerId = intent.getIntExtra("idOffer", 0)

        database = CompanyRepository.getInstance(applicationContext)
        offerDatabase = ConfigStore.getInstance(applicationContext)

        companyDetails = database.getCompanyDetails(companyId)

        // Only the first cover page is used; a null or empty result leaves coverPageDetails null
        // for the adapter.
        val coverPageList = offerDatabase.getOfferCoverPages(offerId = offerId, queryType = 14)
        if (coverPageList != null && coverPageList.size > 0) {
            coverPageDetails = coverPageList[0]
        }

        title = companyName

        mapPreferences = MapPreferences(applicationContext)
        permissionHelper = LocationPermissionHelper(this)

        // The first list is shown in the default order before any location is requested.
        reloadBranches()

        binding.toggleNearby.setOnClickListener { view: View ->
            val toggle = view as ToggleButton
            // Unchecking stops location updates and reloads the default order. Checking starts the
            // nearby flow.
            if (!toggle.isChecked) {
                stopLocationUpdates()
                reloadBranches()
            } else {
                toggleNearbyMode(true)
            }
        }
    }

    private fun loadBranchesNear(location: LatLng?) {
        // Distances are recomputed from the new position before the query, so sortType 11 orders
        // by the fresh values; a null position reuses the stored distances.
        if (location != null) {
            database.updateBranchDistances(location, null, 1)
        }

        branches = database.getBranches(
            companyId = companyId, branchIds = branchIds, sortType = 11
        )
        if (adapter != null) {
            adapter?.updateList(branches!!)
        } else {
            setupRecyclerView()
        }
    }

    private fun reloadBranches() {
        // sortType 15 is the order used without location; distances are not touched.
        branches = database.getBranches(
            companyId = companyId, branchIds = branchIds, sortType = 15
        )

        if (adapter != null) {
            adapter?.updateList(branches!!)
        } else {
            setupRecyclerView()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a RESULT_OK for request code 1001 marks GPS as on and continues the nearby flow;
        // other results leave the toggle state as it is.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                AppConstants.isGpsTurnedOn = true
                refreshLocation()
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        // Only the first grant result is checked, because requestLocationPermission asks for fine
        // location alone. Updates start after a 500 ms delay on the main looper.
        if (requestCode == 1000) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Handler(Looper.getMainLooper())
                    .postDelayed({ showLocationRequest() }, 500)
            } else {
                Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onLocationUpdated(location: Location?) {
        // A null fix falls back to the saved position through loadNearestOffers(null, null).
        if (location != null) {
            loadNearestOffers(LatLng(location.latitude, location.longitude), location)
        } else {
            loadNearestOffers(null, null)
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before refreshLocation, so later resumes do not restart the flow.
        if (locationRequested) {
            locationRequested = false
            refreshLocation()
        }
    }

    override fun onPause() {
        // Stopping here means updates do not continue in the background; they restart only through
        // the toggle or a pending locationRequested.
        stopLocationUpdates()
        super.onPause()
    }

    override fun onDestroy() {
        stopLocationUpdates()
        super.onDestroy()
    }

    override fun onStop() {
        stopLocationUpdates()
        super.onStop()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button triggers back navigation, and the item is still passed to the
        // superclass, whose result is returned.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
