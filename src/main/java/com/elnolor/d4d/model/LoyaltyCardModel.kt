/*
 * Holds one loyalty card's data as mutable properties, linked to its template through
 * idloyalty_template.
 */
package com.elnolor.d4d.model

class LoyaltyCardModel {
    var idloyalty_card: Int = 0
    var idlogin: Int = 0
    var card_number: String? = null
    var idloyalty_template: Int = 0
    var card_name: String? = null
    var name: String? = null
    var barcode_number: String? = null
    var barcode_type: String? = null
    var notes: String? = null
    var front_image: String? = null
    var back_image: String? = null
    var flag: Int = 0
}
