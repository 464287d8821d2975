package com.elnolor.d4d.util

import android.content.Context
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.elnolor.d4d.network.RequestParamsHelper
import com.elnolor.d4d.preferences.LoginSession
import com.elnolor.d4d.preferences.UserPrefs

/**
 * Sends the device's details and the user's notification choices to a version path of the
 * server (version/checkversiondetails, version/updategcmtocken, version/fetchappdetailsnew). The
 * answer is not needed.
 */
class VersionChecker(context: Context) {
    private val context = context.applicationContext

    fun sendRequest(path: String) {
        val userPrefs = UserPrefs(context)
        val request = object : StringRequest(Method.POST, ApiConfig.BASE_URL + path, Response.Listener { }, Response.ErrorListener { }) {
            override fun getParams(): MutableMap<String, String> {
                val params = HashMap<String, String>()
                params["device_name"] = DeviceInfo.getDeviceName()
                params["os_version"] = DeviceInfo.getDeviceOsVersion()
                params["version"] = AppVersion(context).getVersionCode().toString()
                params["gcm_token"] = userPrefs.getGcmToken()
                params["user_selection"] = userPrefs.getUserSelection()
                params["currency_selection"] = userPrefs.getCurrencySelection()
                params["company_selection"] = userPrefs.getCompanySelection()
                params["idlogin"] = LoginSession(context).getLoginId()
                return RequestParamsHelper.checkParams(params, context, "")
            }
        }
        RequestQueueHolder.getInstance(context).addToRequestQueue(request)
    }
}
