/*
 * A read-only slide entry holding an id, an image URL and a description.
 */
package com.elnolor.d4d.model

class SlideImageModel {
    val idslide_image: Int = 0
    val image_url: String? = null
    val description: String? = null
}
