package com.elnolor.d4d.model

import com.elnolor.d4d.util.AppConstants

/** An offer's cover page as the offer database keeps it; the texts in the app's language (Arabic when AppConstants.language is "ar"). */
class OfferCoverPageDetails {
    var idoffer_company: Int = 0
    var idcompany: Int = 0
    var idfirm_sub_category: Int = 0
    var text: String? = null
    var text_ar: String? = null
    var company_name: String? = null
    var company_name_ar: String? = null
    var valid_to: String? = null
    var visitors: Int = 0
    var click_count: Int = 0

    fun getTextEnAr(): String? = if (AppConstants.language == "ar") text_ar else text

    fun getCompanyNameTextEnAr(): String? = if (AppConstants.language == "ar") company_name_ar else company_name
}
