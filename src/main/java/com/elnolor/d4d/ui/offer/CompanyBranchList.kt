/*
 * Shows a company's branches of one type in a list and opens map directions for a tapped branch.
 * onCreate reads the company id and branch type from the intent, titles the screen from the
 * locally stored company, then calls loadBranches, which reads the local repository first. Only
 * when that read is empty and the device is connected does requestBranchesRemote post to the API,
 * save any non-empty result and build the list. Tapping an item with action code 0 goes through
 * the companion onBranchClicked to openMapsDirections. The branches field is shared by these steps
 * and is set before any request is built.
 */
package com.elnolor.d4d.ui.offer

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elnolor.d4d.R
import com.elnolor.d4d.model.CompanyBranchModel
import com.elnolor.d4d.util.ApiConfig
import com.elnolor.d4d.util.NetworkChecker
import com.elnolor.d4d.util.RequestQueueHolder

import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

import com.elnolor.d4d.adapter.BranchListAdapter

import com.elnolor.d4d.databinding.ActivityCompanyBranchListBinding

import com.elnolor.d4d.database.CompanyRepository

import com.elnolor.d4d.network.RequestParamsHelper

class CompanyBranchList: AppCompatActivity() {
    private lateinit var binding: ActivityCompanyBranchListBinding
    /**
     * Null until loadBranches runs; replaced by the fetched list when the remote call succeeds.
     */
    private  var branches: ArrayList<CompanyBranchModel>? = null
    private var companyId: Int = 0
    private var branchType: Int = 0 // 1: showroom, otherwise service center
    private lateinit var connectionChecker: NetworkChecker
    private lateinit var database: CompanyRepository

    /**
     * Sent as the count parameter of the remote request.
     */
    private val pageSize: Int = 100

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCompanyBranchListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val incomingIntent = intent
        // Both extras fall back to 0 when absent.
        companyId = incomingIntent.getIntExtra("idcompany", 0)
        branchType = incomingIntent.getIntExtra("branchType", 0)

        connectionChecker = NetworkChecker(applicationContext)
        database = CompanyRepository.getInstance(applicationContext)

        val companyEntry = database.getCompanyDetails(companyId)

        // A branchType of 1 picks the showroom label; any other value, including the default 0,
        // picks the service center label.
        title = if (branchType == 1) {
            ("${companyEntry?.getCompanyName()} - ${getString(R.string.R_showroom)}")
        } else {
            ("${companyEntry?.getCompanyName()} - ${getString(R.string.R_service_center_location)}")
        }
        loadBranches()
    }

    /**
     * Builds a fresh adapter over the current branches on every call, so each call replaces the
     * list shown.
     */
    private fun setupAdapter() {
        binding.recyclerView.layoutManager = LinearLayoutManager(applicationContext)
        val adapter =
            BranchListAdapter(this, branches, null, null, 0)
        adapter.setOnItemClickListener { obj, action -> onBranchClicked(this, obj, action) }

        // Attach the adapter to the recycler view to populate items
        binding.recyclerView.adapter = adapter
    }

    private fun loadBranches() {
        // The result is dereferenced with !! on the next line, so the repository must return a
        // list, possibly empty.
        branches = database.getBranches(
            0,
            companyId,
            branchType,
            "",
            0,
            0,
            "",
            0,
            2
        )
        // Offline with no local rows, no adapter is attached and the screen stays blank.
        if (branches!!.isEmpty()) {//if no any branch exists then fetch from remote
            if (connectionChecker.isConnected()) requestBranchesRemote()
        } else setupAdapter()//loaded from local db

    }

    private fun requestBranchesRemote() {

        val url = String.format("%s%s", ApiConfig.BASE_URL, "companybranch/getcompanybrancheslimited")

        val callback = Response.Listener<String> { response ->
            if (response != null) {
                val gson = Gson()
                try {
                    val postResult = JSONObject(response)
                    // Only 1 counts as success; any other value is logged and nothing is shown.
                    val success = postResult.getInt("success")
                    Log.i("success", "" + success)
                    if (success == 1) {
                        // The anonymous TypeToken keeps the generic element type, so Gson builds
                        // CompanyBranchModel objects rather than maps.
                        val fetchedBranches: ArrayList<CompanyBranchModel> = gson.fromJson(postResult.getJSONArray("branch_list").toString(), object : TypeToken<ArrayList<CompanyBranchModel>>() {}.type)

                        // An empty result is not written to the database, but the adapter is still
                        // attached, with the fetched branches.
                        if (!fetchedBranches.isEmpty()) {
                            database.saveBranches(fetchedBranches, false)
                        }
                        branches = fetchedBranches
                        setupAdapter()
                    } else {
                        Log.i("result", "Error")
                    }
                } catch (e: JSONException) {
                    // Malformed JSON or a missing key ends here, with no adapter attached.
                    e.printStackTrace()
                }
            }
        }


        val errorCallback = Response.ErrorListener { error ->
            Log.e("result", "Error", error)
            Toast.makeText(applicationContext, error.toString(), Toast.LENGTH_LONG).show()
            // The list is still attached, using the empty local result, so the screen shows no
            // rows rather than staying unbound.
            setupAdapter()
        }

        val request = object : StringRequest(Request.Method.POST, url, callback, errorCallback) {
            override fun getParams(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                params["idcompany"] = companyId.toString()
                // The remote path only runs after an empty local read, so this offset is 0 when
                // the body is built.
                params["start"] = branches!!.count().toString()
                params["count"] = pageSize.toString()
                params["branch_type"] = branchType.toString()
                return RequestParamsHelper.checkParams(params, applicationContext, "")
            }
        }

        RequestQueueHolder.getInstance(this).addToRequestQueue(request)
    }

    companion object {
        /**
         * Holds no state; the activity is passed in, and action codes other than 0 are ignored.
         */
        private fun onBranchClicked(activity: CompanyBranchList, obj: Any, actionCode: Int) {
            when (actionCode) {
                0 -> {
                    val branchModel = obj as CompanyBranchModel
                    activity.openMapsDirections(branchModel.latitude, branchModel.longitude, branchModel.main_name)
                }
            }
        }
    }


    private fun openMapsDirections(lat: String?, lng: String?, title: String?) {
        // Locale.US keeps a decimal point in %f; for example, lat "30.5" becomes 30.500000. A null
        // or non-numeric coordinate throws before any intent is built.
        val uri = String.format(
            Locale.US,
            "http://maps.google.com/maps?daddr=%f,%f (%s)",
            lat!!.toDouble(),
            lng!!.toDouble(),
            title)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        // Targets the Google Maps app first.
        intent.setClassName(
            "com.google.android.apps.maps",
            "com.google.android.maps.MapsActivity"
        )
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Falls back to any app that handles the URI, and shows a toast only if none exists.
            try {
                val unrestrictedIntent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                startActivity(unrestrictedIntent)
            } catch (innerEx: ActivityNotFoundException) {
                Toast.makeText(applicationContext, R.string.R_pls_install_map_app, Toast.LENGTH_LONG).show()
            }
        }
    }
}
