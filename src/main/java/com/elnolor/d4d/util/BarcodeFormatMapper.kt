package com.elnolor.d4d.util

import com.google.zxing.BarcodeFormat

/** Turns the format name a scan saved (ZBar's, such as QRCODE or EAN13) into ZXing's format for drawing the code. */
object BarcodeFormatMapper {
    @JvmStatic
    fun toBarcodeFormat(format: String?): BarcodeFormat =
        BarcodeFormat.values().firstOrNull { it.name.replace("_", "") == format?.uppercase() } ?: BarcodeFormat.CODE_128
}
