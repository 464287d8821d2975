package com.elnolor.d4d.network;

import android.content.Context;

import com.elnolor.d4d.BuildConfig;
import com.elnolor.d4d.util.AppConstants;

import java.util.Map;

/** Adds the parameters that every request of the app carries to a request's own. */
public final class RequestParamsHelper {
    private RequestParamsHelper() {
    }

    public static Map<String, String> checkParams(Map<String, String> params, Context context, String region) {
        params.put("language", AppConstants.language == null ? "" : AppConstants.language);
        params.put("app_version", String.valueOf(BuildConfig.VERSION_CODE));
        params.put("device_type", "android");
        if (!region.isEmpty()) params.put("dl_region", region);
        return params;
    }
}
