/*
 * Lets the user switch each company of one firm sub-category on or off. CompanyRepository holds
 * the working state and UserPrefs keeps the saved result. onCreate reads the saved selection and
 * the cached list. load then shows the cache and, when online, posts to the server, saves the
 * returned companies and rebuilds the list. Row clicks and check changes write each choice
 * straight into the repository, while the toggle applies one value to the whole sub-category after
 * a confirm dialog. The selection is only turned into a string and stored in UserPrefs by
 * onBackPressed.
 */
package com.elnolor.d4d.ui.offer

import android.app.AlertDialog
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import android.widget.ToggleButton

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elnolor.d4d.R
import com.elnolor.d4d.model.CompanyDetailsModel
import com.elnolor.d4d.util.ApiConfig
import com.elnolor.d4d.util.NetworkChecker
import com.elnolor.d4d.util.RequestQueueHolder
import com.elnolor.d4d.util.VersionChecker
import com.elnolor.d4d.util.WrapContentStaggeredGridLayoutManager

import org.json.JSONException
import org.json.JSONObject

import com.elnolor.d4d.adapters.CompanyAdapter
import com.elnolor.d4d.network.RequestParamsHelper
import com.elnolor.d4d.databinding.ActivityNotificationSelectionBinding
import com.elnolor.d4d.database.CompanyRepository
import com.elnolor.d4d.preferences.UserPrefs

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

import androidx.appcompat.app.AppCompatActivity

class FavoriteCompanySelection : AppCompatActivity() {

    private lateinit var binding: ActivityNotificationSelectionBinding
    private lateinit var database: CompanyRepository
    private var companies: ArrayList<CompanyDetailsModel>? = null
    private lateinit var prefs: UserPrefs

    /**
     * Fallback sub-category; onCreate overwrites it from the "idfirm_sub_category" extra with the
     * same default.
     */
    private var firmSubCategory = 9
    private var companyId = 0

    private var loadingBuilder: androidx.appcompat.app.AlertDialog.Builder? = null
    private var loadingDialog: androidx.appcompat.app.AlertDialog? = null
    /**
     * Raw saved selection, either comma-separated ids or text containing "all_on"/"all_off";
     * selectedIds holds the same text split on commas.
     */
    private var selectedIdsText = ""
    private lateinit var selectedIds: ArrayList<String>
    private var adapter: CompanyAdapter? = null
    /**
     * Filter passed to getCompanies: 2 is the full list, 1 and 0 are the views picked from the
     * menu; the confirm dialog sets it briefly and then returns it to 2.
     */
    private var filter = 2
    private var totalCount = 0
    private var menuItem: MenuItem? = null
    /**
     * Set only by a confirmed bulk toggle and cleared by any row click; onBackPressed uses it to
     * choose between saving an all_on/all_off marker and saving explicit ids.
     */
    private var changed = false

    private fun populateList() {
        // The result carries both the list and a position for companyId, used below to scroll.
        val startPosition = database.getCompanyListPosition(firmSubCategory, companyId)
        companies = startPosition.companyDetailsModels

        // The saved selection is re-applied on every populate, including the second one that
        // follows a download.
        if (companies != null) {
            applySavedSelection()
        }

        // The toggle reflects isSelected for value 1, the same check the back handler uses before
        // storing "all_on".
        setToggleState(1)

        binding.recyclerView.setHasFixedSize(true)
        val stringAdapter = CompanyAdapter(this, companies, companyId)
        adapter = stringAdapter

        val layoutManager = WrapContentStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = stringAdapter

        binding.recyclerView.layoutManager?.let {
            // Scrolls one row before the target, e.g. position 5 scrolls to index 4; zero or less
            // goes to the top.
            if (startPosition.position > 0) {
                it.scrollToPosition(startPosition.position - 1)
            } else {
                it.scrollToPosition(0)
            }
        }

        // Keeps the repository and the in-memory selectedIds in step: value 0 adds the id and any
        // other value removes its first occurrence.
        stringAdapter.setOnCheckChanged { companyDetailsModel, componentIndex ->
            val model = companyDetailsModel as CompanyDetailsModel
            database.setSelection(componentIndex, model.idcompany)

            if (componentIndex == 0) {
                selectedIds.add(model.idcompany.toString())
            } else {
                selectedIds.remove(model.idcompany.toString())
            }
        }

        stringAdapter.setOnItemClick { view, item, index, position ->
            database.setSelection(index, item.idcompany)
            // Only the filtered views (filter 0 or 1) redraw the clicked row here. Clearing
            // changed makes the next back press save explicit ids instead of a marker.
            if (filter < 2) {
                stringAdapter.notifyItemChanged(position)
            }
            changed = false
            setToggleState(1)
        }
    }

