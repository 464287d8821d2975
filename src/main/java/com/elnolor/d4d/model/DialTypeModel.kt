/*
 * Holds one dial category; dialTypeName returns name_ar when AppConstants.language is "ar" and
 * name otherwise.
 */
package com.elnolor.d4d.model

import com.elnolor.d4d.util.AppConstants

class DialTypeModel {


    var iddial_type = 0
    var priority = 0
    var flag = 0
    var country: String? = null
    var name: String? = null
    var name_ar: String? = null
    var image_url: String? = null
    var thumb_url: String? = null

    val dialTypeName: String?
        get() = if (AppConstants.language == "ar") name_ar else name

}
