/*
 * Bundles currency, gold-rate, latest-offer and common-ad content with three private on/off flags
 * that are read through getters. Every property is a val set to null or false, so nothing in this
 * class changes them.
 */
package com.elnolor.d4d.model

import java.util.ArrayList

class MultiNotificationObjectModel {
    val currency_info: String? = null
    val default_currencies: String? = null
    private val currency_rates_flag = false
    private val gold_rate_flag = false
    private val latest_offer_flag = false
    val gold_info: String? = null
    val exchange_company: CompanyDetailsModel? = null
    val gold_company: CompanyDetailsModel? = null
    val gold_rate_slide: ArrayList<GalleryModel>? = null
    val gold_rate: GoldRateModel? = null
    val latest_offer: ArrayList<OfferCompanyModelList>? = null
    val common_ad: ArrayList<GalleryModel>? = null

    // common ad don't have flag
    fun haveCommonad(): Boolean {
        // common_ad must be non-null before this call, because !! throws on null; an empty list
        // gives false.
        return !common_ad!!.isEmpty()
    }

    fun getCurrency_rates_flag(): Boolean {
        return currency_rates_flag
    }

    fun getGold_rate_flag(): Boolean {
        return gold_rate_flag
    }

    fun getLatest_offer_flag(): Boolean {
        return latest_offer_flag
    }
}
