/*
 * Holds one warranty record: numeric ids, type and flag, plus product, purchase, store, image and
 * document strings. Every string property's getter turns a stored null into an empty string, so
 * readers never get null even though the setters accept it.
 */
package com.elnolor.d4d.model

class WarrantyDetailsModel {
    var idwarranty = 0
    var idcategory = 0
    var idlogin = 0
    var type = 0
    var flag = 0

    var name: String? = null
        get() = field ?: ""
    var model: String? = null
        get() = field ?: ""
    var brand: String? = null
        get() = field ?: ""
    var store: String? = null
        get() = field ?: ""
    var purchase_date: String? = null
        get() = field ?: ""
    var warranty_term: String? = null
        get() = field ?: ""
    var price: String? = null
        get() = field ?: ""
    var invoice_number: String? = null
        get() = field ?: ""
    var image_one: String? = null
        get() = field ?: ""
    var image_two: String? = null
        get() = field ?: ""
    var image_three: String? = null
        get() = field ?: ""
    var notes: String? = null
        get() = field ?: ""
    var store_contact: String? = null
        get() = field ?: ""
    var document: String? = null
        get() = field ?: ""
}
