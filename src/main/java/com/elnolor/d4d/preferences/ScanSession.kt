package com.elnolor.d4d.preferences

import android.content.Context
import com.elnolor.d4d.model.SimpleBarcodeModel

/** The warranty form's scan: the code the scanner read for it. */
class ScanSession(context: Context) {
    private val preferences = context.getSharedPreferences("scan_session", Context.MODE_PRIVATE)

    fun saveScan(barcode: String, type: String) {
        preferences.edit().putString(KEY_BARCODE, barcode).putString(KEY_TYPE, type).apply()
    }

    fun hasScan(): Boolean = preferences.contains(KEY_BARCODE)

    val scannedBarcode: SimpleBarcodeModel
        get() = SimpleBarcodeModel().apply {
            barcode = preferences.getString(KEY_BARCODE, null)
            type = preferences.getString(KEY_TYPE, null)
        }

    private companion object {
        const val KEY_BARCODE = "scan_barcode"
        const val KEY_TYPE = "scan_type"
    }
}
