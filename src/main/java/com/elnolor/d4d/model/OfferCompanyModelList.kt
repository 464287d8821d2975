/*
 * Holds an offer company's ids and image and thumbnail URLs, plus two date formatters that use the
 * device's default locale.
 */
package com.elnolor.d4d.model

import java.text.SimpleDateFormat
import java.util.Locale

class OfferCompanyModelList {
    private val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    private val sdf2 = SimpleDateFormat("dd/MMM", Locale.getDefault())

    val idoffer_company: Int = 0
    val company_image: String? = null
    val thumb_url: String? = null
    val idcompany: Int = 0
}
