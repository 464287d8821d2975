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
        val request = object : StringRequest(Method.POST, ApiConfig.BASE_URL + path, Response.Listener { }, Response.ErrorListener { }) {
            override fun getParams(): MutableMap<String, String> =
                RequestParamsHelper.checkParams(deviceParams(AppVersion(context).getVersionCode().toString()), context, "")
        }
        RequestQueueHolder.getInstance(context).addToRequestQueue(request)
    }

    /** The device's details, the app version given and the user's notification choices, as the version paths take them. */
    fun deviceParams(version: String): HashMap<String, String> {
        val userPrefs = UserPrefs(context)
        return hashMapOf(
            "device_name" to DeviceInfo.getDeviceName(),
            "os_version" to DeviceInfo.getDeviceOsVersion(),
            "version" to version,
            "gcm_token" to userPrefs.getGcmToken(),
            "user_selection" to userPrefs.getUserSelection(),
            "currency_selection" to userPrefs.getCurrencySelection(),
            "company_selection" to userPrefs.getCompanySelection(),
            "idlogin" to LoginSession(context).getLoginId()
        )
    }
}
