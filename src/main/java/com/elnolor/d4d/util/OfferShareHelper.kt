package com.elnolor.d4d.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.elnolor.d4d.R
import com.elnolor.d4d.model.OfferCoverPageDetails
import com.elnolor.d4d.model.OfferListModel
import com.elnolor.d4d.model.OfferSpecialView
import com.elnolor.d4d.preferences.AppPreferences

/** Shares an offer as a link that opens it in the app (a type 1 deep link), through WhatsApp when it is there. */
object OfferShareHelper {
    @JvmStatic
    fun isWhatsAppInstalled(packageManager: PackageManager): Boolean = try {
        packageManager.getPackageInfo("com.whatsapp", 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** Shares a flyer; page is the page on screen, if any. */
    @JvmStatic
    fun share(activity: Activity, context: Context, coverPage: OfferCoverPageDetails?, subCategoryId: Int, page: OfferListModel?) {
        send(activity, coverPage?.idoffer_company ?: 0, subCategoryId, page?.content_desc)
    }

    /** Shares a special offer. */
    @JvmStatic
    fun share(activity: Activity, context: Context, offer: OfferSpecialView, subCategoryId: Int) {
        send(activity, offer.idoffer_special, subCategoryId, null)
    }

    private fun send(activity: Activity, itemId: Int, subCategoryId: Int, text: String?) {
        // The chosen country's page of the web site, with the offer's parameters.
        val link = AppPreferences(activity).getHubUrl() + "&type=1&id=" + itemId + "&idc=" + AppConstants.storedCountryId + "&fsc=" + subCategoryId
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, listOfNotNull(text?.takeIf { it.isNotBlank() }, activity.getString(R.string.app_name), link).joinToString("\n"))
            if (isWhatsAppInstalled(activity.packageManager)) setPackage("com.whatsapp")
        }
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.R_share)))
    }
}
