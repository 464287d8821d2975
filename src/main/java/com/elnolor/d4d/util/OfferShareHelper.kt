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

    /** Shares a flyer; page is the page on screen, if any, which names the flyer when its cover page is not kept. */
    @JvmStatic
    fun share(activity: Activity, context: Context, coverPage: OfferCoverPageDetails?, subCategoryId: Int, page: OfferListModel?) {
        send(activity, coverPage?.idoffer_company ?: page?.idoffer_company ?: 0, coverPage?.idcompany ?: page?.idcompany ?: 0, subCategoryId, page?.content_desc)
    }

    /** Shares a special offer. */
    @JvmStatic
    fun share(activity: Activity, context: Context, offer: OfferSpecialView, subCategoryId: Int) {
        send(activity, offer.idoffer_company, offer.idcompany, subCategoryId, null)
    }

    /** The link carries what opens the offer's company page: the offer (id), its company (idc) and its sub-category (fsc). */
    private fun send(activity: Activity, itemId: Int, companyId: Int, subCategoryId: Int, text: String?) {
        // The chosen country's page of the web site, with the offer's parameters.
        val link = AppPreferences(activity).getHubUrl() + "&type=1&id=" + itemId + "&idc=" + companyId + "&fsc=" + subCategoryId
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, listOfNotNull(text?.takeIf { it.isNotBlank() }, activity.getString(R.string.app_name), link).joinToString("\n"))
            if (isWhatsAppInstalled(activity.packageManager)) setPackage("com.whatsapp")
        }
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.R_share)))
    }
}
