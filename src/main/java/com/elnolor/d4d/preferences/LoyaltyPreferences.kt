package com.elnolor.d4d.preferences

import android.content.Context
import com.elnolor.d4d.model.SimpleBarcodeModel

/**
 * The loyalty screens' shared state: the card form waiting for a scan and the code the scanner read
 * for it (kept as ScanSession keeps the warranty form's), and whether the cards changed or the form
 * started from a template.
 */
class LoyaltyPreferences(context: Context) {
    private val preferences = context.getSharedPreferences("loyalty_preferences", Context.MODE_PRIVATE)
    private val scan = ScanSession(context, "loyalty_preferences")

    /** Keeps the card form while the scanner runs; the form now waits for a scan. */
    fun saveScanResult(cardJson: String) = scan.saveForm(cardJson)

    fun saveScan(barcode: String, type: String) = scan.saveScan(barcode, type)

    /** Whether a scan came back for the waiting form. */
    fun hasScanResult(): Boolean = scan.hasScan()

    fun getScanResultJson(): String? = scan.formJson

    fun getScanResult(): SimpleBarcodeModel = scan.scannedBarcode

    /** No form waits any more; its scan is dropped. */
    fun setScanPending(pending: Boolean) = scan.setActive(pending)

    fun setFromTemplate(fromTemplate: Boolean) {
        preferences.edit().putBoolean(KEY_FROM_TEMPLATE, fromTemplate).apply()
    }

    fun setLoyaltyChanged(changed: Boolean) {
        preferences.edit().putBoolean(KEY_CHANGED, changed).apply()
    }

    private companion object {
        const val KEY_FROM_TEMPLATE = "from_template"
        const val KEY_CHANGED = "loyalty_changed"
    }
}
