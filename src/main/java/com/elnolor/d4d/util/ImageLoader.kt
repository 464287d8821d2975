package com.elnolor.d4d.util

import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads an image from the app's server into a view: cropped to fill it, or (mode 2) whole. */
class ImageLoader(private val mode: Int = 0) {
    fun load(imageView: ImageView, url: String) {
        val request = Glide.with(imageView).load(url)
        if (mode == FIT) request.fitCenter().into(imageView) else request.centerCrop().into(imageView)
    }

    private companion object {
        const val FIT = 2
    }
}
