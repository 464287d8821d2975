package com.elnolor.d4d.network

import android.content.Context
import android.net.Uri
import java.io.File

/** Reads a picked image or document, so that a request can send it. */
object ImageFileHelper {
    @JvmStatic
    fun readImageBytes(context: Context, uri: Uri): ByteArray = readFileBytes(context, uri)

    @JvmStatic
    fun readFileBytes(context: Context, uri: Uri): ByteArray =
        context.contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: ByteArray(0)

    /** A copy of the picked content in the app's cache folder. */
    @JvmStatic
    fun toFile(context: Context, uri: Uri): File {
        val file = File.createTempFile("upload", ".jpg", context.cacheDir)
        file.writeBytes(readFileBytes(context, uri))
        return file
    }
}
