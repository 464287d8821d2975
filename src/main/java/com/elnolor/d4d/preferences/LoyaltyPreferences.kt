package com.elnolor.d4d.preferences

import android.content.Context
import com.elnolor.d4d.model.SimpleBarcodeModel

/**
 * The loyalty screens' shared state: the card form waiting for a scan (kept as JSON) and the code
 * the scanner read for it, and whether the cards changed or the form started from a template.
 */
class LoyaltyPreferences(context: Context) {
    private val preferences = context.getSharedPreferences("loyalty_preferences", Context.MODE_PRIVATE)

    /** Keeps the card form while the scanner runs; the form now waits for a scan. */
    fun saveScanResult(cardJson: String) {
        preferences.edit().putString(KEY_FORM, cardJson).putBoolean(KEY_PENDING, true).apply()
    }

    fun saveScan(barcode: String, type: String) {
        preferences.edit().putString(KEY_BARCODE, barcode).putString(KEY_TYPE, type).apply()
    }

    /** Whether a scan came back for the waiting form. */
    fun hasScanResult(): Boolean = preferences.getBoolean(KEY_PENDING, false) && preferences.contains(KEY_BARCODE)

    fun getScanResultJson(): String? = preferences.getString(KEY_FORM, null)

    fun getScanResult(): SimpleBarcodeModel = SimpleBarcodeModel().apply {
        barcode = preferences.getString(KEY_BARCODE, null)
        type = preferences.getString(KEY_TYPE, null)
    }

    /** No form waits any more; its scan is dropped. */
    fun setScanPending(pending: Boolean) {
        val edit = preferences.edit().putBoolean(KEY_PENDING, pending)
        if (!pending) edit.remove(KEY_BARCODE).remove(KEY_TYPE).remove(KEY_FORM)
        edit.apply()
    }

    fun setFromTemplate(fromTemplate: Boolean) {
        preferences.edit().putBoolean(KEY_FROM_TEMPLATE, fromTemplate).apply()
    }

    fun setLoyaltyChanged(changed: Boolean) {
        preferences.edit().putBoolean(KEY_CHANGED, changed).apply()
    }

    private companion object {
        const val KEY_FORM = "scan_form"
        const val KEY_PENDING = "scan_pending"
        const val KEY_BARCODE = "scan_barcode"
        const val KEY_TYPE = "scan_type"
        const val KEY_FROM_TEMPLATE = "from_template"
        const val KEY_CHANGED = "loyalty_changed"
    }
}
