package com.elnolor.d4d.util

import android.app.Activity
import android.content.Intent
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.elnolor.d4d.callback.SetupCallback
import com.elnolor.d4d.database.CurrencyRepository2
import com.elnolor.d4d.database.GalleryDb
import com.elnolor.d4d.model.CountryPreferenceModel
import com.elnolor.d4d.model.GalleryModel
import com.elnolor.d4d.network.RequestParamsHelper
import com.elnolor.d4d.ui.activity.Home
import com.elnolor.d4d.ui.offer.FirstPageOffer
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 * The splash screen's start-up sync: sends the device's details (version/fetchappdetailsnew), keeps the
 * countries and regions the server serves, whether it has slides for Home and its start slides, then moves on to
 * the sponsored start slide (FirstPageOffer) when one is kept, or to Home, handing on the notification the
 * app was opened from. A failed request is tried once more before the callback hears that the sync failed.
 */
class SyncTask(private val activity: Activity, private val gcmRecordId: Int, private val messageType: Int, private val callback: SetupCallback) {
    fun start(attempt: Int) {
        val context = activity.applicationContext
        val request = object : StringRequest(Method.POST, ApiConfig.BASE_URL + "version/fetchappdetailsnew", Response.Listener { response ->
            val json = JSONObject(response)
            if (!json.optBoolean("success")) {
                callback.onSetupResult(false)
                return@Listener
            }
            val countries: List<CountryPreferenceModel> =
                Gson().fromJson(json.optJSONArray("country_pref")?.toString() ?: "[]", object : TypeToken<List<CountryPreferenceModel>>() {}.type)
            if (countries.isNotEmpty()) CurrencyRepository2.getInstance(context).saveCountries(countries)
            AppConstants.haveSlide = json.optInt("have_slide") == 1
            GalleryDb.get(context).saveSlides(Gson().fromJson(json.optJSONArray("start_slides")?.toString() ?: "[]", Array<GalleryModel>::class.java).toList())
            callback.onSetupResult(true)
            val startSlide = GalleryDb.get(context).getSlides(0, 0, 0, 4, 4).isNotEmpty()
            val next = Intent(activity, if (startSlide) FirstPageOffer::class.java else Home::class.java)
                .putExtra("idGcm_record", gcmRecordId).putExtra("m_type", messageType)
            activity.startActivity(next)
            activity.finish()
        }, Response.ErrorListener {
            if (attempt < 1) start(attempt + 1) else callback.onSetupResult(false)
        }) {
            override fun getParams(): MutableMap<String, String> {
                val params = VersionChecker(context).deviceParams(AppConstants.appVersionCode)
                params["imei"] = AppConstants.IMEI_NUMBER.orEmpty()
                return RequestParamsHelper.checkParams(params, context, "")
            }
        }
        RequestQueueHolder.getInstance(context).addToRequestQueue(request)
    }
}