    private fun fetchCompanies() {
        showLoading()
        val url = ApiConfig.BASE_URL + "offer/getfirmcompanies"
        val listener = Response.Listener<String> { response ->
            val gson = Gson()
            try {
                val json = JSONObject(response!!)
                // Any success value other than 1 shows a no-data toast and leaves the list as it
                // was.
                if (json.getInt("success") == 1) {
                    companies = gson.fromJson(
                        json.getJSONArray("company_list").toString(),
                        object : TypeToken<ArrayList<CompanyDetailsModel>>() {}.type
                    )
                    // An empty download leaves the repository and totalCount untouched but still
                    // repopulates from the cache.
                    if (companies!!.isNotEmpty()) {
                        database.saveCompanies(companies!!)
                        totalCount = database.getCompanies(firmSubCategory, 0, 0, 0, 1).size
                    }
                    populateList()
                } else {
                    Toast.makeText(this, R.string.R_no_data, Toast.LENGTH_SHORT).show()
                }
                // Loading is hidden on both response branches; parse errors hide it in the catch
                // and network errors in errorListener.
                hideLoading()
            } catch (e: JSONException) {
                hideLoading()
                e.printStackTrace()
            }
        }

        val errorListener = Response.ErrorListener { error ->
            hideLoading()
        }

        // Method 1 is Volley's POST, so the params below are sent as form fields.
        val request = object : StringRequest(1, url, listener, errorListener) {
            override fun getParams(): MutableMap<String, String> {
                val params = HashMap<String, String>()
                params["idfirm_sub_category"] = firmSubCategory.toString()
                // The map goes through RequestParamsHelper.checkParams, and its return value is
                // what gets sent.
                return RequestParamsHelper.checkParams(params, this@FavoriteCompanySelection.applicationContext, "")
            }
        }
        RequestQueueHolder.getInstance(this).addToRequestQueue(request)
    }

    private fun load() {
        // Online, cached rows appear first and the server refresh calls populateList a second
        // time. Offline with nothing stored, the list stays empty.
        if (NetworkChecker(applicationContext).isConnected()) {
            populateList()
            fetchCompanies()
        } else if (database.hasStoredCompanies()) {
            populateList()
        }
    }

    /**
     * A marker string overrides per-company ids. Otherwise ids in selectedIds get 0 and all others
     * 1, e.g. saved "3,7" with companies 3, 5, 7 gives 3→0, 5→1, 7→0.
     */
    private fun applySavedSelection() {
        when {
            selectedIdsText.contains("all_off") -> {
                database.setAllSelection(0, firmSubCategory)
            }
            selectedIdsText.contains("all_on") -> {
                database.setAllSelection(1, firmSubCategory)
            }
            else -> {
                companies!!.forEach { company ->
                    val isChecked = if (selectedIds.contains(company.idcompany.toString())) 0 else 1
                    database.setSelection(isChecked, company.idcompany)
                }
            }
        }
    }

    /**
     * action is 1 for enable-all and 0 for disable-all, matching the toggle's new checked state.
     */
    private fun showConfirmDialog(action: Int) {
        val dialog = AlertDialog.Builder(this)
        dialog.setCancelable(false)

        when (action) {
            1 -> dialog.setTitle(R.string.R_enable_all)
            else -> dialog.setTitle(R.string.R_disable_all)
        }

        // On yes, every row in the sub-category gets action, the list reloads filtered by that
        // value, selectionView resets to its first entry and filter goes back to 2.
        dialog.setPositiveButton(getString(R.string.R_yes)) { _, _ ->
            changed = true
            filter = action
            database.setAllSelection(action, firmSubCategory)
            companies = database.getCompanies(firmSubCategory, 0, 0, filter, 3)

            companies?.let {
                adapter?.updateList(it)
            }
            binding.selectionView.setSelection(0)
            filter = 2
        }

        dialog.setNegativeButton(getString(R.string.R_no)) { d, _ ->
            binding.toggleAll.isChecked = action == 0
            d.dismiss()
        }
        dialog.create().show()
    }

