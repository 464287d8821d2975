package com.elnolor.d4d.util

import android.app.Activity
import android.widget.Toast
import com.elnolor.d4d.R

/** Tells the user how a purchase with the store went. */
object BillingMessageHelper {
    @JvmStatic
    fun showMessage(activity: Activity, message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }

    @JvmStatic
    fun showResponseCode(activity: Activity, responseCode: Int) {
        showMessage(activity, activity.getString(R.string.billing_response, responseCode))
    }
}
