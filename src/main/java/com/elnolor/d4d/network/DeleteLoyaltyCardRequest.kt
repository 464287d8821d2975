package com.elnolor.d4d.network

import android.content.Context
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.elnolor.d4d.preferences.LoginSession
import com.elnolor.d4d.util.ApiConfig
import com.elnolor.d4d.util.RequestQueueHolder

/**
 * Tells the server that the user deleted a card of a firm sub-category (24 loyalty card, 38
 * warranty card); the local copy is already gone.
 */
class DeleteLoyaltyCardRequest(context: Context, private val cardId: Int, private val subCategoryId: Int) {
    private val context = context.applicationContext

    fun execute() {
        val request = object : StringRequest(Method.POST, ApiConfig.BASE_URL + "card/deletecard", Response.Listener { }, Response.ErrorListener { }) {
            override fun getParams(): MutableMap<String, String> {
                val params = HashMap<String, String>()
                params["id"] = cardId.toString()
                params["idfirm_sub_category"] = subCategoryId.toString()
                params["idlogin"] = LoginSession(context).getLoginId()
                return RequestParamsHelper.checkParams(params, context, "")
            }
        }
        RequestQueueHolder.getInstance(context).addToRequestQueue(request)
    }
}
