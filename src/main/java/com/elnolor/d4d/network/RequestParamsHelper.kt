package com.elnolor.d4d.network

import android.content.Context
import com.elnolor.d4d.BuildConfig
import com.elnolor.d4d.util.AppConstants

/** Adds the parameters that every request of the app carries to a request's own. */
object RequestParamsHelper {
    @JvmStatic
    fun checkParams(params: MutableMap<String, String>, context: Context, region: String): MutableMap<String, String> {
        params["language"] = AppConstants.language.orEmpty()
        params["app_version"] = BuildConfig.VERSION_CODE.toString()
        params["device_type"] = "android"
        if (region.isNotEmpty()) params["dl_region"] = region
        return params
    }
}
