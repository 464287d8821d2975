package com.elnolor.d4d.preferences

import android.content.Context
import com.elnolor.d4d.model.SimpleBarcodeModel

/** The loyalty screens' shared state: the last code the scanner read for a card. */
class LoyaltyPreferences(context: Context) {
    private val preferences = context.getSharedPreferences("loyalty_preferences", Context.MODE_PRIVATE)

    fun saveScan(barcode: String, type: String) {
        preferences.edit().putString(KEY_BARCODE, barcode).putString(KEY_TYPE, type).apply()
    }

    fun hasScanResult(): Boolean = preferences.contains(KEY_BARCODE)

    fun getScanResult(): SimpleBarcodeModel = SimpleBarcodeModel().apply {
        barcode = preferences.getString(KEY_BARCODE, null)
        type = preferences.getString(KEY_TYPE, null)
    }

    private companion object {
        const val KEY_BARCODE = "scan_barcode"
        const val KEY_TYPE = "scan_type"
    }
}
