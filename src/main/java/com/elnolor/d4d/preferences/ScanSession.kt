package com.elnolor.d4d.preferences

import android.content.Context
import com.elnolor.d4d.model.SimpleBarcodeModel

/**
 * A form waiting for a scan (kept as JSON) and the code the scanner read for it: the warranty form's
 * by default; LoyaltyPreferences keeps the loyalty card form's in its own file.
 */
class ScanSession @JvmOverloads constructor(context: Context, fileName: String = "scan_session") {
    private val preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)

    /** Keeps the form while the scanner runs; the form now waits for a scan. */
    fun saveForm(formJson: String) {
        preferences.edit().putString(KEY_FORM, formJson).putBoolean(KEY_ACTIVE, true).apply()
    }

    val formJson: String? get() = preferences.getString(KEY_FORM, null)

    fun saveScan(barcode: String, type: String) {
        preferences.edit().putString(KEY_BARCODE, barcode).putString(KEY_TYPE, type).apply()
    }

    /** Whether a scan came back for the waiting form. */
    fun hasScan(): Boolean = preferences.getBoolean(KEY_ACTIVE, false) && preferences.contains(KEY_BARCODE)

    val scannedBarcode: SimpleBarcodeModel
        get() = SimpleBarcodeModel().apply {
            barcode = preferences.getString(KEY_BARCODE, null)
            type = preferences.getString(KEY_TYPE, null)
        }

    /** Whether a form waits; when none does, its scan is dropped. */
    fun setActive(active: Boolean) {
        val edit = preferences.edit().putBoolean(KEY_ACTIVE, active)
        if (!active) edit.remove(KEY_BARCODE).remove(KEY_TYPE).remove(KEY_FORM)
        edit.apply()
    }

    private companion object {
        const val KEY_FORM = "form"
        const val KEY_ACTIVE = "active"
        const val KEY_BARCODE = "scan_barcode"
        const val KEY_TYPE = "scan_type"
    }
}
