/*
 * Lists the dial numbers of one dial type and lets the user call a number or open its location on
 * a map. onCreate decodes the type from the "dialTypeModel" JSON extra and loads either the full
 * type listing or search results for "sQuery", depending on "isSearch". Later, the search view's
 * submit, empty-text and close events swap dialNumbers between a search query and the full type
 * listing, and each swap rebuilds the list through setupList. Row clicks come back through the
 * adapter's call and location listeners, and opening the screen and each call are logged as
 * Firebase select_content events.
 */
package com.elnolor.d4d.ui.sos

import android.app.SearchManager
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.elnolor.d4d.R
import com.elnolor.d4d.adapter.DialNumberAdapter
import com.elnolor.d4d.database.DialNumberRepository
import com.elnolor.d4d.databinding.ActivityDialNumberListBinding
import com.elnolor.d4d.model.DialNumberModel
import com.elnolor.d4d.model.DialTypeModel
import java.util.Locale

class DialNumberList : AppCompatActivity(), SearchView.OnQueryTextListener {
    private lateinit var binding: ActivityDialNumberListBinding

    private var searchQuery: String? = null
    private var isSearch = false
    private var searchView: SearchView? = null
    private lateinit var repository: DialNumberRepository
    /**
     * Replaced wholesale by every query; setupList reads whatever list is current, so it must be
     * assigned first.
     */
    private lateinit var dialNumbers: ArrayList<DialNumberModel>
    private lateinit var dialType: DialTypeModel
    private lateinit var analytics: FirebaseAnalytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDialNumberListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        repository = DialNumberRepository.getInstance(applicationContext)
        analytics = FirebaseAnalytics.getInstance(this)

        val gson = Gson()
        val selectedDialTypeJson = intent.getStringExtra("dialTypeModel")
        isSearch = intent.getBooleanExtra("isSearch", false)
        searchQuery = intent.getStringExtra("sQuery")

        // The decoded type's id feeds every repository query, and its name becomes the screen
        // title.
        dialType = gson.fromJson(selectedDialTypeJson, DialTypeModel::class.java)
        title = dialType.dialTypeName

        // The search query passes 0 first, the query text, the type id third and 2 last; the type
        // listing passes the type id first, an empty query, 0 and 1. Both shapes reappear in
        // onQueryTextSubmit and showTypeNumbers.
        dialNumbers = if (isSearch) {
            repository.getDialNumberList(0, searchQuery, dialType.iddial_type, 2)
        } else {
            repository.getDialNumberList(dialType.iddial_type, "", 0, 1)
        }

        logSelectContent("DialNumber", "Main option")
        setupList()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.doctor_menu, menu)
        val searchManager = getSystemService(SEARCH_SERVICE) as SearchManager
        val searchItem = menu.findItem(R.id.action_dm_search)

        searchView = searchItem.actionView as SearchView

        searchView?.run {
            // componentName is this activity's, so the search view uses the activity's own
            // searchable configuration.
            setSearchableInfo(searchManager.getSearchableInfo(componentName))
            queryHint = "Search for sos"
            setOnQueryTextListener(this@DialNumberList)
            setOnCloseListener {
                showTypeNumbers()
                // Returning false lets the SearchView still run its default close handling after
                // the full list is restored.
                false
            }
        }
        return true
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        // Dropping focus hides the soft keyboard so the results are visible.
        searchView?.clearFocus()
        isSearch = true
        searchQuery = query
        dialNumbers = repository.getDialNumberList(0, searchQuery, dialType.iddial_type, 2)
        setupList()
        // Returning false leaves the SearchView free to run its default submit action as well.
        return false
    }

    override fun onQueryTextChange(newText: String): Boolean {
        // Clearing the field back to empty restores the full type listing without waiting for a
        // submit.
        if (newText.isEmpty()) showTypeNumbers()
        return false
    }

    /** Leaves the search and lists all the numbers of the type again. */
    private fun showTypeNumbers() {
        isSearch = false
        dialNumbers = repository.getDialNumberList(dialType.iddial_type, "", 0, 1)
        setupList()
    }

    /**
     * Builds a fresh layout manager and adapter on every call instead of updating the old adapter,
     * so the click listeners are attached again each time.
     */
    private fun setupList() {
        binding.IdDialNumberList.run {
            layoutManager = LinearLayoutManager(applicationContext)
            adapter = DialNumberAdapter(dialNumbers).apply {
                setOnCallClickListener { model, position -> dialNumber(model, position) }
                setOnLocationClickListener { model, position -> onMapClick(model, position) }
            }
        }
    }

    /**
     * The adapter passes the row model as Any, so it is cast here; position is not used.
     * ACTION_DIAL only opens the dialer with "tel:<phone>" filled in, and the user still has to
     * place the call.
     */
    private fun dialNumber(model: Any, position: Int) {
        val number = model as DialNumberModel
        logSelectContent("Call_click", "DialNumber")
        val intent = Intent(Intent.ACTION_DIAL).apply {
            data = Uri.parse("tel:${number.phone}")
        }
        startActivity(intent)
    }

    private fun onMapClick(model: Any, position: Int) {
        openInMaps(model as DialNumberModel)
    }

    private fun openInMaps(selected: DialNumberModel) {
        // %f prints six decimals with a dot separator in every locale. For example, 25.2 becomes
        // "25.200000".
        val intentUri = String.format(
            Locale.US,
            "http://maps.google.com/maps?daddr=%f,%f (%s)",
            selected.doubleLatitude, selected.doubleLongitude, selected.name
        )

        // Naming the Maps activity explicitly targets that one app; if it is not installed,
        // startActivity throws ActivityNotFoundException.
        val mapIntent = Intent(Intent.ACTION_VIEW, Uri.parse(intentUri)).apply {
            setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity")
        }

        try {
            startActivity(mapIntent)
        } catch (e: ActivityNotFoundException) {
            try {
                // Fallback with no target class, so any app that handles the http maps link, such
                // as a browser, can open it; a toast is shown only if none can.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(intentUri)))
            } catch (ex: ActivityNotFoundException) {
                Toast.makeText(applicationContext, R.string.R_pls_install_map_app, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * For example, onCreate logs item_id "DialNumber" with content_type "Main option", and each
     * call click logs "Call_click" with "DialNumber".
     */
    private fun logSelectContent(itemId: String, type: String) {
        val bundle = Bundle().apply {
            putString("item_id", itemId)
            putString("content_type", type)
        }
        analytics.logEvent("select_content", bundle)
    }

    companion object
}
