/*
 * Lists outlets from local storage and refreshes them from the server. onCreate gets the
 * CompanyRepository, wires the scroll-to-top button and calls loadData. When online, loadData
 * shows the stored rows at once and then POSTs to offer/getcompanylist. On success == 1 the parsed
 * company_list is saved, and the list is rebuilt from storage, so fresh rows replace the first
 * view. When offline, the list is shown only if the repository reports stored companies.
 * showOutlets always reloads both the companies and branches lists from the repository before it
 * builds a new OutletsAdapter.
 */
package com.elnolor.d4d.ui.offer

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elnolor.d4d.R
import com.elnolor.d4d.model.CompanyDetailsModel
import com.elnolor.d4d.util.ApiConfig
import com.elnolor.d4d.util.AppConstants
import com.elnolor.d4d.util.NetworkChecker
import com.elnolor.d4d.util.RequestQueueHolder
import com.elnolor.d4d.util.WrapContentStaggeredGridLayoutManager
import java.lang.reflect.Type
import org.json.JSONException
import org.json.JSONObject
import com.elnolor.d4d.adapter.OutletsAdapter
import com.elnolor.d4d.network.RequestParamsHelper
import com.elnolor.d4d.databinding.ActivityOutletsBinding
import com.elnolor.d4d.database.CompanyRepository

class OutletsActivity : AppCompatActivity() {

    /**
     * Starts empty and is replaced on every loadCompanies call, together with branches.
     */
    private var companies: ArrayList<CompanyDetailsModel>? = ArrayList()
    private var branches: ArrayList<CompanyDetailsModel>? = ArrayList()
   private var outletRepository: CompanyRepository? = null
    private lateinit var binding: ActivityOutletsBinding

    /**
     * Rereads storage each time it runs, so calling it after saveCompanies makes the new rows
     * show.
     */
    private fun showOutlets() {
        loadCompanies()
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        layoutManager.scrollToPosition(0)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.setHasFixedSize(true)
        val adapter = OutletsAdapter(this, companies, branches, outletRepository!!)
        // This replaces the linear manager set above, and scrollToTop's cast depends on this type.
        binding.recyclerView.layoutManager = WrapContentStaggeredGridLayoutManager(1,1)
        binding.recyclerView.adapter = adapter
    }

    private fun loadCompanies() {
       // The two lists differ only in the last two query arguments, and the adapter receives both.
       companies = outletRepository!!.getCompanies(9,8,0,1,4)
        branches = outletRepository!!.getCompanies(9,8,0,0,5)
    }

    private fun scrollToTop(view: View?) {
        var layoutManager: StaggeredGridLayoutManager? = null
        // If showOutlets has not run yet, for example offline with nothing stored, there is no
        // layout manager, the nullable cast gives null and the scroll is skipped.
        layoutManager = binding.recyclerView.getLayoutManager() as WrapContentStaggeredGridLayoutManager?
        layoutManager?.scrollToPosition(0)
    }

    //get company_list api
    private fun fetchCompanyList() {
        // Volley delivers the response on the main thread, so the listener below can show toasts
        // and rebuild the list directly.
        val url = ApiConfig.BASE_URL + "offer/getcompanylist"
        val request: StringRequest = object : StringRequest(
            Request.Method.POST, url,
                Response.Listener { response ->
                val gson = Gson()
                try {
                    val jObj = JSONObject(response!!)
                    val success = jObj.getInt("success")
                    // Only success == 1 saves data; any other value shows a "no data" toast and
                    // still redraws from storage below.
                    if (success == 1) {
                        val data = jObj.getJSONArray("company_list")
                        val listType: Type = object : TypeToken<ArrayList<CompanyDetailsModel?>?>() {}.getType()
                        val allCompanyList: ArrayList<CompanyDetailsModel> = gson.fromJson(data.toString(), listType)
                        // An empty company_list is not saved, so the rows already stored stay in
                        // place.
                        if (allCompanyList.size > 0) {
                            outletRepository!!.saveCompanies(allCompanyList)
                        }
                    } else {
                        Toast.makeText(applicationContext, R.string.R_no_data, Toast.LENGTH_SHORT).show()
                    }
                    //---binding with listview
                    showOutlets()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            },
                Response.ErrorListener { error ->
                    // request errors are reported with a short message
                    error.printStackTrace()
                    Toast.makeText(applicationContext, R.string.R_network_error, Toast.LENGTH_SHORT).show()
                }) {
            // Volley calls this to build the POST form body; the map actually sent is whatever
            // checkParams returns.
            override fun getParams(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                params["idfirm_sub_category"] = "9"

                val strMainCountry: String = AppConstants.TAG_MAIN_COUNTRY()
                params["main_country"] = strMainCountry

                return RequestParamsHelper.checkParams(params, applicationContext, "")
            }
        }
        // Uses the shared queue singleton, so the request outlives this method call.
        RequestQueueHolder.getInstance(this).addToRequestQueue(request)
    }

    private fun loadData() {
        //checking if data available
        val networkChecker = NetworkChecker(applicationContext)
        // Online, stored rows are shown first, so the screen is not blank while the request is in
        // flight.
        if (networkChecker.isConnected()) {
            showOutlets()
            fetchCompanyList()
        } else {
            // Offline with nothing stored, the screen stays empty and no message is shown.
            val outletsAvailable = outletRepository!!.hasStoredCompanies()
            if (outletsAvailable) {
                showOutlets()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOutletsBinding.inflate(layoutInflater)
        setContentView(binding.root)


        // Must be set before loadData, since every later path dereferences it with !!.
        outletRepository = CompanyRepository.getInstance(applicationContext)
        setTitle(R.string.R_outlets)

        binding.scrollTopButton.setOnClickListener { v: View -> this.scrollToTop(v) }
        loadData()

    }
}
