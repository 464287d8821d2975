package com.elnolor.d4d.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.elnolor.d4d.R
import com.elnolor.d4d.database.ConfigStore
import com.elnolor.d4d.model.OfferCoverPageDetails
import com.elnolor.d4d.network.RequestParamsHelper
import com.elnolor.d4d.util.ApiConfig
import com.elnolor.d4d.util.AppConstants
import com.elnolor.d4d.util.RequestQueueHolder
import com.google.gson.Gson
import org.json.JSONObject

/**
 * The offers of a firm sub-category, or of one company on its page ("idcompany"), as the server gives them
 * for the chosen country; the stored ones until it answers, or when it can't. As a Home tab it is made for
 * the tab's sub-category, since Home hands its tabs no sub-category argument.
 */
class OfferListFragment() : FirmSubCategoryFragment() {
    constructor(subCategoryId: Int) : this() {
        tabSubCategory = subCategoryId
    }

    override fun queryType() = 1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = requireContext()
        val store = ConfigStore.getInstance(context)
        val request = object : StringRequest(Method.POST, ApiConfig.BASE_URL + "offer/getoffercoverpages", Response.Listener { response ->
            val answer = JSONObject(response)
            if (answer.optInt("success") != 1) return@Listener
            val pages = Gson().fromJson(answer.getJSONArray("cover_page_list").toString(), Array<OfferCoverPageDetails>::class.java)
            store.saveCoverPages(subCategory, companyId, pages.toList())
            if (getView() === view) showOffers(view.findViewById<RecyclerView>(R.id.offer_list)!!)
        }, Response.ErrorListener { }) {
            override fun getParams(): Map<String, String> = RequestParamsHelper.checkParams(
                hashMapOf("idfirm_sub_category" to subCategory.toString(), "idcompany" to companyId.toString(),
                    "main_country" to AppConstants.TAG_MAIN_COUNTRY(), "country" to AppConstants.countryCode.orEmpty()),
                context, ""
            )
        }
        RequestQueueHolder.getInstance(context).addToRequestQueue(request)
    }
}
