/*
 * Holds one loyalty category's name, images, type and flag.
 */
package com.elnolor.d4d.model

class LoyaltyCategoryModel {
    var idloyalty_category: Int = 0
    var name: String? = null
    var thumb_url: String? = null
    var image_url: String? = null
    var type: Int = 0
    var flag: Int = 0
}
