/*
 * Receives AppsFlyer attribution callbacks and only writes them to logcat under the tag
 * "AppsFlyer". Conversion data goes out at info level and app-open data at debug level, one line
 * per key and value, and a null map logs nothing. Both failure callbacks log the message at error
 * level with the same wording.
 */
package com.elnolor.d4d.util

import android.util.Log
import com.appsflyer.AppsFlyerConversionListener

class AppsFlyerListener : AppsFlyerConversionListener {
    override fun onConversionDataSuccess(conversionData: Map<String, Any>?) {
        conversionData?.let {
            for ((attrName, attrValue) in it) {
                Log.i("AppsFlyer" , "conversion_attribute:  $attrName = $attrValue")
            }
        }
    }

    override fun onConversionDataFail(errorMessage: String?) {
        Log.e("AppsFlyer", "error onAttributionFailure :  $errorMessage")
    }

    override fun onAppOpenAttribution(conversionData: Map<String, String>?) {
        conversionData?.let {
            for ((attrName, attrValue) in it) {
                Log.d("AppsFlyer", "onAppOpen_attribute: $attrName = $attrValue")
            }
        }
    }

    override fun onAttributionFailure(errorMessage: String?) {
        Log.e("AppsFlyer", "error onAttributionFailure :  $errorMessage")
    }
}
