package com.elnolor.d4d.model

/** An offer's cover page as the offer database keeps it. */
class OfferCoverPageDetails {
    var idoffer_company: Int = 0
    var idcompany: Int = 0
    var idfirm_sub_category: Int = 0
}
