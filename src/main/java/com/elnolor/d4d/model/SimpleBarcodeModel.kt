/*
 * Pairs a barcode value with its type, both optional text.
 */
package com.elnolor.d4d.model

class SimpleBarcodeModel {
    var barcode: String? = null
    var type: String? = null
}