    private fun showLoading() {
        // The builder and dialog are created once and reused; later calls only show the existing
        // dialog.
        if (!isFinishing && loadingBuilder == null) {
            loadingBuilder = androidx.appcompat.app.AlertDialog.Builder(this)
            loadingBuilder!!.setCancelable(true)
            loadingBuilder!!.setView(R.layout.layout_loading_item)
            loadingDialog = loadingBuilder!!.create()
        }
        loadingDialog?.show()
    }

    private fun hideLoading() {
        // The builder and the dialog are created together, so a non-null builder means
        // loadingDialog is set.
        if (!isFinishing && loadingBuilder != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
    }

    private fun syncToggle(action: Int) {
        // Only a positive check changes the toggle; otherwise it keeps its current state.
        val isAllSelected = database.isSelected(firmSubCategory, action, totalCount)
        if (isAllSelected) {
            binding.toggleAll.isChecked = action == 1
        }
    }

    private fun refreshList() {
        if (companies != null && adapter != null) {
            adapter!!.updateList(companies!!)
            // The toggle is synced against the current filter value.
            syncToggle(filter)
        }
    }

    private fun setToggleState(action: Int) {
        binding.toggleAll.isChecked = database.isSelected(firmSubCategory, action, totalCount)
    }

    /**
     * Without a bulk change, a selected list such as [3, 7] is stored as "3,7". After one,
     * "all_on" wins when both checks pass, and the empty string is stored when neither does.
     */
    override fun onBackPressed() {
        var idArray = ""
        selectedIdsText = ""

        // Saved as "all_on"/"all_off" after a bulk change, otherwise as comma-separated ids
        if (!changed) {
            idArray = database.getSelectedIds().toString()
                .replace("[", "")
                .replace("]", "")
                .replace(", ", ",")
        } else {
            if (database.isSelected(firmSubCategory, 0, totalCount)) {
                idArray = "all_off"
            }
            if (database.isSelected(firmSubCategory, 1, totalCount)) {
                idArray = "all_on"
            }
        }

        prefs.setCompanySelection(idArray)
        prefs.apply()

        // Preferences are written before this request and before the activity finishes.
        VersionChecker(applicationContext).sendRequest("version/checkversiondetails")
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNotificationSelectionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        firmSubCategory = intent.getIntExtra("idfirm_sub_category", 9)
        companyId = intent.getIntExtra("idcompany", 0)

        prefs = UserPrefs(applicationContext)
        database = CompanyRepository.getInstance(applicationContext)

        // With nothing saved the text falls back to "0", so selectedIds starts as ["0"]; saved
        // "3,7" becomes ["3", "7"].
        selectedIdsText = prefs.getSelectedIds() ?: "0"
        selectedIds = ArrayList(selectedIdsText.split(","))
        filter = 2
        companies = database.getCompanies(firmSubCategory, 0, 0, 0, 1)
        // totalCount comes from the cached full list. A stored download and the "view all" menu item recount it.
        totalCount = companies!!.size

        binding.toggleAll.setOnClickListener { v ->
            val toggle = v as ToggleButton
            showConfirmDialog(if (toggle.isChecked) 1 else 0)
        }

        load()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.noti_setting_menu, menu)
        menuItem = menu.findItem(R.id.menu1)
        return true
    }

    override fun onDestroy() {
        loadingDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * Each submenu reloads companies for its filter, retitles the parent item and refreshes the
     * adapter; only "view all" recounts totalCount. menuItem comes from onCreateOptionsMenu, which
     * must have run first.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu1 -> true
            R.id.submenu1 -> {
                filter = 2
                companies = database.getCompanies(firmSubCategory, 0, 0, 0, 1)
                totalCount = companies!!.size
                menuItem!!.setTitle(R.string.R_noti_view_all)
                refreshList()
                true
            }
            R.id.submenu2 -> {
                filter = 1
                companies = database.getCompanies(firmSubCategory, 0, 0, filter, 3)
                menuItem!!.setTitle(R.string.R_enabled)
                refreshList()
                true
            }
            R.id.submenu3 -> {
                filter = 0
                companies = database.getCompanies(firmSubCategory, 0, 0, filter, 3)
                menuItem!!.setTitle(R.string.R_disabled)
                refreshList()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
